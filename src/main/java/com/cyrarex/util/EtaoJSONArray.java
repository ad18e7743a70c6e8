/*
 * Null-tolerant JSONArray view. Reads go to a wrapped array, and nested arrays and objects come
 * back wrapped, so a missing entry yields an empty wrapper instead of null.
 */
package com.cyrarex.util;

import org.json.JSONArray;

public class EtaoJSONArray extends JSONArray {
	/**
	 * Only the overridden methods read this; inherited JSONArray methods see the empty superclass
	 * state.
	 */
	private JSONArray mOriData;

	public EtaoJSONArray(JSONArray array) {
		if (array == null) {
			array = new JSONArray();
			this.mOriData = array;
		} else {
			this.mOriData = array;
		}
	}

	public int length() {
		return this.mOriData.length();
	}

	public String optString(int index) {
		return this.mOriData.optString(index);
	}

	public EtaoJSONArray optJSONArray(int index) {
		return new EtaoJSONArray(this.mOriData.optJSONArray(index));
	}

	public EtaoJSONObject optJSONObject(int index) {
		return new EtaoJSONObject(this.mOriData.optJSONObject(index));
	}
}
