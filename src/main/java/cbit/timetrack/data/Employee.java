/*
 * Holds one employee's account and hour-accounting values as a mutable bean. These are two int
 * identifiers, login name, contact, vacation allowance, monthly hours keyed by Integer, a
 * calculation start date with its hours total, and three status flags. Values go in through the
 * full constructor or setters and come out unchanged through getters, and no field is checked
 * against another.
 */
package cbit.timetrack.data;

import java.util.Date;
import java.util.Dictionary;

public class Employee {

    /**
     * employeeId and pnumber are separate int fields, and nothing here keeps them consistent with
     * each other.
     */
    private int employeeId;
    private int pnumber;
    private String username;
    private String name;
    private String email;
    private int vacationDays;
    /**
     * The getter returns the same Dictionary instance, so a caller that puts or removes entries
     * changes this employee's data directly. It is null until it is set.
     */
    private Dictionary<Integer, Double> monthlyHours;
    /**
     * Date fields are kept by reference exactly as given, so later changes to those Date objects
     * show through here.
     */
    private Date calculationStart;
    private double calculatedHours;
    private boolean resetPassword;
    private boolean active;
    private Date validSince;
    private boolean unapprovedHolidays;

    /**
     * Leaves the ints and the double at 0, the three booleans false, and the strings, dates and
     * dictionary null.
     */
    public Employee(){
        
    }

    /**
     * Assigns each argument to its field in the order listed, without copying or validation, so
     * the Dictionary and dates stay shared with the caller.
     */
    public Employee(int employeeId, int pnumber, String username, String name, String email, int vacationDays, 
            Dictionary<Integer, Double> monthlyHours, Date calculationStart, double calculatedHours,
            boolean resetPassword, boolean active, Date validSince, boolean unapprovedHolidays) {
        this.employeeId = employeeId;
        this.pnumber = pnumber;
        this.username = username;
        this.name = name;
        this.email = email;
        this.vacationDays = vacationDays;
        this.monthlyHours = monthlyHours;
        this.calculationStart = calculationStart;
        this.calculatedHours = calculatedHours;
        this.resetPassword = resetPassword;
        this.active = active;
        this.validSince = validSince;
        this.unapprovedHolidays = unapprovedHolidays;
    }

    public int getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(int employeeId) {
        this.employeeId = employeeId;
    }

    public int getPnumber() {
        return pnumber;
    }

    public void setPnumber(int pnumber) {
        this.pnumber = pnumber;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getVacationDays() {
        return vacationDays;
    }

    public void setVacationDays(int vacationDays) {
        this.vacationDays = vacationDays;
    }

    public Dictionary<Integer, Double> getMonthlyHours() {

        return monthlyHours;
    }

    public void setMonthlyHours(Dictionary<Integer, Double> monthlyHours) {
        this.monthlyHours = monthlyHours;
    }

    public Date getCalculationStart() {
        return calculationStart;
    }

    public void setCalculationStart(Date calculationStart) {
        this.calculationStart = calculationStart;
    }

    public double getCalculatedHours() {
        return calculatedHours;
    }

    public void setCalculatedHours(double calculatedHours) {
        this.calculatedHours = calculatedHours;
    }
	
	/**
	 * The boolean fields use is-prefixed getters, while every other field uses a get-prefixed one.
	 */
	public boolean isResetPassword() {
	    return resetPassword;
	}

	public void setResetPassword(boolean resetPassword) {
	    this.resetPassword = resetPassword;
	}
	
	public boolean isActive() {
	    return active;
	}

	public void setActive(boolean active) {
	    this.active = active;
	}
	
	public Date getValidSince() {
	    return validSince;
	}

	public void setValidSince(Date validSince) {
	    this.validSince = validSince;
	}
	
	public boolean isUnapprovedHolidays() {
	    return unapprovedHolidays;
	}

	public void setUnapprovedHolidays(boolean unapprovedHolidays) {
	    this.unapprovedHolidays = unapprovedHolidays;
	}
}
