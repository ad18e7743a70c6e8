package com.ixvanor.base.safejson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * org.json array that is safe to read in chains: optJSONObject and optJSONArray never give null
 * (a missing or mistyped element gives an empty object or array). Text that is not a JSON array
 * is still refused by the constructor.
 */
public class SafeJSONArray extends JSONArray {

    public SafeJSONArray() {
        super();
    }

    public SafeJSONArray(String json) throws JSONException {
        super(json);
    }

    /**
     * Copies the elements of jsonArray (nested values are shared); null gives an empty array.
     */
    public SafeJSONArray(JSONArray jsonArray) {
        super();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                put(jsonArray.opt(i));
            }
        }
    }

    public JSONArray getWrappedJsonArray() {
        return this;
    }

    /**
     * The object at index, or an empty object when there is none. A plain object is wrapped and
     * stored back, so changes to the result change this array.
     */
    @Override
    public SafeJSONObject optJSONObject(int index) {
        Object value = opt(index);
        if (value instanceof SafeJSONObject) {
            return (SafeJSONObject) value;
        }
        if (value instanceof JSONObject) {
            SafeJSONObject wrapped = new SafeJSONObject((JSONObject) value);
            set(index, wrapped);
            return wrapped;
        }
        return new SafeJSONObject();
    }

    /**
     * The array at index, or an empty array when there is none. A plain array is wrapped and
     * stored back, so changes to the result change this array.
     */
    @Override
    public SafeJSONArray optJSONArray(int index) {
        Object value = opt(index);
        if (value instanceof SafeJSONArray) {
            return (SafeJSONArray) value;
        }
        if (value instanceof JSONArray) {
            SafeJSONArray wrapped = new SafeJSONArray((JSONArray) value);
            set(index, wrapped);
            return wrapped;
        }
        return new SafeJSONArray();
    }

    private void set(int index, Object value) {
        try {
            super.put(index, value);
        } catch (JSONException e) {
            // the element stays as it was
        }
    }
}
