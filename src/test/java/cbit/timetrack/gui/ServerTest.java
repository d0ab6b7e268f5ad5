/*
 * Base for the GUI tests that run the app against an in-process TimeTrackServer: each test gets a
 * fresh server on a free localhost port, seeded from the seed file, and the helpers drive the
 * screens as a user would. login fills in and submits LoginActivity and hands back the intent it
 * started; calendar builds on it to show the seed's month, and select, openDay and back move
 * between the calendar and DayActivity. waitFor pumps the main looper until a condition holds, and
 * the helpers that wait on the server rely on it.
 */
package cbit.timetrack.gui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cbit.timetrack.R;
import cbit.timetrack.logic.DataQuery;
import cbit.timetrack.logic.Utility;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Date;
import java.util.function.BooleanSupplier;

import stubserver.TimeTrackServer;

/**
 * Runs the app against the server stand-in, seeded from stubs/server/seed.txt.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    /** The seed's month: entries of every type, public holidays from the 24th. */
    static final Date DECEMBER = Utility.getDate(2026, 11, 1);

    /**
     * Created before each test and stopped after it, so entries one test stores in the server's
     * memory do not carry over into the next.
     */
    HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which login reads back through getAddress.
        server = new TimeTrackServer(Files.readAllLines(Paths.get("stubs/server/seed.txt"), StandardCharsets.UTF_8)).start(0);
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server without waiting for exchanges still in progress.
        server.stop(0);
    }

    /**
     * Each round checks the condition, runs the tasks queued on the main looper so that posted
     * callbacks are delivered, and sleeps 10 ms; after about 1000 rounds, some ten seconds, it
     * fails with an AssertionError.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i > 1000) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    Intent login(String user, String password) throws InterruptedException {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // a free port instead of the setting's, where a running stand-in may be
        DataQuery.server = "http://localhost:" + server.getAddress().getPort();
        ((EditText) activity.findViewById(R.id.editTextUser)).setText(user);
        ((EditText) activity.findViewById(R.id.editTextPassword)).setText(password);
        activity.findViewById(R.id.buttonLogin).performClick();
        // The wait ends once the login button is enabled again, which this helper takes as the end
        // of the login request, for both success and refusal.
        waitFor(() -> activity.findViewById(R.id.buttonLogin).isEnabled());
        // Gives the intent of the next screen, or null when no activity was started, as after a
        // refused login.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Logs in as the seeded anna and shows December 2026 on the calendar. */
    ActivityController<CalendarActivity> calendar() throws InterruptedException {
        ActivityController<CalendarActivity> controller = Robolectric.buildActivity(CalendarActivity.class, login("anna", "geheim")).setup();
        final CalendarActivity activity = controller.get();
        waitFor(() -> activity.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
        fragment(activity).moveToDate(DECEMBER);
        // The second wait lets whatever moveToDate starts finish before a test reads the calendar.
        waitFor(() -> activity.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
        return controller;
    }

    /** Taps the date on the calendar. */
    static void select(CalendarActivity activity, int day) {
        // Calls the Caldroid listener directly instead of touching a cell, passing null as the
        // view; month 11 is December, as in DECEMBER.
        fragment(activity).getCaldroidListener().onSelectDate(Utility.getDate(2026, 11, day), null);
    }

    /** Taps the date and the button below it, as the user opens DayActivity. */
    static ActivityController<DayActivity> openDay(CalendarActivity activity, int day) {
        select(activity, day);
        activity.findViewById(R.id.buttonEdit).performClick();
        // Under Robolectric the click only records the started intent, so the DayActivity is built
        // here from that intent and the test gets its controller.
        return Robolectric.buildActivity(DayActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
    }

    /** Waits for DayActivity to close and returns to the calendar. */
    static void back(final DayActivity day, ActivityController<CalendarActivity> calendar) throws InterruptedException {
        waitFor(day::isFinishing);
        // Pausing and resuming the calendar runs its onResume, as when the user returns from
        // DayActivity.
        calendar.pause().resume();
    }

    static CustomCaldroidFragment fragment(CalendarActivity activity) {
        // The cast assumes the container holds a CustomCaldroidFragment and fails with a
        // ClassCastException otherwise.
        return (CustomCaldroidFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container_caldroid);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void assertAlert(String message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Errors are expected to be titled Fehler; the title view's id comes from appcompat, and
        // the message view's id comes from the platform.
        assertEquals("Fehler", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    /** Draws a stroke on the signature pad. */
    static void draw(View pad) {
        // Sends a down at (20,20), then ten moves of 15 px right and 7 px down each, ending at
        // (170,90), and an up there, each 20 ms after the one before, so the pad receives one
        // continuous stroke.
        long time = 0;
        pad.dispatchTouchEvent(MotionEvent.obtain(time, time += 20, MotionEvent.ACTION_DOWN, 20, 20, 0));
        for (int i = 1; i <= 10; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(0, time += 20, MotionEvent.ACTION_MOVE, 20 + 15 * i, 20 + 7 * i, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(0, time += 20, MotionEvent.ACTION_UP, 170, 90, 0));
    }
}
