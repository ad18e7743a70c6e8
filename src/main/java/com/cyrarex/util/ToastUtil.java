/*
 * Shows Android toasts through static helpers that build a fresh toast on each call, and through a
 * lazily created singleton. The singleton's showToast sends text from other threads to a handler
 * on the main looper. Its showSimpleToast methods reuse one toast object, updating its text,
 * duration and gravity, so repeated calls change that toast rather than creating new ones.
 */
package com.cyrarex.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.taobao.tao.TaoApplication;

public class ToastUtil {
    /**
     * Created on the first getInstance call; it holds the main-thread handler and the reusable
     * toast.
     */
    private static ToastUtil instance;
    private Handler handler;
    private Toast mToast;

    private ToastUtil() {
        // Bound to the main looper, so messages sent from any thread are handled on the UI thread.
        this.handler = new ToastHandler(Looper.getMainLooper());
    }

    public static ToastUtil getInstance() {
        if (instance == null) {
            instance = new ToastUtil();
        }
        return instance;
    }

    public static void showToast(Context context, int resId, int duration) {
        Toast toast = Toast.makeText(context, resId, duration);
        toast.setText(resId);
        toast.show();
    }

    public static void showToast(Context context, String msg, int duration) {
        Toast toast = Toast.makeText(context, msg, duration);
        toast.setText(msg);
        toast.show();
    }

    public static void showToastInTheCenter(String msg, int duration){
    	Toast toast = Toast.makeText(TaoApplication.context, msg, duration);
    	toast.setGravity(Gravity.CENTER, 0, 0);
    	toast.show();
    }
    
    /**
     * Same as the String overload, but accepts styled text; both use the application context and
     * centre with zero offsets.
     */
    public static void showToastInTheCenter(CharSequence msg, int duration){
    	Toast toast = Toast.makeText(TaoApplication.context, msg, duration);
    	toast.setGravity(Gravity.CENTER, 0, 0);
    	toast.show();
    }
    
    /**
     * Defaults to Toast.LENGTH_LONG.
     */
    public static void showToast(Context context, String msg){
        showToast(context, msg, Toast.LENGTH_LONG);
    }

    public static void showToast(Context context, int resId){
        showToast(context, resId, Toast.LENGTH_LONG);
    }

    public void showToast(String msg, int duration) {
        // When the caller is already on the main looper's thread, the toast is made at once
        // without a round trip through the handler.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            this.makeToast(msg, duration);
        } else {
            // post to the main thread
            Message m = Message.obtain();
            // The duration travels in arg1 and the text in obj; ToastHandler reads them back in
            // this same layout.
            m.arg1 = duration;
            m.obj = msg;
            this.handler.sendMessage(m);
        }
    }

    private void makeToast(String msg, int duration) {
        Toast toast = Toast.makeText(TaoApplication.context, msg, duration);
        if (toast != null) {
            toast.show();
        }
    }

    public void showSimpleToast(CharSequence msg, int duration, int gravity, int xOffset, int yOffset) {
        // The first call creates the shared toast, and later calls only change its text and
        // duration. The resource-id overload uses the same field, so a toast made by either
        // overload is reused by both.
        if (this.mToast == null) {
            this.mToast = Toast.makeText(TaoApplication.context, msg, duration);
        } else {
            this.mToast.setText(msg);
            this.mToast.setDuration(duration);
        }
        this.mToast.setGravity(gravity, xOffset, yOffset);
        this.mToast.show();
    }

    public void showSimpleToast(CharSequence msg, int duration, int gravity) {
        this.showSimpleToast(msg, duration, gravity, 0, 0);
    }

    /**
     * Short duration, centred.
     */
    public void showSimpleToast(CharSequence msg) {
        this.showSimpleToast(msg, Toast.LENGTH_SHORT, Gravity.CENTER, 0, 0);
    }

    /**
     * Bottom gravity with zero offsets.
     */
    public void showSimpleToast(CharSequence msg, int duration) {
        this.showSimpleToast(msg, duration, Gravity.BOTTOM, 0, 0);
    }

    public void showSimpleToast(int resId, int duration, int gravity, int xOffset, int yOffset) {
        if (this.mToast == null) {
            this.mToast = Toast.makeText(TaoApplication.context, resId, duration);
        } else {
            this.mToast.setText(resId);
            this.mToast.setDuration(duration);
        }
        this.mToast.setGravity(gravity, xOffset, yOffset);
        this.mToast.show();
    }

    private class ToastHandler extends Handler {
        public ToastHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only showToast sends to this private handler, so obj is always the String it stored.
            String msgString = (String) msg.obj;
            int duration = msg.arg1;
            // Only non-empty text with a non-negative duration is shown; any other posted message is
            // dropped.
            if (!TextUtils.isEmpty(msgString) && duration >= 0) {
                ToastUtil.this.makeToast(msgString, duration);
            }
        }
    }
}
