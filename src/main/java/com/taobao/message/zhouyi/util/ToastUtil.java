/*
 * Shows short toasts by posting each Toast.makeText call as a Runnable to the Handler_ singleton,
 * so the toast is built inside that handler's task rather than directly in the caller. The
 * showToast variants take AppUtil.getApplication() as the context, read when the task runs, while
 * show uses the context passed in.
 */
package com.taobao.message.zhouyi.util;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.taobao.message.zhouyi.mvvm.thread.Handler_;

public class ToastUtil {
    private static String TAG = "ToastUtil";

    public final static void show(final Context context, final String text) {

        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public final static void showToast(final String text){
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppUtil.getApplication(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
    public final static void showToast(@StringRes final int resId){
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppUtil.getApplication(), resId, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
