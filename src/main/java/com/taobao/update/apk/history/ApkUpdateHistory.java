/*
 * Keeps one update-history record as a JSON string under a single key in the app's default
 * SharedPreferences, reached through the UpdateRuntime context. getData reads and parses it,
 * update overwrites it and reset deletes it. All three share that key, so what update writes is
 * what getData returns until reset runs.
 */
package com.taobao.update.apk.history;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.update.framework.UpdateRuntime;

import java.io.Serializable;

public class ApkUpdateHistory {
    private static final String PERF_KEY = "update_history";
    public static Data getData(){
        String data = PreferenceManager.getDefaultSharedPreferences(UpdateRuntime.getContext()).getString(PERF_KEY,"");
        // A missing or empty value yields null, as does unparseable JSON below, so callers must
        // null-check the result.
        if(TextUtils.isEmpty(data)){
            return null;
        }
        try{
            return JSON.parseObject(data,Data.class);
        }catch (Throwable e){
            //parse error
            return null;
        }
    }

    public static void update(Data data){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(UpdateRuntime.getContext()).edit();
        editor.putString(PERF_KEY, JSON.toJSONString(data));
        // apply commits to disk in the background but updates the in-memory preferences at once,
        // so a following getData already sees the new record.
        editor.apply();
    }

    public static void reset(){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(UpdateRuntime.getContext()).edit();
        editor.remove(PERF_KEY);
        editor.apply();
    }

    public static class Data implements Serializable {
        public String fromVersion;
        public String toVersion;
        public String ext;
    }
}
