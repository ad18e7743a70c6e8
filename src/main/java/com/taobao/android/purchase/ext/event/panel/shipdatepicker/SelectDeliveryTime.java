/*
 * Wraps a delivery-time JSON object and the options parsed from its "options" array, then resolves
 * which option, and which date picker, the stored "selectedId" points to. initOriginalData must
 * run first, because every getter reads the data and options fields it sets. getSelectDatePicker
 * goes through getSelectOption, which matches the selected id against each option's id. setDefault
 * resets every option that has a date picker.
 */
package com.taobao.android.purchase.ext.event.panel.shipdatepicker;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectDeliveryTime implements Serializable {

	/**
	 * When this static holds a replacement, each method below hands its call and arguments to it
	 * and skips its own body.
	 */
	public static transient volatile IpChange $ipChange;

	public JSONObject data;

	/**
	 * Stays null when the JSON has no "options" array or an empty one, so callers check for null
	 * rather than for an empty list.
	 */
	public List<SelectDeliveryTimeOption> options;

	public void initOriginalData(JSONObject object) {
		if (($ipChange != null) && ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
			$ipChange.ipc$dispatch("initOriginalData.(Lcom/alibaba/fastjson/JSONObject;)V",
					new Object[] { this, object });
			return;
		}
		// Null input is rejected before any field is assigned, so the previous data and options
		// stay in place.
		if (object == null) {
			throw new IllegalArgumentException();
		}
		this.data = object;

		JSONArray jsonArray = object.getJSONArray("options");
		if (jsonArray != null && jsonArray.size() > 0) {
			options = new ArrayList<SelectDeliveryTimeOption>(jsonArray.size());
			for (Object jsonObject : jsonArray) {
				// Each element is cast to JSONObject; an element of another type throws
				// ClassCastException, and a null element makes the option constructor throw
				// IllegalArgumentException, with the options added so far kept in the list.
				SelectDeliveryTimeOption selectDeliveryTimeOption = new SelectDeliveryTimeOption((JSONObject) jsonObject);
				options.add(selectDeliveryTimeOption);
			}
		}
	}

	public String getSelectedId() {
		if (($ipChange != null) && ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
			return ((String) ($ipChange.ipc$dispatch(
					"getSelectedId.()Ljava/lang/String;", new Object[] { this })));
		}
		// Reads data directly, so calling this before initOriginalData throws
		// NullPointerException.
		return data.getString("selectedId");
	}

	public SelectDeliveryTimeOption getSelectOption() {
		if (($ipChange != null) && ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
			return ((SelectDeliveryTimeOption) ($ipChange.ipc$dispatch(
					"getSelectOption.()Lcom/taobao/android/purchase/ext/event/panel/shipdatepicker/SelectDeliveryTimeOption;",
					new Object[] { this })));
		}
		// A null or empty id returns null before options is touched; otherwise the first matching
		// option wins, e.g. selectedId "b" with option ids "a", "b", "b" returns the second
		// option.
		if (TextUtils.isEmpty(getSelectedId())) {
			return null;
		} else {
			if (options == null) {
				return null;
			}
			for (SelectDeliveryTimeOption option : options) {
				if (getSelectedId().equals(option.getId())) {
					return option;
				}
			}
			return null;
		}
	}

	public SelectDeliveryDatePicker getSelectDatePicker() {
		if (($ipChange != null) && ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
			return ((SelectDeliveryDatePicker) ($ipChange.ipc$dispatch(
					"getSelectDatePicker.()Lcom/taobao/android/purchase/ext/event/panel/shipdatepicker/SelectDeliveryDatePicker;",
					new Object[] { this })));
		}
		// Null when nothing is selected, no option matches, or the matching option had no
		// "datePicker" object.
		SelectDeliveryTimeOption option = getSelectOption();
		if (option == null) {
			return null;
		}
		return option.getDatePicker();
	}

	public void setDefault() {
		if (($ipChange != null) && ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
			$ipChange.ipc$dispatch("setDefault.()V",
					new Object[] { this });
			return;
		}
		if (options == null) {
			return;
		}
		for (SelectDeliveryTimeOption selectDeliveryTimeOption : options) {
			if (selectDeliveryTimeOption.getDatePicker() == null) {
				continue;
			}
			selectDeliveryTimeOption.getDatePicker().setDefault();
		}
	}

}
