/*
 * Debug screen that supports only the "hotChange" intent type; any other type shows a toast saying
 * only hot replacement is supported and finishes the activity. For hotChange it creates a
 * HotChangeController and initializes it with the activity and an MHandler. Controllers build
 * messages with obtainMessage, and MHandler hides the loading view, shows a short or long toast,
 * and finishes the activity unless autoClose is false.
 */
package com.alibaba.triver.center.test;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.triver.center.test.controller.HotChangeController;
import com.alibaba.triver.kit.api.utils.StatusBarUtils;
import com.alibaba.triver.kit.api.utils.TriverToastUtils;
import com.taobao.etao.R;

public class TriverDebugActivity extends AppCompatActivity {
    private DebugController mDebugControllor;
    private View mLoadingView;

    public TriverDebugActivity() {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.changeStyle(this, true);
        // The no-argument Handler constructor binds to the looper of the creating thread, here the
        // main thread, so handleMessage can touch views.
        MHandler mHandler = new MHandler(this);
        String type = this.getIntent().getStringExtra("type");
        if (!"hotChange".equals(type)) {
            TriverToastUtils.showToast(this, "当前debug工具只支持热替换，其他类型暂不支持");
            this.finish();
        } else {
            this.mDebugControllor = new HotChangeController();
            this.mDebugControllor.init(this, mHandler);
            // The loading view is looked up after init, so showLoading calls made during onInit
            // find it null and do nothing.
            this.mLoadingView = this.findViewById(R.id.aoz);
        }

    }

    public void showLoading(boolean isShow) {
        if (this.mLoadingView != null) {
            if (isShow) {
                this.mLoadingView.setVisibility(View.VISIBLE);
            } else {
                this.mLoadingView.setVisibility(View.GONE);
            }

        }
    }

    public void onStop() {
        super.onStop();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Turns controller messages into UI: what 0 shows a short toast and what 1 a long one, and
     * both hide the loading view. Any other what skips the toast but can still finish the
     * activity.
     */
    public static class MHandler extends Handler {
        private TriverDebugActivity mContext;

        private MHandler(TriverDebugActivity context) {
            this.mContext = context;
        }

        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            if (data == null) {
                data = new Bundle();
            }

            // A missing flag counts as true, so messages without data close the activity.
            boolean autoClose = data.getBoolean("autoClose", true);
            String message = data.getString("message");
            switch (msg.what) {
                case 0:
                    this.mContext.showLoading(false);
                    TriverToastUtils.showToast(this.mContext, message);
                    break;
                case 1:
                    this.mContext.showLoading(false);
                    TriverToastUtils.showLongToast(this.mContext, message);
            }

            if (autoClose) {
                this.mContext.finish();
            }

        }
    }

    /**
     * init stores the activity and handler before calling onInit, so subclasses can use
     * obtainMessage and getHandler inside onInit.
     */
    public abstract static class DebugController {
        public TriverDebugActivity mActivity;
        public Handler mHandler;

        public DebugController() {
        }

        public void init(TriverDebugActivity activity, Handler handler) {
            this.mActivity = activity;
            this.mHandler = handler;
            this.onInit(activity, handler);
        }

        public abstract void onInit(TriverDebugActivity activity, Handler handler);

        /**
         * isLong maps to what 1, otherwise 0, matching MHandler's cases. extraData is copied in
         * last, so its "message" or "autoClose" keys override the arguments.
         */
        public Message obtainMessage(boolean isLong, boolean autoClose, String msgContent, Bundle extraData) {
            Message msg = this.mHandler.obtainMessage();
            if (isLong) {
                msg.what = 1;
            } else {
                msg.what = 0;
            }

            Bundle data = new Bundle();
            data.putString("message", msgContent);
            data.putBoolean("autoClose", autoClose);
            if (extraData != null) {
                data.putAll(extraData);
            }

            msg.setData(data);
            return msg;
        }

        public Handler getHandler() {
            return this.mHandler;
        }

        public TriverDebugActivity getActivity() {
            return this.mActivity;
        }
    }
}
