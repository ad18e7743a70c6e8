/*
 * Acts as the Q&A list's data layer inside a live-room frame and relays host lifecycle calls to a
 * presenter. The constructor subscribes to message type 1056 from the video engine and to the
 * show-questionlist event, then creates the presenter through checkInit and hands it the user id
 * and context. Lifecycle calls, show and hide go to the presenter, while loadData keeps a page
 * counter and starts a QAListRequestTask that reports back to the presenter. Pushed 1056 messages
 * become QAItemEntity updates, and onDestroy removes both subscriptions.
 */
package com.taobao.taolive.qalist;

import android.content.Context;
import android.view.ViewStub;

import com.alibaba.fastjson.JSON;
import com.taobao.gardelix.aliliveframework.event.IEventObserver;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.gardelix.aliliveframework.frame.BaseFrame;
import com.taobao.taolive.qalist.entity.QAItemEntity;
import com.taobao.taolive.qalist.model.QAListRequestTask;
import com.taobao.taolive.qalist.presenter.QAPresenter;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.common.CustomServeGoodIntroItem;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;

public class QAListFrame extends BaseFrame implements IEventObserver, ComponentConstants.IQAModel, TBMessageProvider.IMessageListener {
    /**
     * The same constant is returned by observeEvents and matched in onEvent, so both stay in step.
     */
    private final String EVENT_MEDIAPLATFORM_SHOW_QUESTIONLIST = "com.taolive.taolive.room.mediaplatform_show_questionlist";

    public ComponentConstants.IQAPresenter qaPresenter;

    /**
     * A 1-based page counter: reset sets it to 1 and each non-reset load adds one, so a refresh
     * followed by two further loads requests pages 1, 2 and 3.
     */
    public int dataPage;

    public QAListFrame(Context context) {
        super(context);

        dataPage = 1;

        // Registration is skipped when the engine singleton is absent, and then no 1056 messages
        // reach onMessageReceived.
        if (TBLiveVideoEngine.getInstance() != null) {
            TBLiveVideoEngine.getInstance().registerMessageListener(this, new MessageTypeFilter() {
                @Override
                public boolean filter(int msgType) {
                    // Only type 1056 passes the filter, which matches the check in
                    // onMessageReceived.
                    switch (msgType) {
                        case 1056:
                            return true;
                    }
                    return false;
                }

            });
        }

        if (TBLiveEventCenter.getInstance() != null) {
            TBLiveEventCenter.getInstance().registerObserver(this);
        }

        // The presenter has to exist before setUserId and onCreateView are called on it, and
        // checkInit creates it when it is missing.
        checkInit();
        qaPresenter.setUserId(getUserId());
        qaPresenter.onCreateView(context);
    }

    @Override
    public void onCreate() {
        checkInit();
    }

    @Override
    public void onCreateView(ViewStub viewStub) {

    }

    @Override
    public void onPause() {
        checkInit();
        qaPresenter.onPause();
    }

    @Override
    public void onResume() {
        checkInit();
        qaPresenter.onResume();
    }

    @Override
    public void onStop() {
        checkInit();
        qaPresenter.onStop();
    }

    /**
     * Uses a null check instead of checkInit, so destroying never creates a presenter just to tear
     * it down.
     */
    @Override
    public void onDestroy() {
        if (qaPresenter != null) {
            qaPresenter.onDestroy();
        }

        if (TBLiveVideoEngine.getInstance() != null) {
            TBLiveVideoEngine.getInstance().unRegisterMessageListener(this);
        }

        if (TBLiveEventCenter.getInstance() != null) {
            TBLiveEventCenter.getInstance().unregisterObserver(this);
        }
    }

    @Override
    public void hide() {
        checkInit();
        qaPresenter.hide();
    }

    @Override
    public void show() {
        checkInit();
        qaPresenter.show();
    }

    @Override
    public String getComponentName() {
        return "QAListFrame";
    }

    public void initPresenter() {
        // The frame passes itself to the presenter's constructor as the model.
        qaPresenter = new QAPresenter(this);
    }

    @Override
    public void loadData(boolean reset) {
        // Example: with dataPage at 3, loadData(true) requests page 1 and loadData(false) requests
        // page 4.
        if (reset) {
            dataPage = 1;
        } else {
            dataPage++;
        }

        // The live id is read from the engine's current live data model, and qaPresenter is handed
        // to the task so it can receive the results.
        new QAListRequestTask(getUserId(), TBLiveVideoEngine.getInstance().getLiveDataModel().mVideoInfo.liveId, dataPage, qaPresenter)
                .execute();
    }

    public void checkInit() {
        // Lazy creation means any lifecycle method may be the first to touch the presenter and
        // still finds one.
        if (qaPresenter == null) {
            initPresenter();
        }
    }

    public String getUserId() {
        // As written this returns null, so the presenter, the request and parse all receive a null
        // user id.
        return null;
    }

    @Override
    public void onMessageReceived(final int what, Object extra) {
        if (what == 1056) {
            // For type 1056 the extra is treated as a JSON string and mapped onto
            // CustomServeGoodIntroItem.
            CustomServeGoodIntroItem customServeGoodIntroItem = JSON.parseObject((String) extra, CustomServeGoodIntroItem.class);
            QAItemEntity mediaItemEntity = null;
            // If the payload has no liveCustomerItemDO, mediaItemEntity stays null, but the
            // presenter is still notified below.
            if (customServeGoodIntroItem != null && customServeGoodIntroItem.liveCustomerItemDO != null) {
                mediaItemEntity = QAItemEntity.parse(customServeGoodIntroItem, getUserId());
                // Items pushed through this message are flagged as currently being answered.
                mediaItemEntity.setAnswering(true);
            }
            // The message type 1056 itself is passed as the index argument.
            qaPresenter.onDataUpdate(what, mediaItemEntity);
        }
    }

    @Override
    public String[] observeEvents() {
        return new String[]{EVENT_MEDIAPLATFORM_SHOW_QUESTIONLIST};
    }

    @Override
    public void onEvent(String event, Object data) {
        if (EVENT_MEDIAPLATFORM_SHOW_QUESTIONLIST.equals(event)) {
            loadData(true);
            show();
        }
    }

}
