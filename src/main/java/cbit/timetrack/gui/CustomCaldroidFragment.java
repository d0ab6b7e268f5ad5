/*
 * Caldroid calendar fragment that builds its day cells with CustomCaldroidGridAdapter and appends
 * the month's total hours from DataQuery's log to the month title when that total exists.
 */
package cbit.timetrack.gui;

import cbit.timetrack.logic.DataQuery;
import cbit.timetrack.logic.Utility;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;

public class CustomCaldroidFragment extends CaldroidFragment {

    @Override
    public CaldroidGridAdapter getNewDatesGridAdapter(int month, int year) {
        return new CustomCaldroidGridAdapter(getActivity(), month, year,
                getCaldroidData(), extraData);
    }

    @Override
    protected void refreshMonthTitleTextView() {
        super.refreshMonthTitleTextView();

        if (DataQuery.getLog() != null) {
            // Totals are keyed by the first day of the month, and the 1-based month is reduced by
            // one to build that key.
            Double totalHours = DataQuery.getLog().getMonthlyTotalHours().get(Utility.getDate(getYear(), getMonth() - 1, 1));
            if (totalHours != null) {
                getMonthTitleTextView().setText(getMonthTitleTextView().getText() + ": " + Utility.formatNumber(totalHours) + " Std.");
            }
        }
    }
}
