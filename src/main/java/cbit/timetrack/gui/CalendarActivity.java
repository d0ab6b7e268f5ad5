/*
 * Shows a month calendar for the logged-in user and, below it, the details of one selected day
 * taken from the log held by DataQuery. Changing the month in the calendar calls
 * DataQuery.QueryLog for that month. When the query succeeds, reloadView redraws the toolbar hour
 * total, the calendar and the day panel from the cached log. Selecting a date, reloading and
 * resuming all end in updateSelectedDate, which fills the title, the two info lines and the edit
 * button. The edit button opens DayActivity for selectedDate.
 */
package cbit.timetrack.gui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import cbit.timetrack.R;
import cbit.timetrack.data.DayLog;
import cbit.timetrack.logic.DataQuery;
import cbit.timetrack.logic.ServerResponseHandler;
import cbit.timetrack.logic.Utility;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.util.Date;
import java.util.Locale;

public class CalendarActivity extends AppCompatActivity {

    private CaldroidFragment caldroidFragment;
    /**
     * Day currently shown in the panel, stored without its time of day; reloadView renders it
     * again after each load.
     */
    private Date selectedDate;
    /**
     * Date whose month refreshData asks DataQuery.QueryLog for; it is today's date at first and
     * the first of the month after any month change.
     */
    private Date shownMonth;
    private TextView textViewToolbarTitle;
    private TextView textViewToolbarHours;
    private TextView textViewTitle;
    private TextView textViewInfo;
    private TextView textViewInfo2;
    private Button buttonEdit;
    private ProgressBar progressBar;


    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);

        textViewToolbarTitle = findViewById(R.id.textViewToolbarTitle);
        textViewToolbarHours = findViewById(R.id.textViewToolbarHours);
        textViewTitle = findViewById(R.id.textViewTitle);
        textViewInfo = findViewById(R.id.textViewInfo);
        textViewInfo2 = findViewById(R.id.textViewInfo2);
        buttonEdit = findViewById(R.id.buttonEdit);
        progressBar = findViewById(R.id.progressBar);

        buttonEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit();
            }
        });

        textViewToolbarTitle.setText(DataQuery.getLogin().getName());
        textViewToolbarHours.setText("");

        caldroidFragment = new CustomCaldroidFragment();

        Bundle args = new Bundle();

        // Weeks in the grid start on Monday.
        args.putInt(CaldroidFragment.START_DAY_OF_WEEK, CaldroidFragment.MONDAY);
        caldroidFragment.setArguments(args);

        CaldroidListener listener = new CaldroidListener() {
            @Override
            public void onSelectDate(Date date, View view) {
                // Clearing first leaves exactly one highlighted date in the grid.
                caldroidFragment.clearSelectedDates();
                caldroidFragment.setSelectedDate(date);
                caldroidFragment.refreshView();

                updateSelectedDate(date);
            }

            @Override
            public void onChangeMonth(int month, int year) {
                // Caldroid reports the month as 1 to 12, so it is reduced by one before the first
                // of that month is built; March arrives as 3 and is passed as 2.
                shownMonth = Utility.getDate(year, month - 1, 1);
                refreshData();
            }

            @Override
            public void onLongClickDate(Date date, View view) {
            }

            @Override
            public void onCaldroidViewCreated() {
            }

        };

        caldroidFragment.setCaldroidListener(listener);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container_caldroid, caldroidFragment)
                .commit();

        // Runs before shownMonth is set so that shownMonth copies the time-stripped date.
        updateSelectedDate(Utility.getToday());
        shownMonth = selectedDate;

        refreshData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws from whatever log DataQuery currently holds without starting a new query, so the
        // panel and calendar update when the user returns from DayActivity.
        reloadView();
    }

    private void refreshData() {
        // The bar stays visible until one of the two callbacks below hides it.
        progressBar.setVisibility(ProgressBar.VISIBLE);

        DataQuery.QueryLog(shownMonth, new ServerResponseHandler<String>() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                progressBar.setVisibility(ProgressBar.INVISIBLE);
                reloadView();
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                progressBar.setVisibility(ProgressBar.INVISIBLE);
                // Uses the exception's class name when the exception carries no message, so the
                // dialog always has text.
                alert("Fehler", error.getMessage() == null ? error.getClass().getSimpleName() : error.getMessage());
            }
        });
    }

    private void reloadView() {
        // With no log loaded, the hour total is cleared instead of formatted.
        if (DataQuery.getLog() != null) {
            textViewToolbarHours.setText(String.format(Locale.getDefault(), "%s Std.", Utility.formatNumber(DataQuery.getLog().getCalculatedHours())));
        } else {
            textViewToolbarHours.setText("");
        }

        caldroidFragment.refreshView();
        // Rebuilds the day panel from the newly loaded data while keeping the chosen day.
        updateSelectedDate(selectedDate);
    }

    @SuppressLint("SetTextI18n")
    private void updateSelectedDate(Date date) {
        selectedDate = Utility.getDateWithoutTime(date);

        String dateInfo;

        // A holiday name from the log takes priority over the weekend or weekday label.
        if (DataQuery.getLog() != null && DataQuery.getLog().getHolidays().get(date) != null) {
            dateInfo = DataQuery.getLog().getHolidays().get(date).getName();
        } else if (Utility.isWeekend(date)) {
            dateInfo = "Wochenende";
        } else {
            dateInfo = "Wochentag";
        }

        textViewTitle.setText(String.format(Locale.getDefault(), "%s: %s", Utility.formatDateDMY(date), dateInfo));

        // A day log entry decides what the info lines show; without one both lines are blank and
        // the button offers to add the day.
        if (DataQuery.getLog() != null && DataQuery.getLog().getDayLogs().get(date) != null) {

            DayLog dayLog = DataQuery.getLog().getDayLogs().get(date);

            switch (dayLog.getDayType()) {
                case DayLog.Holiday:
                    textViewInfo.setText("Urlaubstag");

                    // An approval value of 1 means approved, any other positive value means
                    // rejected, and zero or below means pending; for example, 2 shows the
                    // rejection text.
                    if (dayLog.getHolidayApproved() > 0) {
                        if (dayLog.getHolidayApproved() == 1) {
                            textViewInfo2.setText("Genehmigt von " + dayLog.getHolidayApprovedBy());
                        } else {
                            textViewInfo2.setText("Abgelehnt von " + dayLog.getHolidayApprovedBy());
                        }
                    } else {
                        textViewInfo2.setText("Genehmigung steht aus");
                    }
                    break;

                case DayLog.SickDay:
                    textViewInfo.setText("Krankheitstag");
                    textViewInfo2.setText("");
                    break;

                case DayLog.BadWeather:
                    textViewInfo.setText("Schlechtes Wetter");
                    textViewInfo2.setText("");
                    break;

                case DayLog.TimeOff:
                    textViewInfo.setText("Freizeitausgleich");
                    textViewInfo2.setText("");
                    break;

                // Working days show the hours worked, then either the break minutes when a break
                // time is recorded, or else the number of breaks, with 0 and 1 worded specially.
                default:
                    textViewInfo.setText(String.format(Locale.getDefault(), "%s Stunden gearbeitet", Utility.formatNumber(dayLog.getHoursWorked())));

                    if (dayLog.getBreakTime() != null) {
                        textViewInfo2.setText(String.format(Locale.getDefault(), "%d Minuten Pause", dayLog.getBreakTime()));
                    } else {
                        if (dayLog.getBreaks() == 0) {
                            textViewInfo2.setText("Keine Pausen");
                        } else if (dayLog.getBreaks() == 1) {
                            textViewInfo2.setText("Eine Pause");
                        } else {
                            textViewInfo2.setText(String.format(Locale.getDefault(), "%d Pausen", dayLog.getBreaks()));
                        }
                    }
                    break;
            }

            buttonEdit.setText("Tag anpassen");

            // approved holidays can no longer be edited
            if (dayLog.getDayType() == DayLog.Holiday && dayLog.getHolidayApproved() == 1) {
                buttonEdit.setVisibility(Button.INVISIBLE);
            } else {
                buttonEdit.setVisibility(Button.VISIBLE);
            }
        } else {
            textViewInfo.setText("");
            textViewInfo2.setText("");

            buttonEdit.setText("Tag eintragen");
            buttonEdit.setVisibility(Button.VISIBLE);
        }

        // Days before the login's calculation start cannot be entered or edited; this applies in
        // addition to the visibility set above.
        buttonEdit.setEnabled(!date.before(DataQuery.getLogin().getCalculationStart()));
    }

    private void edit() {
        Intent intent = new Intent(this, DayActivity.class);
        // DayActivity receives the time-stripped selected date under its DATE key.
        intent.putExtra(DayActivity.DATE, selectedDate);
        startActivity(intent);
    }

    private void alert(String title, String message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }
}
