/*
 * Checks the calendar screen against the month logs the test server answers with. It covers the
 * totals in the toolbar and month title, cell colours by day type and holiday, and the texts and
 * edit button for a tapped date. It also covers paging to another month and the error dialog when
 * the server is gone. The helpers build a cell's view from whichever pager adapter holds its date.
 */
package cbit.timetrack.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cbit.timetrack.R;
import cbit.timetrack.logic.Utility;

import com.roomorama.caldroid.CaldroidGridAdapter;
import com.roomorama.caldroid.CalendarHelper;

import hirondelle.date4j.DateTime;

import org.junit.Test;

import java.util.Date;

public class CalendarTest extends ServerTest {

    @Test
    public void monthLogShowsHoursTotalAndMarkedCells() throws Exception {
        CalendarActivity activity = calendar().get();
        assertEquals("43.5 Std.", text(activity, R.id.textViewToolbarHours));
        // The toolbar and the month title show different totals from the same log, here 43.5 and
        // 31.
        assertTrue(fragment(activity).getMonthTitleTextView().getText().toString().endsWith(": 31 Std."));

        // Month 11 is December, because getDate's month is 0-based; in the served log day 1 is a
        // work day, day 2 a sick day and day 7 a holiday.
        assertEquals(activity.getColor(R.color.day_work), background(activity, Utility.getDate(2026, 11, 1)));
        assertEquals(activity.getColor(R.color.day_sick), background(activity, Utility.getDate(2026, 11, 2)));
        assertEquals(activity.getColor(R.color.day_holiday), background(activity, Utility.getDate(2026, 11, 7)));
        assertEquals(activity.getColor(R.color.public_holiday), cell(activity, Utility.getDate(2026, 11, 25)).getCurrentTextColor());
        // A date without an entry keeps Caldroid's own background, which is not a plain colour.
        assertFalse(cell(activity, Utility.getDate(2026, 11, 15)).getBackground() instanceof ColorDrawable);
    }

    @Test
    public void pagingLoadsThatMonthsLog() throws Exception {
        final CalendarActivity activity = calendar().get();
        fragment(activity).prevMonth();
        // The previous month's log (month 10, November) loads on a request thread, so the test
        // waits for the toolbar text to change.
        waitFor(() -> text(activity, R.id.textViewToolbarHours).equals("12.5 Std."));
        assertTrue(fragment(activity).getMonthTitleTextView().getText().toString().endsWith(": 9 Std."));
        assertEquals(activity.getColor(R.color.day_work), background(activity, Utility.getDate(2026, 10, 30)));
    }

    @Test
    public void tappedDateShowsItsEntryAndButton() throws Exception {
        CalendarActivity activity = calendar().get();
        String[][] days = {
                {"1", "01.12.2026: Wochentag", "8.5 Stunden gearbeitet", "30 Minuten Pause"},
                {"10", "10.12.2026: Wochentag", "8 Stunden gearbeitet", "Keine Pausen"},
                {"11", "11.12.2026: Wochentag", "7.5 Stunden gearbeitet", "Eine Pause"},
                {"14", "14.12.2026: Wochentag", "7 Stunden gearbeitet", "2 Pausen"},
                {"2", "02.12.2026: Wochentag", "Krankheitstag", ""},
                {"3", "03.12.2026: Wochentag", "Schlechtes Wetter", ""},
                {"4", "04.12.2026: Wochentag", "Freizeitausgleich", ""},
                {"8", "08.12.2026: Wochentag", "Urlaubstag", "Abgelehnt von Chef"},
                {"9", "09.12.2026: Wochentag", "Urlaubstag", "Genehmigung steht aus"},
                {"7", "07.12.2026: Wochentag", "Urlaubstag", "Genehmigt von Chef"}};
        // The approved holiday on the 7th comes last, so the visibility check after the loop sees
        // its state.
        for (String[] day : days) {
            select(activity, Integer.parseInt(day[0]));
            assertEquals(day[1], text(activity, R.id.textViewTitle));
            assertEquals(day[2], text(activity, R.id.textViewInfo));
            assertEquals(day[3], text(activity, R.id.textViewInfo2));
            assertEquals("Tag anpassen", text(activity, R.id.buttonEdit));
        }
        // an approved holiday can no longer be edited
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.buttonEdit).getVisibility());

        // A holiday without an entry offers to create one.
        select(activity, 25);
        assertEquals("25.12.2026: 1. Weihnachtstag", text(activity, R.id.textViewTitle));
        assertEquals("Tag eintragen", text(activity, R.id.buttonEdit));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonEdit).getVisibility());
        select(activity, 5);
        assertEquals("05.12.2026: Wochenende", text(activity, R.id.textViewTitle));
        assertTrue(activity.findViewById(R.id.buttonEdit).isEnabled());

        // before the login's calculation start (2026-12-01)
        select(activity, 0);
        // The button is still there but disabled for dates before the calculation start.
        assertFalse(activity.findViewById(R.id.buttonEdit).isEnabled());

        select(activity, 15);
        activity.findViewById(R.id.buttonEdit).performClick();
        // The edit button passes the selected date as a Date extra under DayActivity.DATE.
        assertEquals(Utility.getDate(2026, 11, 15), shadowOf(activity).getNextStartedActivity().getExtras().get(DayActivity.DATE));
    }

    @Test
    public void unreachableServerShowsFehler() throws Exception {
        CalendarActivity activity = calendar().get();
        // With the server stopped, the next month's request cannot connect, and the failure
        // reaches the user as a dialog.
        server.stop(0);
        fragment(activity).nextMonth();
        waitFor(() -> activity.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
        assertAlert("Connection refused");
    }

    private static TextView cell(CalendarActivity activity, Date date) {
        DateTime dateTime = CalendarHelper.convertDateToDateTime(date);
        for (CaldroidGridAdapter adapter : fragment(activity).getDatePagerAdapters()) {
            // Each pager page has its own adapter; the first one whose list holds the date builds
            // the cell, with a throwaway GridView as parent.
            int position = adapter.getDatetimeList().indexOf(dateTime);
            if (position >= 0) {
                return (TextView) adapter.getView(position, null, new GridView(activity));
            }
        }
        throw new AssertionError("no cell for " + date);
    }

    private static int background(CalendarActivity activity, Date date) {
        // Marked cells get a colour resource as background, which Android turns into a
        // ColorDrawable; an unmarked cell fails this cast.
        return ((ColorDrawable) cell(activity, date).getBackground()).getColor();
    }
}
