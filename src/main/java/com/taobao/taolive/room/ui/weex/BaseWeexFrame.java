/*
 * Creates a weex container inside a stub-inflated view and renders the bundle URL given at
 * construction. It logs monitor events for the attempt and for a failed container creation. All of
 * this happens in onCreateView, and the container comes from the shared TBLiveContainerManager
 * captured in the constructor.
 */
package com.taobao.taolive.room.ui.weex;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.taobao.gardelix.aliliveframework.frame.BaseFrame;
import com.taobao.etao.R;
import com.taobao.taolive.room.mediaplatform.container.AbsContainer;
import com.taobao.taolive.room.mediaplatform.container.TBLiveContainerManager;
import com.taobao.taolive.room.mediaplatform.container.weex.WeexContainer;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import java.util.HashMap;
import java.util.Map;

public class BaseWeexFrame extends BaseFrame {

    /**
     * Bundle URL; when it is null the view is inflated but no container is created.
     */
    private String mWeexUrl;

    private WeexContainer mWeexContiner;

    private TBLiveContainerManager mContainerManager;

    public BaseWeexFrame(Context activity, boolean isFromPreload, String weexBundleJsUrl) {
        super(activity, isFromPreload);
        this.mWeexUrl = weexBundleJsUrl ;
        mContainerManager = TBLiveContainerManager.getInstance();
    }

    @Override
    public void onCreateView(ViewStub stub) {
        if (stub != null) {
            stub.setLayoutResource(R.layout.yc);
            mContainer = stub.inflate();
            if (mWeexUrl != null) {
                VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
                // Without current video info the inflated view stays empty and nothing is tracked.
                if (videoInfo == null) {
                    return;
                }
                String url = this.mWeexUrl ;
                // One map serves as the tracking payload, the container parameters and, once its
                // action and success fields are overwritten, the failure report. The live id is
                // stored under both key spellings, and trackInfo holds the current time in
                // milliseconds.
                Map params = new HashMap<>();
                params.put("feedId", videoInfo.liveId);
                params.put("feed_id", videoInfo.liveId);
                params.put("url", url);
                params.put("accessPoint", "baseWeexFrame");
                params.put("trackInfo", String.valueOf(System.currentTimeMillis()));
                params.put("action", "weex_access");
                params.put("success", "true");
                TrackUtils.trackClick4Monitor("taoliveWeexContainer", params);
                // The manager's result is cast to WeexContainer, and a null result leads to the
                // failure branch.
                mWeexContiner = (WeexContainer) mContainerManager.addContainer("weex", mContext, (ViewGroup) mContainer,
                        params, null, "taoliveWeexContainer");
                if (mWeexContiner != null) {
                    mWeexContiner.registerListener(new AbsContainer.IRenderListener() {

                        @Override
                        public void renderSuccess(View view) {
                            if (mContainer != null) {
                                // Colour 0 is fully transparent, so this clears the layout
                                // background once rendering succeeds.
                                mContainer.setBackgroundColor(0);
                            }

                        }

                        @Override
                        public void renderError(String errCode, String msg) {
                        }
                    });
                    mWeexContiner.render(url);
                } else {
                    // Reuses the success payload, replacing action and success and adding error
                    // fields before reporting.
                    params.put("action", "weex_addweexview");
                    params.put("success", "false");
                    params.put("errorCode", "-2");
                    params.put("errorMsg", "create container failed");
                    TrackUtils.trackClick4Monitor("taoliveWeexContainer", params);
                }
            }
        }
    }
}
