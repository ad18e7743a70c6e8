/*
 * A Weex component for live use that reports render errors and successes to the live render
 * listener. It can detach and destroy itself when its handler delivers a hide message. Error
 * reports carry the message id when one is set, and success counts only once the container holds a
 * rendered child.
 */
package com.taobao.gardelix.interactive.component.weex;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.gardelix.interactive.utils.IHandler;
import com.taobao.gardelix.interactive.utils.WeakHandler;
import com.taobao.weex.WXSDKInstance;

public class DWLiveComponent extends DWWXComponent implements IHandler {
    /**
     * The only message what-code handleMessage acts on; it triggers hideComponent.
     */
    private static final int MSG_HIDE = 10000;
    private WeakHandler mHandler = null;

    public DWLiveComponent(Context context) {
        super(context);
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        super.onException(instance, errCode, msg);
        if (mDWLiveRenderListener != null) {
            // For example, errCode "E1", msg "fail" and msgId "42" give "msgId=42,
            // errMsg=E1_fail".
            String errInfo = errCode + "_" + msg;
            if (!TextUtils.isEmpty(mMsgId)) {
                errInfo = "msgId=" + mMsgId + ", errMsg=" + errInfo;
            }
            mDWLiveRenderListener.onRenderError(errInfo);
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        // This override replaces the parent's. Success is reported only when the Weex view has
        // been added to mComView, and the parent's layout and monitor steps are skipped.
        if (mComView.getChildAt(0) == null) {
            return;
        }
        if (mDWLiveRenderListener != null) {
            mDWLiveRenderListener.onRenderSuccess(this);
        }
        mRenderFinished = true;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Pending messages are dropped so that a queued hide cannot reach a destroyed component.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Hides and detaches the container first. The parent destroy then finds it already without a
     * parent.
     */
    private void hideComponent() {
        if (mComView != null) {
            mComView.setVisibility(View.GONE);
            ViewGroup parent = (ViewGroup)mComView.getParent();
            if (parent != null) {
                parent.removeView(mComView);
            }
            destroy();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_HIDE) {
            hideComponent();
        }
    }
}
