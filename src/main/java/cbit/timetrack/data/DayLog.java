/*
 * Holds one employee's record for a single day as a plain mutable bean. It has six int codes for
 * kinds of day, the day's hours and clock values, and approval, note and signature text. Fields
 * are set only through the full constructor or a setter and read through a getter, and no method
 * checks one field against another.
 */
package cbit.timetrack.data;

import java.util.Date;

public class DayLog {

	/**
	 * These are distinct codes from 1 to 6. Nothing in this class checks that dayType or restType
	 * holds one of them, so any int is accepted.
	 */
	public static final int WorkDay = 1;
	public static final int Holiday = 2;
	public static final int SickDay = 3;
	public static final int BadWeather = 4;
	public static final int TimeOff = 5;
	public static final int PublicHoliday = 6;
	
    private int employeeId;
    /**
     * The same Date reference is stored and returned, so changing that Date object elsewhere also
     * changes this record.
     */
    private Date day;
    private int dayType;
    private double hoursWorked;
    private double hoursRested;
    private int restType;
    private int breaks;
    private int holidayApproved;
    private String holidayApprovedBy;
    private String note;
    private String signature;
    /**
     * These three are boxed Integer rather than int, so they can be null for no value, while the
     * primitive fields always hold a number (0 or 0.0 when unset). A caller that unboxes
     * getStartTime, getEndTime or getBreakTime into an int gets a NullPointerException when the
     * value is null.
     */
    private Integer startTime;
    private Integer endTime;
    private Integer breakTime;

    /**
     * Leaves every primitive field at 0 or 0.0 and every object field at null, so setters must
     * fill the record before its values mean anything.
     */
    public DayLog(){
        
    }

    /**
     * Assigns each argument to its field in parameter order without validation; the Date and the
     * strings are kept by reference.
     */
    public DayLog(int employeeId, Date day, int dayType, double hoursWorked, double hoursRested, int restType, int breaks, 
					  int holidayApproved, String holidayApprovedBy, String note, String signature, Integer startTime, 
					  Integer endTime, Integer breakTime){
        this.employeeId = employeeId;
        this.day = day;
        this.dayType = dayType;
        this.hoursWorked = hoursWorked;
        this.hoursRested = hoursRested;
        this.restType = restType;
		this.breaks = breaks;
		this.holidayApproved = holidayApproved;
		this.holidayApprovedBy = holidayApprovedBy;
		this.note = note;
		this.signature = signature;
		this.startTime = startTime;
		this.endTime = endTime;
		this.breakTime = breakTime;
    }

    public int getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(int employeeId) {
        this.employeeId = employeeId;
    }

    public Date getDay() {
        return day;
    }

    public void setDay(Date day) {
        this.day = day;
    }

    public int getDayType() {
        return dayType;
    }

    public void setDayType(int dayType) {
        this.dayType = dayType;
    }

    public double getHoursWorked() {
        return hoursWorked;
    }

    public void setHoursWorked(double hoursWorked) {
        this.hoursWorked = hoursWorked;
    }

    public double getHoursRested() {
        return hoursRested;
    }

    public void setHoursRested(double hoursRested) {
        this.hoursRested = hoursRested;
    }

    public int getRestType() {
        return restType;
    }

    public void setRestType(int restType) {
        this.restType = restType;
    }

    public int getBreaks() {
        return breaks;
    }

    public void setBreaks(int breaks) {
        this.breaks = breaks;
    }
	
	public int getHolidayApproved() {
	    return holidayApproved;
	}

	public void setHolidayApproved(int holidayApproved) {
	    this.holidayApproved = holidayApproved;
	}
	
	public String getHolidayApprovedBy() {
	    return holidayApprovedBy;
	}

	public void setHolidayApprovedBy(String holidayApprovedBy) {
	    this.holidayApprovedBy = holidayApprovedBy;
	}
	
	public String getNote() {
	    return note;
	}

	public void setNote(String note) {
	    this.note = note;
	}
	
	public String getSignature() {
	    return signature;
	}

	public void setSignature(String signature) {
	    this.signature = signature;
	}
	
	public Integer getStartTime() {
	    return startTime;
	}

	public void setStartTime(Integer startTime) {
	    this.startTime = startTime;
	}
	
	public Integer getEndTime() {
	    return endTime;
	}

	public void setEndTime(Integer endTime) {
	    this.endTime = endTime;
	}
	
	public Integer getBreakTime() {
	    return breakTime;
	}

	public void setBreakTime(Integer breakTime) {
	    this.breakTime = breakTime;
	}
}
