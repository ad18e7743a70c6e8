package com.taobao.taolive.room;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import com.gardelix.adapter.uikit.AliUrlImageView;
import com.gardelix.adapter.utils.AliPlayYoukuUrl;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.event.IEventObserver;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.gardelix.aliliveframework.frame.BaseFrame;
import com.taobao.gardelix.aliliveframework.frame.FrameManager;
import com.taobao.etao.R;
import com.taobao.taolive.room.mediaplatform.container.TBLiveContainerManager;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.FullScreenFrame;
import com.taobao.taolive.room.ui.shop.TaoliveShopContainer;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.core.interfaces.IVideoStatusChangeListener;
import com.taobao.taolive.sdk.model.IHandler;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.WeakHandler;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.TBLiveSwitchMsg;
import com.taobao.taolive.sdk.ui.component.VideoFrame;
import com.taobao.taolive.sdk.ui.media.playercontrol.PlayerController2;
import java.util.HashMap;
import java.util.Map;

/**
 * 直播controller
 *
 */
public class TaoLiveController implements View.OnClickListener, IEventObserver, IUILifecycle, IVideoStatusChangeListener, IHandler, TBMessageProvider.IMessageListener{

    /**
     * When $ipChange is set, every method hands its call and arguments to it and skips its own
     * body; otherwise the body below runs.
     */
    public static transient volatile IpChange $ipChange;
    public boolean mNeedBack = false;
    public boolean mFirstFrameRendered = false;
    private boolean mIsAnswering = false;
    private boolean mIsGoodsListShowing = false;

    private BaseFrame mBaseFrame;
    public FrameManager mComponentManager;
    public Activity mContext;
    private String mCoverImage;
    private WeakHandler mHandler;
    public String mId;
    private long mLastReportTime;
    private long mLastStayTimeStamp;
    private long mStartWatchTime;
    public TBLiveEventCenter mTBLiveEventCenter;
    public TBLiveVideoEngine mVideoEngine;
    public VideoFrame mVideoFrame;
    public TaoliveShopContainer shopContainer;


    private String mLiveSource;
    private String mSpmUrl;

    private View.OnClickListener onCloseClickListener;

    public OnRoomFinishListener onRoomFinishListener;

    private String mTrackInfo;
    private String mLiveoprtId;

    private void showExitQADialog() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showExitQADialog.()V", new Object[]{this});
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.afh);
        builder.setMessage(R.string.afe);
        builder.setNegativeButton(R.string.afg, new DialogInterface.OnClickListener() {
            public static transient volatile IpChange $ipChange;
            public void onClick(DialogInterface dialog, int which) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onClick.(Landroid/content/DialogInterface;I)V", new Object[]{this, dialog, new Integer(which)});
                    return;
                }

                // This leaves the room the same way as the normal back path, through the finish
                // listener when one is set.
                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.finish");
                if (onRoomFinishListener != null) {
                    onRoomFinishListener.onFinish();
                } else {
                    mContext.finish();
                }
                trackLeave();
            }
        });
        // This button adds nothing of its own; the dialog closes and the viewer stays in the room.
        builder.setPositiveButton(R.string.aff, new DialogInterface.OnClickListener() {
            public static transient volatile IpChange $ipChange;
            public void onClick(DialogInterface dialog, int which) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onClick.(Landroid/content/DialogInterface;I)V", new Object[]{this, dialog, new Integer(which)});
                }
            }
        });
        builder.show();
    }

    /**
     * 设置关闭回调接口
     */
    public void setClickCloseRoomListener(View.OnClickListener clickCloseRoomListener) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setClickCloseRoomListener.(Landroid/view/View$OnClickListener;)V", new Object[]{this, clickCloseRoomListener});
            return;
        }

        onCloseClickListener = clickCloseRoomListener;
    }

    /**
     * 设置关闭回调接口
     */
    public void setRoomFinishListener(OnRoomFinishListener roomFinishListener) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setRoomFinishListener.(Lcom/taobao/taolive/room/TaoLiveController$OnRoomFinishListener;)V", new Object[]{this, roomFinishListener});
            return;
        }

        // With a listener set, leaving calls it instead of finishing the activity; passing null
        // restores finishing the activity.
        onRoomFinishListener = roomFinishListener;
    }

    /**
     * 关闭按钮点击
     */
    public void onClickCloseBtn(){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onClickCloseBtn.()V", new Object[]{this});
            return;
        }

        // The close button goes through the same steps as the back key.
        onKeyBackDown();
    }


    /**
     * 点击回退键的时候的处理
     */
    private void onKeyBackDown() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onKeyBackDown.()V", new Object[]{this});
            return;
        }

        // When mNeedBack is set but there is no video info, none of the branches below run and the
        // room is left as with a normal back press.
        if (mNeedBack) {
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
            if (null != videoInfo) {
                PlayerController2 controller = null;
                if (mVideoFrame != null) {
                    controller = mVideoFrame.getPlayerController();
                }
                if (controller != null) {
                    controller.toggleScreen(true);
                }
                // With status 4, back returns the video to half screen and is consumed; mNeedBack
                // is cleared so the next back press can leave.
                if (videoInfo.status == 4 && mVideoFrame != null) {
                    int mTopHeight = getHalfScreenVideoHeight();
                    mVideoFrame.toHalfscreen(mTopHeight);
                    setScreenOrientation(false);
                    mTBLiveEventCenter.postEvent("com.taobao.taolive.room.prelive_video_show_full_screen", Boolean.valueOf(false));
                    mNeedBack = false;
                    return;
                }
                // The room is finished directly only in landscape with video status 1 and frame
                // status 1.
                if (videoInfo.status == 1 && TBLiveGlobals.sLandScape
                        && mVideoFrame != null && mVideoFrame.isStatus(1)) {
                    TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.finish");
                    if (onRoomFinishListener != null) {
                        onRoomFinishListener.onFinish();
                    } else {
                        mContext.finish();
                    }
                    trackLeave();
                    return;
                }
                // 其余情况回到半屏
                if (mComponentManager != null) {
                    // Components are destroyed before the container is rebuilt, and sLandScape is
                    // cleared before the half-screen frame is set up.
                    mComponentManager.onDestroy();
                }
                TBLiveGlobals.sLandScape = false;
                initContainerView();
                showHalfScreen(setupHalfScreenFrame());
                mNeedBack = false;
                return;
            }
        } else {
            // The checks run in this order: an answer in progress asks for confirmation, then an
            // open goods list is closed, then time-shift playback goes back to live; only if none
            // applies is the room left.
            if (mIsAnswering) {
                showExitQADialog();
                return;
            }
            if (mIsGoodsListShowing) {
                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.hide_goods_list");
                return;
            }
            // Going back to live needs time-shift status 1, the config switch on, and video status
            // 0; otherwise back leaves the room.
            if (TBLiveGlobals.getTimeShiftStatus() == 1 && TaoLiveConfig.getEnableBackToLiveForTimeShift()) {
                VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
                if (null != videoInfo && videoInfo.status == 0) {
                    trackTimeShiftShow("0");
                    backToLive();
                    TrackUtils.trackBtn("TimeShift", null);
                    return;
                }
            }
        }
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.finish");
        if (onRoomFinishListener != null) {
            if (shopContainer != null && shopContainer.onBackPress()) {
                return;
            }
            onRoomFinishListener.onFinish();
        }else {
            mContext.finish();
        }
        trackLeave();
    }

    private void trackEnter(String spm, VideoInfo videoInfo){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("trackEnter.(Ljava/lang/String;Lcom/taobao/taolive/sdk/model/common/VideoInfo;)V", new Object[]{this, spm, videoInfo});
            return;
        }

        //元素曝光埋点打点
        if (videoInfo != null) {
            Map<String, String> properties = new HashMap<String, String>();
            int compatRoomType = videoInfo.roomType;
            // Bit 0x100 of newRoomType overrides the reported room type with 13; trackLeave
            // applies the same mapping.
            if ((videoInfo.newRoomType & 0x100L) == 0x100L) {
                compatRoomType = 13;
            }
            if(videoInfo.broadCaster != null){
                properties.put("accountType", ""+TBLiveGlobals.convertAccountType(videoInfo.broadCaster.type));
            }
            properties.put("feedId", videoInfo.liveId);
            properties.put("feed_id", videoInfo.liveId);
            properties.put("feedType", ""+videoInfo.type);
            // Without a broadcaster the account id is stored as null, which HashMap accepts.
            properties.put("account_id", videoInfo.broadCaster != null ? videoInfo.broadCaster.accountId : null);
            properties.put("from", mSpmUrl);
            properties.put("is_fans", videoInfo.broadCaster != null && videoInfo.broadCaster.follow ? "1" : "0");
            properties.put("livesource", mLiveSource);
            properties.put("roomtype2=", ""+compatRoomType);
            properties.put("landscape", videoInfo.landScape ? "1" : "0");
            properties.put("deviceLevel", ""+TBLiveGlobals.getDeviceLevel());
            properties.put("istimeshift", ""+TBLiveGlobals.getTimeShiftStatus());
            properties.put("trackInfo", mTrackInfo);
            properties.put("liveoprt_id",mLiveoprtId);
            TrackUtils.trackBtnWithExtras(spm, properties);
        }
    }

    /**
     * 点击离开以后需要做的处理
     */
    public void trackLeave() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("trackLeave.()V", new Object[]{this});
            return;
        }

        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if(videoInfo != null && videoInfo.broadCaster != null){
            // The leave is tracked only for status 0 or 3 with a known broadcaster; other states
            // send nothing and leave the handler queue untouched.
            if(videoInfo.status == 0 || videoInfo.status == 3){
                int compatRoomType = videoInfo.roomType;
                if ((videoInfo.newRoomType & 0x100L) == 0x100L) {
                    compatRoomType = 13;
                }
                // This is the stay time not yet covered by the 60 s ticks, in whole seconds; e.g.
                // 150000 ms since the last tick reports 150.
                TrackUtils.trackBtnWithExtras("TaoLiveStayTime","duration="+(System.currentTimeMillis()-mLastReportTime)/1000);
                // Unlike the stay time, this duration is in milliseconds since mStartWatchTime.
                TrackUtils.trackBtnWithExtras("TaoLiveLeave", "from="+mSpmUrl,  "livesource="+mLiveSource, "duration=" + (System.currentTimeMillis() - mStartWatchTime), "deviceLevel=" + TBLiveGlobals.getDeviceLevel(), "roomtype2=" + compatRoomType, "feed_id=" + videoInfo.liveId, "feedtype=" + videoInfo.type);
                if (mHandler != null) {
                    // This stops the repeating stay-time report and any pending room switch once
                    // the leave is tracked.
                    mHandler.removeMessages(0);
                    mHandler.removeMessages(4);
                }
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("handleMessage.(Landroid/os/Message;)V", new Object[]{this, msg});
            return;
        }

        switch (msg.what) {
            case 0:
                // The next tick is scheduled first, so the report repeats every 60 s for as long
                // as message 0 is not removed, whatever the video status is.
                mHandler.sendEmptyMessageDelayed(0, 60000);
                VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
                if(videoInfo != null &&videoInfo.broadCaster != null){
                    if(videoInfo.status == 0 || videoInfo.status == 3){
                        TrackUtils.trackBtnWithExtras("TaoLiveStayTime","duration=60");
                        // This marks when the last full minute was reported, so trackLeave only
                        // adds the time since then.
                        mLastReportTime = System.currentTimeMillis();
                    }
                }
                break;
            case 1:
                // EnterError is reported only if no first frame has been rendered by the time this
                // message arrives.
                if (!mFirstFrameRendered) {
                    VideoInfo firstFrameVD = TBLiveGlobals.getVideoInfo();
                    if (firstFrameVD != null && firstFrameVD.broadCaster != null) {
                        Map<String, String> properties = new HashMap<String, String>();
                        properties.put("feedId", firstFrameVD.liveId);
                        properties.put("feed_id", firstFrameVD.liveId);
                        properties.put("account_id", firstFrameVD.broadCaster.accountId);
                        properties.put("livestatus", "" + firstFrameVD.status);
                        TrackUtils.trackBtnWithExtras("EnterError", properties);
                    }
                }
                break;
            case 2:
                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room_linklive_init");
                break;
            case 3:
                if (mVideoEngine != null) {
                    mVideoEngine.holderPM(false);
                }
                break;
            case 4:
                if (msg.obj instanceof TBLiveSwitchMsg) {
                    TBLiveSwitchMsg switchMsg = (TBLiveSwitchMsg) msg.obj;
                    // The last argument is true when the target live id equals the current room's
                    // mId.
                    realSwitchTaoLiveRoom(switchMsg.targetUrl, switchMsg.targetLiveTitle, switchMsg.targetLiveId.equals(mId));
                }
                break;
            case 5:
                if (mVideoFrame.getVideoView() != null) {
                    if (mVideoFrame.getVideoView().getWidth() > 0) {
                        setVideoCoverImage(mCoverImage, false);
                    } else {
                        // This polls every 16 ms until the video view exists and has a nonzero
                        // width, then applies the cover once; there is no retry limit.
                        mHandler.sendEmptyMessageDelayed(5, 16);
                    }
                } else {
                    mHandler.sendEmptyMessageDelayed(5, 16);
                }
            default:
                break;
        }
    }

    private void setVideoErrorInfo(String bizcode, VideoInfo videoInfo){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setVideoErrorInfo.(Ljava/lang/String;Lcom/taobao/taolive/sdk/model/common/VideoInfo;)V", new Object[]{this, bizcode, videoInfo});
            return;
        }

        if(mVideoFrame != null && videoInfo != null){
            AliUrlImageView coverImg = null;
            String url = videoInfo.coverImg169;
            if(!TextUtils.isEmpty(url)){
                coverImg = new AliUrlImageView(mContext);
                coverImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                coverImg.setImageUrl(url);
            }
            // Without a 16:9 cover URL the error info is set with a null image.
            mVideoFrame.setVideoErrorInfo(bizcode, coverImg);
        }
    }


    private void playStreamUrlByBizcode(String bizcode, String liveUrl) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("playStreamUrlByBizcode.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, bizcode, liveUrl});
            return;
        }

        // YOUKU streams go through the adapter; only other streams are played directly and get the
        // seekTo offset applied.
        if ("YOUKU".equals(bizcode) && mVideoFrame != null) {
            AliPlayYoukuUrl.playStreamUrlByBizcode(mContext, bizcode, liveUrl, mVideoFrame);
        } else if (mVideoFrame != null) {
            mVideoFrame.playStreamUrl(liveUrl, TaoLiveConfig.checkIfUseArtp(), TBLiveGlobals.isTBTV());
            doSeekTo(liveUrl);
        }
    }

    private void doSeekTo(String liveurl) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("doSeekTo.(Ljava/lang/String;)V", new Object[]{this, liveurl});
            return;
        }

        Uri uri = Uri.parse(liveurl);
        String tmp = null;
        if (uri != null) {
           tmp = uri.getQueryParameter("seekTo");
        }
        // seekTo is read in seconds and passed on in milliseconds, e.g. "90" seeks to 90000. A
        // value with a dot goes through Float; any other value is used only if it is all digits,
        // so "-5" or "abc" causes no seek.
        if (!TextUtils.isEmpty(tmp) && tmp.contains(".")) {
            // The cast binds before the multiply, so a seekTo of "2.5" becomes 2 and seeks to 2000
            // ms, not 2500.
            float foo = Float.parseFloat(tmp);
            mVideoFrame.seekTo((int) foo * 1000);
        } else if (!TextUtils.isEmpty(tmp) && TextUtils.isDigitsOnly(tmp)){
            mVideoFrame.seekTo(Integer.parseInt(tmp)*1000);
        }
    }

    /**
     * 链接带有seekTo参数即视为时移回看
     */
    private boolean isTimeShiftForReplay(String liveurl) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isTimeShiftForReplay.(Ljava/lang/String;)Z", new Object[]{this, liveurl})).booleanValue();
        }

        if(TextUtils.isEmpty(liveurl))return false;
        Uri uri = Uri.parse(liveurl);
        String tmp = null;
        if(uri != null){
            tmp = uri.getQueryParameter("seekTo");
        }
        // Any non-empty seekTo counts here, even one doSeekTo would not act on, e.g. "abc".
        return !TextUtils.isEmpty(tmp);
    }

    /**
     * 系统低内存预警：通知weex并上报监控
     */
    public void onLowMemory() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onLowMemory.()V", new Object[]{this});
            return;
        }

        TBLiveContainerManager.getInstance().notifyMsgForWeex("TBLiveWeex.Event.oom", null);
        if (TLiveAdapter.getInstance().getAppMonitor() != null) {
            TLiveAdapter.getInstance().getAppMonitor().commitFail("taolive", "liveRoomMemoryWarning", mId, mId);
        }
    }

    /**
     * 系统通知释放内存：通知weex并上报监控
     */
    public void onTrimMemory(int level) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onTrimMemory.(I)V", new Object[]{this, level});
            return;
        }

        TBLiveContainerManager.getInstance().notifyMsgForWeex("TBLiveWeex.Event.trim",null);
        if (TLiveAdapter.getInstance().getAppMonitor() != null) {
            // The trim level is reported in the id fields as a string, e.g. "20".
            String liveId = String.valueOf(level);
            TLiveAdapter.getInstance().getAppMonitor().commitFail("taolive", "liveRoomMemoryTrimMemory", liveId, liveId, liveId);
        }
    }

    /**
     * 获取时间步长
     */
    private long getTimeStep() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getTimeStep.()J", new Object[]{this})).longValue();
        }

        // Whole seconds since mLastStayTimeStamp; 2500 ms gives 2.
        return (System.currentTimeMillis() - mLastStayTimeStamp) / 1000;
    }

    public interface OnScrollListener {
        void onScrollUp(Map<String, String> properties);

        void onScrollDown(Map<String, String> properties);
    }

    private OnScrollListener mOnScrollListener;

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setOnScrollListener.(Lcom/taobao/taolive/room/TaoLiveController$OnScrollListener;)V", new Object[]{this, onScrollListener});
            return;
        }

        mOnScrollListener = onScrollListener;
    }

    public View getUbeeContainer() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("getUbeeContainer.()Landroid/view/View;", new Object[]{this});
        }

        // Only a FullScreenFrame has this container; any other frame, or none, gives null.
        if (mBaseFrame != null && mBaseFrame instanceof FullScreenFrame) {
            return ((FullScreenFrame)mBaseFrame).getUbeeContainer();
        }
        return null;
    }

    @Override
    public void onCreate() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            // Apart from the dispatch, creation does nothing here.
            ipChange.ipc$dispatch("onCreate.()V", new Object[]{this});
        }
    }


    public interface OnRoomFinishListener{
        void onFinish();
    }
}
