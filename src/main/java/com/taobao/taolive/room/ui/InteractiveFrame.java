/*
 * Hosts the live room's interactive layer: it inflates a container, registers a TBDWLiveInstance
 * for the current room with TBDWInteractiveCenter, and places each rendered component either into
 * the activity's video container or into its own container. Interactive content reaches the center
 * on two paths. Pushed messages of type 1014 are forwarded by their message id. A
 * LiveDetailMessInfo request started in onCreateView has its timerInteractive content forwarded
 * under a server-time key. Message type 1004 and onDestroy tear the center down and cancel the
 * performance monitor, while pause and resume are relayed to the center.
 */
package com.taobao.taolive.room.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.gardelix.adapter.GardeLixAdapters;
import com.taobao.gardelix.aliliveframework.event.IEventObserver;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.gardelix.aliliveframework.frame.BaseFrame;
import com.taobao.gardelix.interactive.TBDWInteractiveCenter;
import com.taobao.gardelix.interactive.TBDWLiveInstance;
import com.taobao.gardelix.interactive.adapter.INavAdapter;
import com.taobao.gardelix.interactive.component.DWComponent;
import com.taobao.gardelix.interactive.component.IDWLiveRenderListener;
import com.taobao.gardelix.interactive.component.h5.DWH5Component;
import com.taobao.gardelix.interactive.component.h5.DWLiveH5Component;
import com.taobao.gardelix.interactive.protocol.DWInteractiveObject;
import com.taobao.gardelix.interactive.protocol.DWInteractiveUrl;
import com.taobao.etao.R;
import com.taobao.taolive.room.business.mess.LiveDetailMessInfo;
import com.taobao.taolive.room.business.mess.LiveDetailMessinfoResponse;
import com.taobao.taolive.room.business.mess.LiveDetailMessinfoResponseData;
import com.taobao.taolive.room.perfomence.PerformanceMonitor;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.utils.AnimationUtils;
import com.taobao.taolive.room.utils.NavUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.LiveInteractiveMessage;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;

/**
 * Observes the chat-frame update event and listens for the result of the mess-info request started
 * in onCreateView.
 */
public class InteractiveFrame extends BaseFrame implements IEventObserver, INetworkListener {

    public static final String TAG = InteractiveFrame.class.getSimpleName();
    public Activity mActivity;
    public ViewGroup mContainer;
    /**
     * Started when an interactive message carries a default URL, and cancelled on render error or
     * in removeInteractive.
     */
    public PerformanceMonitor mPerformanceMonitor;
    //UI回调
    private IDWLiveRenderListener mListener = new IDWLiveRenderListener() {
        // H5 components go into the video container when that view exists. Any other component, or
        // an H5 one when the view is missing, replaces everything in mContainer, fills it with
        // bottom gravity, and then the container plays the show animation.
        public void onRenderSuccess(DWComponent dwComponent) {
            TLiveAdapter.getInstance().getTLogAdapter().logd(TAG, "onRenderSuccess--------");
            if (dwComponent == null) {
                return;
            }
            ViewGroup videoContainer = mActivity.findViewById(R.id.bke);
            if (videoContainer != null && (dwComponent instanceof DWH5Component || dwComponent instanceof DWLiveH5Component)) {
                videoContainer.addView(dwComponent.getView());
            } else {
                if (mContainer != null) {
                    mContainer.removeAllViews();
                }
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.BOTTOM;
                if (mContainer != null) {
                    mContainer.addView(dwComponent.getView(), params);
                }
                AnimationUtils.startAuctionShowAnimation(mContainer);
            }
        }

        // Only cancels the timing record; nothing already on screen is removed.
        public void onRenderError(String errorInfo) {
            TLiveAdapter.getInstance().getTLogAdapter().logd(TAG, "onRenderError--------");
            if (mPerformanceMonitor != null) {
                mPerformanceMonitor.cancel();
            }
        }
    };

    public InteractiveFrame(Activity activity, boolean isMute) {
        super(activity, isMute);
        this.mActivity = activity;
        // Registered in the constructor, so messages passing mMessageTypeFilter reach
        // mMessageListener from creation until onDestroy unregisters it.
        TBLiveVideoEngine.getInstance().registerMessageListener(mMessageListener, mMessageTypeFilter);
        TBLiveEventCenter.getInstance().registerObserver(this);
        mPerformanceMonitor = new PerformanceMonitor();
    }

    private TBMessageProvider.IMessageListener mMessageListener = new TBMessageProvider.IMessageListener() {
        @Override
        public void onMessageReceived(int messageType, Object message) {
            if (messageType == 1014) {
                LiveInteractiveMessage msg = (LiveInteractiveMessage) message;
                TBLiveDataModel tbLiveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
                if (tbLiveDataModel != null && tbLiveDataModel.mRoomInfo != null) {
                    // Without room info the notify is skipped, but the timing record below can
                    // still start.
                    TBDWInteractiveCenter.notify(msg.messageId, tbLiveDataModel.mRoomInfo.roomId, msg.data);
                }
                if (mPerformanceMonitor != null && !TextUtils.isEmpty(msg.data)) {
                    // The payload is parsed a second time only to read the "default" URL and the
                    // material name for the performance record.
                    DWInteractiveObject object = JSON.parseObject(msg.data, DWInteractiveObject.class);
                    if (object != null) {
                        DWInteractiveUrl dwInteractiveUrl = object.urlMap.get("default");
                        if (dwInteractiveUrl != null) {
                            mPerformanceMonitor.start("kOpenInteractiveView", dwInteractiveUrl.url, object.materialName);
                        }
                    }
                }
            } else if (messageType == 1004) {
                // Handled the same way onDestroy ends, so the center is destroyed while the frame
                // stays alive.
                removeInteractive();
            }
        }
    };

    /**
     * Passes exactly the two types that mMessageListener handles.
     */
    private com.taobao.taolive.sdk.model.message.MessageTypeFilter mMessageTypeFilter = new com.taobao.taolive.sdk.model.message.MessageTypeFilter() {
        @Override
        public boolean filter(int type) {
            if (type == 1014 || type == 1004) {
                return true;
            }
            return false;
        }
    };

    /**
     * Forwards fetched content through the same notify path as pushed messages, using key + "_" +
     * server time as the message id; for example, key "k" at server time 123456 gives "k_123456".
     * Does nothing without room info.
     */
    private void invokeByMtop(String key, String content) {
        TBLiveDataModel tbLiveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
        if (tbLiveDataModel != null && tbLiveDataModel.mRoomInfo != null) {
            TBDWInteractiveCenter.notify(key + "_" + String.valueOf(GardeLixAdapters.getTimestampSynchronizer().getServerTime()), tbLiveDataModel.mRoomInfo.roomId, content);
        }
    }

    @Override
    public void onCreateView(ViewStub viewStub) {
        // A null stub leaves mContainer null and skips both registration and the mess-info
        // request; the null checks in the render listener and in show/hide cover that case.
        if (viewStub != null) {
            viewStub.setLayoutResource(R.layout.y2);
            mContainer = (ViewGroup) viewStub.inflate();
            TBLiveDataModel tbLiveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
            if (tbLiveDataModel != null && tbLiveDataModel.mRoomInfo != null) {
                // Without room info the center is neither initialised nor given a live instance or
                // nav adapter.
                TBDWInteractiveCenter.init(mContext, "taobao");
                TBDWInteractiveCenter.register(tbLiveDataModel.mRoomInfo.roomId, new TBDWLiveInstance(mActivity, mListener));
                TBDWInteractiveCenter.setNavAdapter(new INavAdapter() {
                    @Override
                    public void navToUrl(String url) {
                        NavUtils.nav(mContext, url);
                    }
                });
            }
            // The result arrives in onSuccess; onDestroy cancels the request with the same
            // listener.
            LiveDetailMessInfo.getInstance().getMessInfo(this);
        }
    }

    /**
     * Clears rendered components, makes the container visible, and swaps in a fresh
     * TBDWLiveInstance for the current room by unregistering before registering again.
     */
    public void reset() {
        mContainer.removeAllViews();
        mContainer.setVisibility(View.VISIBLE);
        TBLiveDataModel tbLiveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
        if (tbLiveDataModel != null && tbLiveDataModel.mRoomInfo != null) {
            TBDWInteractiveCenter.unregister(tbLiveDataModel.mRoomInfo.roomId);
            TBDWInteractiveCenter.register(tbLiveDataModel.mRoomInfo.roomId, new TBDWLiveInstance(mActivity, mListener));
        }
    }

    @Override
    public void show() {
        super.show();
        if (mContainer != null) {
            mContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hide() {
        super.hide();
        if (mContainer != null) {
            mContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Relays the frame's pause to all interactive content held by the center.
        TBDWInteractiveCenter.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        TBDWInteractiveCenter.resume();
    }

    @Override
    public void onDestroy() {
        // Releases the request, the event observer and the message listener before destroying the
        // center.
        LiveDetailMessInfo.getInstance().cancel(this);
        TBLiveEventCenter.getInstance().unregisterObserver(this);
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(mMessageListener);
        removeInteractive();
    }

    @Override
    public void onVideoStatusChanged(int status) {
        super.onVideoStatusChanged(status);
        // Only status 5 hides the frame; every status is still passed to the base class first.
        if (status == 5) {
            hide();
        }
    }

    public void onEvent(String name, Object object) {
        if ("com.taobao.taolive.room.update_chat_frame".equals(name)) {
            // The event payload is passed on, but updateForReplay only hides the frame.
            updateForReplay(object);
        }
    }

    public String[] observeEvents() {
        // Subscribes to the single event name that onEvent checks.
        return new String[]{"com.taobao.taolive.room.update_chat_frame"};
    }

    private void updateForReplay(Object object) {
        hide();
    }

    public void removeInteractive() {
        // Unregisters by the topic of the global VideoInfo, then destroys the whole center and
        // cancels any running timing record; a null VideoInfo skips only the unregister.
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo != null) {
            TBDWInteractiveCenter.unregister(videoInfo.topic);
        }
        TBDWInteractiveCenter.destroy();
        if (mPerformanceMonitor != null) {
            mPerformanceMonitor.cancel();
        }
    }

    @Override
    public void onSuccess(int i, NetResponse netResponse, NetBaseOutDo netBaseOutDo, Object o) {
        // Only a LiveDetailMessinfoResponse with a non-empty timerInteractive is forwarded, and
        // its powerMessageKey becomes the key prefix.
        if (netBaseOutDo instanceof LiveDetailMessinfoResponse) {
            LiveDetailMessinfoResponseData responseData = ((LiveDetailMessinfoResponse) netBaseOutDo).getData();
            if (responseData != null && !TextUtils.isEmpty(responseData.timerInteractive)) {
                invokeByMtop(responseData.powerMessageKey, responseData.timerInteractive);
            }
        }
    }

    /**
     * Failures are ignored, so no timer interaction is sent when the request fails.
     */
    @Override
    public void onError(int i, NetResponse netResponse, Object o) {
    }

    @Override
    public void onSystemError(int i, NetResponse netResponse, Object o) {
    }

}
