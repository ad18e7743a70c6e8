/*
 * Hosts a Weex page for the room's dynamic render inside a view inflated from a stub. onCreateView
 * inflates the layout, and setupView then reads the global VideoInfo, stopping when there is no
 * dynamic-render URL. Otherwise it sends a monitoring click, asks the container manager for a weex
 * container in the inflated view, attaches a render listener and starts an asynchronous render
 * with screen props. The listener reports success or failure back to the container manager, and
 * onDestroy tears down the container.
 */
package com.taobao.taolive.room.ui.fanslevel;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.taobao.gardelix.aliliveframework.frame.BaseFrame;
import com.taobao.etao.R;
import com.taobao.taolive.room.mediaplatform.container.AbsContainer;
import com.taobao.taolive.room.mediaplatform.container.TBLiveContainerManager;
import com.taobao.taolive.room.mediaplatform.container.weex.WeexContainer;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.utils.ActionUtils;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Map;

public class FansLevelDynamicFrame extends BaseFrame {
    private static final String TAG = "FansLevelFullScreenFrame";
    /**
     * Public, and null until setupView creates it. It stays null when the URL is missing or the
     * manager returns no container.
     */
    public WeexContainer mWeexContainer;

    public FansLevelDynamicFrame(Context context) {
        super(context);
    }

    public FansLevelDynamicFrame(Context context, boolean landscape) {
        super(context, landscape);
    }

    @Override
    public void onCreateView(ViewStub stub) {
        if (stub == null) {
            return;
        }
        // The inflated root becomes mContainer, and setupView casts it to ViewGroup, so this
        // layout's root must be a ViewGroup.
        stub.setLayoutResource(R.layout.xc);
        mContainer = stub.inflate();
        setupView();
    }

    private void setupView() {
        Log.e("TaoLiveRoomTest", "dynamicRender start:"+System.currentTimeMillis());
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        // A missing VideoInfo, a missing dynamicRender or an empty URL leaves the inflated view
        // empty, with no container and no tracking.
        if (videoInfo == null || videoInfo.dynamicRender == null || TextUtils.isEmpty(videoInfo.dynamicRender.weexDynamicRenderUrl)) {
            return;
        }
        String mWeexUrl = videoInfo.dynamicRender.weexDynamicRenderUrl;
        Map params = new HashMap<>();

        // The live id is stored under both key spellings. The same map serves as the tracking
        // payload and as the container's params.
        params.put("feedId", videoInfo.liveId);
        params.put("feed_id", videoInfo.liveId);

        params.put("url", mWeexUrl);
        params.put("accessPoint", "DynamicRender");
        params.put("trackInfo", String.valueOf(System.currentTimeMillis()));
        params.put("action", "weex_access");
        params.put("success", "true");
        // Tracking fires before the container is created, so it is logged even if addContainer
        // returns null or the render later fails.
        TrackUtils.trackClick4Monitor("taoliveWeexDynamicContainer", params);
        mWeexContainer = (WeexContainer) TBLiveContainerManager.getInstance().addContainer("weex",
                mContext,
                (ViewGroup) mContainer,
                params,
                null
                , "taoliveWeexDynamicContainer");
        if (mWeexContainer != null) {
            mWeexContainer.registerListener(new AbsContainer.IRenderListener() {
                @Override
                public void renderSuccess(View view) {
                    Log.e("TaoLiveRoomTest", "dynamicRender end:"+System.currentTimeMillis());
                    // Once content is drawn the container background is cleared, so only the weex
                    // content covers what lies beneath it.
                    if(mContainer!=null) {
                        mContainer.setBackgroundColor(Color.TRANSPARENT);
                    }
                    TBLiveContainerManager.getInstance().setDynamicRenderSucceed(true);
                }

                @Override
                public void renderError(String errorCode, String errorMsg) {
                    // On failure the container is dropped from the manager, but mWeexContainer
                    // keeps its reference until onDestroy.
                    TBLiveContainerManager.getInstance().removeContainer(mWeexContainer);
                    TBLiveContainerManager.getInstance().setDynamicRenderSucceed(false);
                }
            });

            // Screen options passed to the weex page
            Map mWeexProps = new HashMap<>();
            mWeexProps.put("direction", mLandscape ? "landscape" : "portrait");
            mWeexProps.put("isDisplayCutout", TBLiveGlobals.sIsDisplayCutout + "");
            // Converts the cutout height from pixels to a 750-unit screen width. For example, an
            // 80 px cutout on a 1080 px minimum width gives 80 / 1080 * 750 = 55.5, which the cast
            // truncates to 55.
            mWeexProps.put("cutoutHeight", String.valueOf((int) (TBLiveGlobals.sCutoutHeight * 1.0f / AndroidUtils.getScreenMinWidth() * 750f)));
            // screenType combines the video's own landScape flag with this frame's orientation.
            String screenType = ActionUtils.getScreenType(mContext, videoInfo.landScape, mLandscape);
            mWeexProps.put("screenType", screenType);
            Log.e("TaoLiveRoomTest", "dynamicRender start1:"+System.currentTimeMillis());
            // APPEND_ASYNC returns before rendering finishes, so the two logs around this call
            // only bracket the call itself. Completion arrives through renderSuccess or
            // renderError.
            mWeexContainer.renderWithConfig(mWeexUrl, mWeexProps, WXRenderStrategy.APPEND_ASYNC);
            Log.e("TaoLiveRoomTest", "dynamicRender start2:"+System.currentTimeMillis());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the cases where setupView returned early or never ran.
        if (mWeexContainer != null) {
            mWeexContainer.onDestroy();
            mWeexContainer = null;
        }
    }

}
