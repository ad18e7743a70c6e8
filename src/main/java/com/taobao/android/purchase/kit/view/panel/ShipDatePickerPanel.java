/*
 * Shows a swipe panel where the user picks a delivery date and then a time period, both drawn as
 * check boxes from the component's date picker. fillData lays out date rows two per pair layout
 * and one row per period. It then either restores the picker's preselected pair, or, when capacity
 * is unavailable, disables every period and the confirm button. Tapping a date re-evaluates which
 * periods have capacity for it and may preselect a recommended one, and tapping a period requires
 * a date first. curDate and curPeriod hold the pending choice, which confirm writes back to the
 * picker and cancel clears with nulls, each posted after dismiss.
 */
package com.taobao.android.purchase.kit.view.panel;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.etao.R;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.DeliveryMethodDatePicker;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ShipDatePickerComponent;

import java.util.ArrayList;

public class ShipDatePickerPanel extends SwipePanel<ShipDatePickerComponent> implements View.OnClickListener {
    public  DeliveryMethodDatePicker      datePicker;
    private Button                        btnCancel;
    private Button                        btnConfirm;
    private TextView                      tvCapacityTip;
    private TextView                      tvPayTimeTip;
    private LinearLayout                  llDateContainer;
    private LinearLayout                  llPeriodContainer;
    /**
     * Kept in the picker's order; dateCheckBoxes and periodCheckBoxes are built in the same order,
     * so an index into these lists also indexes the matching check box list.
     */
    private ArrayList<String>             dates;
    private ArrayList<String>             periods;
    public  ArrayList<CheckBox>           dateCheckBoxes;
    public  ArrayList<CheckBox>           periodCheckBoxes;
    /**
     * Null means nothing chosen yet; refreshPeriod resets curPeriod to null whenever the date
     * changes, and confirm refuses to proceed while either is null.
     */
    public  String                        curDate;
    public  String                        curPeriod;

    public ShipDatePickerPanel(Activity activity) {
        super(activity);
    }

    @Override
    public View inflate() {
        View vContent = View.inflate(activity,
                                     R.layout.w3,
                                     null);
        btnCancel = (Button) vContent.findViewById(R.id.baj);
        btnConfirm = (Button) vContent.findViewById(R.id.bak);
        tvCapacityTip = (TextView) vContent.findViewById(R.id.bzq);
        tvPayTimeTip = (TextView) vContent.findViewById(R.id.ban);
        llDateContainer = (LinearLayout) vContent.findViewById(R.id.bal);
        llPeriodContainer = (LinearLayout) vContent.findViewById(R.id.bam);
        return vContent;
    }

    @Override
    public void fillData(ShipDatePickerComponent component) {
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        // Cancel is hidden only when a picker exists and disallows cancel; with no picker the
        // button stays visible.
        btnCancel.setVisibility(component.getDatePicker() != null && !component.getDatePicker().isEnableCancel() ? View.GONE : View.VISIBLE);
        this.setTitle(activity.getString(R.string.ag));
        datePicker = component.getDatePicker();
        // Without a picker no rows are built, so curDate is never set and confirm can only show
        // its toast.
        if (datePicker == null) {
            return;
        }
        dates = datePicker.getDates();
        periods = datePicker.getPeriods();
        buildDateRows();
        buildPeriodRows();
        // Both branches run after the rows are built because they index into dateCheckBoxes and
        // periodCheckBoxes.
        if (datePicker.isAvailableCapacity()) {
            buildSelectedDateAndPeriod();
        } else {
            // Index -1 asks for the pay-time text with no particular date selected, as
            // buildSelectedDateAndPeriod also does when no preselection exists.
            tvPayTimeTip.setText(datePicker.getPayTimeText(-1));
            tvCapacityTip.setVisibility(View.VISIBLE);
            this.setAllDisable();
        }
    }

    /**
     * Only period rows are disabled here; date rows keep the per-date capacity state set in
     * buildDateCheckBox, and each period shows its R.id.bwj view just as refreshPeriod does for a
     * period without capacity.
     */
    private void setAllDisable() {
        for (CheckBox cbPeriod : periodCheckBoxes) {
            cbPeriod.setEnabled(false);
            View itemView = (View) cbPeriod.getParent();
            itemView.setEnabled(false);
            itemView.setClickable(false);
            cbPeriod.setChecked(false);
            itemView.findViewById(R.id.bwj).setVisibility(View.VISIBLE);
        }
        btnConfirm.setEnabled(false);
    }

    private void buildSelectedDateAndPeriod() {
        //选中一行
        String selectedDate = datePicker.getSelectedDateText();
        String selectedPeriod = datePicker.getSelectedPeriod();
        // If either half of the preselection is missing, only the generic pay-time text is set and
        // nothing is checked.
        if (selectedDate == null
                ||
                selectedPeriod == null) {
            tvPayTimeTip.setText(datePicker.getPayTimeText(-1));
            return;
        }
        int dateIndex = dates.indexOf(selectedDate);
        int periodIndex = periods.indexOf(selectedPeriod);
        // A preselected value not found in the lists leaves everything unchecked, and in this case
        // the pay-time tip is not set.
        if (dateIndex == -1
                ||
                periodIndex == -1) {
            return;
        }
        CheckBox checkBox = dateCheckBoxes.get(dateIndex);
        checkBox.setChecked(true);
        // False keeps the recommended period from being auto-picked; since refreshPeriod unchecks
        // all periods and nulls curPeriod, the period check and both assignments below must come
        // after this call.
        this.refreshPeriod(checkBox,
                           false);
        periodCheckBoxes.get(periodIndex).setChecked(true);
        curDate = selectedDate;
        curPeriod = selectedPeriod;
    }

    private void buildDateRows() {
        LinearLayout parent = null;
        dateCheckBoxes = new ArrayList<CheckBox>(dates.size());
        int len = dates.size();
        for (int i = 0; i < len; i++) {
            String dateStr = dates.get(i);
            // Even indexes start a new pair layout with the date in its R.id.tl slot, and odd
            // indexes fill the R.id.tn slot of the latest pair. For example, 5 dates give pairs
            // for 0/1, 2/3 and 4 alone, where the last pair's R.id.tn slot is never made visible
            // here.
            if ((i & 1) == 0) {
                //双数行
                parent = (LinearLayout) View.inflate(activity,
                                                     R.layout.purchase_ship_date_pair,
                                                     null);
                llDateContainer.addView(parent);
                buildDateCheckBox(parent.findViewById(R.id.tl),
                                  dateStr);
            } else if (parent != null) {
                //dateStr= 2 , 4 , 6
                View v2 = parent.findViewById(R.id.tn);
                v2.setVisibility(View.VISIBLE);
                buildDateCheckBox(v2,
                                  dateStr);
            }
        }
    }

    /**
     * The check box itself is not clickable, so taps go to the row's listener; a date without
     * capacity leaves both the box and the row disabled.
     */
    private void buildDateCheckBox(View itemView,
                                   String dateStr) {
        boolean enable = datePicker.isEnoughCapacityWithDate(dateStr);
        final CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.ahv);
        dateCheckBoxes.add(checkBox);
        checkBox.setChecked(false);
        checkBox.setClickable(false);
        checkBox.setTag(dateStr);
        checkBox.setText(dateStr);
        checkBox.setEnabled(enable);
        itemView.setClickable(enable);
        itemView.setEnabled(enable);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the already selected date does nothing, so the chosen period survives.
                if (checkBox.isChecked()) {
                    return;
                }
                //clear others checked status and select current
                for (CheckBox cb : dateCheckBoxes) {
                    cb.setChecked(cb == checkBox);
                }
                // True lets refreshPeriod auto-check the recommended period for the new date.
                refreshPeriod(checkBox,
                              true);
            }
        });
    }

    /**
     * Makes the date in the box's tag the current one and clears the period. Each period is then
     * enabled, or disabled with its R.id.bwj view shown, according to its capacity on that date,
     * and every period is unchecked. The pay-time tip is updated with the date's index, and when
     * selectRecommend is true the picker's recommended period is checked.
     */
    public void refreshPeriod(CheckBox checkBox,
                              boolean selectRecommend) {
        String dateStr = (String) checkBox.getTag();
        this.curDate = dateStr;
        this.curPeriod = null;
        //refresh period
        int len = periods.size();
        for (int i = 0; i < len; i++) {
            String period = periods.get(i);
            CheckBox cbPeriod = periodCheckBoxes.get(i);
            boolean enable = datePicker.isEnoughCapacityWithDateAndPeriod(dateStr,
                                                                          period);
            cbPeriod.setEnabled(enable);
            View itemView = (View) cbPeriod.getParent();
            itemView.setEnabled(enable);
            itemView.setClickable(enable);
            cbPeriod.setChecked(false);
            itemView.findViewById(R.id.bwj).setVisibility(enable ? View.GONE : View.VISIBLE);
        }
        // The tag came from the dates list, so this index is also the box's position in
        // dateCheckBoxes.
        int selectedDateIndex = dates.indexOf(dateStr);
        tvPayTimeTip.setText(datePicker.getPayTimeText(selectedDateIndex));
        if (!selectRecommend) {
            return;
        }
        //auto select the recommended period
        String firstAvailablePeriod = datePicker.getRecommendedPeriodWithDate(dateStr);
        // With no recommendation curPeriod stays null, so confirm will ask for a period.
        if (firstAvailablePeriod == null) {
            return;
        }
        this.curPeriod = firstAvailablePeriod;
        int firstAvailableIndex = periods.indexOf(firstAvailablePeriod);
        periodCheckBoxes.get(firstAvailableIndex).setChecked(true);
    }

    private void buildPeriodRows() {
        periodCheckBoxes = new ArrayList<CheckBox>(periods.size());
        for (String period : periods) {
            View itemView = View.inflate(activity,
                                         R.layout.purchase_ship_period_row,
                                         null);
            buildPeriodCheckBox(itemView,
                                period);
            llPeriodContainer.addView(itemView);
        }
    }

    /**
     * Enablement is not set here; refreshPeriod and setAllDisable set it per row using the box's
     * parent view.
     */
    private void buildPeriodCheckBox(View itemView,
                                     final String periodStr) {
        final CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.ahv);
        periodCheckBoxes.add(checkBox);
        checkBox.setChecked(false);
        checkBox.setClickable(false);
        checkBox.setTag(periodStr);
        checkBox.setText(periodStr);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A period cannot be picked before a date, because its availability depends on the
                // date.
                if (curDate == null) {
                    Toast.makeText(activity,
                                   activity.getString(R.string.a9),
                                   Toast.LENGTH_SHORT).show();
                    return;
                }
                if (checkBox.isChecked()) {
                    return;
                }
                for (CheckBox cb : periodCheckBoxes) {
                    cb.setChecked(cb == checkBox);
                }
                ShipDatePickerPanel.this.curPeriod = (String) checkBox.getTag();
            }
        });
    }

    /**
     * Checks the date before the period, showing a different toast for each missing value. The
     * chosen pair is written to the picker only after dismiss, through a Runnable posted to a
     * Handler on the calling thread, so the write runs after the current click handling returns.
     */
    @Override
    public void confirm() {
        if (curDate == null) {
            Toast.makeText(activity,
                           activity.getString(R.string.aa),
                           Toast.LENGTH_SHORT).show();
            return;
        }
        if (curPeriod == null) {
            Toast.makeText(activity,
                           activity.getString(R.string.ae),
                           Toast.LENGTH_SHORT).show();
            return;
        }
        ShipDatePickerPanel.this.dismiss();
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                datePicker.setSelectedDateAndPeriod(curDate,
                                                    curPeriod);
            }
        });
    }

    /**
     * Posts nulls to the picker to clear its selection; the null check covers fillData having run
     * without a picker.
     */
    private void cancel() {
        this.dismiss();
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (datePicker != null) {
                    datePicker.setSelectedDateAndPeriod(null,
                                                        null);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // These ids are the ones bound to btnCancel and btnConfirm in inflate.
        if (v.getId() == R.id.baj) {
            this.cancel();
        } else if (v.getId() == R.id.bak) {
            this.confirm();
        }
    }
}
