/*
 * Drives a horizontal product list for time-shifted replay that is shown on demand and hides
 * itself after a few seconds. onCreateView builds the view and presenter, links them, creates a
 * handler that calls back into this frame and registers for events, then starts hidden. show
 * fetches the first page once, broadcasts that the list is visible and restarts a 5-second timer
 * whose message leads to hide. Event-center events toggle the list on root taps, show it on
 * seek-bar moves, and on seek positions move the list's highlight and can post a showcase event.
 */
package com.taobao.taolive.room.ui.timeshift;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewStub;

import com.alibaba.fastjson.JSONObject;
import com.taobao.gardelix.aliliveframework.event.IEventObserver;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.gardelix.aliliveframework.frame.BaseFrame;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.timeshift.model.LiveTimemovingModel;
import com.taobao.taolive.room.utils.JsonUtils;
import com.taobao.taolive.sdk.abtest.IABTestAdapter;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import java.util.Map;

/**
 * 时移的品列表
 */
public class TimeShiftItemListFrame extends BaseFrame implements Handler.Callback, IEventObserver {

    /**
     * Message code for the delayed timer; handleMessage hides the list when it arrives.
     */
    public static final int SHOW = 1000;
    private TimeShiftView mView;
    private boolean mShow;
    /**
     * Limits the initial fetch to the first show; it is cleared even when there is no video info,
     * so that fetch is not tried again.
     */
    private boolean mIsFirst = true;
    private Handler mHandler;

    private TimeShiftPresenter mPresenter;

    public TimeShiftItemListFrame(Context context) {
        super(context);
    }

    public TimeShiftItemListFrame(Context context, boolean landscape) {
        super(context, landscape);
    }

    @Override
    public void onCreateView(ViewStub stub) {
        mView = new TimeShiftView(mContext, stub);
        mPresenter = new TimeShiftPresenter(mView);
        mView.setPresenter(mPresenter);
        // A Handler built with a callback uses the current thread's looper, so onCreateView must
        // run on a looper thread such as the main thread.
        mHandler = new Handler(this);
        TBLiveEventCenter.getInstance().registerObserver(this);
        // Starting hidden also posts the visibility-false event once at creation.
        hide();
    }

    @Override
    public void show() {
        if (mIsFirst) {
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
            if (videoInfo != null && mPresenter != null) {
                mPresenter.refreshData(videoInfo.liveId);
            }
            mIsFirst = false;
        }
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.timeshift_babylist_visibility", true);
        mView.show();
        mShow = true;
        // Dropping pending messages first makes each show restart the countdown: a show at 0s and
        // another at 3s hide the list at 8s, not 5s.
        mHandler.removeCallbacksAndMessages(null);
        // 5 秒后自动隐藏
        mHandler.sendEmptyMessageDelayed(SHOW, 5*1000);
    }

    @Override
    public void hide() {
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.timeshift_babylist_visibility", false);
        mView.hide();
        mShow = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TBLiveEventCenter.getInstance().unregisterObserver(this);
        // Pending hide messages are removed so none fires on the destroyed frame.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onEvent(String event, Object object) {
        // A tap on the room's root view toggles the list between shown and hidden.
        if ("com.taobao.taolive.room.click_root_view".equals(event)) {
            if (mShow) {
                hide();
            } else {
                show();
            }
        } else if ("com.taobao.taolive.room.seekto_replay".equals(event)) {
            if (mView != null) {
                // The payload must be a non-null Integer, because the cast unboxes it.
                mView.seekTo((Integer) object, true);
                // With no items yet the list is shown, which on the first show also starts the
                // initial fetch.
                if (mView.getItemCount() <= 0) {
                    show();
                }
            }
        } else if ("com.taobao.taolive.room.video_bar_seek".equals(event)) {
            show();
        } else if ("com.taobtao.taolive.seekto".equals(event)) {
            IABTestAdapter abTestAdapter = TLiveAdapter.getInstance().getAbTestAdapter();
            // With no A/B adapter the new UI counts as on; only the exact value "true" lets the
            // seek continue.
            String newUi = "true";
            if (abTestAdapter != null) {
                newUi = abTestAdapter.activate("taolive", "timeshift","newUI",
                         "true");
            }
            if (mView == null || TextUtils.isEmpty(newUi) || !"true".equals(newUi)) {
                return;
            }
            // A non-highlighting hit test returns the index of the item at that position, or -1
            // when none matches.
            int position = mView.hitTesting((Integer) object);
            if (position >= 0) {
                LiveTimemovingModel model = mView.getData(position);
                if (model != null) {
                    mView.seekTo((Integer) object, false);
                    // The showcase event is sent only while the list is hidden; the model is
                    // turned into JSON and then flattened into a string map for the payload.
                    if (!mShow) {
                        String modelJson = JSONObject.toJSONString(model);
                        Map<String, String> dataMap = JsonUtils.convertToMap(modelJson);
                        TBLiveEventCenter.getInstance().postEvent("com.taolive.taolive.room.mediaplatform_addGoodShowCase", dataMap);
                    }
                }
            }
        }
    }

    @Override
    public String[] observeEvents() {
        return new String[] {
                "com.taobao.taolive.room.click_root_view",
                "com.taobao.taolive.room.seekto_replay",
                "com.taobao.taolive.room.video_bar_seek",
                "com.taobtao.taolive.seekto"};
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == SHOW) {
            hide();
        }
        // Returning false lets the Handler's own handleMessage run as well, which does nothing for
        // a plain Handler.
        return false;
    }
}
