/*
 * Wraps either a given org.json JSONObject, kept in mJSONObject, or the superclass's own object,
 * which is parsed from a string or empty. Every read and write goes to mJSONObject when it is set
 * and to super otherwise. The put methods catch JSONException and otherwise return this, so calls
 * can be chained. The opt readers return org.json defaults or empty wrappers instead of null, so
 * nested lookups need neither try blocks nor null checks.
 */
package com.taobao.sns.json;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 不传出异常并提供默认值的JSONObject
 *
 * JSONExceptions thrown by put are caught internally.
 * Methods returning numbers will attempt to convert any value type into the desired type.
 * 提供 length() 方法，返回键的数量。0表示为空
 */
public class SafeJSONObject extends com.ixvanor.base.safejson.SafeJSONObject {

    /**
     * Null for the no-argument and String constructors; in that case every call is routed to the
     * superclass.
     */
    private JSONObject mJSONObject;

    public SafeJSONObject() {
    }

    public SafeJSONObject(String json) throws JSONException {
        super(json);
    }

    public SafeJSONObject(JSONObject jsonObject) {
        mJSONObject = jsonObject;
    }

    /**
     * On failure this returns a new, detached empty object instead of this. Any chained puts that
     * follow then land on that object and are not stored here.
     */
    public SafeJSONObject put(String name, String value) {
        try {
            if (mJSONObject != null) {
                mJSONObject.put(name, value);
            } else {
                super.put(name, value);
            }
        } catch (JSONException e) {
            return new SafeJSONObject();
        }
        return this;
    }

    public SafeJSONObject put(String name, SafeJSONArray value) {
        try {
            if (mJSONObject != null) {
                mJSONObject.put(name, value);
            } else {
                super.put(name, value);
            }
        } catch (JSONException e) {
            return new SafeJSONObject();
        }
        return this;
    }

    @Override
    public SafeJSONObject put(String name, boolean value) {
        try {
            if (mJSONObject != null) {
                mJSONObject.put(name, value);
            } else {
                super.put(name, value);
            }
        } catch (JSONException e) {
            return new SafeJSONObject();
        }
        return this;
    }

    /**
     * When the value wraps a raw JSONObject, that raw object is stored, so nesting keeps plain
     * org.json values. A wrapper without one is stored as itself. A null value is passed on as
     * null, and org.json's put treats that as removing the key.
     */
    public SafeJSONObject put(String name, SafeJSONObject value) {
        try {
            Object stored = value != null && value.mJSONObject != null ? value.mJSONObject : value;
            if (mJSONObject != null) {
                mJSONObject.put(name, stored);
            } else {
                super.put(name, stored);
            }
        } catch (JSONException e) {
            return new SafeJSONObject();
        }
        return this;
    }

    /**
     * When wrapped, org.json returns 0 for a missing key or a value it cannot coerce. For example,
     * the string "12" gives 12 but "abc" gives 0.
     */
    @Override
    public int optInt(String name) {
        if (mJSONObject != null) {
            return mJSONObject.optInt(name);
        }
        return super.optInt(name);
    }

    @Override
    public long optLong(String name) {
        if (mJSONObject != null) {
            return mJSONObject.optLong(name);
        }
        return super.optLong(name);
    }

    /**
     * When wrapped, org.json returns an empty string for a missing key.
     */
    @Override
    public String optString(String name) {
        if (mJSONObject != null) {
            return mJSONObject.optString(name);
        }
        return super.optString(name);
    }

    /**
     * A missing key, or a value that is not an array, gives a new empty SafeJSONArray. For
     * example, optJSONArray("x").length() is 0 when "x" is absent.
     */
    @Override
    public SafeJSONArray optJSONArray(String name) {
        JSONArray jsonArray;
        if (mJSONObject != null) {
            jsonArray = mJSONObject.optJSONArray(name);
        } else {
            jsonArray = super.optJSONArray(name);
        }
        if (null == jsonArray) {
            return new SafeJSONArray();
        }
        return new SafeJSONArray(jsonArray);
    }

    @Override
    public SafeJSONObject optJSONObject(String name) {
        JSONObject jsonObject;
        if (mJSONObject != null) {
            jsonObject = mJSONObject.optJSONObject(name);
        } else {
            jsonObject = super.optJSONObject(name);
        }
        if (null == jsonObject) {
            return new SafeJSONObject();
        }
        return new SafeJSONObject(jsonObject);
    }

    @Override
    public boolean optBoolean(String name) {
        if (mJSONObject != null) {
            return mJSONObject.optBoolean(name);
        }
        return super.optBoolean(name);
    }

    @Override
    public boolean has(String name) {
        if (mJSONObject != null) {
            return mJSONObject.has(name);
        }
        return super.has(name);
    }

    @Override
    public Iterator<String> keys() {
        if (mJSONObject != null) {
            return mJSONObject.keys();
        }
        return super.keys();
    }

    @Override
    public String toString() {
        if (mJSONObject != null) {
            return mJSONObject.toString();
        } else {
            return super.toString();
        }
    }

    @Override
    public int length() {
        return mJSONObject != null ? mJSONObject.length() : super.length();
    }

}
