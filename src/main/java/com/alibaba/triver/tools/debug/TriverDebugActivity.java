/*
 * Hosts a debug tool screen that supports only the hot change type. onCreate checks the intent's
 * "type" extra, and for "hotChange" it creates a HotChangeController and initializes it with this
 * activity and an MHandler. The controller builds result messages with obtainMessage, whose bundle
 * carries the text and an autoClose flag. MHandler reads them, hides the loading view, shows a
 * short or long toast and finishes the activity unless autoClose is false. ipc$super maps a name's
 * hash to a super$ method, which calls the AppCompatActivity version of onCreate, onStop or
 * onDestroy.
 */
package com.alibaba.triver.tools.debug;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.triver.kit.api.utils.StatusBarUtils;
import com.alibaba.triver.kit.api.utils.TriverToastUtils;
import com.alibaba.triver.tools.debug.controller.HotChangeController;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

/**
 * 调试工具页面
 */
public class TriverDebugActivity extends AppCompatActivity {
    /**
     * 加载视图
     */
    private View mLoadingView;

    /**
     * 开发者工具控制
     */
    private DebugController mDebugControllor;

    public static transient volatile IpChange $ipChange;

    /**
     * 创建Activity
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onCreate(savedInstanceState);
            StatusBarUtils.changeStyle(this, true);
            // Created inside onCreate, the no-argument Handler binds to that thread's Looper, so
            // its messages are handled on the same thread.
            MHandler mHandler = new MHandler(this);
            Intent intent = getIntent();
            String type = intent.getStringExtra("type");
            // Any other value, including a missing extra that reads as null, shows the toast and
            // finishes before a controller exists, so mDebugControllor stays null.
            if (!"hotChange".equals(type)) {
                TriverToastUtils.showToast(this, "当前debug工具只支持热替换，其他类型暂不支持");
                finish();
                return;
            }
            // init runs before the loading view is looked up, so a showLoading call made during
            // onInit returns early.
            this.mDebugControllor = new HotChangeController();
            this.mDebugControllor.init(this, mHandler);
            this.mLoadingView = findViewById(R.id.ap9);
            return;
        }
        ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
    }

    /**
     * 展示加载
     *
     * @param show
     */
    public void showLoading(boolean show) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Stays null until the lookup in onCreate finds the view, so calls made before that,
            // or on the unsupported-type path, do nothing.
            if (this.mLoadingView == null) {
                return;
            }
            if (show) {
                this.mLoadingView.setVisibility(View.VISIBLE);
            } else {
                this.mLoadingView.setVisibility(View.GONE);
            }
        } else {
            ipChange.ipc$dispatch("showLoading.(Z)V", new Object[]{this, Boolean.valueOf(show)});
        }
    }

    /**
     * 页面停止
     */
    @Override
    public void onStop() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onStop();
        } else {
            ipChange.ipc$dispatch("onStop.()V", new Object[]{this});
        }
    }

    /**
     * 摧毁页面
     */
    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onDestroy();
        } else {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
        }
    }

    /**
     * 热更新调用父类方法的入口，按方法签名的哈希分发
     */
    public static Object ipc$super(TriverDebugActivity activity, String name, Object... args) {
        try {
            // Each case compares the name's hash with a constant and calls the matching super$
            // method, returning null. An unknown hash throws an InstantReloadException with the
            // name, hash and class path.
            switch (name.hashCode()) {
                case -1504501726:
                    activity.super$onDestroy();
                    return null;
                case -641568046:
                    activity.super$onCreate((Bundle) args[0]);
                    return null;
                case 188604040:
                    activity.super$onStop();
                    return null;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            name, Integer.valueOf(name.hashCode()), "com/alibaba/triver/tools/debug/TriverDebugActivity"));
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * T is erased, so the original Throwable, checked or not, is rethrown unchanged without a
     * throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * 消息响应句柄
     */
    public static class MHandler extends Handler {
        /**
         * 工具上下文
         */
        private TriverDebugActivity mContext;

        public static transient volatile IpChange $ipChange;

        /**
         * Private, yet still callable from onCreate, because the outer class can reach members of
         * its nested class.
         */
        private MHandler(TriverDebugActivity context) {
            this.mContext = context;
        }

        @Override
        public void handleMessage(Message msg) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                Bundle data = msg.getData();
                if (data == null) {
                    // A message with no data falls back to the defaults: autoClose is true and the
                    // message text is null.
                    data = new Bundle();
                }
                boolean autoClose = data.getBoolean("autoClose", true);
                String message = data.getString("message");
                // obtainMessage sets what to 0 when isLongToast is false and 1 when it is true.
                // Any other value skips the toast and leaves the loading view as it is, but
                // autoClose still applies. For example, obtainMessage(true, false, "done", null)
                // gives what 1, so the handler hides the loading view, shows a long toast of
                // "done" and keeps the activity open.
                switch (msg.what) {
                    case 0:
                        this.mContext.showLoading(false);
                        TriverToastUtils.showToast(this.mContext, message);
                        break;
                    case 1:
                        this.mContext.showLoading(false);
                        TriverToastUtils.showLongToast(this.mContext, message);
                        break;
                }
                // Because the default is true, every handled message closes the activity unless
                // its sender put false.
                if (autoClose) {
                    this.mContext.finish();
                    return;
                }
                return;
            }
            ipChange.ipc$dispatch("handleMessage.(Landroid/os/Message;)V", new Object[]{this, msg});
        }

        public static Object ipc$super(MHandler handler, String name, Object... args) {
            try {
                name.hashCode();
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        name, Integer.valueOf(name.hashCode()), "com/alibaba/triver/tools/debug/TriverDebugActivity$MHandler"));
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * 开发者工具控制
     */
    public static abstract class DebugController {
        /**
         * 工具页面上下文
         */
        public TriverDebugActivity mActivity;

        /**
         * 业务Handler
         */
        public Handler mHandler;

        public static transient volatile IpChange $ipChange;

        /**
         * 初始化
         * @param activity 上下文
         * @param handler 业务回调句柄
         */
        public void init(TriverDebugActivity activity, Handler handler) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                // The fields are set before onInit, so a subclass can already use getActivity,
                // getHandler and obtainMessage inside onInit.
                this.mActivity = activity;
                this.mHandler = handler;
                onInit(activity, handler);
                return;
            }
            ipChange.ipc$dispatch("init.(Lcom/alibaba/triver/tools/debug/TriverDebugActivity;Landroid/os/Handler;)V", new Object[]{this, activity, handler});
        }

        /**
         * 初始化触发事件
         */
        public abstract void onInit(TriverDebugActivity activity, Handler mHandler);

        /**
         * Obtain message.
         *
         * @param isLongToast the is long toast
         * @param autoClose   the auto close
         * @param content     the content
         * @param bundle      the bundle
         * @return the message
         */
        public Message obtainMessage(boolean isLongToast, boolean autoClose, String content, Bundle bundle) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                // Needs init to have run first, because mHandler is read here; the message is only
                // built, and the caller must send it.
                Message message = this.mHandler.obtainMessage();
                if (isLongToast) {
                    // The values 1 and 0 match the two cases in MHandler.handleMessage.
                    message.what = 1;
                } else {
                    message.what = 0;
                }
                Bundle bundle2 = new Bundle();
                bundle2.putString("message", content);
                bundle2.putBoolean("autoClose", autoClose);
                // putAll runs after the two default entries, so a caller bundle with a "message"
                // or "autoClose" key overrides content and autoClose.
                if (bundle != null) {
                    bundle2.putAll(bundle);
                }
                message.setData(bundle2);
                return message;
            }
            return (Message) ipChange.ipc$dispatch("obtainMessage.(ZZLjava/lang/String;Landroid/os/Bundle;)Landroid/os/Message;", new Object[]{this, Boolean.valueOf(isLongToast), Boolean.valueOf(autoClose), content, bundle});
        }

        /**
         * Gets handler.
         *
         * @return the handler
         */
        public Handler getHandler() {
            IpChange ipChange = $ipChange;
            // Returns the handler passed to init, or null before init has run.
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.mHandler : (Handler) ipChange.ipc$dispatch("getHandler.()Landroid/os/Handler;", new Object[]{this});
        }

        /**
         * Gets activity.
         *
         * @return the activity
         */
        public TriverDebugActivity getActivity() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.mActivity : (TriverDebugActivity) ipChange.ipc$dispatch("getActivity.()Lcom/alibaba/triver/tools/debug/TriverDebugActivity;", new Object[]{this});
        }
    }

    /**
     * Lets the static ipc$super reach AppCompatActivity's onStop, which it cannot call through
     * super. super$onCreate and super$onDestroy below do the same for their methods.
     */
    private void super$onStop() {
        super.onStop();
    }

    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void super$onDestroy() {
        super.onDestroy();
    }
}
