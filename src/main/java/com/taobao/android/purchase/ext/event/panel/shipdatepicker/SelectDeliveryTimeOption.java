/*
 * Holds one delivery-time option's JSON and builds its date picker once, at construction, from the
 * nested "datePicker" object. getId reads "id" from the stored JSON on every call, so edits to
 * that object show up, while datePicker stays fixed unless the public field is reassigned.
 */
package com.taobao.android.purchase.ext.event.panel.shipdatepicker;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class SelectDeliveryTimeOption implements Serializable {
	public static transient volatile IpChange $ipChange;

	public JSONObject data;

	/**
	 * Null when the option's JSON has no "datePicker" object.
	 */
	public SelectDeliveryDatePicker datePicker;

	public SelectDeliveryTimeOption(JSONObject object) {
		if (object == null) {
			throw new IllegalArgumentException();
		}
		this.data = object;

		JSONObject datePickerJsonObject = object.getJSONObject("datePicker");
		// A missing picker is not an error: the option is kept with datePicker left null.
		if (datePickerJsonObject == null) {
			return;
		}
		this.datePicker = new SelectDeliveryDatePicker(datePickerJsonObject);
	}

	public String getId(){
		if (($ipChange != null) && ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
			return ((String) ($ipChange.ipc$dispatch(
					"getId.()Ljava/lang/String;", new Object[] { this })));
		}
		return data.getString("id");
	}

	public SelectDeliveryDatePicker getDatePicker() {
		if (($ipChange != null) && ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
			return ((SelectDeliveryDatePicker) ($ipChange.ipc$dispatch(
					"getDatePicker.()Lcom/taobao/android/purchase/ext/event/panel/shipdatepicker/SelectDeliveryDatePicker;",
					new Object[] { this })));
		}
		return datePicker;
	}
}
