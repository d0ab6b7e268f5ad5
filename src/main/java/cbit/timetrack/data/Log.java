/*
 * Gathers day logs, holidays and monthly totals keyed by Date for a start-to-end range, plus one
 * calculated-hours figure. It is a mutable bean that performs no checks.
 */
package cbit.timetrack.data;

import java.util.Date;
import java.util.Map;

public class Log {
	/**
	 * start and end are never compared, so nothing here ensures that start comes before end.
	 */
	private Date start, end;
	private double calculatedHours;
	/**
	 * Date keys match only on the exact same millisecond, because Date.equals compares getTime
	 * values, so a lookup needs a date built with the same time of day. All three maps are held
	 * and returned by reference.
	 */
	private Map<Date, DayLog> dayLogs;
	private Map<Date, Holiday> holidays;
	private Map<Date, Double> monthlyTotalHours;
	
	/**
	 * Leaves all maps and dates null and calculatedHours at 0.0.
	 */
	public Log(){
		
	}

	public Log(Date start, Date end, double calculatedHours, Map<Date, DayLog> dayLogs, Map<Date, Holiday> holidays, Map<Date, Double> monthlyTotalHours) {
		this.start = start;
		this.end = end;
		this.calculatedHours = calculatedHours;
		this.dayLogs = dayLogs;
		this.holidays = holidays;
		this.monthlyTotalHours = monthlyTotalHours;
	}

	public Date getStart() {
		return start;
	}

	public void setStart(Date start) {
		this.start = start;
	}

	public Date getEnd() {
		return end;
	}

	public void setEnd(Date end) {
		this.end = end;
	}

	public double getCalculatedHours() {
	    return calculatedHours;
	}

	public void setCalculatedHours(double calculatedHours) {
	    this.calculatedHours = calculatedHours;
	}
	
	public Map<Date, DayLog> getDayLogs() {
	    return dayLogs;
	}

	public void setDayLogs(Map<Date, DayLog> dayLogs) {
	    this.dayLogs = dayLogs;
	}
	
	public Map<Date, Holiday> getHolidays() {
	    return holidays;
	}

	public void setHolidays(Map<Date, Holiday> holidays) {
	    this.holidays = holidays;
	}
	
	public Map<Date, Double> getMonthlyTotalHours() {
	    return monthlyTotalHours;
	}

	public void setMonthlyTotalHours(Map<Date, Double> monthlyTotalHours) {
	    this.monthlyTotalHours = monthlyTotalHours;
	}
   
}
