/*
 * Wraps one of two things: an existing org.json JSONArray, kept in mJSONArray, or the superclass's
 * own array, which is parsed from a string or left empty. Each overridden reader uses mJSONArray
 * when it is set and otherwise falls back to super. Nested reads never return null. A missing
 * element, or one that is not an array or object, becomes a new empty wrapper, so chained calls
 * such as optJSONObject(0).optString(...) need no null checks.
 */
package com.taobao.sns.json;

import android.support.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供默认值的JSONArray
 *
 * Missing nested arrays and objects are returned as empty wrappers instead of null.
 */
public class SafeJSONArray extends com.ixvanor.base.safejson.SafeJSONArray {

    /**
     * Null after the no-argument or String constructor, and then every read goes to the
     * superclass.
     */
    private JSONArray mJSONArray;

    public SafeJSONArray() {
    }

    public SafeJSONArray(String json) throws JSONException {
        super(json);
    }

    public SafeJSONArray(JSONArray array) {
        mJSONArray = array;
    }

    @Override
    public int length() {
        if (mJSONArray != null) {
            return mJSONArray.length();
        } else {
            return super.length();
        }
    }

    @Override
    public String optString(int i) {
        if (mJSONArray != null) {
            return mJSONArray.optString(i);
        } else {
            return super.optString(i);
        }
    }

    @Override
    public SafeJSONArray optJSONArray(int i) {
        JSONArray array;
        if (mJSONArray != null) {
            array = mJSONArray.optJSONArray(i);
        } else {
            array = super.optJSONArray(i);
        }
        if (array == null) {
            return new SafeJSONArray();
        }
        return new SafeJSONArray(array);
    }

    @Override
    public SafeJSONObject optJSONObject(int i) {
        JSONObject jsonObject;
        if (mJSONArray != null) {
            jsonObject = mJSONArray.optJSONObject(i);
        } else {
            jsonObject = super.optJSONObject(i);
        }
        if (jsonObject == null) {
            return new SafeJSONObject();
        }
        return new SafeJSONObject(jsonObject);
    }

    @Override
    public String toString() {
        if (mJSONArray != null) {
            return mJSONArray.toString();
        } else {
            return super.toString();
        }
    }

    /**
     * With no wrapped array, each call returns a new empty JSONArray rather than the superclass's
     * content, so changes made to it are not kept.
     */
    @NonNull
    public JSONArray getWrappedJsonArray() {
        if (mJSONArray == null) {
            return new JSONArray();
        }
        return mJSONArray;
    }

}
