/*
 * Builds dates from year, month and day fields, and formats dates and hour numbers for display.
 */
package cbit.timetrack.logic;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and number helpers. Every date handed out is local midnight, as the log's maps are keyed.
 */
public class Utility {

    /**
     * month is 0-based, as in Calendar (January is 0).
     */
    public static Date getDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes every time field, so the result is midnight. Calendar is lenient, so
        // getDate(y, 11, 32) rolls over to January 1 of the next year.
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTime();
    }

    public static Date getToday() {
        return getDateWithoutTime(new Date());
    }

    public static Date getDateWithoutTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return getDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    public static boolean isWeekend(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        return dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY;
    }

    public static String formatNumber(double number) {
        // Up to two decimals with trailing zeros dropped: 8.75 gives 8.75 and 31.0 gives 31. The
        // decimal separator follows the default locale.
        return new DecimalFormat("0.##").format(number);
    }

    public static String formatDateDMY(Date date) {
        return new SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN).format(date);
    }

    public static String formatDateDayDMY(Date date) {
        return new SimpleDateFormat("EEEE, dd.MM.yyyy", Locale.GERMAN).format(date);
    }
}
