/*
 * Lets the user draw a signature and returns it to the caller. Any image bytes passed in the
 * SIGNATURE extra are drawn onto the pad first. Save returns RESULT_OK with the pad as JPEG bytes
 * under SIGNATURE, or with no extra while cleared is true, which DayActivity reads as removing the
 * signature.
 */
package cbit.timetrack.gui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import cbit.timetrack.R;

import com.github.gcacace.signaturepad.views.SignaturePad;

import java.io.ByteArrayOutputStream;

public class SignatureActivity extends AppCompatActivity {

    private SignaturePad signaturePad;
    /**
     * True while the pad counts as empty; the pad listener's onSigned and onClear keep it in step
     * and enable or disable the buttons.
     */
    private boolean cleared = true;

    private Button clearButton;
    private Button saveButton;

    @Override protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);

        signaturePad = findViewById(R.id.signature_pad);
        clearButton = findViewById(R.id.clear_button);
        saveButton = findViewById(R.id.save_button);

        signaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override public void onStartSigning() {
            }

            @Override public void onSigned() {
                saveButton.setEnabled(true);
                clearButton.setEnabled(true);
                cleared = false;
            }

            @Override public void onClear() {
                // Save stays enabled after clearing so that an empty result can be returned.
                saveButton.setEnabled(true);
                clearButton.setEnabled(false);
                cleared = true;
            }
        });

        if (getIntent().getExtras() != null &&
            getIntent().getExtras().containsKey(DayActivity.SIGNATURE))
        {
            // Preloads the caller's signature and allows clearing it.
            byte[] previous = getIntent().getByteArrayExtra(DayActivity.SIGNATURE);
            Bitmap bitmap = BitmapFactory.decodeByteArray(previous, 0, previous.length);
            signaturePad.setSignatureBitmap(bitmap);
            clearButton.setEnabled(true);
        }

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View view) {
                signaturePad.clear();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View view) {
                Intent returnIntent = new Intent();
                if (!cleared) {
                    Bitmap signatureBitmap = signaturePad.getSignatureBitmap();

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Compressed at JPEG quality 80; DayActivity Base64-encodes these bytes when
                    // saving.
                    signatureBitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                    returnIntent.putExtra(DayActivity.SIGNATURE, baos.toByteArray());
                }
                setResult(RESULT_OK, returnIntent);
                onBackPressed();
            }
        });
    }
}
