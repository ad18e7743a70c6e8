/*
 * Turns the app's local low-memory broadcasts into numeric memory-pressure messages for the
 * service's callback listeners. The receiver is built once in the constructor, registered in
 * onStart and unregistered in onDestroy, so the same instance is used for both and onStart must
 * come before onDestroy. Each broadcast carrying a non-empty level updates mCurLevel and then
 * sends it on.
 */
package com.taobao.taolive.room.mediaplatform.service.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.gardelix.adapter.GardeLixAdapters;
import com.taobao.taolive.room.mediaplatform.service.AbsService;

import org.json.JSONException;
import org.json.JSONObject;

public class TBLiveMonitorService extends AbsService {
    private static final String TAG = "TBLiveMonitorService";
    private BroadcastReceiver mReceiver;
    /**
     * Last level seen: 0 for normal or unrecognised, 1 for HIGH, 2 for DANGEROUS, 3 for CRITICAL.
     * It stays 0 until a broadcast with a level arrives.
     */
    public int mCurLevel = 0;

    public TBLiveMonitorService() {
        this.mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.taobao.taobao.JAVA_LOW_MEMORY_ACTION")) {
                    String level = intent.getStringExtra("level");
                    // A missing or empty level extra leaves mCurLevel unchanged and sends no
                    // message.
                    if (!TextUtils.isEmpty(level)) {
                        if ("HIGH".equals(level)) {
                            mCurLevel = 1;
                        } else if ("DANGEROUS".equals(level)) {
                            mCurLevel = 2;
                        } else if ("CRITICAL".equals(level)) {
                            mCurLevel = 3;
                        } else {
                            mCurLevel = 0;
                        }
                        // The level is sent as a string, so a DANGEROUS broadcast yields
                        // {"level":"2"} under the Monitor.memory event.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("level", String.valueOf(mCurLevel));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        notifyMessageCallback("TBLiveWVPlugin.Event.Monitor.memory", jsonObject.toString());
                    }
                }
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();
        // The application context is used here and in onDestroy, so both calls reach the same
        // LocalBroadcastManager instance.
        LocalBroadcastManager localManager = LocalBroadcastManager.getInstance(GardeLixAdapters.getGlobalAdapter().getApplication());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.taobao.taobao.JAVA_LOW_MEMORY_ACTION");
        localManager.registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager localManager = LocalBroadcastManager.getInstance(GardeLixAdapters.getGlobalAdapter().getApplication());
        localManager.unregisterReceiver(mReceiver);
    }

}
