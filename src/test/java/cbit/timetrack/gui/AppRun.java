/*
 * Drives the app from its launcher activity through login into the calendar, printing the visible
 * texts of each screen to standard output. It types the credentials, clicks login and waits until
 * the button is enabled again. Then it checks whether a next activity was started. If not, it
 * prints the latest dialog; if so, it builds the calendar with that intent and prints it once
 * loading has ended.
 */
package cbit.timetrack.gui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cbit.timetrack.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Not a test: starts the app as Android does, against the running server stand-in, logs in with
 * -Dapp.user and -Dapp.password and prints what the screens show (README, "Run").
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        // The launch intent comes from the manifest, so the run starts at whatever activity the
        // app declares for launching.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        final Activity login = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        ((EditText) login.findViewById(R.id.editTextUser)).setText(System.getProperty("app.user", "anna"));
        ((EditText) login.findViewById(R.id.editTextPassword)).setText(System.getProperty("app.password", "geheim"));
        print("Start", login.getWindow().getDecorView());
        login.findViewById(R.id.buttonLogin).performClick();
        // login() enables the button again in both callbacks, so the wait ends on success and on
        // failure alike.
        ServerTest.waitFor(() -> login.findViewById(R.id.buttonLogin).isEnabled());

        Intent next = shadowOf(login).getNextStartedActivity();
        if (next == null) {
            print("Dialog", ShadowDialog.getLatestDialog().getWindow().getDecorView());
            return;
        }
        final Activity calendar = Robolectric.buildActivity(CalendarActivity.class, next).setup().get();
        // Loading runs on a request thread, so the wait lasts until the progress bar leaves the
        // visible state.
        ServerTest.waitFor(() -> calendar.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
        print("Kalender", calendar.getWindow().getDecorView());
    }

    private static void print(String screen, View root) {
        System.out.println("== " + screen);
        print(root);
    }

    private static void print(View view) {
        // of the calendar's pages only the shown one
        if (view.getVisibility() != View.VISIBLE || view instanceof GridView && !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof GridView) {
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < ((GridView) view).getChildCount(); i++) {
                // Seven cells a row: a newline follows indices 6, 13, 20 and so on, and a tab
                // follows every other cell.
                row.append(((TextView) ((GridView) view).getChildAt(i)).getText()).append(i % 7 == 6 ? "\n" : "\t");
            }
            System.out.print(row);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Groups are walked depth-first in child order.
                print(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
    }
}
