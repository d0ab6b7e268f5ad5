/*
 * Exercises the day editor from the calendar: creating, editing and deleting entries, entering a
 * holiday range, the signature pad and refused requests. Each case starts from the calendar with
 * the served month log and opens a day. It acts on that day's views, then goes back to the
 * calendar to read the totals and texts of the log the server returned.
 */
package cbit.timetrack.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import cbit.timetrack.R;
import cbit.timetrack.logic.Utility;

import com.jaygoo.widget.RangeSeekBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

public class DayTest extends ServerTest {

    @Test
    public void newEntryIsSavedShownAndGivesTheNextItsTimes() throws Exception {
        ActivityController<CalendarActivity> calendar = calendar();
        DayActivity day = openDay(calendar.get(), 15).get();
        // A past date without an entry offers all five day types, and its times start at 7:00 to
        // 16:00 with nothing deducted.
        assertEquals(5, ((Spinner) day.findViewById(R.id.spinnerType)).getAdapter().getCount());
        assertEquals("7:00 – 16:00 Uhr: 9.00 Std.", text(day, R.id.textViewHoursWorked));
        // A new entry has nothing to delete, so the delete button is gone.
        assertEquals(View.GONE, day.findViewById(R.id.buttonDelete).getVisibility());

        ((RangeSeekBar) day.findViewById(R.id.seekBarHoursWorked)).setProgress(32, 70);
        ((RangeSeekBar) day.findViewById(R.id.seekBarBreaks)).setProgress(45);
        // Progress 32 and 70 show as 8:00 and 17:30, and 9.5 hours less a 45-minute break give
        // 8.75.
        assertEquals("8:00 – 17:30 Uhr: 8.75 Std.", text(day, R.id.textViewHoursWorked));
        day.findViewById(R.id.buttonSave).performClick();
        back(day, calendar);

        CalendarActivity activity = calendar.get();
        // Both totals rise by the new 8.75 hours: 43.5 to 52.25 in the toolbar and 31 to 39.75 in
        // the month title.
        assertEquals("52.25 Std.", text(activity, R.id.textViewToolbarHours));
        assertTrue(fragment(activity).getMonthTitleTextView().getText().toString().endsWith(": 39.75 Std."));
        select(activity, 15);
        assertEquals("8.75 Stunden gearbeitet", text(activity, R.id.textViewInfo));
        assertEquals("45 Minuten Pause", text(activity, R.id.textViewInfo2));

        day = openDay(activity, 16).get();
        // The 16th has no entry yet and opens with the times of the 15th, the latest entry before
        // it.
        assertEquals("8:00 – 17:30 Uhr: 8.75 Std.", text(day, R.id.textViewHoursWorked));
    }

    @Test
    public void futureDateOffersNoWorkingOrBadWeatherDay() throws Exception {
        calendar();
        Calendar future = Calendar.getInstance();
        future.add(Calendar.DAY_OF_MONTH, 1);
        Intent intent = new Intent().putExtra(DayActivity.DATE, Utility.getDateWithoutTime(future.getTime()));
        Spinner types = Robolectric.buildActivity(DayActivity.class, intent).setup().get().findViewById(R.id.spinnerType);
        // Only three types remain for a future date, with holiday first and time off last.
        assertEquals(3, types.getAdapter().getCount());
        assertEquals("Urlaubstag", types.getAdapter().getItem(0).toString());
        assertEquals("Freizeitausgleich", types.getAdapter().getItem(2).toString());
    }

    @Test
    public void editedEntryOpensWithItsValuesAndSavesChanges() throws Exception {
        ActivityController<CalendarActivity> calendar = calendar();
        DayActivity day = openDay(calendar.get(), 1).get();
        Spinner types = day.findViewById(R.id.spinnerType);
        assertEquals("Arbeitstag", types.getSelectedItem().toString());
        assertEquals("7:00 – 16:00 Uhr: 8.50 Std.", text(day, R.id.textViewHoursWorked));
        assertEquals("0.5", text(day, R.id.textViewBreaks));

        // Position 2 is the sick day here; idling runs the spinner's selection callback, which
        // hides the hours bar.
        types.setSelection(2);
        shadowOf(day.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, day.findViewById(R.id.seekBarHoursWorked).getVisibility());
        ((EditText) day.findViewById(R.id.editTextNote)).setText("Grippe");
        day.findViewById(R.id.buttonSave).performClick();
        back(day, calendar);

        select(calendar.get(), 1);
        assertEquals("Krankheitstag", text(calendar.get(), R.id.textViewInfo));
        // Day 1 had 8.5 hours, so turning it into a sick day lowers the toolbar total from 43.5 to
        // 35.
        assertEquals("35 Std.", text(calendar.get(), R.id.textViewToolbarHours));
        assertEquals("Grippe", text(openDay(calendar.get(), 1).get(), R.id.editTextNote));
    }

    @Test
    public void holidayRangeGivesAPendingHolidayEachWorkingDay() throws Exception {
        ActivityController<CalendarActivity> calendar = calendar();
        DayActivity day = openDay(calendar.get(), 21).get();
        Spinner types = day.findViewById(R.id.spinnerType);
        for (int i = 0; i < types.getCount(); i++) {
            // The holiday type is found by its text, because its position depends on which types
            // are offered.
            if (types.getItemAtPosition(i).toString().equals("Urlaubstag")) {
                types.setSelection(i);
            }
        }
        shadowOf(day.getMainLooper()).idle();
        day.findViewById(R.id.editTextHolidayEnd).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 11 is December; the picker's OK button fills the end field, as the next assertion
        // shows.
        picker.updateDate(2026, 11, 29);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(day.getMainLooper()).idle();
        assertEquals("29.12.2026", text(day, R.id.editTextHolidayEnd));
        day.findViewById(R.id.buttonSave).performClick();
        back(day, calendar);

        // The server gave entries only to the 21st to 23rd and the 28th to 29th, each a pending
        // holiday.
        for (int date : new int[] {21, 22, 23, 28, 29}) {
            select(calendar.get(), date);
            assertEquals("Urlaubstag", text(calendar.get(), R.id.textViewInfo));
            assertEquals("Genehmigung steht aus", text(calendar.get(), R.id.textViewInfo2));
        }
        // There is no entry on the 24th to 27th, nor on the 30th, which lies past the chosen end.
        for (int date : new int[] {24, 25, 26, 27, 30}) {
            select(calendar.get(), date);
            assertEquals("", text(calendar.get(), R.id.textViewInfo));
        }
    }

    @Test
    public void deleteRemovesEntryOnlyAfterConfirmation() throws Exception {
        ActivityController<CalendarActivity> calendar = calendar();
        DayActivity day = openDay(calendar.get(), 2).get();
        day.findViewById(R.id.buttonDelete).performClick();
        // Cancelling leaves the editor open.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(day.isFinishing());

        day.findViewById(R.id.buttonDelete).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        back(day, calendar);
        select(calendar.get(), 2);
        // With the entry gone, day 2 offers Tag eintragen again.
        assertEquals("Tag eintragen", text(calendar.get(), R.id.buttonEdit));
    }

    @Test
    public void signatureIsSavedWithEntryAndClearedPadRemovesIt() throws Exception {
        ActivityController<CalendarActivity> calendar = calendar();
        DayActivity day = openDay(calendar.get(), 1).get();
        day.findViewById(R.id.imageButtonSignature).performClick();
        Intent toPad = shadowOf(day).getNextStartedActivity();
        SignatureActivity pad = Robolectric.buildActivity(SignatureActivity.class, toPad).setup().get();
        draw(pad.findViewById(R.id.signature_pad));
        pad.findViewById(R.id.save_button).performClick();
        // Hands the pad's result back to the editor, as Android would once the pad finishes.
        shadowOf(day).receiveResult(toPad, Activity.RESULT_OK, shadowOf(pad).getResultIntent());
        assertNotNull(((ImageView) day.findViewById(R.id.imageViewSignature)).getDrawable());
        day.findViewById(R.id.buttonSave).performClick();
        back(day, calendar);

        day = openDay(calendar.get(), 1).get();
        assertNotNull(((ImageView) day.findViewById(R.id.imageViewSignature)).getDrawable());
        day.findViewById(R.id.imageViewSignature).performClick();
        toPad = shadowOf(day).getNextStartedActivity();
        // Reopening the pad from the image passes the saved signature along.
        assertTrue(toPad.hasExtra(DayActivity.SIGNATURE));
        pad = Robolectric.buildActivity(SignatureActivity.class, toPad).setup().get();
        // Clearing the pad and saving it empty makes the editor drop the signature, so the
        // reopened entry shows no image.
        pad.findViewById(R.id.clear_button).performClick();
        pad.findViewById(R.id.save_button).performClick();
        shadowOf(day).receiveResult(toPad, Activity.RESULT_OK, shadowOf(pad).getResultIntent());
        day.findViewById(R.id.buttonSave).performClick();
        back(day, calendar);

        assertNull(((ImageView) openDay(calendar.get(), 1).get().findViewById(R.id.imageViewSignature)).getDrawable());
    }

    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling runs the work the click posted to the main looper before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void refusedSaveAndDeleteShowFehlerAndUnlock() throws Exception {
        final DayActivity day = openDay(calendar().get(), 2).get();
        // the entry is deleted elsewhere meanwhile
        HttpURLConnection other = (HttpURLConnection) new URL("http://localhost:" + server.getAddress().getPort() + "/delete").openConnection();
        other.setDoOutput(true);
        // Writing output makes this a POST, like the app's own form requests.
        other.getOutputStream().write("employee=1&month=2026-12&day=2026-12-02".getBytes(StandardCharsets.UTF_8));
        assertEquals(200, other.getResponseCode());

        day.findViewById(R.id.buttonDelete).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // The answer comes back on another thread, so the test waits until the editor has handled
        // it and enabled saving again.
        waitFor(() -> day.findViewById(R.id.buttonSave).isEnabled());
        // DataQuery turns a non-200 answer into an error whose message is the response body, and
        // the dialog shows that message.
        assertAlert("Kein Eintrag am 2026-12-02");

        server.stop(0);
        day.findViewById(R.id.buttonSave).performClick();
        waitFor(() -> day.findViewById(R.id.buttonSave).isEnabled());
        assertAlert("Connection refused");
        assertFalse(day.isFinishing());
        // After a failure the editor stays open, with its progress bar hidden and its buttons
        // usable.
        assertEquals(View.INVISIBLE, day.findViewById(R.id.progressBar).getVisibility());
    }
}
