/*
 * Reads and writes values in the app-wide "taolive" SharedPreferences file obtained from
 * Globals.getApplication(). setObject and getObject form a pair: the object is Java-serialized,
 * Base64-encoded with IncBase64 and stored as a string, and reading reverses those steps, so a key
 * written by setObject should be read with getObject. setObject, setString and setInt commit
 * synchronously, while setBoolean uses apply, which writes to disk in the background.
 */
package com.taobao.android.interactive.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taobao.android.interactive_sdk.IncBase64;
import com.taobao.android.interactive_sdk.utils.Globals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SharedPreferencesHelper {

    private static final String SHARE_PREFERENCE_NAME = "taolive";

    public static final String KEY_LAST_RECOMMEND_TIME = "lastRecommendTime";
    public static final String KEY_FULLSCREEN_SHORT_VIDEO_GUIDE = "fullscreen_short_video_guide";
    public static final String KEY_FULLSCREEN_SHORT_VIDEO_DOUBLE_CLICK_GUIDE = "fullscreen_short_video_double_click_guide";
    public static final String KEY_FULLSCREEN_SHORT_VIDEO_VIDEO_END_PULL_GUIDE = "fullscreen_short_video_video_end_pull_guide";

    /**
     * value must be Serializable. If writeObject throws, the exception is swallowed and nothing is
     * stored, because putString and commit come after it.
     */
    public static void setObject(String key, Object value) {
        SharedPreferences sp = Globals.getApplication().getSharedPreferences(
                SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos;

            oos = new ObjectOutputStream(baos);
            oos.writeObject(value);
            e.putString(key, new String(IncBase64.encodeBase64(baos.toByteArray())));

            e.commit();
            oos.close();
            baos.close();
        } catch (Exception e1) {

        }
    }

    public static Object getObject(String key) {
        SharedPreferences sp = Globals.getApplication().getSharedPreferences(
                SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        Object value = null;
        try {
            // A missing key and a stored empty string both return null before the decoder is
            // reached.
            String encoded = sp.getString(key, "");
            if(TextUtils.isEmpty(encoded)) {
                return null;
            }
            byte[] bytes = IncBase64.decodeBase64(encoded.getBytes());
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            ObjectInputStream ois;

            ois = new ObjectInputStream(bais);

            // Any decoding or deserialization failure, including a stored class that no longer
            // matches, is swallowed and null is returned.
            value= ois.readObject();

            ois.close();
            bais.close();
        } catch (Exception e) {
        }

        return value;
    }

    public static int getInt(String key) {
        final SharedPreferences prefs = Globals.getApplication().getSharedPreferences(
                SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        // A missing key reads as 0 here and as "" in getString. A key stored with another type
        // makes SharedPreferences throw ClassCastException.
        return prefs.getInt(key, 0);
    }

    public static String getString(String key) {
        final SharedPreferences prefs = Globals.getApplication().getSharedPreferences(
                SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        return prefs.getString(key, "");
    }

    public static void setString(String key, String value) {
        final SharedPreferences prefs = Globals.getApplication().getSharedPreferences(
                SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString(key,value).commit();

    }

    public static void setInt(String key, int value) {
        final SharedPreferences prefs = Globals.getApplication().getSharedPreferences(
                SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        prefs.edit().putInt(key,value).commit();

    }

    public static boolean getBoolean(String key , boolean def) {
        return getPrefs().getBoolean(key , def);
    }

    public static void setBoolean(String key , boolean value) {
        getPrefs().edit().putBoolean(key , value).apply();
    }

    public static SharedPreferences getPrefs() {
        return Globals.getApplication().getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

}
