/*
 * Shows the login form, sends user and password through DataQuery, and on success opens the
 * calendar; on failure it shows the error in a dialog. The server address is set in onCreate,
 * before any request can be made, and the login button stays disabled while a request runs.
 */
package cbit.timetrack.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import cbit.timetrack.R;
import cbit.timetrack.logic.DataQuery;
import cbit.timetrack.logic.ServerResponseHandler;

/**
 * The start: logs in at the server and opens the calendar.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText editTextUser;
    private EditText editTextPassword;
    private Button buttonLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must run before DataQuery builds any URL, since every request puts this address in front
        // of its path.
        DataQuery.server = getString(R.string.server_url);

        editTextUser = findViewById(R.id.editTextUser);
        editTextPassword = findViewById(R.id.editTextPassword);
        buttonLogin = findViewById(R.id.buttonLogin);

        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        // Keeps a second request from starting while this one runs; both callbacks enable the
        // button again.
        buttonLogin.setEnabled(false);
        DataQuery.Login(editTextUser.getText().toString(), editTextPassword.getText().toString(), new ServerResponseHandler<String>() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                buttonLogin.setEnabled(true);
                // DataQuery has already stored the parsed employee by now, since it sets it before
                // calling onSuccess.
                startActivity(new Intent(LoginActivity.this, CalendarActivity.class));
                // Finishing removes the login screen, so Back from the calendar does not return to
                // it.
                finish();
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                buttonLogin.setEnabled(true);
                // An error with no message shows its simple class name, so the dialog still names
                // the failure.
                new AlertDialog.Builder(LoginActivity.this)
                        .setTitle("Fehler")
                        .setMessage(error.getMessage() == null ? error.getClass().getSimpleName() : error.getMessage())
                        .setPositiveButton(android.R.string.ok, null)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        });
    }
}
