/*
 * Pairs an employee's pnumber with a month date and a double of real hours, as a mutable bean
 * filled by the constructor or setters without checks.
 */
package cbit.timetrack.data;

import java.util.Date;

public class EmployeeMonth {

    private int pnumber;
    private Date month;
    private double realHours;

    /**
     * Leaves pnumber 0, month null and realHours 0.0.
     */
    public EmployeeMonth(){
        
    }
    public EmployeeMonth(int pnumber, Date month, double realHours){
        this.pnumber = pnumber;
        this.month = month;
        this.realHours = realHours;
    }

    public int getPnumber() {
        return pnumber;
    }

    public void setPnumber(int pnumber) {
        this.pnumber = pnumber;
    }

    public Date getMonth() {
        return month;
    }

    public void setMonth(Date month) {
        this.month = month;
    }

    public double getRealHours() {
        return realHours;
    }

    public void setRealHours(double realHours) {
        this.realHours = realHours;
    }
}
