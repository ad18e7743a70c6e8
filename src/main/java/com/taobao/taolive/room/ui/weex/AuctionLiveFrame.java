/*
 * Shows an auction panel in the live room and keeps its size and visibility in step with server
 * data, live messages and layout events. Once the view is created, a detail request is sent with
 * this object as listener, and onSuccess uses the "auction" entries to initialise the panel and
 * report a height to the OnViewVisible callback. Messages of type 2037 arrive through
 * mMessageListener and go to setupActivity, which either initialises an activity at a fixed size
 * or passes the JSON on through fireEvent. Position events from TBLiveEventCenter pass through the
 * three updatePosition overloads, which all end in one method that sets layout size, visibility
 * and the reported height. destroy drops the observer, the message listener and the pending
 * request.
 */
package com.taobao.taolive.room.ui.weex;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.alibaba.fastjson.JSON;
import com.taobao.gardelix.aliliveframework.event.IEventObserver;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.etao.R;
import com.taobao.taolive.room.business.mess.LiveDetailMessInfo;
import com.taobao.taolive.room.business.mess.LiveDetailMessinfoResponse;
import com.taobao.taolive.room.business.mess.LiveDetailMessinfoResponseData;
import com.taobao.taolive.room.ui.weexcomponent.OnViewVisible;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.StringUtil;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.utils.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AuctionLiveFrame extends WeexAucLiveFrame implements IEventObserver, INetworkListener {

    /**
     * Panel height in weex units reported to mOnViewVisible; it is reset to 0 when the panel is
     * hidden.
     */
    private int mVisibleHeightForWeex = 0;

    /**
     * Optional callback; every call to it is guarded by a null check.
     */
    private OnViewVisible mOnViewVisible;

    /**
     * The filter registered in the constructor already limits delivery to type 2037, and the check
     * here also rejects payloads that are not strings.
     */
    private TBMessageProvider.IMessageListener mMessageListener = new TBMessageProvider.IMessageListener() {
        @Override
        public void onMessageReceived(int msgType, Object msgObj) {
            if (msgType == 2037 && msgObj instanceof String) {
                setupActivity((String) msgObj);
            }
        }
    };

    public AuctionLiveFrame(Context context) {
        super(context);
        // Registering with the event center makes onEvent receive the event names returned by
        // observeEvents.
        TBLiveEventCenter.getInstance().registerObserver(this);

        // The message listener is registered only when the engine instance exists; destroy
        // unregisters it.
        if (TBLiveVideoEngine.getInstance() != null) {
            TBLiveVideoEngine.getInstance().registerMessageListener(mMessageListener, new MessageTypeFilter() {
                @Override
                public boolean filter(int type) {
                    return type == 2037;
                }
            });
        }
    }

    public void setOnViewVisible(OnViewVisible onViewVisible) {
        this.mOnViewVisible = onViewVisible;
    }

    /**
     * Empty input is ignored. A payload whose "type" is "activity" has its "data" string parsed by
     * fastjson into an ActivityInfo, which is initialised and shown at a fixed 370 by 114 dp. Any
     * other type is forwarded unchanged to fireEvent. A missing "data" field or malformed JSON
     * raises JSONException, which is printed and otherwise ignored.
     */
    public void setupActivity(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
       try {
            JSONObject data = new JSONObject(json);
            String type = data.optString("type");
            if ("activity".equals(type)) {
                LiveDetailMessinfoResponseData.ActivityInfo activityInfo = JSON.parseObject(data.getString("data"), LiveDetailMessinfoResponseData.ActivityInfo.class);
                if (activityInfo != null) {
                    init(activityInfo);
                    // The dp sizes are turned into pixels here so the panel goes through the same
                    // sizing path as position events, e.g. 114 dp at density 3 gives 342 px.
                    updatePosition(DensityUtil.dip2px(mContext, 370.0f), DensityUtil.dip2px(mContext, 114.0f));
                }
            } else {
                fireEvent(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set by updatePosition and onSuccess, and read through isVisible.
     */
    private boolean mIsVisible;

    public boolean isVisible() {
        return mIsVisible;
    }

    public int getVisibleHeight() {
        return mVisibleHeightForWeex;
    }

    @Override
    public void onCreateView(ViewStub stub) {
        // The panel starts hidden and becomes visible only once a size or server data arrives.
        if (stub != null) {
            stub.setLayoutResource(R.layout.yc);
            mContainer = stub.inflate();
            mContainer.setVisibility(View.GONE);
        }

        // Requests detail data with this frame as listener; the answer arrives in onSuccess,
        // onError or onSystemError.
        LiveDetailMessInfo.getInstance().getMessInfo(this);
    }

    /**
     * Alternative to onCreateView for hosts without a ViewStub. It inflates without attaching to
     * container, so the caller must add the returned view. With a null container nothing is
     * inflated and the current mContainer, possibly null, is returned, but the request is still
     * sent.
     */
    public View initView(ViewGroup container) {

        if (container != null) {
            mContainer = LayoutInflater.from(mContext).inflate(R.layout.yc, container, false);
            mContainer.setVisibility(View.GONE);
        }

        LiveDetailMessInfo.getInstance().getMessInfo(this);

        return mContainer;
    }

    /**
     * Applies a pixel size to the panel and keeps mIsVisible, mVisibleHeightForWeex and the
     * listener in step. Nothing happens when the view has no layout params, and any exception
     * during the update is swallowed.
     */
    private void updatePosition(int width, int height) {
        ViewGroup.LayoutParams layoutParams = mContainer.getLayoutParams();
        if (layoutParams != null) {
            try {
                layoutParams.width = width;
                layoutParams.height = height;
                // Both sides must be positive to show the panel, so a zero from a failed parse
                // hides it. Example: a height of 342 px on a screen whose shorter side is 1080 px
                // gives 342 / 1080 * 750 = 237.5, stored as 237.
                if (layoutParams.width > 0 && layoutParams.height > 0) {
                    mContainer.setLayoutParams(layoutParams);
                    mContainer.setVisibility(View.VISIBLE);

                    mIsVisible = true;
                    // height converted to a 750-unit wide weex coordinate space
                    mVisibleHeightForWeex = (int) (((float) height / AndroidUtils.getScreenMinWidth()) * 750.0f);

                    if (mOnViewVisible != null) {
                        mOnViewVisible.visible(true, mVisibleHeightForWeex);
                    }
                } else {
                    mContainer.setVisibility(View.GONE);
                    mIsVisible = false;
                    mVisibleHeightForWeex = 0;
                    if (mOnViewVisible != null) {
                        mOnViewVisible.visible(false, mVisibleHeightForWeex);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Expects a dash-separated string whose third and fourth parts are width and height in pixels,
     * e.g. "0-0-375-114" gives 375 by 114. Integer.decode also accepts hex and leading-zero octal
     * forms. A missing or unparsable part stops parsing and leaves that value, and any after it,
     * at 0, which hides the panel.
     */
    private void updatePosition(String postion) {
        String[] positionArray = postion.split("-");
        int width = 0;
        int height = 0;
        try {
            width = Integer.decode(positionArray[2]);
            height = Integer.decode(positionArray[3]);
        } catch (Exception e) {

        }
        updatePosition(width, height);
    }

    /**
     * Only events whose "bizcode" is "auction" are applied; their "frame" value is the
     * dash-separated position string.
     */
    private void updatePosition(HashMap map) {
        Object biz = map.get("bizcode");
        if ("auction".equals(biz)) {
            updatePosition((String) map.get("frame"));
        }
    }

    @Override
    public void onEvent(String event, Object message) {
        // Only HashMap payloads are handled; other payloads for this event are ignored.
        if ("com.taobao.taolive.room.update_position".equals(event) && message instanceof HashMap) {
            updatePosition((HashMap) message);
        }
    }

    @Override
    public String[] observeEvents() {
        return new String[]{"com.taobao.taolive.room.update_position"};
    }

    /**
     * Runs the base cleanup before releasing this frame's own registrations.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        destroy();
    }

    public void destroy() {
        TBLiveEventCenter.getInstance().unregisterObserver(this);
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(mMessageListener);
        LiveDetailMessInfo.getInstance().cancel(this);
    }

    /**
     * Returns early when bizInfo is null or empty, then acts only on the "auction" entry. Each
     * non-null ActivityInfo is initialised from its scriptUrl, and the container is shown at once.
     */
    @Override
    public void onSuccess(int id, NetResponse response, NetBaseOutDo infoNotice, Object o) {
        if (infoNotice instanceof LiveDetailMessinfoResponse) {
            LiveDetailMessinfoResponseData combinedData = ((LiveDetailMessinfoResponse) infoNotice).getData();
            if (combinedData.bizInfo == null || combinedData.bizInfo.size() <= 0) {
                return;
            }
            for (Map.Entry<String, ArrayList<LiveDetailMessinfoResponseData.ActivityInfo>> entry : combinedData.bizInfo.entrySet()) {
                String key = entry.getKey();
                if ("auction".equals(key)) {
                    ArrayList<LiveDetailMessinfoResponseData.ActivityInfo> infoArray = entry.getValue();
                    if (infoArray == null) {
                        continue;
                    }
                    for (int i = 0; i < infoArray.size(); i++) {
                        LiveDetailMessinfoResponseData.ActivityInfo activityInfo = infoArray.get(i);
                        if (activityInfo != null) {
                            init(activityInfo.scriptUrl);
                            mContainer.setVisibility(View.VISIBLE);

                            // activityPosition uses the same four-part dash format as position
                            // events, but the height is doubled, so "0-0-375-57" reports 114.
                            // Visibility state and height are recorded only when a listener is
                            // attached, and any other part count leaves them unchanged.
                            String[] frames = activityInfo.activityPosition.split("-");
                            if (frames.length == 4) {
                                if (mOnViewVisible != null) {
                                    mIsVisible = true;
                                    mVisibleHeightForWeex = (int) (2 * StringUtil.parseFloat(frames[3]));
                                    mOnViewVisible.visible(true, mVisibleHeightForWeex);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Failures change nothing, and the panel keeps its current state.
     */
    @Override
    public void onError(int i, NetResponse netResponse, Object o) {

    }

    @Override
    public void onSystemError(int i, NetResponse netResponse, Object o) {

    }
}
