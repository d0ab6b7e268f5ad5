package cbit.timetrack.gui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cbit.timetrack.R;
import cbit.timetrack.logic.Utility;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Date;
import java.util.function.BooleanSupplier;

import stubserver.TimeTrackServer;

/**
 * Runs the app against the server stand-in, seeded from stubs/server/seed.txt, at the app's own
 * server setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    /** The seed's month: entries of every type, public holidays from the 24th. */
    static final Date DECEMBER = Utility.getDate(2026, 11, 1);

    HttpServer server;

    @Before
    public void startServer() throws Exception {
        int port = new URL(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort();
        server = new TimeTrackServer(Files.readAllLines(Paths.get("stubs/server/seed.txt"), StandardCharsets.UTF_8)).start(port);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i > 1000) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static Intent login(String user, String password) throws InterruptedException {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editTextUser)).setText(user);
        ((EditText) activity.findViewById(R.id.editTextPassword)).setText(password);
        activity.findViewById(R.id.buttonLogin).performClick();
        waitFor(() -> activity.findViewById(R.id.buttonLogin).isEnabled());
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Logs in as the seeded anna and shows December 2026 on the calendar. */
    static CalendarActivity calendar() throws InterruptedException {
        final CalendarActivity activity = Robolectric.buildActivity(CalendarActivity.class, login("anna", "geheim")).setup().get();
        waitFor(() -> activity.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
        fragment(activity).moveToDate(DECEMBER);
        waitFor(() -> activity.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
        return activity;
    }

    static CustomCaldroidFragment fragment(CalendarActivity activity) {
        return (CustomCaldroidFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container_caldroid);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void assertAlert(String message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Fehler", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
