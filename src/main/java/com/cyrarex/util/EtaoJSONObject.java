/*
 * Null-tolerant JSONObject view that pairs with EtaoJSONArray. Lookups go to a wrapped object,
 * with an empty one standing in for null.
 */
package com.cyrarex.util;

import org.json.JSONObject;

public class EtaoJSONObject extends JSONObject {
	private JSONObject mOriData;

	public EtaoJSONObject(JSONObject object) {
		if (object != null)
			this.mOriData = object;
		else
			this.mOriData = new JSONObject();
	}

	public String optString(String name) {
		return this.mOriData.optString(name);
	}

	public EtaoJSONArray optJSONArray(String name) {
		return new EtaoJSONArray(this.mOriData.optJSONArray(name));
	}

	public EtaoJSONObject optEtaoJSONObject(String name) {
		return new EtaoJSONObject(this.mOriData.optJSONObject(name));
	}

	/**
	 * Returns a plain JSONObject rather than a wrapper, substituting a new empty one when the key
	 * is missing or not an object.
	 */
	public JSONObject optJSONObject(String name) {
		JSONObject jsonObject = this.mOriData.optJSONObject(name);
		if (jsonObject == null) {
			jsonObject = new JSONObject();
		}
		return jsonObject;
	}
}
