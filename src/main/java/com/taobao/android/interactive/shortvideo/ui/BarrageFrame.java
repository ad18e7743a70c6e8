/*
 * Runs the danmaku (scrolling comment) overlay of a short video inside a caller-supplied container
 * instead of a stub-inflated view. updateVideoInfo is the entry point: it settles visibility,
 * stores the player and duration, rebuilds the danmaku controller in init and starts it through
 * onBarrageStart. The controller reads playback time through a timeline adapter and does its
 * networking through an adapter that turns each of its requests into an mtop request and converts
 * the reply back into a DWDanmakuResponse. Pause, resume, seek and progress callbacks are
 * forwarded to the controller and ignored while none exists. While resumed, the frame listens for
 * a sent-comment event, which adds the user's comment at the current time, and an enable event,
 * which shows or hides the overlay.
 */
package com.taobao.android.interactive.shortvideo.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.taobao.android.interactive.event.IEventObserver;
import com.taobao.android.interactive.event.TBLiveEventCenter;
import com.taobao.android.interactive.sdk.business.BaseDetailBusiness;
import com.taobao.android.interactive.shortvideo.BarrageLifecycleListener;
import com.taobao.android.interactive.shortvideo.ShortVideoUtils;
import com.taobao.android.interactive.shortvideo.base.data.model.ShortVideoDetailInfo;
import com.taobao.android.interactive.shortvideo.base.domain.CaseSendDanmaku;
import com.taobao.android.interactive.shortvideo.danmaku.DWDanmakuConfig;
import com.taobao.android.interactive.shortvideo.danmaku.DWDanmakuController;
import com.taobao.android.interactive.shortvideo.danmaku.DWDanmakuRequest;
import com.taobao.android.interactive.shortvideo.danmaku.DWDanmakuResponse;
import com.taobao.android.interactive.shortvideo.danmaku.DWDanmakuStyle;
import com.taobao.android.interactive.shortvideo.danmaku.DanmakuItem;
import com.taobao.android.interactive.shortvideo.danmaku.IDWDanmakuNetworkAdapter;
import com.taobao.android.interactive.shortvideo.danmaku.IDWDanmakuNetworkListener;
import com.taobao.android.interactive.shortvideo.danmaku.IDWDanmakuTimelineAdapter;
import com.taobao.android.interactive.utils.AndroidUtils;
import com.taobao.avplayer.DWInstance;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ReflectUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BarrageFrame extends ShortVideoBaseFrame implements IEventObserver, BarrageLifecycleListener {

    /**
     * Default namespace, copied into mNameSpace and from there into the config.
     */
    public static final String BARRAGE_NAME_SPACE = "600010501";
    private static final String TAG = "BarrageFrame";

    /**
     * Video duration in milliseconds, reported to the controller by the timeline adapter.
     */
    private int mTotalTime = 0;
    /**
     * Queried for the current position by adapter callbacks and sendDanma; set in updateVideoInfo,
     * nulled in destoryBarrage.
     */
    private DWInstance mPlayer;
    /**
     * Hosts the danmaku view; show and hide toggle its visibility, and its children are cleared on
     * each rebuild and on destroy.
     */
    private ViewGroup mParentView;

    private DWDanmakuController mDWDanmakuController;
    /**
     * Built once and reused for later videos; only targetId changes per call.
     */
    private DWDanmakuConfig mDWDanmakuConfig;
    private String mNameSpace;

    public BarrageFrame(Context context, ViewGroup controllerContainer) {
        super(context);
        mContext = context;
        mParentView = controllerContainer;
        mNameSpace = BARRAGE_NAME_SPACE;
    }


    @Override
    public void onBindData(ShortVideoDetailInfo detailInfo) {
        super.onBindData(detailInfo);
    }

    @Override
    public void onCreateView(ViewStub stub) {

    }

    @Override
    public void onResume() {
        super.onResume();
        TBLiveEventCenter.getInstance().registerObserver(mContext, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        TBLiveEventCenter.getInstance().unregisterObserver(mContext, this);
    }

    public void updateVideoInfo(DWInstance player, int durationMillSec) {

        // A value of "1" returns before init, so no new controller is built and any existing one
        // is left as it was.
        if (mActivityInfo != null && "1".equals(mActivityInfo.mHideDanmakuInfo)) {
            hide();
            return;
        }

        // Visibility comes from the global setting, but the controller is built and started either
        // way, so turning danmaku on later only needs show().
        if (ShortVideoUtils.isBarrageEnabled()){
            show();
        } else {
            hide();
        }
        // Duration and player are stored before init because the adapter callbacks read these
        // fields whenever they are called.
        mTotalTime = durationMillSec;
        mPlayer = player;
        init();
        onBarrageStart();
    }

    private DWDanmakuConfig getDWDanmakuConfig(String id) {

        // Page size 360 and needNick false are set only on the first call; every call overwrites
        // targetId, so one config object serves successive videos.
        if (mDWDanmakuConfig == null) {
            mDWDanmakuConfig = new DWDanmakuConfig();
            //namespace
            mDWDanmakuConfig.namespace = mNameSpace;
            mDWDanmakuConfig.pageSize = 360;
            mDWDanmakuConfig.needNick = false;
            //最大行数
            mDWDanmakuConfig.maxRow = 3;
            //弹幕view宽度
            mDWDanmakuConfig.danmakuViewWidth = AndroidUtils.getScreenWidth();
        }
        //targetId
        mDWDanmakuConfig.targetId = id;

        return mDWDanmakuConfig;
    }

    private void init() {
        // The old controller is destroyed first; with no detail info the field is nulled, which
        // turns every lifecycle callback into a no-op.
        if (mDWDanmakuController != null) {
            mDWDanmakuController.destroy();
        }
        if (mDetailInfo == null) {
            mDWDanmakuController = null;
            return;
        }
        // Drops the previous danmaku view; onBarrageStart adds the new controller's view.
        mParentView.removeAllViews();
        //创建弹幕引擎
        mDWDanmakuController = new DWDanmakuController(mContext, getDWDanmakuConfig(mDetailInfo.barrageId), mDetailInfo.videoProducer);
        //对接时间轴
        mDWDanmakuController.setIDWDanmakuTimelineAdapter(new IDWDanmakuTimelineAdapter() {

            @Override
            public int getTotalTime() {
                return mTotalTime;
            }

            @Override
            public int getCurrentTime() {
                // Read at call time, so the controller always sees the live playback position of
                // the stored player.
                return mPlayer.getCurrentPosition();
            }

            @Override
            public void onItemClicked(DanmakuItem item) {
                // Clicking a comment builds a reply of type "3" with the clicked item's id and
                // nick as parent and the current position, and posts it under the showBarrageFrame
                // event for another component to handle.
                CaseSendDanmaku.RequestValue danmaData = new CaseSendDanmaku.RequestValue();
                danmaData.barrageId = item.mBarrageId;
                danmaData.targetId = mDetailInfo.barrageId;
                danmaData.parentNick = item.mNick;
                danmaData.vtime = mPlayer.getCurrentPosition();
                danmaData.type = "3";
                TBLiveEventCenter.getInstance().postEvent(mContext, "com.taobao.android.interactive.shortvideo.showBarrageFrame", danmaData);
            }

            @Override
            public boolean getVideoStatus() {
                // Reports true whatever the player's state.
                return true;
            }
        });

        //对接网络
        mDWDanmakuController.setIDWDanmakuNetworkAdapter(new IDWDanmakuNetworkAdapter() {

            @Override
            public boolean sendRequest(final IDWDanmakuNetworkListener listener, DWDanmakuRequest DWDanmakuRequest) {
                //request
                MtopRequest request = new MtopRequest();
                // The request's needLogin flag is passed straight to setNeedEcode.
                request.setNeedEcode(DWDanmakuRequest.needLogin);
                request.dataParams = DWDanmakuRequest.paramMap;
                request.setApiName(DWDanmakuRequest.apiName);
                request.setVersion(DWDanmakuRequest.apiVersion);
                // The same parameter map is also serialized into the request's data string.
                request.setData(ReflectUtil.converMapToDataStr(request.dataParams));
                IRemoteBaseListener realListener = new IRemoteBaseListener() {

                    @Override
                    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                        // System errors go through onError, so the controller gets the same
                        // response shape and error callback for both.
                        onError(i, mtopResponse, o);
                    }

                    @Override
                    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                        //response
                        DWDanmakuResponse response = new DWDanmakuResponse();
                        // The body is parsed only when bytes exist; on a JSON failure the trace is
                        // printed, data stays unset, and the error fields are still filled and the
                        // listener still called.
                        if (mtopResponse.getBytedata() != null) {
                            String json = new String(mtopResponse.getBytedata());
                            try {
                                JSONObject jsonObj = new JSONObject(json);
                                response.data = jsonObj.optJSONObject("data");
                            } catch (JSONException exception) {
                                exception.printStackTrace();
                            }
                        }
                        //必填字段
                        response.errorCode = mtopResponse.getRetCode();
                        response.errorMsg = mtopResponse.getRetMsg();
                        response.httpCode = mtopResponse.getResponseCode();
                        //成功回调
                        listener.onSuccess(response);
                    }

                    @Override
                    public void onError(int i, MtopResponse mtopResponse, Object o) {
                        //response
                        DWDanmakuResponse response = new DWDanmakuResponse();
                        // Same conversion as onSuccess, but the result is delivered through
                        // listener.onError.
                        if (mtopResponse.getBytedata() != null) {
                            String json = new String(mtopResponse.getBytedata());
                            try {
                                JSONObject jsonObj = new JSONObject(json);
                                response.data = jsonObj.optJSONObject("data");
                            } catch (JSONException exception) {
                                exception.printStackTrace();
                            }
                        }
                        //必填字段
                        response.errorCode = mtopResponse.getRetCode();
                        response.errorMsg = mtopResponse.getRetMsg();
                        response.httpCode = mtopResponse.getResponseCode();
                        //失败回调
                        listener.onError(response);
                    }
                };
                // The business object wraps realListener, so the reply reaches the controller only
                // through the callbacks above.
                BaseDetailBusiness business = new BaseDetailBusiness(realListener);
                business.startRequestbyMtopRequest(0,
                        request,
                        DWDanmakuRequest.responseClass);
                // Returns true as soon as the request is started; the outcome arrives later
                // through the listener.
                return true;
            }

        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing the barrage also removes the view, nulls the player and unregisters the
        // observer.
        destoryBarrage();
    }

    public void destoryBarrage() {
        mParentView.removeAllViews();
        if (mDWDanmakuController != null) {
            mDWDanmakuController.destroy();
        }
        mDWDanmakuController = null;
        mPlayer = null;
        // Unregistering here as well means destoryBarrage can stop event handling even when called
        // outside the pause path.
        TBLiveEventCenter.getInstance().unregisterObserver(mContext, this);
    }

    @Override
    public void hide() {
        super.hide();
        if (mParentView != null) {
            mParentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        super.show();
        if (mParentView != null) {
            mParentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBarrageStart() {
        // The controller is null before the first updateVideoInfo, after destoryBarrage, or when
        // no detail info was bound.
        if (mDWDanmakuController == null) return;
        mDWDanmakuController.start();
        View view = mDWDanmakuController.getView();
        // A view can have only one parent, so it is detached from any earlier container before
        // being added here; otherwise addView would throw.
        if (view != null && view.getParent() != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mParentView.addView(mDWDanmakuController.getView());
    }

    @Override
    public void onBarragePause() {
        if (mDWDanmakuController == null) return;
        mDWDanmakuController.pause();
    }

    @Override
    public void onBarragePlay() {
        if (mDWDanmakuController == null) return;
        mDWDanmakuController.resume();
    }

    @Override
    public void onBarrageSeekTo(int progress) {
        if (mDWDanmakuController == null) return;
        mDWDanmakuController.seekTo(progress);
    }

    @Override
    public void onBarrageProgressChanged(int progress) {
        if (mDWDanmakuController == null) return;
        mDWDanmakuController.setProgress(progress);
    }

    void sendDanma(String content) {
        // Without a controller or a player the comment is silently dropped and no event is posted.
        if (mDWDanmakuController != null) {
            //获取本人样式
            DWDanmakuStyle selfStyle = DWDanmakuStyle.getSelfDWDanmakuStyle(mContext);
            if (mPlayer != null) {
                //获取当前时间轴
                int time = mPlayer.getCurrentPosition();
                //添加本人弹幕
                mDWDanmakuController.sendMsg(content, time, selfStyle);
                // When display is turned off, a toast tells the user the comment was sent and that
                // enabling danmaku shows it.
                if (!ShortVideoUtils.isBarrageEnabled()) {
                    ShortVideoUtils.showToast(mContext, "发送成功，打开弹幕查看", 48);
                }
                // Posted after each locally added comment, under the event name
                // com.add.barrage.num.
                TBLiveEventCenter.getInstance().postEvent(mContext, "com.add.barrage.num");
            }
        }
    }

    @Override
    public void onEvent(String event, Object object) {
        if ("com.taobao.android.interactive.shortvideo.barrageSendSuccess".equals(event)) {
            // The instanceof test already rejects null; only a CaseSendDanmaku.RequestValue
            // payload is sent.
            if (object != null && object instanceof CaseSendDanmaku.RequestValue) {
                CaseSendDanmaku.RequestValue danmaData = (CaseSendDanmaku.RequestValue) object;
                sendDanma(danmaData.content);
            }
        } else if ("com.taobao.android.interactive.shortvideo.enableBarrage".equals(event)) {
            // A null payload leaves visibility unchanged; any non-null payload must be a Boolean
            // for the cast to succeed.
            if (object != null) {
                boolean active = (Boolean) object;
                if (active) {
                    show();
                } else {
                    hide();
                }
            }
        }
    }

    @Override
    public String[] observeEvents() {
        // The two event names handled by onEvent.
        return new String[]{"com.taobao.android.interactive.shortvideo.barrageSendSuccess", "com.taobao.android.interactive.shortvideo.enableBarrage"};
    }
}
