/*
 * Hosts a Weex page in a FrameLayout container and acts as the render listener of its own Weex
 * instance. The order is init, which builds the instance and registers the listener, then
 * initView, which creates the container, then renderView, which loads the URL with the component
 * data as initial data. The Weex callbacks then attach the created view, mark the render finished
 * and notify the live render listener, or hide the container on error. Each outcome is committed
 * to the app monitor under "taolive" with the message id. destroy detaches the container and
 * destroys the instance.
 */
package com.taobao.gardelix.interactive.component.weex;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.taobao.gardelix.interactive.component.DWComponent;
import com.taobao.gardelix.interactive.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

public class DWWXComponent extends DWComponent implements IWXRenderListener {
    /**
     * Created in init. renderView and destroy use it without a null check, so init must run first.
     */
    private DWWXSDKInstance mWXSDKInstance;

    public DWWXComponent(Context context) {
        super(context);
    }

    @Override
    public void init() {
        super.init();
        mWXSDKInstance = new DWWXSDKInstance(mContext, this);
        mWXSDKInstance.registerRenderListener(this);
    }

    @Override
    public void initView() {
        super.initView();
        mComView = new FrameLayout(mContext);
    }

    @Override
    public void renderView() {
        super.renderView();
        // Nothing renders without a non-empty URL. mData must be non-null here, because its string
        // form is the initial Weex data, rendered with asynchronous append.
        if(mDWUrl != null && !TextUtils.isEmpty(mDWUrl.url)) {
            String url = mDWUrl.url;
            if (TextUtils.isEmpty(url)) {
                return;
            }
            mWXSDKInstance.renderByUrl("DW", url, null, mData.toString(), WXRenderStrategy.APPEND_ASYNC);
        }
    }

    @Override
    public void onViewCreated(WXSDKInstance wxsdkInstance, View view) {
        if (view == null) {
            return;
        }
        // A view can have only one parent, so it is detached from any earlier one before being
        // added to the container at wrap-content size.
        ViewParent parent = view.getParent();
        if (parent != null) {
            ((ViewGroup)parent).removeView(view);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mComView.addView(view, params);
        TLiveAdapter.getInstance().getAppMonitor().commitSuccess("taolive", "weex_addview", TrackUtils.buildArgs(mMsgId));
    }

    @Override
    public void onRenderSuccess(WXSDKInstance wxsdkInstance, int width, int height) {
        if (mComView == null) {
            return;
        }
        // Keeps the container's existing layout params and supplies wrap-content ones only when it
        // has none. The finished flag is set before the listener is notified, so the listener sees
        // it set.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mComView.getLayoutParams();
        if (params == null) {
            params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mComView.setLayoutParams(params);
        mRenderFinished = true;
        if (mDWLiveRenderListener != null) {
            mDWLiveRenderListener.onRenderSuccess(this);
        }
        TLiveAdapter.getInstance().getAppMonitor().commitSuccess("taolive", "weex_execute", TrackUtils.buildArgs(mMsgId));
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance wxsdkInstance, int width, int height) {
    }

    @Override
    public void onException(WXSDKInstance wxsdkInstance, String errCode, String msg) {
        // An error hides the container rather than removing it, and clears the finished flag. The
        // fail record joins errCode and msg with an underscore, for example "E1_fail".
        if (mComView != null) {
            mComView.setVisibility(View.GONE);
        }
        mRenderFinished = false;
        TLiveAdapter.getInstance().getAppMonitor().commitFail("taolive", "weex_execute", TrackUtils.buildArgs(mMsgId), errCode + "_" + msg);
    }

    /**
     * Needs initView and init to have run, since mComView and the Weex instance are used without
     * null checks.
     */
    @Override
    public void destroy() {
        super.destroy();
        ViewGroup parent = (ViewGroup)mComView.getParent();
        if (parent != null) {
            parent.removeView(mComView);
        }
        mWXSDKInstance.destroy();
    }
}
