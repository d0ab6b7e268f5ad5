/*
 * Colours the cells of Caldroid's month grid from the loaded log. getView takes the cell the base
 * adapter built, then looks up that cell's date in the log's entries and public holidays. It sets
 * a background by day type and a text colour for holidays. The log is read from DataQuery on every
 * call, so a redraw after a log is replaced shows the new entries.
 */
package cbit.timetrack.gui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cbit.timetrack.R;
import cbit.timetrack.data.DayLog;
import cbit.timetrack.logic.DataQuery;

import com.roomorama.caldroid.CaldroidGridAdapter;
import com.roomorama.caldroid.CalendarHelper;

import hirondelle.date4j.DateTime;

import java.util.Date;
import java.util.Map;

/**
 * Date cells marked by the day type of the loaded log's entry and by public holidays.
 */
public class CustomCaldroidGridAdapter extends CaldroidGridAdapter {

    /**
     * Indexed by day type minus one: type 1 gets day_work, 2 day_holiday, 3 day_sick, 4
     * day_bad_weather and 5 day_time_off.
     */
    private static final int[] DAY_TYPE_COLORS = {R.color.day_work, R.color.day_holiday, R.color.day_sick,
            R.color.day_bad_weather, R.color.day_time_off};

    public CustomCaldroidGridAdapter(Context context, int month, int year,
                                     Map<String, Object> caldroidData, Map<String, Object> extraData) {
        super(context, month, year, caldroidData, extraData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = (TextView) super.getView(position, convertView, parent);
        DateTime dateTime = datetimeList.get(position);
        Date date = CalendarHelper.convertDateTimeToDate(dateTime);

        if (DataQuery.getLog() != null) {
            // The log's maps use Date keys, so a hit needs the converted cell date to equal a
            // parsed key to the millisecond.
            DayLog dayLog = DataQuery.getLog().getDayLogs().get(date);
            // The selected date keeps Caldroid's highlight.
            if (dayLog != null && dayLog.getDayType() >= DayLog.WorkDay && dayLog.getDayType() <= DayLog.TimeOff
                    && !selectedDates.contains(dateTime)) {
                cell.setBackgroundResource(DAY_TYPE_COLORS[dayLog.getDayType() - 1]);
            }
            if (DataQuery.getLog().getHolidays().get(date) != null) {
                cell.setTextColor(resources.getColor(R.color.public_holiday));
            }
        }
        return cell;
    }
}
