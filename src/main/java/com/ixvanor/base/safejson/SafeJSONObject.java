package com.ixvanor.base.safejson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * org.json object that is safe to read in chains: optJSONObject and optJSONArray never give null
 * (a missing or mistyped value gives an empty object or array), and the put methods throw no
 * checked exception. Text that is not a JSON object is still refused by the constructor.
 */
public class SafeJSONObject extends JSONObject {

    public SafeJSONObject() {
        super();
    }

    public SafeJSONObject(String json) throws JSONException {
        super(json);
    }

    /**
     * Copies the entries of jsonObject (nested values are shared); null gives an empty object.
     */
    public SafeJSONObject(JSONObject jsonObject) {
        super();
        if (jsonObject != null) {
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                put(key, jsonObject.opt(key));
            }
        }
    }

    public JSONObject getWrappedJsonObject() {
        return this;
    }

    /**
     * The object under name, or an empty object when there is none. A plain object is wrapped
     * and stored back, so changes to the result change this object.
     */
    @Override
    public SafeJSONObject optJSONObject(String name) {
        Object value = opt(name);
        if (value instanceof SafeJSONObject) {
            return (SafeJSONObject) value;
        }
        if (value instanceof JSONObject) {
            SafeJSONObject wrapped = new SafeJSONObject((JSONObject) value);
            put(name, wrapped);
            return wrapped;
        }
        return new SafeJSONObject();
    }

    /**
     * The array under name, or an empty array when there is none. A plain array is wrapped and
     * stored back, so changes to the result change this object.
     */
    @Override
    public SafeJSONArray optJSONArray(String name) {
        Object value = opt(name);
        if (value instanceof SafeJSONArray) {
            return (SafeJSONArray) value;
        }
        if (value instanceof JSONArray) {
            SafeJSONArray wrapped = new SafeJSONArray((JSONArray) value);
            put(name, wrapped);
            return wrapped;
        }
        return new SafeJSONArray();
    }

    /**
     * Stores the value (null removes the name); a null name or a number that is not finite is
     * ignored.
     */
    @Override
    public SafeJSONObject put(String name, Object value) {
        try {
            super.put(name, value);
        } catch (JSONException e) {
            // nothing stored
        }
        return this;
    }

    @Override
    public SafeJSONObject put(String name, boolean value) {
        try {
            super.put(name, value);
        } catch (JSONException e) {
            // nothing stored
        }
        return this;
    }

    @Override
    public SafeJSONObject put(String name, int value) {
        try {
            super.put(name, value);
        } catch (JSONException e) {
            // nothing stored
        }
        return this;
    }

    @Override
    public SafeJSONObject put(String name, long value) {
        try {
            super.put(name, value);
        } catch (JSONException e) {
            // nothing stored
        }
        return this;
    }

    @Override
    public SafeJSONObject put(String name, double value) {
        try {
            super.put(name, value);
        } catch (JSONException e) {
            // nothing stored
        }
        return this;
    }
}
