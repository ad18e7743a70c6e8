/*
 * Shows a popup for picking a date, optionally with a time period, within a begin/end range.
 * fillData configures the board from a DatePickerBase. Each pick on the board comes back to
 * onDateChanged, which checks the range, consults an optional listener and sets the OK button and
 * alert text. confirm then reads the board's date and period and reports them to the selection
 * listener.
 */
package com.taobao.android.purchase.ext.event.panel.datepicker;

import android.app.Activity;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.purchase.ext.event.panel.PopupPanel;
import com.taobao.android.purchase.ext.widget.DatePickerBoard;
import com.taobao.etao.R;

import java.util.Calendar;
import java.util.List;

public class DatePickerPanel extends PopupPanel<DatePickerBase> implements DatePickerBoard.OnDateChangedListener {

  private DatePickerBoard datePickerBoard;
  private TextView tvAlert;
  private TextView tvOK;

  private OnDateChangedListener onDateChangedListener;

  /**
   * Bounds kept as Calendars for the checks in onDateChanged; they are null until setBeginDate and
   * setEndDate run, so those must run before the board reports a change.
   */
  private Calendar beginDate;
  private Calendar endDate;

  public DatePickerPanel(Activity context) {
    super(context);
  }

  @Override
  public View inflate() {
    // Binds the board, alert and OK views, and registers this panel with the board so every pick
    // goes through onDateChanged.
    View view = View.inflate(mContext, R.layout.c7, null);

    datePickerBoard = (DatePickerBoard) view.findViewById(R.id.aoe);
    tvAlert = (TextView) view.findViewById(R.id.bx8);
    tvOK = (TextView) view.findViewById(R.id.bx7);

    datePickerBoard.setDateChangedListener(this);

    return view;
  }

  @Override
  public void fillData(DatePickerBase data) {
    DatePickerMode datePickerMode = data.getDatePickerMode();
    long selectedDate = data.getSelectedDate();
    long beginDate = data.getBeginDate();
    // A selected date of -1 means none was given, so the begin date is shown instead.
    selectedDate = (selectedDate == -1) ? beginDate : selectedDate;
    setTitle(data.getTitle());
    setBeginDate(beginDate);
    setEndDate(data.getEndDate());
    setCurrentDate(selectedDate);
    // Only DATE_AND_TIME shows the time board; DATE hides it.
    setShowTimePickerBoard(datePickerMode == DatePickerMode.DATE_AND_TIME);
  }

  @Override
  public void confirm() {
    // Without a listener confirming does nothing; otherwise the board's date in milliseconds and
    // its current period string are passed on.
    if (onDateSelectedListener == null) {
      return;
    }

    //1. 日期
    long currentDate = datePickerBoard.getCurrentDate();
    //2. 对应日期生效的时间段
    String currentPeriod = datePickerBoard.getCurrentPeriod();

    onDateSelectedListener.onDateSelected(currentDate, currentPeriod);

  }

  @Override
  public void onDateChanged(Calendar date) {
    // compareTo compares exact instants, so a date on the begin day but earlier in the day still
    // counts as too early. Calendar months start at 0, hence the +1 in the message.
    if (date.compareTo(beginDate) < 0) {//选择的日期是否比起始日期早
      tvAlert.setText("选择日期不能早于" + beginDate.get(Calendar.YEAR) + "年" + (beginDate.get(Calendar.MONTH) + 1) + "月" + beginDate.get(Calendar.DAY_OF_MONTH) + "日");
      tvOK.setEnabled(false);
    } else if (date.compareTo(endDate) > 0) {//选择的日期是否比结束日期晚
      tvAlert.setText("选择日期不能晚于" + endDate.get(Calendar.YEAR) + "年" + (endDate.get(Calendar.MONTH) + 1) + "月" + endDate.get(Calendar.DAY_OF_MONTH) + "日");
      tvOK.setEnabled(false);
    } else {
      // Within bounds the listener decides: first enables OK and second is the alert text. A null
      // alert becomes a single space, while with no listener the alert is cleared to an empty
      // string.
      if (onDateChangedListener != null) {
        Pair<Boolean, String> booleanStringPair = onDateChangedListener.onDateChanged(date.getTimeInMillis());
        tvOK.setEnabled(booleanStringPair.first);
        tvAlert.setText(booleanStringPair.second == null ? " " : booleanStringPair.second);
      } else {
        tvOK.setEnabled(true);
        tvAlert.setText("");
      }
    }
  }

  private OnDateSelectedListener onDateSelectedListener;

  /**
   * 选择日期完成后确定按钮点击回调
   *
   * @param onDateSelectedListener
   */
  public void setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener) {
    this.onDateSelectedListener = onDateSelectedListener;
  }

  public void setOnDateChangedListener(OnDateChangedListener onDateChangedListener) {
    this.onDateChangedListener = onDateChangedListener;
  }

  public interface OnDateSelectedListener {
    void onDateSelected(long dateInMills, String currentPeriod);
  }

  public interface OnDateChangedListener {
    Pair<Boolean, String> onDateChanged(long dateInMills);
  }

  /**
   * 设置起始日期
   *
   * @param beginDate 起始日期
   */
  public void setBeginDate(long beginDate) {
    // Sets the board's minimum and keeps a Calendar copy for the range checks in onDateChanged.
    datePickerBoard.setMinDate(beginDate);
    this.beginDate = Calendar.getInstance();
    this.beginDate.setTimeInMillis(beginDate);
  }

  /**
   * 设置结束日期
   *
   * @param endDate 结束日期
   */
  public void setEndDate(long endDate) {
    datePickerBoard.setMaxDate(endDate);
    this.endDate = Calendar.getInstance();
    this.endDate.setTimeInMillis(endDate);
  }

  /**
   * 设置当前日期 时间戳
   *
   * @param date
   */
  public void setCurrentDate(long date) {
    datePickerBoard.setCurrentDate(date);
  }

  /**
   * 设置每日的时间段 list of string
   *
   * @param periods
   */
  public void setPeriods(List<String> periods) {
    // The board holds the periods; confirm reports whichever one it has as current.
    datePickerBoard.setPeriods(periods);
  }

  public void setCurrentPeriod(String currentPeriod) {
    datePickerBoard.setCurrentPeriod(currentPeriod);
  }

  public void setShowTimePickerBoard(boolean showTimePickerBoard) {
    datePickerBoard.setShowTimePickerBoard(showTimePickerBoard);
  }

}
