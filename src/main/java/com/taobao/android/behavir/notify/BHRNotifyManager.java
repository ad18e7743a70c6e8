package com.taobao.android.behavir.notify;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.android.behavix.BehaviX;

/**
 * Sends the engine's broadcasts inside the app, from the main thread.
 */
public class BHRNotifyManager {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void sendBroadCastInMainThread(final Intent intent) {
        Runnable send = new Runnable() {
            @Override
            public void run() {
                LocalBroadcastManager.getInstance(BehaviX.getApplication()).sendBroadcast(intent);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            send.run();
        } else {
            sMainHandler.post(send);
        }
    }
}
