/*
 * Checks SignatureActivity on its own, without the server: a drawn stroke comes back as JPEG bytes
 * under DayActivity.SIGNATURE, and a pad that is reopened with that result, cleared and saved
 * still returns OK, but with no signature extra.
 */
package cbit.timetrack.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import cbit.timetrack.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SignatureTest {

    @Test
    public void drawnSignatureIsReturnedAsJpegAndClearedPadRemovesIt() {
        SignatureActivity activity = Robolectric.buildActivity(SignatureActivity.class).setup().get();
        ServerTest.draw(activity.findViewById(R.id.signature_pad));

        activity.findViewById(R.id.save_button).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        byte[] jpeg = shadow.getResultIntent().getByteArrayExtra(DayActivity.SIGNATURE);
        // A JPEG begins with the start-of-image marker FF D8, so the first two bytes confirm the
        // format.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);

        // Reopening with the previous result intent tests clearing on a pad that was opened with
        // an existing signature extra.
        activity = Robolectric.buildActivity(SignatureActivity.class, shadow.getResultIntent()).setup().get();
        activity.findViewById(R.id.clear_button).performClick();
        activity.findViewById(R.id.save_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertFalse(shadowOf(activity).getResultIntent().hasExtra(DayActivity.SIGNATURE));
    }
}
