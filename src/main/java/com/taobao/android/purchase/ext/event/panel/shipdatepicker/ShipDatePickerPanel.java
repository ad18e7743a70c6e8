/*
 * Bottom panel that lets the user pick a delivery date and a time period from the date picker of a
 * SelectDeliveryTime's selected option. fillData builds one check box per date, two per row, and
 * one per period, then either restores the saved choice or, when capacity is unavailable, disables
 * the periods and the confirm button. Tapping a date re-checks every period's capacity for it and
 * may pre-check a recommended period, while curDate and curPeriod track the pending choice.
 * Confirm writes that choice back to the date picker and cancel clears it, each after dismissing
 * the panel.
 */
package com.taobao.android.purchase.ext.event.panel.shipdatepicker;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.purchase.ext.event.panel.SwipePanel;
import com.taobao.android.purchase.ext.event.panel.label.LabelComponent;
import com.taobao.android.purchase.ext.event.panel.label.LabelViewHolder;
import com.taobao.etao.R;

import java.util.ArrayList;
import java.util.List;

public class ShipDatePickerPanel extends SwipePanel<SelectDeliveryTime> implements
		View.OnClickListener {

	public static transient volatile IpChange $ipChange;
	
	private Button btnCancel;
	private Button btnConfirm;
	private LinearLayout llDateContainer;
	private LinearLayout llPeriodContainer;
	private TextView tvCapacityTip;
	private TextView tvPayTimeTip;
	
	private FrameLayout topTiplayout;
	private LabelViewHolder labelViewHolder;
	
	private ArrayList<String> dates;
	private List<String> periods;
	public SelectDeliveryDatePicker datePicker;
	private LabelComponent labelComponent;

	/**
	 * Index i of dateCheckBoxes matches index i of dates, and the same holds for periodCheckBoxes
	 * and periods, because the build loops add boxes in list order; the indexOf lookups below rely
	 * on this.
	 */
	public ArrayList<CheckBox> dateCheckBoxes;

	public ArrayList<CheckBox> periodCheckBoxes;

	public ShipDatePickerPanel(Context paramContext) {
		super(paramContext);
	}

	@Override
	public View inflate() {
		if (($ipChange != null) && ($ipChange instanceof IpChange)) {
			return (View) $ipChange.ipc$dispatch("inflate.()Landroid/view/View;", new Object[] { this });
		}
		// Only creates views; listeners and content are attached in fillData, which must therefore
		// run after this.
		View view = View.inflate(mContext, R.layout.ce, null);
		btnCancel = (Button) view.findViewById(R.id.bc5);
		btnConfirm = (Button) view.findViewById(R.id.bc6);
		tvCapacityTip = (TextView) view.findViewById(R.id.c1b);// 提示信息
		tvPayTimeTip = (TextView) view.findViewById(R.id.bc9);// 提示信息

		llDateContainer = (LinearLayout) view.findViewById(R.id.bc7);
		llPeriodContainer = (LinearLayout) view.findViewById(R.id.bc8);
		
		topTiplayout = (FrameLayout) view.findViewById(R.id.c76);
		
		labelViewHolder = new LabelViewHolder(mContext);
		
		// The tip label view is built with no data and replaces whatever the tip frame held;
		// fillData binds its content later or hides the frame.
		View tiplabelView = labelViewHolder.makeView(null);
		topTiplayout.removeAllViews();
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		topTiplayout.addView(tiplabelView, lp);

		return view;
	}

	@Override
	public void fillData(SelectDeliveryTime paramT) {
		if (($ipChange != null) && ($ipChange instanceof IpChange)) {
			$ipChange.ipc$dispatch("fillData.(Lcom/taobao/android/purchase/ext/event/panel/shipdatepicker/SelectDeliveryTime;)V", new Object[] { this, paramT });
			return;
		}
		btnCancel.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);

		//DatePicker为空时显示取消按钮、否则根据是否enable cancel控制按钮展现
		int cancelBtnVisible = View.VISIBLE;
		if(paramT.getSelectDatePicker() != null && !paramT.getSelectDatePicker().isEnableCancel()) {
			cancelBtnVisible = View.GONE;
		}
		btnCancel.setVisibility(cancelBtnVisible);

		setTitle(mContext.getString(R.string.p));

		datePicker = paramT.getSelectDatePicker();
		// Everything below needs a date picker; without one no date or period rows are built and
		// no tip is bound.
		if (null != datePicker) {
			dates = datePicker.getDates();
			periods = datePicker.getPeriods();

			// Rows must exist before the next step, since both buildSelectedDateAndPeriod and
			// setAllDisable index into the check-box lists these calls fill.
			buildDateRows();
			buildPeriodRows();

			if (datePicker.isAvailableCapacity()) {
				buildSelectedDateAndPeriod();
			} else {
				// -1 is passed as the date index when no date applies; the same value is used when
				// there is no saved selection.
				tvPayTimeTip.setText(datePicker.getPayTimeText(-1));
				tvCapacityTip.setVisibility(View.VISIBLE);
				setAllDisable();
			}
			
			labelComponent = datePicker.getTips();
			if(labelComponent != null){
				labelViewHolder.bindData(labelComponent);
				topTiplayout.setVisibility(View.VISIBLE);
			} else {
				topTiplayout.setVisibility(View.GONE);
			}
		}
	}

	private void setAllDisable() {
		if (($ipChange != null) && ($ipChange instanceof IpChange)) {
			$ipChange.ipc$dispatch("setAllDisable.()V", new Object[] { this });
			return;
		}
		// Only period rows and the confirm button are turned off here; date boxes keep the enabled
		// state buildDateCheckBox gave them.
		for (CheckBox cb : periodCheckBoxes) {
			cb.setEnabled(false);
			View container = (View) cb.getParent();
			container.setEnabled(false);
			container.setClickable(false);
			cb.setChecked(false);

			View tip = container.findViewById(R.id.byc);
			tip.setVisibility(View.VISIBLE);
		}

		btnConfirm.setEnabled(false);
	}

	/**
	 * Pending choice, set by the restore step, date taps and period taps, and read by confirm;
	 * null means not chosen yet.
	 */
	public String curDate;
	public String curPeriod;

	private void buildSelectedDateAndPeriod() {
		if (($ipChange != null) && ($ipChange instanceof IpChange)) {
			$ipChange.ipc$dispatch("buildSelectedDateAndPeriod.()V",
					new Object[] { this });
			return;
		}
		String selectedDate = datePicker.getSelectedDateText();
		String selectedPeriod = datePicker.getSelectedPeriods();
		
		// Restores only when both saved values exist and both appear in the lists; e.g. a saved
		// date missing from dates gives index -1 and the method returns with no box checked.
		if(selectedDate != null&&selectedPeriod != null){
			int selectedDateIndex = dates.indexOf(selectedDate);
			int selectedPeriodIndex = periods.indexOf(selectedPeriod);
	
			if (selectedDateIndex == -1 || selectedPeriodIndex == -1) {
				return;
			}
	
			CheckBox box = dateCheckBoxes.get(selectedDateIndex);
			box.setChecked(true);
			// With recommended false, refreshPeriod recomputes period enablement and unchecks
			// every period box without pre-checking anything, so the saved period must be checked
			// after this call or it would be cleared.
			refreshPeriod(box, false);
	
			periodCheckBoxes.get(selectedPeriodIndex).setChecked(true);
			curDate = selectedDate;
			curPeriod = selectedPeriod;
		} else {
			// With no saved pair only the pay-time tip is set, and curDate and curPeriod keep
			// their values.
			tvPayTimeTip.setText(datePicker.getPayTimeText(-1));

		}
	}

	private void buildDateRows() {
		if (($ipChange != null) && ($ipChange instanceof IpChange)) {
			$ipChange.ipc$dispatch("buildDateRows.()V",
					new Object[] { this });
			return;
		}
		LinearLayout dateContainer = null;
		int size = dates.size();
		// Two dates share a row: five dates give three rows holding (0,1), (2,3) and (4), and the
		// last row's second cell keeps its inflated visibility.
		dateCheckBoxes = new ArrayList<CheckBox>(size);

		for (int i = 0; i < size; i++) {
			String date = dates.get(i);

			// 每行两个日期：偶数位新建一行，奇数位填入该行第二格
			if ((i & 1) == 0) {
				dateContainer = (LinearLayout) View.inflate(mContext,
						R.layout.cf, null);
				llDateContainer.addView(dateContainer);

				buildDateCheckBox(dateContainer.findViewById(R.id.ud), date);
			} else {
				if (dateContainer == null) {
					continue;
				}

				View container = dateContainer.findViewById(R.id.uf);
				// The second cell of a row is made visible only when an odd-indexed date fills it.
				container.setVisibility(View.VISIBLE);

				buildDateCheckBox(container, date);
			}
		}
	}

	private final void buildDateCheckBox(View container, String dateStr) {
		if (($ipChange != null) && ($ipChange instanceof IpChange)) {
			$ipChange.ipc$dispatch("buildDateCheckBox.(Landroid/view/View;Ljava/lang/String;)V",
					new Object[] { this, container, dateStr });
			return;
		}
		// A date without capacity gets a disabled box and an unclickable cell, so the listener
		// below only runs for dates that have capacity.
		boolean enable = datePicker.isEnoughCapacityWithDate(dateStr);

		final CheckBox checkBox = (CheckBox) container
				.findViewById(R.id.ais);
		dateCheckBoxes.add(checkBox);
		checkBox.setChecked(false);
		// The box itself takes no taps; its container's listener sets the checked states, making
		// the date boxes behave as one single-choice group.
		checkBox.setClickable(false);
		checkBox.setTag(dateStr);
		checkBox.setText(dateStr);
		checkBox.setEnabled(enable);
		container.setClickable(enable);
		container.setEnabled(enable);

		container.setOnClickListener(new View.OnClickListener() {
			public static transient volatile IpChange $ipChange;

			@Override
			public void onClick(View v) {
				if (($ipChange != null) && ($ipChange instanceof IpChange)) {
					$ipChange.ipc$dispatch(
							"onClick.(Landroid/view/View;)V",
							new Object[] { this, v });
					return;
				}
				// Tapping the already checked date does nothing, so the current period choice is
				// kept.
				if (checkBox.isChecked()) {
					return;
				}

				// Leaves exactly one date box checked: the tapped one.
				for (CheckBox cb : dateCheckBoxes) {
					cb.setChecked(cb == checkBox);
				}

				refreshPeriod(checkBox, true);
			}
		});
	}

	public void refreshPeriod(CheckBox checkBox, boolean recommended) {
		if (($ipChange != null) && ($ipChange instanceof IpChange)) {
			$ipChange.ipc$dispatch(
					"refreshPeriod.(Landroid/widget/CheckBox;Z)V",
					new Object[] { this, checkBox, recommended });
			return;
		}
		// Makes the tapped date current and clears curPeriod; each period box is unchecked,
		// enabled only if the date has capacity in that period, and its tip view shown when it has
		// none.
		String dateStr = (String) checkBox.getTag();
		curDate = dateStr;
		curPeriod = null;
		int size = periods.size();

		for (int i = 0; i < size; i++) {
			String periodStr = periods.get(i);
			CheckBox cb = periodCheckBoxes.get(i);

			boolean enable = datePicker.isEnoughCapacityWithDateAndPeriod(
					dateStr, periodStr);

			cb.setEnabled(enable);
			View container = (View) cb.getParent();
			container.setEnabled(enable);
			container.setClickable(enable);
			cb.setChecked(false);

			View tip = container.findViewById(R.id.byc);
			tip.setVisibility(enable ? View.GONE : View.VISIBLE);
		}

		// The pay-time text is looked up by the date's position, e.g. the third date gives index
		// 2.
		tvPayTimeTip.setText(datePicker.getPayTimeText(dates.indexOf(dateStr)));

		// Only user taps ask for a recommendation; restoring a saved choice passes false.
		if (!recommended) {
			return;
		}

		String recommendedPeriod = datePicker
				.getRecommendedPeriodWithDate(dateStr);

		// With no recommended period the user must pick one, since curPeriod was cleared above.
		if (recommendedPeriod == null) {
			return;
		}

		curPeriod = recommendedPeriod;

		int index = periods.indexOf(recommendedPeriod);
		periodCheckBoxes.get(index).setChecked(true);
	}

	private void buildPeriodRows() {
		if (($ipChange != null) && ($ipChange instanceof IpChange)) {
			$ipChange.ipc$dispatch("buildPeriodRows.()V",
					new Object[] { this });
			return;
		}
		int size = periods.size();
		periodCheckBoxes = new ArrayList<CheckBox>(size);

		for (String periodStr : periods) {
			// Each period gets its own inflated row, added in list order.
			View container = View.inflate(mContext, R.layout.cg, null);

			buildPeriodCheckBox(container, periodStr);

			llPeriodContainer.addView(container);
		}
	}

	private final void buildPeriodCheckBox(View container, String period) {
		if (($ipChange != null) && ($ipChange instanceof IpChange)) {
			$ipChange.ipc$dispatch("buildPeriodCheckBox.(Landroid/view/View;Ljava/lang/String;)V",
					new Object[] { this, container, period });
			return;
		}
		final CheckBox checkBox = (CheckBox) container
				.findViewById(R.id.ais);
		periodCheckBoxes.add(checkBox);
		// Unlike date boxes, period boxes are not enabled or disabled here; refreshPeriod or
		// setAllDisable sets that later.
		checkBox.setChecked(false);
		checkBox.setClickable(false);
		checkBox.setTag(period);
		checkBox.setText(period);

		container.setOnClickListener(new View.OnClickListener() {
			public static transient volatile IpChange $ipChange;

			@Override
			public void onClick(View v) {
				if (($ipChange != null) && ($ipChange instanceof IpChange)) {
					$ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[] { this, v });
					return;
				}
				// A period tap before any date is chosen only shows a toast and checks nothing.
				if (curDate == null) {
					Toast.makeText(mContext, mContext.getString(R.string.h),
							Toast.LENGTH_SHORT).show();
					return;
				}

				if (checkBox.isChecked()) {
					return;
				}

				for (CheckBox cb : periodCheckBoxes) {
					cb.setChecked(cb == checkBox);
				}

				curPeriod = (String) checkBox.getTag();
			}
		});
	}

	@Override
	public void confirm() {
		if (($ipChange != null) && ($ipChange instanceof IpChange)) {
			$ipChange.ipc$dispatch("confirm.()V", new Object[] { this });
			return;
		}
		// Both a date and a period are required; the date is checked first, so with both missing
		// only the date message appears.
		if (curDate == null) {
			Toast.makeText(mContext, mContext.getString(R.string.j),
					Toast.LENGTH_SHORT).show();
			return;
		} else if (curPeriod == null) {
			Toast.makeText(mContext, mContext.getString(R.string.n),
					Toast.LENGTH_SHORT).show();
			return;
		}
		dismiss();
		// Posted to the calling thread's looper, so the write-back and onPanelConfirm run after
		// dismiss has returned.
		new Handler().post(new Runnable() {
			public static transient volatile IpChange $ipChange;

			@Override
			public void run() {
				if (($ipChange != null) && ($ipChange instanceof IpChange)) {
					$ipChange.ipc$dispatch("run.()V", new Object[] { this });
					return;
				}
				// curDate and curPeriod are read when the Runnable runs, not when it was posted.
				datePicker.setSelectedDateAndPeriod(curDate, curPeriod);
				onPanelConfirm();
			}
		});
	}

	private void cancel() {
		if (($ipChange != null) && ($ipChange instanceof IpChange)) {
			$ipChange.ipc$dispatch("cancel.()V", new Object[] { this });
			return;
		}
		// Cancel also dismisses and then runs the same onPanelConfirm callback, but with the
		// selection reset to null.
		dismiss();
		new Handler().post(new Runnable() {
			public static transient volatile IpChange $ipChange;

			@Override
			public void run() {
				if (($ipChange != null) && ($ipChange instanceof IpChange)) {
					$ipChange.ipc$dispatch("run.()V", new Object[] { this });
					return;
				}
				// Needed because the cancel button stays visible when fillData found no date
				// picker.
				if (datePicker != null) {
					datePicker.setSelectedDateAndPeriod(null, null);
				}
				onPanelConfirm();
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (($ipChange != null) && ($ipChange instanceof IpChange)) {
			$ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[] { this, v });
			return;
		}
		// Only the cancel and confirm buttons use this listener; date and period cells have their
		// own.
		if (v.getId() == R.id.bc5) {
			cancel();
		} else if (v.getId() == R.id.bc6) {
			confirm();
		}
	}

	/**
	 * No signature is handled: every call ends in InstantReloadException carrying the signature
	 * and its hash code, thrown unchecked through rethrow$.
	 */
	public static Object ipc$super(ShipDatePickerPanel panel, String methodSignature, Object... args) {
		try {
			methodSignature.hashCode();
			throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
					methodSignature, Integer.valueOf(methodSignature.hashCode()),
					"com/taobao/android/purchase/ext/event/panel/shipdatepicker/ShipDatePickerPanel"));
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * Casting to the type parameter lets a checked Throwable be thrown without declaring it; the
	 * method never returns, so the RuntimeException return type only lets callers write throw.
	 */
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
