/*
 * Hosts a Weex page inside a live-room frame. init inflates the frame's layout on the first call
 * and asks the shared TBLiveContainerManager for a "weex" container on that view. It registers a
 * listener that makes the background transparent once rendering succeeds, then renders the
 * share-augmented URL. A monitor event is tracked before the container is requested, and another
 * is tracked if none comes back. fireEvent, show, hide and onDestroy forward to the container and
 * do nothing until init has produced one.
 */
package com.taobao.taolive.room.ui.weex;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.taobao.gardelix.aliliveframework.frame.BaseFrame;
import com.taobao.etao.R;
import com.taobao.taolive.room.business.mess.LiveDetailMessinfoResponseData;
import com.taobao.taolive.room.mediaplatform.container.AbsContainer;
import com.taobao.taolive.room.mediaplatform.container.TBLiveContainerManager;
import com.taobao.taolive.room.mediaplatform.container.weex.WeexContainer;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.utils.JsonUtils;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.room.utils.UriUtils;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The type Weex auc live frame.
 */
public class WeexAucLiveFrame extends BaseFrame {

    /**
     * The Container manager.
     */
    private TBLiveContainerManager mContainerManager;
    /**
     * The Biz info.
     */
    private LiveDetailMessinfoResponseData.ActivityInfo mBizInfo;

    @Override
    public void onCreateView(ViewStub viewStub) {
    }

    /**
     * The constant sRECEIVEMESSAGE.
     */
    public static final String sRECEIVEMESSAGE = "receivemessage";

    /**
     * Init.
     *
     * @param bizInfo the biz info
     */
    public void init(LiveDetailMessinfoResponseData.ActivityInfo bizInfo) {
        // A null activity leaves mBizInfo and the frame untouched; otherwise the info is stored
        // for getBizInfo before its scriptUrl is rendered.
        if (bizInfo == null) {
            return;
        }
        this.mBizInfo = bizInfo;
        init(bizInfo.scriptUrl);
    }

    /**
     * Init.
     *
     * @param url the url
     */
    public void init(String url) {
        // A null or empty URL returns before any view is inflated, so with no earlier successful
        // init mWeexContiner stays null and the forwarding methods do nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The URL that is logged, tracked and rendered is the one returned by
        // UriUtils.AddShareItemId, not the raw argument.
        String preUrl = UriUtils.AddShareItemId(mContext, url);
        Log.i("WeexAucLiveFrame", "url:" + preUrl);
        mContainerManager = TBLiveContainerManager.getInstance();
        // The layout is inflated only on the first init; later calls reuse the same root view and
        // request a container from the manager again.
        if (mContainer == null) {
            mContainer = LayoutInflater.from(mContext).inflate(R.layout.xg, null);
        }
        mContainer.setVisibility(View.VISIBLE);
        VideoInfo videoInfo = TBLiveGlobals
                .getVideoInfo();
        Map<String, String> params = new HashMap<>();
        // Without current video info, both feed id keys fall back to "-1".
        params.put("feedId", videoInfo == null ? "-1" : videoInfo.liveId);
        params.put("feed_id", videoInfo == null ? "-1" : videoInfo.liveId);
        params.put("url", preUrl);
        params.put("accessPoint", "weexLive");
        // trackInfo is simply the current time in milliseconds.
        params.put("trackInfo", String.valueOf(System.currentTimeMillis()));
        params.put("action", "weex_access");
        params.put("success", "true");
        // This first event records the access as successful before the container has even been
        // requested.
        TrackUtils.trackClick4Monitor("taoliveWeexContainer", params);
        // The else branch below reuses this same map, replacing action and success, so the failure
        // event keeps feedId, url and trackInfo.
        mWeexContiner = (WeexContainer) mContainerManager.addContainer("weex", mContext, (ViewGroup) mContainer, params, null, "taoliveWeexContainer");
        if (mWeexContiner != null) {
            mWeexContiner.registerListener(new AbsContainer.IRenderListener() {
                @Override
                public void renderSuccess(View view) {
                    if (mContainer != null) {
                        // Colour 0 is fully transparent, and it is applied only after a successful
                        // render.
                        mContainer.setBackgroundColor(0);
                    }
                }

                @Override
                public void renderError(String errorCode, String errorMsg) {
                }
            });
            mWeexContiner.render(preUrl);
        } else {
            // errorCode "-2" marks the case where addContainer returned null.
            params.put("action", "weex_addweexview");
            params.put("success", "false");
            params.put("errorCode", "-2");
            params.put("errorMsg", "create container failed");
            TrackUtils.trackClick4Monitor("taoliveWeexContainer", params);
        }
    }

    /**
     * The M weex continer.
     */
    private WeexContainer mWeexContiner;

    /**
     * Instantiates a new Weex auc live frame.
     *
     * @param context the context
     */
    public WeexAucLiveFrame(Context context) {
        super(context, false);
    }

    /**
     * Fire event.
     *
     * @param jsonParam the json param
     */
    public void fireEvent(String jsonParam) {
        if (mWeexContiner != null) {
            // Every payload is sent under the one event name "TBLiveWeex.Event.message", whatever
            // the JSON contains.
            mWeexContiner.fireEvent("TBLiveWeex.Event.message", JsonUtils.jsonToMap(jsonParam));
        }

    }

    @Override
    public void show() {
        if (mWeexContiner != null) {
            mWeexContiner.show();
        }
    }

    @Override
    public void hide() {
        if (mWeexContiner != null) {
            mWeexContiner.hide();
        }
    }

    @Override
    public void onDestroy() {
        // The container is torn down before the base frame's own destroy runs.
        if (mWeexContiner != null) {
            mWeexContiner.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Gets biz info.
     *
     * @return the biz info
     */
    public LiveDetailMessinfoResponseData.ActivityInfo getBizInfo() {
        return mBizInfo;
    }

    /**
     * Gets view.
     *
     * @return the view
     */
    public View getView() {
        // Returns the root view that init hosts the Weex container in.
        return mContainer;
    }

}
