/*
 * Shows one row per shop from an InstallmentPickerComponent. Each row lists that shop's
 * installment options with checkboxes, plus an order price and a poundage line. selectedNumList
 * holds the chosen installment num for each shop position, with 0 meaning no choice; rendering,
 * price text and click handlers all read or write it by position. A fresh row is built by
 * initViewFrame, which adds one option row per InstallmentOption through initItemData; a reused
 * row is only refreshed by refreshStatus. Clicks update the list and then call dataChangeListener.
 */
package com.taobao.android.purchase.kit.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.imagecompat.AliImageView;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.purchase.protocol.inject.wrapper.ImageLoaderWrapper;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.InstallmentOption;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.InstallmentPickerComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.InstallmentPickerComponent.OrderInstallmentPicker;

import java.util.ArrayList;
import java.util.List;

public class InstallmentPickerAdapter extends BaseAdapter {

	public static transient volatile IpChange $ipChange;
	private Context context;
	/**
	 * One entry per shop, indexed like selectedNumList.
	 */
	private List<OrderInstallmentPicker> details;
	/**
	 * Entry i is the num chosen for shop i, or 0 for none. Clicks only call set() on it, so its
	 * size never changes here.
	 */
	public List<Integer> selectedNumList;

	/**
	 * Keeps the lists exactly as the component returns them, so the component must not be null.
	 */
	public InstallmentPickerAdapter(Context context, InstallmentPickerComponent component) {
		this.context = context;
		details = component.getDetails();
		selectedNumList = component.getSelectedNumList();
	}

	/**
	 * Returns the list itself, so the caller sees the values stored by clicks.
	 */
	public List<Integer> getSelectedNumList() {
		IpChange ipChange = $ipChange;
		if (ipChange instanceof IpChange) {
			return (List)ipChange.ipc$dispatch("getSelectedNumList.()Ljava/util/List;", new Object[]{this});
		}
		return selectedNumList;
	}

	@Override
	public int getCount() {
		IpChange ipChange = $ipChange;
		if (ipChange instanceof IpChange) {
			return ((Number)ipChange.ipc$dispatch("getCount.()I", new Object[]{this})).intValue();
		}
		return details != null ? details.size() : 0;
	}

	@Override
	public long getItemId(int position) {
		IpChange ipChange = $ipChange;
		if (ipChange instanceof IpChange) {
			return ((Number)ipChange.ipc$dispatch("getItemId.(I)J", new Object[]{this, new Integer(position)})).longValue();
		}
		return (long) position;
	}

	@Override
	public OrderInstallmentPicker getItem(int position) {
		IpChange ipChange = $ipChange;
		if (ipChange instanceof IpChange) {
			return (OrderInstallmentPicker)ipChange.ipc$dispatch("getItem.(I)Lcom/taobao/wireless/trade/mbuy/sdk/co/biz/InstallmentPickerComponent$OrderInstallmentPicker;", new Object[]{this, new Integer(position)});
		}
		// A null details list gives a null item.
		return (details != null ? details.get(position) : null);
	}

	@Override
	public int getItemViewType(int position) {
		IpChange ipChange = $ipChange;
		if (ipChange instanceof IpChange) {
			return ((Number)ipChange.ipc$dispatch("getItemViewType.(I)I", new Object[]{this, new Integer(position)})).intValue();
		}
		// Every position has its own view type, so the list view only hands getView a convertView
		// built for the same position. refreshStatus relies on this, because a reused row's
		// checkboxes must match that shop's options.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		IpChange ipChange = $ipChange;
		if (ipChange instanceof IpChange) {
			return ((Number)ipChange.ipc$dispatch("getViewTypeCount.()I", new Object[]{this})).intValue();
		}
		// At least one type must be reported, so an empty list still gives 1; with 3 shops this
		// gives 3, one per position.
		return Math.max(1, details.size());
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		IpChange ipChange = $ipChange;
		if (ipChange instanceof IpChange) {
			return (View)ipChange.ipc$dispatch("getView.(ILandroid/view/View;Landroid/view/ViewGroup;)Landroid/view/View;", new Object[]{this, new Integer(position), convertView, parent});
		}
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.purchase_installment_picker, null);
			ArrayList<CheckBox> cbs = new ArrayList<>();
			InstallmentViewHolder view = new InstallmentViewHolder();
			view.tvItems = cbs;
			initViewFrame(position, convertView, cbs, view);
			convertView.setTag(view);
		} else {
			InstallmentViewHolder view = (InstallmentViewHolder) convertView.getTag();
			// On reuse, only the ticks and the price text are updated; the shop name, icon and
			// option rows stay as first built.
			refreshStatus(position, view);
		}
		return convertView;
	}

	private void refreshStatus(int position, InstallmentViewHolder holder) {
		IpChange ipChange = $ipChange;
		if (ipChange instanceof IpChange) {
			ipChange.ipc$dispatch("refreshStatus.(ILcom/taobao/android/purchase/kit/view/adapter/InstallmentPickerAdapter$InstallmentViewHolder;)V", new Object[]{this, new Integer(position), holder});
			return;
		}
		OrderInstallmentPicker appInstallmentPicker = getItem(position);
		List<InstallmentOption> installmentOptions = appInstallmentPicker.getOptions();
		// Checkbox i was added for option i, so the indices line up. A box is ticked when its
		// option's num equals the shop's selected num: a selected 6 ticks only the option with num
		// 6, and 0 ticks none unless some option has num 0.
		for (int i = 0, k = holder.tvItems.size(); i < k; i++) {
			CheckBox cb = holder.tvItems.get(i);
			int num = installmentOptions.get(i).getNum();
			cb.setChecked(num == selectedNumList.get(position));
		}
		refreshPrice(position, appInstallmentPicker, holder);
	}

	private void initViewFrame(final int position, View convertView, ArrayList<CheckBox> cbs, InstallmentViewHolder holder) {
		IpChange ipChange = $ipChange;
		if (ipChange instanceof IpChange) {
			ipChange.ipc$dispatch("initViewFrame.(ILandroid/view/View;Ljava/util/ArrayList;Lcom/taobao/android/purchase/kit/view/adapter/InstallmentPickerAdapter$InstallmentViewHolder;)V", new Object[]{this, new Integer(position), convertView, cbs, holder});
			return;
		}
		OrderInstallmentPicker orderedItem = getItem(position);
		AliImageView logo = (AliImageView) convertView.findViewById(R.id.akf);
		String iconUrl = orderedItem.getShopIcon();
		// A null or empty icon URL hides the logo instead of loading it.
		if (TextUtils.isEmpty(iconUrl)) {
			logo.setVisibility(View.GONE);
		} else {
			logo.setVisibility(View.VISIBLE);
			ImageLoaderWrapper.loadImage(iconUrl, logo);
		}
		TextView name = (TextView) convertView.findViewById(R.id.bz9);
		name.setText(orderedItem.getShopName());
		TextView orderPrice = (TextView) convertView.findViewById(R.id.by5);
		TextView tvPoundage = (TextView) convertView.findViewById(R.id.byh);
		// Cached so refreshPrice can update a reused row without looking the views up again.
		holder.tvOrderPrice = orderPrice;
		holder.tvPoundage = tvPoundage;
		refreshPrice(position, orderedItem, holder);

		LinearLayout itemParent = (LinearLayout) convertView.findViewById(R.id.ant);
		List<InstallmentOption> installmentOptions = orderedItem.getOptions();
		int size = installmentOptions.size();
		for (InstallmentOption installmentOption : installmentOptions) {
			// Evaluated before initItemData appends its checkbox, so it is true only for the last
			// option. With 3 options, cbs.size() is 0, 1 and 2 on the three calls, and only the
			// third equals size - 1 = 2.
			initItemData(position, cbs, installmentOption, itemParent, size - 1 == cbs.size());
		}
		View divider = convertView.findViewById(R.id.aoa);
		// A single shop gets no divider under its block.
		if(getCount() == 1) {
			divider.setVisibility(View.GONE);
		} else {
			divider.setVisibility(View.VISIBLE);
		}
	}

	private void refreshPrice(int position, OrderInstallmentPicker orderedItem, InstallmentViewHolder holder) {
		IpChange ipChange = $ipChange;
		if (ipChange instanceof IpChange) {
			ipChange.ipc$dispatch("refreshPrice.(ILcom/taobao/wireless/trade/mbuy/sdk/co/biz/InstallmentPickerComponent$OrderInstallmentPicker;Lcom/taobao/android/purchase/kit/view/adapter/InstallmentPickerAdapter$InstallmentViewHolder;)V", new Object[]{this, new Integer(position), orderedItem, holder});
			return;
		}
		int num = selectedNumList.get(position);
		String orderPrice = orderedItem.getCurrencySymbol() + "0.00";
		// A num of 0 means nothing is chosen, so the order price reads as the symbol plus "0.00";
		// any other num shows the order's price text.
		if (num != 0) {
			orderPrice = orderedItem.getCurrencySymbol() + orderedItem.getOrderPriceText();
		}
		holder.tvOrderPrice.setText(orderPrice);
		// The poundage comes from the option matching the selected num. When no option matches,
		// such as num 0 with no option of that num, it falls back to the shop's symbol plus
		// "0.00".
		InstallmentOption installmentOption =  orderedItem.getOptionBySelectedNum(num);
		String tvPoundage = orderedItem.getCurrencySymbol() + "0.00";
		if (installmentOption != null) {
			tvPoundage = installmentOption.getCurrencySymbol() + installmentOption.getPoundageText();
		}
		holder.tvPoundage.setText(tvPoundage);
	}

	private void initItemData(final int position, ArrayList<CheckBox> cbs, final InstallmentOption installmentOption, LinearLayout itemParent, boolean isShopEnd) {
		IpChange ipChange = $ipChange;
		if (ipChange instanceof IpChange) {
			ipChange.ipc$dispatch("initItemData.(ILjava/util/ArrayList;Lcom/taobao/wireless/trade/mbuy/sdk/co/biz/InstallmentOption;Landroid/widget/LinearLayout;Z)V", new Object[]{this, new Integer(position), cbs, installmentOption, itemParent, new Boolean(isShopEnd)});
			return;
		}
		// Each option gets its own inflated row, appended at the end of this method after its
		// checkbox joins cbs, so cbs and the option list stay in the same order.
		View installmentContainer = View.inflate(context, R.layout.purchase_installment_row, null);
		TextView tvTitle = (TextView) installmentContainer.findViewById(R.id.bzr);
		TextView tvTip = (TextView) installmentContainer.findViewById(R.id.bzp);
		TextView tvSubtile = (TextView) installmentContainer.findViewById(R.id.bzf);
		CheckBox checkBox = (CheckBox) installmentContainer.findViewById(R.id.o8);
		View divider = installmentContainer.findViewById(R.id.c5p);
		if(isShopEnd) {
			// The last option of a shop has no divider
			divider.setVisibility(View.GONE);
		} else {
			divider.setVisibility(View.VISIBLE);
		}
		String tip = installmentOption.getTip();

		if(!TextUtils.isEmpty(tip)) {
			tvTip.setText(tip);
			tvTip.setVisibility(View.VISIBLE);
		} else {
			tvTip.setVisibility(View.GONE);
		}

		tvTitle.setText(installmentOption.getTitle());
		tvSubtile.setText(installmentOption.getSubtitle());
		// Same tick rule as refreshStatus, applied when the row is first built.
		checkBox.setChecked(installmentOption.getNum() == selectedNumList.get(position));

		installmentContainer.setOnClickListener(new View.OnClickListener() {

			public static transient volatile IpChange $ipChange;

			public void onClick(View v) {
				IpChange ipChange = $ipChange;
				if (ipChange instanceof IpChange) {
					ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
					return;
				}
				// Clicking the selected option clears the selection
				int curNum = selectedNumList.get(position);
				int num = installmentOption.getNum();
				// For example, with 3 stored, clicking option 6 stores 6; clicking option 6 again
				// stores 0.
				selectedNumList.set(position, curNum == num ? 0 : num);
				// The adapter does not redraw here. Ticks and prices change only when the listener
				// triggers a refresh that reaches refreshStatus; with no listener set, only the
				// list is updated.
				if (dataChangeListener != null) {
					dataChangeListener.notifyDataSetChanged();
				}
			}
		});
		cbs.add(checkBox);
		itemParent.addView(installmentContainer);
	}

	public void setDataChangeListener(DataChangeListener dataChangeListener) {
		IpChange ipChange = $ipChange;
		if (ipChange instanceof IpChange) {
			ipChange.ipc$dispatch("setDataChangeListener.(Lcom/taobao/android/purchase/kit/view/adapter/InstallmentPickerAdapter$DataChangeListener;)V", new Object[]{this, dataChangeListener});
			return;
		}
		// Replaces any earlier listener; null is allowed and turns the click notice off.
		this.dataChangeListener = dataChangeListener;
	}

	/**
	 * Always throws: the name only builds the InstantReloadException message, which rethrow$
	 * passes on unchecked.
	 */
	public static Object ipc$super(InstallmentPickerAdapter adapter, String methodName, Object... args) {
		try {
			methodName.hashCode();
			throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
					methodName, Integer.valueOf(methodName.hashCode()),
					"com/taobao/android/purchase/kit/view/adapter/InstallmentPickerAdapter"));
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	// Rethrows a checked throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * Null until setDataChangeListener is called; each click checks it before use.
	 */
	public DataChangeListener dataChangeListener;

	public static interface DataChangeListener {

		void notifyDataSetChanged();
	}

	/**
	 * Keeps one row's checkboxes in option order and the two text views that refreshPrice writes.
	 */
	public static class InstallmentViewHolder {

		public static transient volatile IpChange $ipChange;
		public ArrayList<CheckBox> tvItems;
		public TextView tvOrderPrice;
		public TextView tvPoundage;
	}
}
