/*
 * Panel around a DatePickerBoard that lets the user pick a date, and optionally a time and a
 * period, within a begin/end range. fillData copies the range, the starting date and the mode from
 * a DatePickerBase into the board and into the panel's own Calendar bounds. Each change on the
 * board returns through onDateChanged, which checks the range and an optional external validator,
 * then enables or disables OK and sets the alert text. confirm passes the board's final date and
 * period to the selection listener.
 */
package com.taobao.android.purchase.kit.view.panel;

import android.app.Activity;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.purchase.kit.view.widget.DatePickerBoard;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mbuy.sdk.co.misc.DatePickerBase;
import com.taobao.wireless.trade.mbuy.sdk.co.misc.DatePickerMode;

import java.util.Calendar;
import java.util.List;

public class DatePickerPanel extends PopupPanel<DatePickerBase> implements DatePickerBoard.OnDateChangedListener {

    public interface OnDateChangedListener {

        /**
         * The first value says whether the date is acceptable and the second is the alert text. A
         * null text is shown as a blank alert.
         */
        Pair<Boolean, String> onDateChanged(long epochTime);
    }

    public interface OnDateSelectedListener {

        /**
         * Receives the board's current date in epoch milliseconds and its current period when the
         * user confirms.
         */
        void onDateSelected(long epochTime, String period);
    }

    private DatePickerBoard datePickerBoard;

    /**
     * Calendar copies of the range, used by onDateChanged to compare dates and to format the limit
     * in alert messages.
     */
    private Calendar beginDate;

    private Calendar endDate;

    private OnDateSelectedListener onDateSelectedListener;

    private OnDateChangedListener onDateChangedListener;

    private TextView tvAlert;

    private TextView tvOK;

    public DatePickerPanel(Activity activity) {
        super(activity);
    }

    @Override
    public View inflate() {
        View view = View.inflate(activity, R.layout.purchase_date_picker_panel, null);

        datePickerBoard = (DatePickerBoard) view.findViewById(R.id.anx);
        tvAlert = (TextView) view.findViewById(R.id.bvd);
        tvOK = (TextView) view.findViewById(R.id.bva);

        // 设定事件
        datePickerBoard.setDateChangedListener(this);

        return view;
    }

    @Override
    public void fillData(DatePickerBase datePickerBase) {
        DatePickerMode pickerMode = datePickerBase.getDatePickerMode();

        long selectedDate = datePickerBase.getSelectedDate();
        long beginDate = datePickerBase.getBeginDate();
        // A selected date of -1 means nothing was chosen yet, so the picker opens at the begin
        // date.
        long currentDate = selectedDate == -1 ? beginDate : selectedDate;

        setTitle(datePickerBase.getTitle());
        setBeginDate(beginDate);
        setEndDate(datePickerBase.getEndDate());
        setCurrentDate(currentDate);
        // The time part of the board is shown only in DATE_AND_TIME mode; any other mode shows the
        // date alone.
        setShowTimePickerBoard(pickerMode == DatePickerMode.DATE_AND_TIME);
    }

    @Override
    public void confirm() {
        // Without a listener the chosen date is not reported anywhere.
        if (null == onDateSelectedListener) {
            return;
        }

        // 返回选择结果
        long currentDate = datePickerBoard.getCurrentDate();
        String currentPeriod = datePickerBoard.getCurrentPeriod();
        onDateSelectedListener.onDateSelected(currentDate, currentPeriod);
    }

    @Override
    public void onDateChanged(Calendar calendar) {
        // The range checks run before the external listener, so an out-of-range date gets a
        // built-in message and the listener is never asked. Calendar months start at 0, hence the
        // +1: a begin date in March has MONTH 2 and the text shows 3.
        if (calendar.compareTo(beginDate) < 0) {
            tvAlert.setText("选择日期不能早于" + beginDate.get(Calendar.YEAR) + "年" + (beginDate.get(Calendar.MONTH) + 1)
                    + "月" + beginDate.get(Calendar.DAY_OF_MONTH) + "日");
            tvOK.setEnabled(false);
            return;
        }

        // compareTo works on milliseconds, so a time on the end day that is later than endDate's
        // own time also counts as too late.
        if (calendar.compareTo(endDate) > 0) {
            tvAlert.setText("选择日期不能晚于" + endDate.get(Calendar.YEAR) + "年" + (endDate.get(Calendar.MONTH) + 1) + "月"
                    + endDate.get(Calendar.DAY_OF_MONTH) + "日");
            tvOK.setEnabled(false);
            return;
        }

        if (null != onDateChangedListener) {
            Pair<Boolean, String> pair = onDateChangedListener.onDateChanged(calendar.getTimeInMillis());
            tvOK.setEnabled(pair.first);
            // A null message becomes a single space rather than null text.
            tvAlert.setText(null == pair.second ? " " : pair.second);
        } else {
            tvOK.setEnabled(true);
            // With no validator, every in-range date is accepted and any earlier alert is cleared.
            tvAlert.setText("");
        }
    }

    public void setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener) {
        this.onDateSelectedListener = onDateSelectedListener;
    }

    public void setOnDateChangedListener(OnDateChangedListener onDateChangedListener) {
        this.onDateChangedListener = onDateChangedListener;
    }

    /**
     * Updates the board's minimum and the Calendar that onDateChanged checks, together.
     */
    public void setBeginDate(long beginDate) {
        datePickerBoard.setMinDate(beginDate);
        this.beginDate = Calendar.getInstance();
        this.beginDate.setTimeInMillis(beginDate);
    }

    public void setEndDate(long endDate) {
        datePickerBoard.setMaxDate(endDate);
        this.endDate = Calendar.getInstance();
        this.endDate.setTimeInMillis(endDate);
    }

    public void setCurrentDate(long currentDate) {
        datePickerBoard.setCurrentDate(currentDate);
    }

    /**
     * Periods go straight to the board, and confirm later reads the chosen one back from it.
     */
    public void setPeriods(List<String> periods) {
        datePickerBoard.setPeriods(periods);
    }

    public void setCurrentPeriod(String currentPeriod) {
        datePickerBoard.setCurrentPeriod(currentPeriod);
    }

    public void setShowTimePickerBoard(boolean show) {
        datePickerBoard.setShowTimePickerBoard(show);
    }

}
