/*
 * Lets the user view, create, change or delete the time-log entry for one date, which arrives as a
 * Date under the DATE extra. onCreate fills the type spinner and the three range seek bars from
 * the cached entry for that date, or from the latest earlier entry when there is none. The seek
 * bar listeners snap values to quarter hours and keep the labels current. The signature is edited
 * in SignatureActivity and held in newSignature and signatureChanged until save. Save and delete
 * call DataQuery, disable the inputs while waiting and close the screen on success.
 */
package cbit.timetrack.gui;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import cbit.timetrack.R;
import cbit.timetrack.data.Day;
import cbit.timetrack.data.DayLog;
import cbit.timetrack.logic.DataQuery;
import cbit.timetrack.logic.ServerResponseHandler;
import cbit.timetrack.logic.Utility;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DayActivity extends AppCompatActivity {
    /**
     * Request code passed to startActivityForResult in signature() and checked in
     * onActivityResult.
     */
    private static final int REQUEST_SIGNATURE = 1;

    /**
     * Intent extra keys; SIGNATURE carries raw image bytes both to SignatureActivity and back from
     * it.
     */
    public static String DATE = "DayActivity.DATE";
    public static String SIGNATURE = "DayActivity.SIGNATURE";

    /**
     * Day being edited, read from the intent; it is also the earliest date the holiday end picker
     * allows.
     */
    private Date date;
    /**
     * Cached entry for date, or null when the day has no entry yet; save edits a copy and never
     * this object.
     */
    private DayLog dayLog;

    private TextView textViewToolbarTitle;

    private Spinner spinnerType;

    private TextView textViewHoursWorkedLabel;
    private TextView textViewHoursWorked;
    private EditText editTextHolidayEnd;
    private RangeSeekBar seekBarHoursWorked;

    private TextView textViewHoursRestedLabel;
    private TextView textViewHoursRested;
    private RangeSeekBar seekBarHoursRested;

    private TextView textViewBreaksLabel;
    private TextView textViewBreaks;
    private RangeSeekBar seekBarBreaks;

    private EditText editTextNote;

    private ImageView imageViewSignature;
    private ImageButton imageButtonSignature;

    /**
     * signatureChanged is set once the user returns from SignatureActivity with a result. While it
     * is true, a null newSignature means the signature was cleared; while it is false, the stored
     * signature of dayLog stays in force. Both fields survive recreation through
     * onSaveInstanceState.
     */
    private boolean signatureChanged = false;
    private byte[] newSignature;

    private Button buttonDelete;
    private Button buttonSave;

    private ProgressBar progressBar;

    /**
     * Holds the chosen end date of a holiday range; onCreate resets it to date, and after that
     * only the picker moves it.
     */
    private final Calendar holidayCalendar = Calendar.getInstance();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        date = (Date) getIntent().getExtras().get(DATE);

        // Restores the pending signature edit; this must happen before the end of onCreate, which
        // reads both fields to draw the signature.
        if (savedInstanceState != null) {
            newSignature = savedInstanceState.getByteArray("newSignature");
            signatureChanged = savedInstanceState.getBoolean("signatureChanged");
        }

        setContentView(R.layout.activity_day);
        textViewToolbarTitle = findViewById(R.id.textViewToolbarTitle);
        spinnerType = findViewById(R.id.spinnerType);
        textViewHoursWorkedLabel = findViewById(R.id.textViewHoursWorkedLabel);
        textViewHoursWorked = findViewById(R.id.textViewHoursWorked);
        editTextHolidayEnd = findViewById(R.id.editTextHolidayEnd);
        seekBarHoursWorked = findViewById(R.id.seekBarHoursWorked);
        textViewHoursRestedLabel = findViewById(R.id.textViewHoursRestedLabel);
        textViewHoursRested = findViewById(R.id.textViewHoursRested);
        seekBarHoursRested = findViewById(R.id.seekBarHoursRested);
        textViewBreaksLabel = findViewById(R.id.textViewBreaksLabel);
        textViewBreaks = findViewById(R.id.textViewBreaks);
        seekBarBreaks = findViewById(R.id.seekBarBreaks);
        editTextNote = findViewById(R.id.editTextNote);
        imageButtonSignature = findViewById(R.id.imageButtonSignature);
        imageViewSignature = findViewById(R.id.imageViewSignature);
        buttonDelete = findViewById(R.id.buttonDelete);
        buttonSave = findViewById(R.id.buttonSave);
        progressBar = findViewById(R.id.progressBar);

        // Writes the picked date into holidayCalendar and refreshes the text field; the month is
        // zero-based, matching Calendar.MONTH.
        final DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override public void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
                holidayCalendar.set(Calendar.YEAR, year);
                holidayCalendar.set(Calendar.MONTH, monthOfYear);
                holidayCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateHolidayEndLabel();
            }
        };
        editTextHolidayEnd.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View v) {
                int year = holidayCalendar.get(Calendar.YEAR);
                int month = holidayCalendar.get(Calendar.MONTH);
                int day = holidayCalendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dialog = new DatePickerDialog(
                        DayActivity.this,
                        android.R.style.Theme_Holo_Light_Dialog,
                        onDateSetListener, year, month, day);
                // Keeps the holiday end from being picked before the day being edited.
                dialog.getDatePicker().setMinDate(date.getTime());
                dialog.show();
            }
        });

        spinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                dayTypeChanged();
            }
            @Override public void onNothingSelected(final AdapterView<?> parent) {
            }
        });
        // The hours-worked bar runs in quarter-hour steps, so progress 28 is 07:00 and 64 is
        // 16:00. User drags are rounded to whole steps, e.g. 28.6 to 29, i.e. 07:15, and written
        // back so the thumbs snap.
        seekBarHoursWorked.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override public void onRangeChanged(final RangeSeekBar view, final float leftValue, final float rightValue, final boolean isFromUser) {
                updateHoursLabel();
                if (isFromUser) {
                    int start = Math.round(leftValue);
                    int end = Math.round(rightValue);
                    view.setProgress(start, end);
                }
            }

            @Override public void onStartTrackingTouch(final RangeSeekBar view, final boolean isLeft) {
            }

            @Override public void onStopTrackingTouch(final RangeSeekBar view, final boolean isLeft) {
            }
        });
        // Rest bar progress is also in quarter hours: a left value of 5.4 rounds to 5 steps, 1.25
        // hours, and progress is set back to 5.
        seekBarHoursRested.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override public void onRangeChanged(final RangeSeekBar view, final float leftValue, final float rightValue, final boolean isFromUser) {
                int steps = Math.round(leftValue);
                double hours = steps / 4.0;

                textViewHoursRested.setText(Utility.formatNumber(hours));
                if (isFromUser) {
                    view.setProgress((float) hours * 4);
                }
            }

            @Override public void onStartTrackingTouch(final RangeSeekBar view, final boolean isLeft) {
            }

            @Override public void onStopTrackingTouch(final RangeSeekBar view, final boolean isLeft) {
            }
        });
        // Break bar progress is in minutes, rounded to the nearest quarter hour: 37 minutes gives
        // round(2.47) = 2, so 0.5 hours, and the bar snaps to 30. The worked-hours label is
        // refreshed because breaks are subtracted from it.
        seekBarBreaks.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override public void onRangeChanged(final RangeSeekBar view, final float leftValue, final float rightValue, final boolean isFromUser) {
                float hours = Math.round(leftValue / 15) / 4f;

                textViewBreaks.setText(Utility.formatNumber(hours));
                updateHoursLabel();
                if (isFromUser) {
                    view.setProgress(hours * 60);
                }
            }

            @Override public void onStartTrackingTouch(final RangeSeekBar view, final boolean isLeft) {
            }

            @Override public void onStopTrackingTouch(final RangeSeekBar view, final boolean isLeft) {
            }
        });
        imageViewSignature.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View v) {
                signature();
            }
        });
        imageButtonSignature.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View v) {
                signature();
            }
        });
        buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View v) {
                delete();
            }
        });
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View v) {
                save();
            }
        });

        textViewToolbarTitle.setText(Utility.formatDateDayDMY(date));
        // Dates after today offer only absence types; work days and bad weather can be chosen only
        // for today or earlier.
        ArrayList<Day> dayList = new ArrayList<>();
        if (date.after(Utility.getToday())) {
            dayList.add(new Day(DayLog.Holiday, "Urlaubstag"));
            dayList.add(new Day(DayLog.SickDay, "Krankheitstag"));
            dayList.add(new Day(DayLog.TimeOff, "Freizeitausgleich"));
        } else {
            dayList.add(new Day(DayLog.WorkDay, "Arbeitstag"));
            dayList.add(new Day(DayLog.Holiday, "Urlaubstag"));
            dayList.add(new Day(DayLog.SickDay, "Krankheitstag"));
            dayList.add(new Day(DayLog.BadWeather, "Schlechtes Wetter"));
            dayList.add(new Day(DayLog.TimeOff, "Freizeitausgleich"));
        }
        ArrayAdapter<Day> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, dayList);
        spinnerType.setAdapter(adapter);

        // The entry is looked up in the cached log by the exact Date value from the intent.
        dayLog = DataQuery.getLog().getDayLogs().get(date);
        if (dayLog != null) {
            Day dayType = null;
            for (Day day : dayList) {
                if (day.getValue() == dayLog.getDayType()) {
                    dayType = day;
                    break;
                }
            }
            spinnerType.setSelection(adapter.getPosition(dayType));

            // Entries without a start time store only a duration, so the range is drawn from 07:00
            // (step 28): 8 hours gives 8*4+28 = 60, i.e. 07:00 to 15:00. Otherwise the stored
            // minutes are divided by 15, so 450 minutes becomes step 30.
            if (dayLog.getStartTime() == null) {
                seekBarHoursWorked.setProgress(28, (int) (dayLog.getHoursWorked() * 4) + 28);
            } else {
                seekBarHoursWorked.setProgress(dayLog.getStartTime() / 15f, dayLog.getEndTime() / 15f);
            }
            seekBarHoursRested.setProgress((int) (dayLog.getHoursRested() * 4));

            // Without a break time in minutes, the count of breaks is shown as 30 minutes each,
            // e.g. 2 breaks as 60 minutes.
            if (dayLog.getBreakTime() == null) {
                seekBarBreaks.setProgress(dayLog.getBreaks() * 30);
            } else {
                seekBarBreaks.setProgress(dayLog.getBreakTime());
            }
            editTextNote.setText(dayLog.getNote());

            // The stored signature is a Base64 string of image bytes; an empty string counts as no
            // signature.
            if (dayLog.getSignature() != null &&
                dayLog.getSignature().length() > 0)
            {
                byte[] decode = Base64.decode(dayLog.getSignature(), Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                imageViewSignature.setImageBitmap(bitmap);
            }
        } else {
            // A new entry takes its break and working times from the latest earlier entry, falling
            // back to 07:00 to 16:00; delete is hidden because there is nothing to delete yet.
            DayLog last = DataQuery.lastDayLogBefore(date);
            if (last != null && last.getBreakTime() != null) {
                seekBarBreaks.setProgress(last.getBreakTime());
            }
            if (last != null && last.getStartTime() != null) {
                seekBarHoursWorked.setProgress(last.getStartTime() / 15f, last.getEndTime() / 15f);
            } else {
                seekBarHoursWorked.setProgress(28, 64);
            }
            buttonDelete.setVisibility(View.GONE);
        }

        holidayCalendar.setTime(date);
        updateHolidayEndLabel();

        // After recreation the pending signature replaces the stored one in the view, including an
        // empty view when it was cleared.
        if (signatureChanged) {
            if (newSignature != null) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(newSignature, 0, newSignature.length);
                imageViewSignature.setImageBitmap(bitmap);
            } else {
                imageViewSignature.setImageBitmap(null);
            }
        }
    }

    @Override protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putByteArray("newSignature", newSignature);
        outState.putBoolean("signatureChanged", signatureChanged);
    }

    /**
     * Shows start and end as hours and minutes plus the net hours: start 28, end 64 and 30 break
     * minutes give 07:00, 16:00 and 36/4 - 0.5 = 8.5 hours. start / 4 is integer division, so step
     * 29 yields hour 7 and (29 % 4) * 15 = 15 minutes.
     */
    private void updateHoursLabel() {
        int start = Math.round(seekBarHoursWorked.getLeftSeekBar().getProgress());
        int end = Math.round(seekBarHoursWorked.getRightSeekBar().getProgress());
        int breakMinutes = Math.round(seekBarBreaks.getLeftSeekBar().getProgress());
        float hours = (end - start) / 4.0f - breakMinutes / 60.0f;

        textViewHoursWorked.setText(getString(
                R.string.hours_worked,
                start / 4 /*full hours start*/,
                (start % 4) * 15 /*minutes start*/,
                end / 4 /*full hours end*/,
                (end % 4) * 15 /*minutes end*/,
                hours));
    }

    private void updateHolidayEndLabel() {
        editTextHolidayEnd.setText(Utility.formatDateDMY(holidayCalendar.getTime()));
    }

    /**
     * The comparisons rely on the numeric order of the DayLog type constants, with WorkDay below
     * Holiday below the remaining types. Value views and seek bars show only for a work day, while
     * the two labels stay visible up to Holiday. For a holiday the hours-worked label switches to
     * the holiday-end caption and the rested label is blanked. The hours-worked bar turns
     * INVISIBLE rather than GONE, so it keeps its space in the layout.
     */
    private void dayTypeChanged() {
        Day day = (Day) spinnerType.getSelectedItem();
        int dayType = day.getValue();

        editTextHolidayEnd.setVisibility(dayType == DayLog.Holiday ? View.VISIBLE : View.GONE);

        textViewHoursWorkedLabel.setVisibility(dayType   > DayLog.Holiday ? View.GONE     : View.VISIBLE);
        textViewHoursWorked.setVisibility(dayType       > DayLog.WorkDay ? View.GONE     : View.VISIBLE);
        seekBarHoursWorked.setVisibility(dayType        > DayLog.WorkDay ? View.INVISIBLE: View.VISIBLE);

        textViewHoursRestedLabel.setVisibility(dayType > DayLog.Holiday ? View.GONE     : View.VISIBLE);
        textViewHoursRested.setVisibility(dayType      > DayLog.WorkDay ? View.GONE     : View.VISIBLE);
        seekBarHoursRested.setVisibility(dayType       > DayLog.WorkDay ? View.GONE     : View.VISIBLE);

        textViewBreaksLabel.setVisibility(dayType > DayLog.WorkDay ? View.GONE     : View.VISIBLE);
        textViewBreaks.setVisibility(dayType      > DayLog.WorkDay ? View.GONE     : View.VISIBLE);
        seekBarBreaks.setVisibility(dayType       > DayLog.WorkDay ? View.GONE     : View.VISIBLE);

        if (dayType == DayLog.WorkDay) {
            textViewHoursWorkedLabel.setText("Arbeitsstunden:");
        } else {
            textViewHoursWorkedLabel.setText("Urlaubsende:");
        }
        if (dayType == DayLog.Holiday) {
            textViewHoursRestedLabel.setText("");
        } else {
            textViewHoursRestedLabel.setText("Freizeit wegen Schlechtwetter:");
        }
    }

    /**
     * Hands SignatureActivity the signature currently in effect: the pending bytes if the user
     * already edited it, else the decoded stored one. With neither, no extra is sent and the pad
     * starts empty.
     */
    private void signature() {
        Intent intent = new Intent(this, SignatureActivity.class);
        if (signatureChanged) {
            if (newSignature != null) {
                intent.putExtra(SIGNATURE, newSignature);
            }
        } else {
            if (dayLog != null && dayLog.getSignature() != null &&
                dayLog.getSignature().length() > 0)
            {
                intent.putExtra(SIGNATURE, Base64.decode(dayLog.getSignature(), Base64.DEFAULT));
            }
        }
        startActivityForResult(intent, REQUEST_SIGNATURE);
    }

    /**
     * Only a RESULT_OK reply from the signature screen counts. A missing SIGNATURE extra means the
     * user cleared the pad, so newSignature becomes null and the view is emptied.
     */
    @Override protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SIGNATURE && resultCode == RESULT_OK) {
            signatureChanged = true;
            newSignature = data.getByteArrayExtra(SIGNATURE);
            if (newSignature == null) {
                imageViewSignature.setImageBitmap(null);
            } else {
                Bitmap bitmap = BitmapFactory.decodeByteArray(newSignature, 0, newSignature.length);
                imageViewSignature.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Does nothing for a day without an entry; otherwise deletion runs only after the user
     * confirms.
     */
    private void delete() {
        if (dayLog == null) {
            return;
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder
                .setTitle("Eintrag löschen")
                .setMessage("Wollen Sie diesen Tageseintrag wirklich unwiderruflich löschen?")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override public void onClick(final DialogInterface dialog, final int which) {
                        // Inputs stay disabled until the server call answers. On success the
                        // screen closes; on failure the exception message is shown, or its class
                        // name when the message is null.
                        enableUI(false);
                        DataQuery.DeleteDayLog(dayLog, new ServerResponseHandler<String>() {
                            @Override public void onSuccess(final String response) {
                                super.onSuccess(response);
                                enableUI(true);
                                DayActivity.this.onBackPressed();
                            }

                            @Override public void onFailure(final Throwable t) {
                                super.onFailure(t);
                                enableUI(true);
                                alert("Fehler", t.getMessage() == null? t.getClass().getSimpleName(): t.getMessage());
                            }
                        });
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override public void onClick(final DialogInterface dialog, final int which) {
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    private void save() {
        // Edits a copy of the loaded dayLog, so the cached log changes only with the server's answer.
        DayLog saveDayLog = dayLog == null? null: new DayLog(dayLog.getEmployeeId(), dayLog.getDay(), dayLog.getDayType(),
                dayLog.getHoursWorked(), dayLog.getHoursRested(), dayLog.getRestType(), dayLog.getBreaks(),
                dayLog.getHolidayApproved(), dayLog.getHolidayApprovedBy(), dayLog.getNote(), dayLog.getSignature(),
                dayLog.getStartTime(), dayLog.getEndTime(), dayLog.getBreakTime());
        // For a day without an entry, a new one is created for the logged-in employee and this
        // date.
        if (saveDayLog == null) {
            saveDayLog = new DayLog();
            saveDayLog.setEmployeeId(DataQuery.getLogin().getEmployeeId());
            saveDayLog.setDay(date);
        }

        Day selectedDay = (Day) spinnerType.getSelectedItem();
        int dayType = selectedDay.getValue();
        // All values are recomputed from the widgets, whatever the day type. Start and end are
        // stored in minutes, so steps 28 and 64 become 420 and 960. Hours worked is the range
        // minus breaks, e.g. 9 - 0.5 = 8.5.
        int start = Math.round(seekBarHoursWorked.getLeftSeekBar().getProgress());
        int end = Math.round(seekBarHoursWorked.getRightSeekBar().getProgress());
        double hoursRested = seekBarHoursRested.getLeftSeekBar().getProgress() / 4.0;
        int breakMinutes = Math.round(seekBarBreaks.getLeftSeekBar().getProgress());
        float hoursWorked = (end - start) / 4.0f - breakMinutes / 60.0f;

        saveDayLog.setDayType(dayType);
        saveDayLog.setStartTime(start * 15);
        saveDayLog.setEndTime(end * 15);
        saveDayLog.setHoursWorked(hoursWorked);
        saveDayLog.setHoursRested(hoursRested);
        saveDayLog.setBreakTime(breakMinutes);
        // Rest type is always set to 1.
        saveDayLog.setRestType(1);
        saveDayLog.setNote(editTextNote.getText().toString());

        // The signature changes only after a signature edit: null clears it, and bytes are
        // Base64-encoded; without an edit the copied value is kept.
        if (signatureChanged) {
            if (newSignature == null) {
                saveDayLog.setSignature(null);
            } else {
                String encoded = Base64.encodeToString(newSignature, Base64.DEFAULT);
                saveDayLog.setSignature(encoded);
            }
        }

        enableUI(false);
        ServerResponseHandler<String> handler = new ServerResponseHandler<String>() {
            @Override public void onSuccess(final String response) {
                super.onSuccess(response);
                enableUI(true);
                DayActivity.this.onBackPressed();
            }

            @Override public void onFailure(final Throwable t) {
                super.onFailure(t);
                enableUI(true);
                alert("Fehler", t.getMessage() == null? t.getClass().getSimpleName(): t.getMessage());
            }
        };
        // Holiday entries are sent with the end date of the range, time of day stripped; every
        // other type is sent as a single entry.
        if (dayType == DayLog.Holiday) {
            Date holidayEnd = Utility.getDateWithoutTime(holidayCalendar.getTime());
            DataQuery.SendHolidayDayLog(saveDayLog, holidayEnd, handler);
        } else {
            DataQuery.SendDayLog(saveDayLog, handler);
        }
    }

    /**
     * True enables the inputs and hides the progress bar, false disables them and shows it.
     */
    private void enableUI(boolean enabled) {
        progressBar.setVisibility(enabled? View.INVISIBLE: View.VISIBLE);

        spinnerType.setEnabled(enabled);
        editTextHolidayEnd.setEnabled(enabled);
        seekBarHoursWorked.setEnabled(enabled);
        seekBarHoursRested.setEnabled(enabled);
        seekBarBreaks.setEnabled(enabled);
        editTextNote.setEnabled(enabled);
        buttonDelete.setEnabled(enabled);
        buttonSave.setEnabled(enabled);
    }

    /**
     * Shows a message dialog whose OK button only dismisses it.
     */
    private void alert(final String title, final String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override public void onClick(final DialogInterface dialog, final int which) {
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }
}
