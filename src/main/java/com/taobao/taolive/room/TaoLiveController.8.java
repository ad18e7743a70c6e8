package com.taobao.taolive.room;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.event.IEventObserver;
import com.taobao.gardelix.aliliveframework.frame.FrameManager;
import com.taobao.etao.R;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.view.CircularProgressBar;
import com.taobao.taolive.room.utils.CommonUtils;
import com.taobao.taolive.room.utils.NavUtils;
import com.taobao.taolive.room.utils.TBLiveH265Handler;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.core.interfaces.IVideoStatusChangeListener;
import com.taobao.taolive.sdk.model.IHandler;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.WeakHandler;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.TBLiveSwitchMsg;
import com.taobao.taolive.sdk.model.message.TBTVProgramMessage;
import com.taobao.taolive.sdk.ui.component.VideoFrame;

/**
 * Drives a live room screen. It handles the close button and the back key, reacts to room events
 * and live messages, and runs the transition shown when the room switches to another program.
 */
public class TaoLiveController implements View.OnClickListener, IEventObserver, IUILifecycle, IVideoStatusChangeListener, IHandler, TBMessageProvider.IMessageListener {
    /**
     * When $ipChange is set, every method here forwards its call to ipc$dispatch with its name and
     * descriptor string and skips its own body. Each descriptor string must match that method's
     * real signature.
     */
    public static transient volatile IpChange $ipChange;
    public CircularProgressBar mCircularProgressBar;
    public FrameManager mComponentManager;
    public Activity mContext;
    private WeakHandler mHandler;
    public String mId;
    public ViewGroup mRootView;
    public View mSwitchTVProgramTransitionView;
    public TBLiveVideoEngine mVideoEngine;
    public VideoFrame mVideoFrame;
    public ValueAnimator valueAnimator;
    private TBLiveH265Handler mH265Handler = null;
    private boolean mInSwitchTaoLiveRoom = false;
    /**
     * Switch messages are ignored unless this is true.
     */
    private boolean mActivityResume = false;
    private View mSwitchTVProgramNormalView = null;
    private View mSwitchTVProgramNewView = null;
    private View mSwitchTVProgramNo = null;
    private View mSwitchTVProgramYes = null;
    private TextView mSwitchTVProgramTitle = null;
    /**
     * True once the current countdown has navigated or been declined.
     */
    public boolean mHasSwitch = false;
    /**
     * When set, the close button calls this instead of back handling, except in the time-shift
     * case checked in onClick.
     */
    private View.OnClickListener onCloseClickListener = null;

    @Override // com.taobao.gardelix.aliliveframework.event.IEventObserver
    public String[] observeEvents() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String[]) ipChange.ipc$dispatch("observeEvents.()[Ljava/lang/String;", new Object[]{this});
        }
        // Event names are matched exactly as spelled here, including the ones joined with an
        // underscore after "room". A new array is returned on each call.
        return new String[]{"com.taolive.taolive.room.mute", "com.taolive.taolive.room.unmute", "com.taobao.taolive.room.track", "com.taobao.taolive.room.gotodetail", "com.taobao.taolive.room.killself", "com.taobao.taolive.room.linklive_start", "com.taobao.taolive.room_linklive_stop", "com.taobao.taolive.room.pause_live", "com.taobao.taolive.room.resume_live", "com.taobao.taolive.room.show_btn_close", "com.taobao.taolive.room.hide_btn_close", "com.taobao.taolive.room.enable_updown_switch", "com.taobao.taolive.room.disable_updown_switch", "com.taobao.taolive.room.hide_close_btn_for_screen_record", "com.taobao.taolive.room.show_close_btn_for_screen_record", "com.taobao.taolive.room.mediaplatform_switch_to_landscape", "com.taobao.taolive.room.mediaplatform_switch_to_portrait", "com.taobao.taolive.room.mediaplatform_switch_room", "com.taobao.taolive.room.mediaplatform_close_room", "com.taobao.taolive.room.mediaplatform_show_widgets", "com.taobao.taolive.room.mediaplatform_hide_widgets", "com.taobao.taolive.room.mediaplatform_start_video", "com.taobao.taolive.room.mediaplatform_pause_video", "com.taobao.taolive.room.mediaplatform_resume_video", "com.taobao.taolive.room.mediaplatform_mute_video", "com.taobao.taolive.room.slice_activity_start", "com.taobao.taolive.room.slice_activity_finish", "com.taobao.taolive.room.backToLive", "com.taobao.taolive.room_linklive_queue", "com.taobao.taolive.room.addcarting", "com.taobao.taolive.room.mediaplatform_disable_smallwindow", "com.taobao.taolive.room.million_common_answering", "com.taobao.taolive.room.million_common_qacard_will_appear", "com.taobao.taolive.room.million_common_qacard_disappeared", "com.taobao.taolive.room.linklive_verify_start", "com.taobao.taolive.room.linklive_verify_end", "com.taobao.taolive.room.goods_list_showing", "com.taobao.taolive.room.seekto_replay", "com.taobao.taolive.room.interaction_downgrade", "com.taobao.taolive.room.static_goods_package_render_success", "com.taobao.taolive.room.updownswitch.init", "com.taobao.taolive.room.disable_update_scroll_bgimg"};
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (view.getId() == R.id.bir) {
                View.OnClickListener onClickListener = this.onCloseClickListener;
                // The custom close listener is bypassed in favour of back handling in two cases:
                // when no listener is set, or when a live room is in time-shift status 1 with
                // back-to-live enabled in config.
                if (onClickListener == null || (isLive() && TBLiveGlobals.getTimeShiftStatus() == 1 && TaoLiveConfig.getEnableBackToLiveForTimeShift())) {
                    onKeyBackDown();
                } else {
                    onClickListener.onClick(view);
                }
            }
        } else {
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
        }
    }

    private boolean isLive() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("isLive.()Z", new Object[]{this})).booleanValue();
        }
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        // Status 0 or 3 counts as live. Missing video info counts as not live.
        return videoInfo != null && (videoInfo.status == 0 || videoInfo.status == 3);
    }

    @Override // com.taobao.taolive.sdk.model.TBMessageProvider.IMessageListener
    public void onMessageReceived(int msgType, Object obj) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onMessageReceived.(ILjava/lang/Object;)V", new Object[]{this, new Integer(msgType), obj});
        } else if (msgType == 1004) {
            VideoFrame videoFrame = this.mVideoFrame;
            if (videoFrame != null) {
                videoFrame.changeStatus(1);
            }
        } else if (msgType != 1039) {
            // A 1058 message is acted on only when its payload is a TBLiveSwitchMsg.
            if (msgType == 1058 && (obj instanceof TBLiveSwitchMsg)) {
                switchTaoLiveRoom((TBLiveSwitchMsg) obj);
            }
        } else {
            // The show is tracked for every 1039 message, even when the payload has no usable
            // background URL.
            TrackUtils.trackShow("Show-Program", null);
            if (obj instanceof TBTVProgramMessage) {
                TBTVProgramMessage tBTVProgramMessage = (TBTVProgramMessage) obj;
                if (!(tBTVProgramMessage.liveDO == null || TextUtils.isEmpty(tBTVProgramMessage.liveDO.backgroundImageURL))) {
                    setBackgroundImage(tBTVProgramMessage.liveDO.backgroundImageURL);
                }
            }
        }
    }

    private void switchTaoLiveRoom(TBLiveSwitchMsg tBLiveSwitchMsg) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("switchTaoLiveRoom.(Lcom/taobao/taolive/sdk/model/message/TBLiveSwitchMsg;)V", new Object[]{this, tBLiveSwitchMsg});
            return;
        }
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        // A switch needs a target room id and URL, bit 256 set in the message's newRoomType, no
        // switch already pending, and a resumed activity. It must also flip the bit-256 state:
        // either the target is this room while the current room lacks bit 256, or the target is
        // another room while the current room has it. Every other combination is ignored.
        if (videoInfo != null && tBLiveSwitchMsg != null && !TextUtils.isEmpty(tBLiveSwitchMsg.targetLiveId) && (tBLiveSwitchMsg.newRoomType & 256) == 256 && !TextUtils.isEmpty(tBLiveSwitchMsg.targetUrl) && !this.mInSwitchTaoLiveRoom && this.mActivityResume && ((tBLiveSwitchMsg.targetLiveId.equals(this.mId) && (videoInfo.newRoomType & 256) != 256) || (!tBLiveSwitchMsg.targetLiveId.equals(this.mId) && (videoInfo.newRoomType & 256) == 256))) {
            // This is set before navigating or posting, so later switch messages are dropped while
            // this one is pending.
            this.mInSwitchTaoLiveRoom = true;
            if (tBLiveSwitchMsg.delay == 0) {
                realSwitchTaoLiveRoom(tBLiveSwitchMsg.targetUrl, tBLiveSwitchMsg.targetLiveTitle, tBLiveSwitchMsg.targetLiveId.equals(this.mId));
            } else if (this.mHandler != null) {
                Message obtain = Message.obtain();
                obtain.what = 4;
                obtain.obj = tBLiveSwitchMsg;
                // A non-zero delay is posted as message 4 carrying the switch message. The actual
                // wait comes from getSwitchRoomRandomTime, not from the raw delay value.
                this.mHandler.sendMessageDelayed(obtain, (long) CommonUtils.getSwitchRoomRandomTime((int) tBLiveSwitchMsg.delay));
            }
        }
    }

    private void realSwitchTaoLiveRoom(String url, String title, boolean sameRoom) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("realSwitchTaoLiveRoom.(Ljava/lang/String;Ljava/lang/String;Z)V", new Object[]{this, url, title, new Boolean(sameRoom)});
        } else if (!TextUtils.isEmpty(url)) {
            showSwitchTVProgramTransitionView(url, title, sameRoom);
        }
    }

    private void showSwitchTVProgramTransitionView(final String url, String title, final boolean sameRoom) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("showSwitchTVProgramTransitionView.(Ljava/lang/String;Ljava/lang/String;Z)V", new Object[]{this, url, title, new Boolean(sameRoom)});
            return;
        }
        // The transition view and its button listeners are created once and reused on later
        // switches. The buttons act on whatever valueAnimator holds at click time.
        if (this.mSwitchTVProgramTransitionView == null) {
            // Inflating without a parent drops the root's own layout params, so they are set
            // explicitly to MATCH_PARENT in both directions.
            this.mSwitchTVProgramTransitionView = LayoutInflater.from(this.mContext).inflate(R.layout.zi, (ViewGroup) null);
            this.mSwitchTVProgramTransitionView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            this.mSwitchTVProgramNormalView = this.mSwitchTVProgramTransitionView.findViewById(R.id.bpv);
            this.mSwitchTVProgramNewView = this.mSwitchTVProgramTransitionView.findViewById(R.id.bpu);
            this.mCircularProgressBar = (CircularProgressBar) this.mSwitchTVProgramTransitionView.findViewById(R.id.qx);
            this.mSwitchTVProgramNo = this.mSwitchTVProgramTransitionView.findViewById(R.id.bqd);
            this.mSwitchTVProgramYes = this.mSwitchTVProgramTransitionView.findViewById(R.id.bqe);
            this.mSwitchTVProgramTitle = (TextView) this.mSwitchTVProgramTransitionView.findViewById(R.id.boq);
            this.mSwitchTVProgramNo.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                        return;
                    }
                    // Set before cancel so that onAnimationCancel, and the onAnimationEnd that
                    // Animator.cancel also fires, both skip navigation. The current room is then
                    // rebuilt in place instead.
                    TaoLiveController.this.mHasSwitch = true;
                    TaoLiveController.this.valueAnimator.cancel();
                    if (TaoLiveController.this.mVideoFrame != null) {
                        TaoLiveController.this.mVideoFrame.reset();
                    }
                    if (TaoLiveController.this.mComponentManager != null) {
                        TaoLiveController.this.mComponentManager.onDestroy();
                    }
                    if (TaoLiveController.this.mVideoEngine != null) {
                        TaoLiveController.this.mVideoEngine.destroyRoomInfo();
                    }
                    TaoLiveController.this.initAll(true);
                    TaoLiveController.this.hideSwitchTVProgramTransitionView();
                }
            });
            this.mSwitchTVProgramYes.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                        return;
                    }
                    // cancelling triggers the switch in onAnimationCancel
                    TaoLiveController.this.valueAnimator.cancel();
                }
            });
        }
        // For the same room there is no countdown and no choice: the frame is reset and navigation
        // happens at once.
        if (sameRoom) {
            this.mSwitchTVProgramNormalView.setVisibility(0);
            this.mSwitchTVProgramNewView.setVisibility(8);
            VideoFrame videoFrame = this.mVideoFrame;
            if (videoFrame != null) {
                videoFrame.reset();
            }
            NavUtils.nav(this.mContext, url);
        } else {
            this.mSwitchTVProgramNormalView.setVisibility(8);
            this.mSwitchTVProgramNewView.setVisibility(0);
            // A null or empty title hides both the title text and the view with id bop.
            if (!TextUtils.isEmpty(title)) {
                this.mSwitchTVProgramTitle.setVisibility(0);
                this.mSwitchTVProgramTransitionView.findViewById(R.id.bop).setVisibility(0);
                // For example, a title X is shown as 《X》.
                this.mSwitchTVProgramTitle.setText("《" + title + "》");
            } else {
                this.mSwitchTVProgramTitle.setVisibility(8);
                this.mSwitchTVProgramTransitionView.findViewById(R.id.bop).setVisibility(8);
            }
            // The progress bar is reused, so it is cleared before each new countdown.
            this.mCircularProgressBar.setProgress(0.0f);
            this.valueAnimator = ValueAnimator.ofInt(0, 100);
            // The config value is in seconds. For a value of 3, the bar runs from 0 to 100 over
            // 3000 ms.
            this.valueAnimator.setDuration((long) (TaoLiveConfig.getTBTVSwitchIdDelay() * 1000));
            this.valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        ipChange.ipc$dispatch("onAnimationUpdate.(Landroid/animation/ValueAnimator;)V", new Object[]{this, valueAnimator});
                        return;
                    }
                    Object animatedValue = valueAnimator.getAnimatedValue();
                    if (animatedValue instanceof Integer) {
                        TaoLiveController.this.mCircularProgressBar.setProgress((float) ((Integer) animatedValue).intValue());
                    }
                }
            });
            this.valueAnimator.addListener(new Animator.AnimatorListener() {
                public static transient volatile IpChange $ipChange;

                @Override // android.animation.Animator.AnimatorListener
                public void onAnimationStart(Animator animator) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        ipChange.ipc$dispatch("onAnimationStart.(Landroid/animation/Animator;)V", new Object[]{this, animator});
                    }
                }

                @Override // android.animation.Animator.AnimatorListener
                public void onAnimationEnd(Animator animator) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        ipChange.ipc$dispatch("onAnimationEnd.(Landroid/animation/Animator;)V", new Object[]{this, animator});
                    } else if (!TaoLiveController.this.mHasSwitch) {
                        TaoLiveController.this.mHasSwitch = true;
                        if (TaoLiveController.this.mVideoFrame != null) {
                            TaoLiveController.this.mVideoFrame.reset();
                        }
                        NavUtils.nav(TaoLiveController.this.mContext, url);
                    }
                }

                // Reached through the Yes button or any other cancel. It navigates to the url
                // captured when this countdown was set up.
                @Override // android.animation.Animator.AnimatorListener
                public void onAnimationCancel(Animator animator) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        ipChange.ipc$dispatch("onAnimationCancel.(Landroid/animation/Animator;)V", new Object[]{this, animator});
                    } else if (!TaoLiveController.this.mHasSwitch) {
                        TaoLiveController.this.mHasSwitch = true;
                        if (TaoLiveController.this.mVideoFrame != null) {
                            TaoLiveController.this.mVideoFrame.reset();
                        }
                        NavUtils.nav(TaoLiveController.this.mContext, url);
                    }
                }

                @Override // android.animation.Animator.AnimatorListener
                public void onAnimationRepeat(Animator animator) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        ipChange.ipc$dispatch("onAnimationRepeat.(Landroid/animation/Animator;)V", new Object[]{this, animator});
                    }
                }
            });
            // Cleared just before start so this countdown can navigate. A true value left by an
            // earlier countdown would otherwise block it.
            this.mHasSwitch = false;
            this.valueAnimator.start();
        }
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.mSwitchTVProgramTransitionView, "alpha", 0.0f, 1.0f);
        // The fade-in runs over 500 ms on every call, including the same-room path.
        ofFloat.setDuration(500L);
        ofFloat.start();
        // The view is added only when detached, because adding a view that already has a parent
        // throws IllegalStateException. It may still be attached if an earlier fade-out has not
        // finished.
        if (this.mSwitchTVProgramTransitionView.getParent() == null) {
            ((ViewGroup) this.mRootView.findViewById(R.id.bor)).addView(this.mSwitchTVProgramTransitionView);
        }
    }

    public void hideSwitchTVProgramTransitionView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("hideSwitchTVProgramTransitionView.()V", new Object[]{this});
        } else if (this.mSwitchTVProgramTransitionView != null) {
            // Fades out over 1000 ms, then detaches the view from the bor container. The view
            // stays in its field for reuse.
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.mSwitchTVProgramTransitionView, "alpha", 1.0f, 0.0f);
            ofFloat.setDuration(1000L);
            ofFloat.addListener(new Animator.AnimatorListener() {
                public static transient volatile IpChange $ipChange;

                @Override // android.animation.Animator.AnimatorListener
                public void onAnimationStart(Animator animator) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        ipChange.ipc$dispatch("onAnimationStart.(Landroid/animation/Animator;)V", new Object[]{this, animator});
                    }
                }

                // Both end and cancel detach the view. Because cancel fires both callbacks, the
                // parent check turns the second one into a no-op.
                @Override // android.animation.Animator.AnimatorListener
                public void onAnimationEnd(Animator animator) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        ipChange.ipc$dispatch("onAnimationEnd.(Landroid/animation/Animator;)V", new Object[]{this, animator});
                    } else if (TaoLiveController.this.mSwitchTVProgramTransitionView.getParent() != null) {
                        ((ViewGroup) TaoLiveController.this.mRootView.findViewById(R.id.bor)).removeView(TaoLiveController.this.mSwitchTVProgramTransitionView);
                    }
                }

                @Override // android.animation.Animator.AnimatorListener
                public void onAnimationCancel(Animator animator) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        ipChange.ipc$dispatch("onAnimationCancel.(Landroid/animation/Animator;)V", new Object[]{this, animator});
                    } else if (TaoLiveController.this.mSwitchTVProgramTransitionView.getParent() != null) {
                        ((ViewGroup) TaoLiveController.this.mRootView.findViewById(R.id.bor)).removeView(TaoLiveController.this.mSwitchTVProgramTransitionView);
                    }
                }

                @Override // android.animation.Animator.AnimatorListener
                public void onAnimationRepeat(Animator animator) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        ipChange.ipc$dispatch("onAnimationRepeat.(Landroid/animation/Animator;)V", new Object[]{this, animator});
                    }
                }
            });
            ofFloat.start();
        }
    }

    /**
     * Requires videoInfo and its tbtvLiveDO to be non-null. The room UI is rebuilt only when
     * orientation or the chaoliu flag differs from the program's; playback is restarted in every
     * case.
     */
    private void onTBTVProgramChanged(VideoInfo videoInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onTBTVProgramChanged.(Lcom/taobao/taolive/sdk/model/common/VideoInfo;)V", new Object[]{this, videoInfo});
            return;
        }
        if (videoInfo.landScape != videoInfo.tbtvLiveDO.landScape || checkTrendChanged(videoInfo)) {
            // These values are copied before the rebuild so that initContainerView and the screen
            // setup see the program's layout values.
            videoInfo.landScape = videoInfo.tbtvLiveDO.landScape;
            videoInfo.roomExtend = videoInfo.tbtvLiveDO.roomExtend;
            videoInfo.headWeex = videoInfo.tbtvLiveDO.headWeex;
            videoInfo.menuWeex = videoInfo.tbtvLiveDO.menuWeex;
            videoInfo.liveSubView = videoInfo.tbtvLiveDO.liveSubView;
            FrameManager frameManager = this.mComponentManager;
            if (frameManager != null) {
                // The old components are torn down before a new set is built.
                frameManager.onDestroy();
            }
            initContainerView();
            // Landscape programs use the half-screen frame; portrait ones use the full-screen
            // frame.
            if (videoInfo.landScape) {
                showHalfScreen(setupHalfScreenFrame());
            } else {
                showFullScreen(setupFullScreenFrame(videoInfo.landScape), videoInfo.landScape);
            }
        }
        VideoFrame videoFrame = this.mVideoFrame;
        if (videoFrame != null) {
            videoFrame.changeStatus(0);
            changeToShortDelayLive(TBLiveGlobals.getVideoInfo());
            // Created on the first program change and reused after that.
            if (this.mH265Handler == null) {
                this.mH265Handler = new TBLiveH265Handler(this.mVideoFrame, this.mContext, false);
            }
            TBLiveH265Handler tBLiveH265Handler = this.mH265Handler;
            // One quality index selects both the play URL and the definition shown, so the two
            // stay consistent.
            int defalutQualityIndex = TBLiveH265Handler.getDefalutQualityIndex(videoInfo);
            String playUrl2 = this.mH265Handler.getPlayUrl2(videoInfo, defalutQualityIndex);
            this.mVideoFrame.setVideoDefinition(this.mH265Handler.getVideoDefinition(videoInfo, defalutQualityIndex));
            this.mVideoFrame.playStreamUrl(playUrl2, TaoLiveConfig.checkIfUseArtp(), TBLiveGlobals.isTBTV());
        }
    }

    private boolean checkTrendChanged(VideoInfo videoInfo) {
        boolean programTrend;
        IpChange ipChange = $ipChange;
        boolean currentTrend = true;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("checkTrendChanged.(Lcom/taobao/taolive/sdk/model/common/VideoInfo;)Z", new Object[]{this, videoInfo})).booleanValue();
        }
        // A missing roomExtend counts as chaoliu false on either side.
        if (videoInfo.tbtvLiveDO.roomExtend == null || !videoInfo.tbtvLiveDO.roomExtend.chaoliu) {
            programTrend = false;
        } else {
            programTrend = true;
        }
        if (videoInfo.roomExtend == null || !videoInfo.roomExtend.chaoliu) {
            currentTrend = false;
        }
        if (programTrend != currentTrend) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("onKeyDown.(ILandroid/view/KeyEvent;)Z", new Object[]{this, new Integer(keyCode), keyEvent})).booleanValue();
        } else if (keyCode != 4 || keyEvent.getRepeatCount() != 0) {
            return false;
        } else {
            onKeyBackDown();
            return true;
        }
    }
}
