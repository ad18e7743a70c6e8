/*
 * Wraps another response callback so that each result is handed on from an AsyncTask background
 * thread instead of the thread that reported it.
 */
package com.taobao.dai.adapter;

import android.os.AsyncTask;

import com.taobao.mrt.task.MRTRuntimeException;

public class MRTAsyncResponseCallback implements MRTConfigRequest.MRTResponseCallback {
    public final MRTConfigRequest.MRTResponseCallback callback;

    public MRTAsyncResponseCallback(MRTConfigRequest.MRTResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(MRTRuntimeException e, String result) {
        AsyncTask<Object, Object, Object> task = new AsyncTask<Object, Object, Object>() {

            @Override
            protected Object doInBackground(Object[] objects) {
                // Null is checked here rather than at construction, so a null target still starts
                // a task that does nothing.
                if (callback != null) {
                    callback.onResult(e, result);
                }

                return null;
            }
        };
        task.execute();
    }
}
