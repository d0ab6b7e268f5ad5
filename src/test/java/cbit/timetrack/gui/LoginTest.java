/*
 * Logs in through LoginActivity against the seeded server and checks both outcomes: the seeded
 * user reaches CalendarActivity with name and hours in the toolbar, while a wrong password starts
 * no activity and shows the server's refusal in an alert.
 */
package cbit.timetrack.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import cbit.timetrack.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends ServerTest {

    @Test
    public void seededUserSeesNameAndCalculatedHours() throws Exception {
        Intent intent = login("anna", "geheim");
        assertEquals(CalendarActivity.class.getName(), intent.getComponent().getClassName());

        final CalendarActivity activity = Robolectric.buildActivity(CalendarActivity.class, intent).setup().get();
        // The toolbar is read only after the progress bar stops being visible, so the test does
        // not see it before the calendar has finished loading.
        waitFor(() -> activity.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
        assertEquals("Anna Berger", text(activity, R.id.textViewToolbarTitle));
        // carried 12.5 + the work days from the calculation start (2026-12-01) on
        assertEquals("43.5 Std.", text(activity, R.id.textViewToolbarHours));
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        // login gives null here because the refused login started no activity.
        assertNull(login("anna", "falsch"));
        assertAlert("Benutzername oder Passwort falsch");
    }
}
