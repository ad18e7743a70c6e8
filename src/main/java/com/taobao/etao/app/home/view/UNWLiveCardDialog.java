/*
 * Shows a live-stream preview card as an overlay at the bottom of a supplied FrameLayout and
 * answers the IResourceManager queries (type, priority, allowed pages, id) that a popup scheduler
 * can use. The constructor sizes and builds the card view and registers with EventCenter. show()
 * attaches the card with an animated layout transition and loads the URL from DialogData; the load
 * callbacks record clicks, exposure and errors and can end the card. When the card reports it is
 * shown, a ten-second timer stops the stream, and if the card was created offline a later
 * connectivity event starts that timer. Every ending path, including dismiss, cancel, errors and
 * router events, reaches destroy().
 */
package com.taobao.etao.app.home.view;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IResourceManager;
import telnenor.com.unwbase.interfaces.IRouter;
import telnenor.com.unweventparse.popup.DialogData;
import telnenor.com.unwlive.alive.livecardview.UNWLiveCardView;
import telnenor.com.unwlive.alive.livecardview.UNWLiveCardViewCallBack;
import telnenor.com.unwviewbase.tool.DensityUtil;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.IpChange;
import com.calberia.RouterEvent;
import com.taobao.etao.app.home.HomeActivity;
import com.taobao.etao.app.home.resource.NetWorkChangeEvent;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.utils.DialogConstant;
import com.taobao.sns.utils.NetworkStatusManager;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.ui.media.IMediaPlayer;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;

import java.util.ArrayList;
import java.util.List;

public class UNWLiveCardDialog implements IResourceManager {
    /**
     * When this static field holds an IpChange, each method here (not the constructor) hands its
     * call to ipc$dispatch as a signature string plus this and the arguments, and returns that
     * result instead of running its own body. While it is null, the bodies below run. The
     * anonymous classes further down keep their own field of the same name.
     */
    public static transient volatile IpChange $ipChange;
    private int height;//卡片高度
    private int width;//卡片宽度

    private Context mContex;
    /**
     * Host container for the card. If it is null, doShow returns false and destroy skips view
     * removal.
     */
    private FrameLayout mParantView;
    /**
     * Source of url, width, height, priority and the tracking calls. Most paths check it for null,
     * but getUuid and doShow read its url directly, so they expect it to be set.
     */
    public DialogData mData;

    @Override
    public void setRecycle(Recycle recycle) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // Without a dispatcher this method does nothing; the Recycle argument is not stored.
            ipChange.ipc$dispatch("setRecycle.(Lalimama/com/unwbase/interfaces/IResourceManager$Recycle;)V", new Object[]{this, recycle});
        }
    }

    @Override
    public boolean saveWhenConflict() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("saveWhenConflict.()Z", new Object[]{this})).booleanValue();
        }
        return false;
    }

    @Override
    public List<String> getWhitePageName() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (List) ipChange.ipc$dispatch("getWhitePageName.()Ljava/util/List;", new Object[]{this});
        }
        // Whitelist of page class names: the home activity and the new home activity, identified
        // by fully qualified name.
        List<String> list = new ArrayList<>();
        list.add(HomeActivity.class.getName());
        list.add(NewHomeActivity.class.getName());
        return list;
    }

    @Override
    public List<String> getBlackPageName() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (List) ipChange.ipc$dispatch("getBlackPageName.()Ljava/util/List;", new Object[]{this});
        }
        // The black list, start time and end time getters return null, and the fatigue time getter
        // returns 0, so this card supplies no such limits.
        return null;
    }

    @Override
    public String getStarttime() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getStarttime.()Ljava/lang/String;", new Object[]{this});
        }
        return null;
    }

    @Override
    public String getEndtime() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getEndtime.()Ljava/lang/String;", new Object[]{this});
        }
        return null;
    }

    @Override
    public long getFatigueTime() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getFatigueTime.()J", new Object[]{this})).longValue();
        }
        return 0;
    }

    @Override
    public String getUuid() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getUuid.()Ljava/lang/String;", new Object[]{this});
        }
        // The card URL doubles as its id, so two cards with the same URL report the same uuid.
        return mData.url;
    }

    @Override
    public int getPriority() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getPriority.()I", new Object[]{this})).intValue();
        }
        // Defaults to the LIVECARD type's priority; a non-empty mData.priority such as "5"
        // overrides it with 5. A non-numeric value makes Integer.valueOf throw
        // NumberFormatException.
        int priority = DialogConstant.TYPE.LIVECARD.getPriority();
        if (mData != null && !TextUtils.isEmpty(mData.priority)) {
            priority = Integer.valueOf(mData.priority);
        }
        return priority;
    }

    @Override
    public String getType() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getType.()Ljava/lang/String;", new Object[]{this});
        }
        // Reports the enum constant name, i.e. "LIVECARD".
        return DialogConstant.TYPE.LIVECARD.name();
    }

    @Override
    public boolean isShowing() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isShowing.()Z", new Object[]{this})).booleanValue();
        }
        // True from doShow until destroy removes the card view.
        return isShowing;
    }

    @Override
    public void unactiveDismiss() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unactiveDismiss.()V", new Object[]{this});
            return;
        }
        // Tears the card down directly, the same as dismiss and cancel.
        destroy();
    }

    //卡片播放时间
    public static final int VIDEO_PLAY_TIME = 10000;

    /**
     * Built once in initView with the resolved width and height, and reused by every later show.
     */
    public UNWLiveCardView mLiveCardView;

    /**
     * Network type captured once in initView and not updated anywhere in this class; onEvent
     * compares against it.
     */
    private int mBeforeNetWorkType;
    private boolean isShowing = false;

    /**
     * mData must be assigned before initView, because initView reads its width and height.
     * Registering with EventCenter last means the onEvent handlers can only be reached once the
     * card view exists.
     */
    public UNWLiveCardDialog(Context context, FrameLayout relativeLayout, DialogData data) {
        mParantView = relativeLayout;
        mData = data;
        initView(context);
        EventCenter.getInstance().register(this);
    }

    private void initView(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initView.(Landroid/content/Context;)V", new Object[]{this, context});
            return;
        }
        mContex = context;
        // Width and height arrive as integer strings, and Integer.valueOf throws if they do not
        // parse. An absent or empty value, or a parsed value of 0 or less, falls back to 260 by 372.
        if (mData != null && !TextUtils.isEmpty(mData.width) && Integer.valueOf(mData.width) > 0) {
            width = (Integer.valueOf(mData.width));
        } else {
            width = 260;
        }
        if (mData != null && !TextUtils.isEmpty(mData.height) && Integer.valueOf(mData.height) > 0) {
            height = (Integer.valueOf(mData.height));
        } else {
            height = 372;
        }

        // With the comment in startTimerPlay, 999 here means the card was built offline; onEvent
        // uses this to restart the timer when the network comes back.
        mBeforeNetWorkType = NetworkStatusManager.getInstance().getNetworkType();
        mLiveCardView = new UNWLiveCardView(mContex, width, height);
    }

    /**
     * The anonymous callback captures url, so a content click navigates to the same URL that was
     * loaded.
     */
    public void loadView(final String url) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("loadView.(Ljava/lang/String;)V", new Object[]{this, url});
            return;
        }
        if (mLiveCardView == null) {
            return;
        }

        mLiveCardView.loadView(url, new UNWLiveCardViewCallBack() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void clickContent(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("clickContent.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }
                // Only when an IRouter service is registered does a content click act: it records
                // the click, opens the URL, then dismisses. Without a router, the click is neither
                // recorded nor does it close the card.
                IRouter router = UNWManager.getInstance().getService(IRouter.class);
                if (router != null) {
                    if (mData != null) {
                        mData.click();
                    }
                    router.gotoPage(url);
                    dismiss();
                }
            }

            @Override
            public void clickClose(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("clickClose.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }
                // Tagged "Close" so closing is tracked apart from a content click, then the card
                // is dismissed.
                if (mData != null) {
                    mData.click("Close");
                }
                dismiss();
            }

            @Override
            public void onError(int what, NetResponse response, Object deviceModelObj) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(what), response, deviceModelObj});
                    return;
                }
                // Load failures here, and likewise onSystemError and notShow, are tracked as
                // "Error" and call destroy directly.
                if (mData != null) {
                    mData.click("Error");
                }
                destroy();
            }

            @Override
            public void onSystemError(int what, NetResponse response, Object deviceModelObj) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onSystemError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(what), response, deviceModelObj});
                    return;
                }
                if (mData != null) {
                    mData.click("Error");
                }
                destroy();
            }

            @Override
            public void onShow() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onShow.()V", new Object[]{this});
                    return;
                }
                // Exposure is recorded and the ten-second stop timer started only when mData
                // exists.
                if (mData != null) {
                    mData.exposeUt();
                    startTimerPlay();
                }
            }

            @Override
            public void notShow() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("notShow.()V", new Object[]{this});
                    return;
                }
                if (mData != null) {
                    mData.click("Error");
                }
                destroy();
            }

            @Override
            public void addOnCompletionListener(IMediaPlayer mediaPlayer) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("addOnCompletionListener.(Lcom/taobao/taolive/sdk/ui/media/IMediaPlayer;)V", new Object[]{this, mediaPlayer});
                    return;
                }
                // On playback completion, and likewise on a player error below, the player is
                // paused and the cover image shown; the card itself stays on screen.
                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                }
                if (mLiveCardView != null) {
                    mLiveCardView.setCoverImg();
                }
            }

            @Override
            public void addOnErrorListener(IMediaPlayer iMediaPlayer, int framework_err, int impl_err) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("addOnErrorListener.(Lcom/taobao/taolive/sdk/ui/media/IMediaPlayer;II)V", new Object[]{this, iMediaPlayer, new Integer(framework_err), new Integer(impl_err)});
                    return;
                }
                if (iMediaPlayer != null) {
                    iMediaPlayer.pause();
                }
                if (mLiveCardView != null) {
                    mLiveCardView.setCoverImg();
                }
            }
        });
    }

    public void startTimerPlay() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("startTimerPlay.()V", new Object[]{this});
            return;
        }
        // 999: no network
        if (NetworkStatusManager.getInstance().getNetworkType() != 999) {
            // new Handler() uses the calling thread's Looper. A fresh handler is made on each
            // call, and its posted task is never cancelled, so each call schedules one more stop.
            // When the type is 999 nothing is scheduled here; onEvent starts it later.
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        return;
                    }

                    // isShown is false once destroy has removed the card from its parent, so a
                    // timer firing after teardown does nothing.
                    if (mLiveCardView != null && mLiveCardView.isShown()) {
                        mLiveCardView.stopPlayStream();
                        mLiveCardView.setCoverImg();
                    }
                }
            }, VIDEO_PLAY_TIME);

        }
    }

    public boolean doShow() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("doShow.()Z", new Object[]{this})).booleanValue();
        }

        // false is the only sign that nothing was shown; show() ignores it.
        if (mParantView == null) {
            return false;
        } else {
            isShowing = true;
            // Removing first lets a repeat show re-add the same view, since addView throws if the
            // child already has a parent.
            mParantView.removeView(mLiveCardView);
            // The transition must be set before addView so that adding the card plays the
            // appearing animation, and destroy's later removeView plays the disappearing one.
            mParantView.setLayoutTransition(getTransition());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // MATCH_PARENT in both directions, with gravity bottom and centered, places the card
            // content 14 dp above the parent's bottom edge, centered horizontally.
            params.bottomMargin = (DensityUtil.dip2px(mContex, 14));
            mLiveCardView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            mParantView.addView(mLiveCardView, params);
            // Loading starts only after the view is attached.
            loadView(mData.url);
        }
        return true;
    }

    @Override
    public void show() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("show.()V", new Object[]{this});
            return;
        }
        // Delegates to doShow and discards its boolean result.
        doShow();
    }

    public void cancel() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("cancel.()V", new Object[]{this});
            return;
        }
        // cancel, dismiss and unactiveDismiss all end in destroy.
        dismiss();
    }


    @Override
    public void dismiss() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("dismiss.()V", new Object[]{this});
            return;
        }
        destroy();
    }

    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
            return;
        }
        // Unregistering first stops later network or router events from reaching this instance.
        // VideoViewManager is a process-wide singleton, so destroying it affects any other video
        // views it manages.
        EventCenter.getInstance().unregister(this);
        VideoViewManager.getInstance().destroy();
        if (mLiveCardView.getTaoVideoView() != null) {
            mLiveCardView.getTaoVideoView().destroy();
        }
        // isShowing is reset only when both views exist and the card is actually removed.
        if (mParantView != null) {
            if (mLiveCardView != null) {
                mParantView.removeView(mLiveCardView);
                isShowing = false;
            }
        }
    }

    public void onEvent(NetWorkChangeEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onEvent.(Lcom/taobao/etao/app/home/resource/NetWorkChangeEvent;)V", new Object[]{this, event});
            return;
        }
        int currentNetWorkType = NetworkStatusManager.getInstance().getNetworkType();
        // Only a card created offline reacts. If connectivity is now available, the timer starts;
        // every such event while online posts another timer.
        if (mBeforeNetWorkType != 999) {
            return;
        }
        if (currentNetWorkType != 999) {//之前没网，现在有网
            startTimerPlay();
        }
    }

    public void onEvent(RouterEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onEvent.(Lcom/calberia/RouterEvent;)V", new Object[]{this, event});
            return;
        }
        // Any router event while the card is showing tears it down; an event that arrives while it
        // is not showing is ignored.
        if (isShowing) {
            destroy();
        }
    }

    private LayoutTransition getTransition() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (LayoutTransition) ipChange.ipc$dispatch("getTransition.()Landroid/animation/LayoutTransition;", new Object[]{this});
        }
        // APPEARING and DISAPPEARING take 700 ms with the custom animators below. The CHANGE
        // phases, which move sibling views, take 200 ms.
        LayoutTransition transition = new LayoutTransition();
        transition.setAnimator(LayoutTransition.APPEARING, getAppearingAnimation());
        transition.setDuration(LayoutTransition.APPEARING, 700);
        transition.setStartDelay(LayoutTransition.APPEARING, 0);

        transition.setAnimator(LayoutTransition.CHANGE_APPEARING, getChangeAppearingAnimation());
        transition.setDuration(LayoutTransition.CHANGE_APPEARING, 200);
        transition.setAnimator(LayoutTransition.CHANGE_DISAPPEARING, getChangeDisAppearingAnimation());
        transition.setDuration(LayoutTransition.CHANGE_DISAPPEARING, 200);

        transition.setAnimator(LayoutTransition.DISAPPEARING, getDisappearingAnimation());
        transition.setDuration(LayoutTransition.DISAPPEARING, 700);
        return transition;
    }

    private Animator getChangeAppearingAnimation() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Animator) ipChange.ipc$dispatch("getChangeAppearingAnimation.()Landroid/animation/Animator;", new Object[]{this});
        }
        AnimatorSet set = new AnimatorSet();
        // ScaleX from 1 to 1 changes nothing, so siblings are left as they are during the change
        // phases. The target is null because LayoutTransition sets each animated view as the
        // target itself.
        set.playTogether(
                ObjectAnimator.ofFloat(null, "ScaleX", 1f, 1));
        return set;
    }

    private Animator getChangeDisAppearingAnimation() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Animator) ipChange.ipc$dispatch("getChangeDisAppearingAnimation.()Landroid/animation/Animator;", new Object[]{this});
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(null, "ScaleX", 1f, 1));
        return set;
    }

    private Animator getAppearingAnimation() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Animator) ipChange.ipc$dispatch("getAppearingAnimation.()Landroid/animation/Animator;", new Object[]{this});
        }
        AnimatorSet set = new AnimatorSet();
        // The entering card grows from 60% to full width scale, fades in, and rises 60 px into
        // place, all together under the spring interpolator.
        set.playTogether(
                ObjectAnimator.ofFloat(null, "ScaleX", 0.6f, 1),
                ObjectAnimator.ofFloat(null, "Alpha", 0, 1),
                ObjectAnimator.ofFloat(null, "translationY", 60, 0));
        set.setInterpolator(new SpringInterpolator(0.5f));
        return set;
    }

    private Animator getDisappearingAnimation() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Animator) ipChange.ipc$dispatch("getDisappearingAnimation.()Landroid/animation/Animator;", new Object[]{this});
        }
        AnimatorSet set = new AnimatorSet();
        // The mirror of the entry: the card shrinks to 60% scale, fades out, and drops 30 px.
        set.playTogether(
                ObjectAnimator.ofFloat(null, "ScaleX", 1, 0.6f),
                ObjectAnimator.ofFloat(null, "Alpha", 1, 0),
                ObjectAnimator.ofFloat(null, "translationY", 0, 30));
        set.setInterpolator(new SpringInterpolator(0.5f));

        return set;
    }
}
