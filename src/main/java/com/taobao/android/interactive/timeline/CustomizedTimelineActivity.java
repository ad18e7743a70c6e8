/*
 * Hosts a Weex page in a fullscreen activity. onCreate installs the interactive adapters,
 * configures the window, and registers the custom Weex modules and components. It then renders a
 * bundle URL taken from the launch Uri's "testUrl" parameter, or a built-in default, into a
 * FrameLayout root. The root receives the rendered view through the IWXRenderListener callbacks,
 * and onDestroy hands the Weex instance its destroy signal. getVideoFeed separately maps the
 * launch Uri's query parameters onto a VideoFeed.
 */
package com.taobao.android.interactive.timeline;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.interactive.R;
import com.taobao.android.interactive.adapter.IctAdapters;
import com.taobao.android.interactive.adapter.adapterimpl.global.TaoLiveActionUtils;
import com.taobao.android.interactive.adapter.intf.global.IGlobals;
import com.taobao.android.interactive.timeline.recommend.model.VideoFeed;
import com.taobao.android.interactive.timeline.recommend.viewcontroller.VideoListViewController;
import com.taobao.android.interactive.wxplatform.component.InteractiveShareComponent;
import com.taobao.android.interactive.wxplatform.component.InteractiveVideoComponent;
import com.taobao.android.interactive.wxplatform.module.WXInteractiveUtils;
import com.taobao.android.interactive.wxplatform.module.WXKeyboardModule;
import com.taobao.android.interactive_sdk.IncBaseActivity;
import com.taobao.android.interactive_sdk.utils.Globals;
import com.taobao.tao.util.StringUtil;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;

public class CustomizedTimelineActivity extends IncBaseActivity implements IWXRenderListener {
    public static final String TAG = "CustomizedTimelineAct";

    /**
     * Created only when registration and render setup succeed; onViewCreated adds the rendered
     * Weex view to it.
     */
    private FrameLayout                        mRootView;
    private VideoListViewController            mVideoListViewController;
    /**
     * Kept so onDestroy can pass the activity lifecycle end to the instance; null again after
     * that.
     */
    private WXSDKInstance                      mWXSDKInstance;

    /**
     * Runs first in onCreate, so the global and action adapters are in place before any registered
     * module or component is created.
     */
    private void initIctAdapters() {
        IctAdapters.setGlobalAdapter(new TaoLiveGlobals());
        IctAdapters.setActionUtils(new TaoLiveActionUtils());
    }

    /**
     * Supplies the Application from the SDK's Globals holder to code that reads it through
     * IctAdapters.
     */
    public class TaoLiveGlobals implements IGlobals {

        @Override
        public Application getApplication() {
            return Globals.getApplication();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initIctAdapters();

        Drawable bg = getResources().getDrawable(R.drawable.ict_bg_space);
        getWindow().setBackgroundDrawable(bg);
        // ADJUST_RESIZE makes the soft keyboard shrink the window instead of covering the Weex
        // content.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // The fullscreen flag is applied only on API 18 and above; older devices keep the status
        // bar.
        if (Build.VERSION.SDK_INT >= 18) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        hideActionBar();

        // A WXException from any registration skips everything below in this block: no render, no
        // root view, no content view. Only the failure toast is shown.
        try {
            WXSDKEngine.registerModule("demoKeyboard", WXKeyboardModule.class);
            WXSDKEngine.registerModule("videoutils", WXInteractiveUtils.class);
            WXSDKEngine.registerComponent("interactiveVideo", InteractiveVideoComponent.class);
            WXSDKEngine.registerComponent("interactiveShare", InteractiveShareComponent.class);

            WXSDKInstance instance = new WXSDKInstance(this);
            mWXSDKInstance = instance;
            // Falls back to the default bundle when there is no intent, no data Uri, or an empty
            // or missing "testUrl".
            String value = "";
            HashMap option = new HashMap();
            Intent intent = getIntent();
            if (intent != null) {
                Uri uri = intent.getData();
                if (uri != null) {
                    value = uri.getQueryParameter("testUrl");
                }
            }
            if (TextUtils.isEmpty(value)) {
                value =
                    "http://bundles.example/bundle/5ebd1dbb-96e8-45ac-9350-a2cb9ab4370a/bundle.js";
            }

            // Registered before renderByUrl so every render callback for this instance reaches
            // this activity.
            instance.registerRenderListener(this);

            Toast.makeText(this, "注册 immersive-video 自定义模块成功！", Toast.LENGTH_LONG).show();
            // The suffix is appended as plain text, so a value of "x/bundle.js" is rendered as
            // "x/bundle.js?wh_weex=true".
            instance.renderByUrl("immersiveVideo", value + "?wh_weex=true"
                , option
                , ""
                , WXRenderStrategy.APPEND_ASYNC);
            // onViewCreated checks this field for null before adding a view.
            mRootView = new FrameLayout(this);
            setContentView(mRootView);
        } catch (WXException e) {
            e.printStackTrace();
            Toast.makeText(this, "注册 immersive-video 自定义模块失败！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Needs intent data to be present, since the Uri is dereferenced directly. A non-numeric
     * videoHeight, videoWidth, ratio part or userId throws NumberFormatException.
     */
    private VideoFeed getVideoFeed(){
        Intent intent = getIntent();
        Uri uri = intent.getData();
        String mToken = uri.getQueryParameter("token");
        VideoFeed feedInfo = new VideoFeed();
        feedInfo.mFId = uri.getQueryParameter("contentId");
        feedInfo.mSourceType = uri.getQueryParameter("sourceType");
        feedInfo.mBizCode = uri.getQueryParameter("from");
        feedInfo.mContentId = uri.getQueryParameter("contentId");
        feedInfo.spmUrl = uri.getQueryParameter("spm");
        // The business code comes from "from", else from "sourceType", else "UNKNOWN". For
        // example, with no "from" and sourceType "feed", it becomes "feed".
        if (TextUtils.isEmpty(feedInfo.mBizCode)) {
            if (TextUtils.isEmpty(feedInfo.mSourceType)) {
                feedInfo.mBizCode = "UNKNOWN";
            } else {
                feedInfo.mBizCode = feedInfo.mSourceType;
            }
        }
        feedInfo.mVUrl = uri.getQueryParameter("videoUrl");
        String videoHeight = uri.getQueryParameter("videoHeight");
        if(!StringUtil.isEmpty(videoHeight)){
            feedInfo.mVHeight = Integer.parseInt(videoHeight);
        }
        String videoWidth = uri.getQueryParameter("videoWidth");
        if(!StringUtil.isEmpty(videoWidth)){
            feedInfo.mVWidth = Integer.parseInt(videoWidth);
        }
        // A ratio overrides any explicit width and height, so "16:9" gives width 16 and height 9.
        // A value without ':' throws ArrayIndexOutOfBoundsException.
        String videoRatio = uri.getQueryParameter("videoRatio");
        if(!StringUtil.isEmpty(videoRatio)){
            String[] ratios = videoRatio.split(":");
            feedInfo.mVWidth = Integer.parseInt(ratios[0]);
            feedInfo.mVHeight = Integer.parseInt(ratios[1]);
        }
        feedInfo.mVId = uri.getQueryParameter("videoId");
        feedInfo.mInteractiveId = uri.getQueryParameter("interactiveVideoId");
        feedInfo.mCoverUrl = uri.getQueryParameter("coverUrl");
        String userId = uri.getQueryParameter("userId");
        if(!StringUtil.isEmpty(userId)){
            feedInfo.mUserId = Long.parseLong(userId);
        }
        feedInfo.mVUrl = uri.getQueryParameter("videoUrl");
        feedInfo.mVideoToken = mToken;
        // Without "from", the source id copies the business code chosen above, possibly "UNKNOWN".
        feedInfo.mSourceId = uri.getQueryParameter("from");
        if (StringUtil.isEmpty(feedInfo.mSourceId)) {
            feedInfo.mSourceId = feedInfo.mBizCode;
        }
        feedInfo.extParam = uri.getQueryParameter("extParam");
        // Tags the tracking parameters only when the feed already carries a map.
        if (feedInfo != null && feedInfo.mUTParam != null) {
            feedInfo.mUTParam.put("product_type","timeline");
        }
        // With no extParam, it builds a JSON object holding only the source id, such as
        // {"sourceId":"UNKNOWN"}.
        if(StringUtil.isEmpty(feedInfo.extParam)){
            try {
                JSONObject object = new JSONObject();
                object.put("sourceId",feedInfo.mSourceId);
                feedInfo.extParam = object.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return feedInfo;
    }

    @Override
    protected void onDestroy() {
        // Nulling the field after notifying the instance means a repeated destroy does nothing.
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
            mWXSDKInstance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // Attaches the Weex root view to the content container.
        if (mRootView != null) {
            mRootView.addView(view);
        }
        Log.e(TAG, "onViewCreated");
    }

    /**
     * Render and refresh completions need no handling here.
     */
    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    /**
     * Shows both strings the engine passes with the exception in a long toast.
     */
    @Override
    public void onException(WXSDKInstance instance, String s, String s1) {
        Toast.makeText(this, "s:" + s + "; s1:" + s1, Toast.LENGTH_LONG).show();
    }
}
