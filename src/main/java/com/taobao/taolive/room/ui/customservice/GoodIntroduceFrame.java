/*
 * Shows a product-introduction bubble in a live room and animates it in and out. Content arrives
 * two ways: as a message of type 1056 from the video engine's message listener, parsed with
 * fastjson, or as a good_intro_info event from the event center carrying a VideoInfo. Both routes
 * call setParams and then popUpGoodIntroTips, which shows the view, slides it up and queues a
 * shrink-away five seconds later. A show on the event route is deferred while the page has goods
 * launch params or a current item list, and it is replayed on a showcase_close event. onCreateView
 * must run before anything can appear, and onDestroy cancels the queued close and drops both
 * registrations.
 */
package com.taobao.taolive.room.ui.customservice;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gardelix.adapter.GardeLixAdapters;
import com.gardelix.adapter.uikit.AliUrlImageView;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.event.IEventObserver;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.gardelix.aliliveframework.frame.BaseFrame;
import com.taobao.etao.R;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.StringUtil;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.common.CustomServeGoodIntroItem;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodIntroduceFrame extends BaseFrame implements View.OnClickListener, IEventObserver {
    /**
     * When this static hook is non-null, most methods hand their call to ipc$dispatch with a
     * method signature string, and return its result, instead of running their own body; each
     * anonymous class below carries its own separate hook.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Status values sent as answerstatus in tracking: "1" is set by each show, "0" by the timed
     * close.
     */
    private static final String ANSWERING_HINT_SHRINK = "0";
    private static final String ANSWERING_HINT_EXPAND = "1";
    public View mContentView;
    private AliUrlImageView mGoodPic;
    private TextView mTopHintTxt;
    private View mIntroContentView;
    private TextView mTvGoodsTitle;
    /**
     * Created in onCreateView and posted on mContentView, so it is null until the view is inflated
     * and is set back to null by onDestroy.
     */
    private Runnable mDelayedCloseRunnable;
    /**
     * Set when an event-route show is deferred, consumed by a showcase_close event and cleared by
     * the message route, which shows at once.
     */
    public boolean delayedShow;
    public String mCurrentStatus = ANSWERING_HINT_EXPAND;

    public View getContentView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (View)ipChange.ipc$dispatch("getContentView.()Landroid/view/View;", new Object[]{this});
        } else {
            return this.mContentView;
        }
    }

    public GoodIntroduceFrame(Context context) {
        super(context);
        // If the engine is absent here, no listener is registered and the message route never
        // fires for this frame.
        if (TBLiveVideoEngine.getInstance() != null) {
            // mMessageListener is a field initializer, so it is already assigned when the
            // constructor body runs, even though it is declared near the end of the class.
            TBLiveVideoEngine.getInstance().registerMessageListener(this.mMessageListener, new MessageTypeFilter() {
                public static transient volatile IpChange $ipChange;

                public boolean filter(int messageType) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        return (Boolean)ipChange.ipc$dispatch("filter.(I)Z", new Object[]{this, messageType});
                    } else {
                        // Only this one message type reaches the listener; onMessageReceived
                        // checks the type again anyway.
                        return messageType == 1056;
                    }
                }
            });
        }
    }

    public void onCreateView(ViewStub viewStub) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreateView.(Landroid/view/ViewStub;)V", new Object[]{this, viewStub});
        } else {
            if (viewStub != null) {
                viewStub.setLayoutResource(R.layout.xt);
                // The stub is replaced by the inflated layout; every other method guards on
                // mContentView, so a null inflate leaves the frame inert.
                this.mContentView = viewStub.inflate();
                if (this.mContentView == null) {
                    return;
                }

                this.mGoodPic = (AliUrlImageView)this.mContentView.findViewById(R.id.bj6);
                this.mTopHintTxt = (TextView)this.mContentView.findViewById(R.id.bj8);
                this.mIntroContentView = this.mContentView.findViewById(R.id.bj3);
                this.mTvGoodsTitle = (TextView)this.mContentView.findViewById(R.id.bj7);
                // Only the root view has this listener, and onClick reacts only when the clicked
                // view is the root.
                this.mContentView.setOnClickListener(this);
                // The timed close collapses the bubble and marks the status "0" so a later click
                // is tracked as collapsed.
                this.mDelayedCloseRunnable = new Runnable() {
                    public static transient volatile IpChange $ipChange;

                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        } else {
                            GoodIntroduceFrame.this.startTransCloseAnimation();
                            GoodIntroduceFrame.this.mCurrentStatus = "0";
                        }
                    }
                };
                // The observer is registered only after inflation, so a null stub or a failed
                // inflate means good_intro_info and showcase_close events are never received.
                if (TBLiveEventCenter.getInstance() != null) {
                    TBLiveEventCenter.getInstance().registerObserver(this);
                }
            }

        }
    }

    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
        } else {
            if (v == this.mContentView) {
                // Asks the room to open the question list, then reports the click with whichever
                // status is current.
                TBLiveEventCenter.getInstance().postEvent("com.taolive.taolive.room.mediaplatform_show_questionlist");
                this.clickPointBury();
            }

        }
    }

    public void show() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("show.()V", new Object[]{this});
        } else {
            if (this.mContentView != null) {
                this.mContentView.setVisibility(View.VISIBLE);
            }

            // Each show resets the status to expanded before the show is tracked.
            this.mCurrentStatus = ANSWERING_HINT_EXPAND;
            this.showPointBury(this.mCurrentStatus);
        }
    }

    public void hide() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("hide.()V", new Object[]{this});
        } else {
            if (this.mContentView != null) {
                this.mContentView.setVisibility(View.GONE);
            }

        }
    }

    public void setParams(CustomServeGoodIntroItem params) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setParams.(Lcom/taobao/taolive/sdk/model/common/CustomServeGoodIntroItem;)V", new Object[]{this, params});
        } else {
            // Does nothing until onCreateView has found the intro background and the hint text.
            // Input without liveCustomerItemDO is ignored and leaves the last
            // content in place.
            if (params != null && params.liveCustomerItemDO != null && this.mIntroContentView != null && this.mTopHintTxt != null) {
                String hintTxtSuffix = "";
                // Whether the signed-in user sent one of the questions picks the background and
                // whether the hint gets the extra suffix; without a match the suffix stays empty.
                boolean mine = this.hasMineQuestion(params.data);
                if (mine) {
                    this.mIntroContentView.setBackgroundResource(R.drawable.rc);
                    hintTxtSuffix = this.mContext.getString(R.string.aep);
                } else {
                    this.mIntroContentView.setBackgroundResource(R.drawable.rb);
                }

                // Anchor name prefix is the first two characters of the sub-account name
                String mainAnchorName = "";
                // Reads the broadcaster from the engine's live data model, not from TBLiveGlobals
                // as the tracking methods do.
                VideoInfo videoInfo = TBLiveVideoEngine.getInstance().getLiveDataModel().mVideoInfo;
                if (videoInfo != null && videoInfo.broadCaster != null) {
                    String subAccountName = videoInfo.broadCaster.subAccountName;
                    // The length check keeps substring(0, 2) in range: "ab123" gives "ab", while a
                    // one-character name leaves the prefix empty.
                    if (!StringUtil.isEmpty(subAccountName) && subAccountName.length() > 1) {
                        mainAnchorName = subAccountName.substring(0, 2);
                    }
                }

                // The hint format receives two arguments, the name prefix and the suffix, and
                // either may be empty.
                String topHint = this.mContext.getString(R.string.aen, new Object[]{mainAnchorName, hintTxtSuffix});
                this.mTopHintTxt.setText(topHint);
                if (this.mGoodPic != null) {
                    this.mGoodPic.setImageUrl(params.liveCustomerItemDO.itemPic);
                }

                if (this.mTvGoodsTitle != null) {
                    // The title is made visible even when data is null or empty; in that case it
                    // keeps whatever text it showed before.
                    this.mTvGoodsTitle.setVisibility(View.VISIBLE);
                    if (params.data != null && !params.data.isEmpty()) {
                        // Only the first question's comment is shown as the title.
                        this.mTvGoodsTitle.setText(params.data.get(0).comment);
                    }
                }
            }

        }
    }

    private boolean hasMineQuestion(List<CustomServeGoodIntroItem.QuestionInfo> list) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean)ipChange.ipc$dispatch("hasMineQuestion.(Ljava/util/List;)Z", new Object[]{this, list});
        } else {
            // Returns false when the list is null or empty, or when no login adapter is available.
            if (list != null && list.size() > 0 && GardeLixAdapters.getLoginAdapter() != null) {
                String loginId = GardeLixAdapters.getLoginAdapter().getUserId();
                for (CustomServeGoodIntroItem.QuestionInfo questionInfo : list) {
                    // Empty sendIds are skipped, and String.equals(null) is false, so a null login
                    // id never matches.
                    if (!StringUtil.isEmpty(questionInfo.sendId) && questionInfo.sendId.equals(loginId)) {
                        return true;
                    }
                }
            }

            return false;
        }
    }

    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
        } else {
            // The base frame is torn down first, then the close runnable and the two registrations
            // are released.
            super.onDestroy();
            if (this.mDelayedCloseRunnable != null && this.mContentView != null) {
                // Removing the queued close keeps it from animating the view after the frame is
                // destroyed.
                this.mContentView.removeCallbacks(this.mDelayedCloseRunnable);
                this.mDelayedCloseRunnable = null;
            }

            if (TBLiveVideoEngine.getInstance() != null) {
                TBLiveVideoEngine.getInstance().unRegisterMessageListener(this.mMessageListener);
            }

            if (TBLiveEventCenter.getInstance() != null) {
                TBLiveEventCenter.getInstance().unregisterObserver(this);
            }

        }
    }

    public void popUpGoodIntroTips() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("popUpGoodIntroTips.()V", new Object[]{this});
        } else {
            if (this.mContentView != null) {
                // show() makes the view visible, resets the status and logs the show event before
                // the slide-in starts.
                this.show();
                startTransShowAnimation(this.mContentView);
                // Each call replaces any pending close with a new one 5 s later.
                this.mContentView.removeCallbacks(this.mDelayedCloseRunnable);
                this.mContentView.postDelayed(this.mDelayedCloseRunnable, 5000L);
            }

        }
    }

    public void shrinkGoodIntroTips() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("shrinkGoodIntroTips.()V", new Object[]{this});
        } else {
            // Acts only while the bubble is visible (0 is View.VISIBLE); unlike the timed close,
            // it leaves mCurrentStatus unchanged.
            if (this.mContentView != null && this.mContentView.getVisibility() == 0) {
                this.startTransCloseAnimation();
            }

        }
    }

    public String[] observeEvents() {
        IpChange ipChange = $ipChange;
        // The two event names handled in onEvent.
        return ipChange != null && ipChange instanceof IpChange ? (String[])((String[])ipChange.ipc$dispatch("observeEvents.()[Ljava/lang/String;", new Object[]{this})) : new String[]{"com.taobao.taolive.room.good_intro_info", "com.taobao.taolive.room.showcase_close"};
    }

    public void onEvent(String eventName, Object args) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onEvent.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, eventName, args});
        } else {
            if ("com.taobao.taolive.room.good_intro_info".equals(eventName)) {
                // The payload is cast to VideoInfo; a null payload or one without explainContent
                // hides the bubble instead.
                VideoInfo videoInfo = (VideoInfo)args;
                if (videoInfo != null && videoInfo.explainContent != null) {
                    this.setParams(videoInfo.explainContent);
                    // The show waits while goods info is on screen, and a later showcase_close
                    // event releases it.
                    this.delayedShow = this.checkNeedDelayedShow();
                    if (!this.delayedShow) {
                        this.popUpGoodIntroTips();
                    }
                } else {
                    this.hide();
                }
            } else if ("com.taobao.taolive.room.showcase_close".equals(eventName) && this.delayedShow) {
                this.popUpGoodIntroTips();
                this.delayedShow = false;
            }

        }
    }

    private boolean checkNeedDelayedShow() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean)ipChange.ipc$dispatch("checkNeedDelayedShow.()Z", new Object[]{this});
        } else {
            boolean needDelayedShow = false;
            Map<String, String> params = TBLiveGlobals.getLiveInitParams();
            // Either launch-param key defers the show at once, without looking at the item list.
            if (params != null && (params.get("goodInfoWeitao") != null || params.get("bubbleGoodInfoJson") != null)) {
                return true;
            } else {
                VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
                // Otherwise a non-empty current item list defers the show; a null list or a
                // missing VideoInfo lets it pop up at once.
                if (videoInfo != null && videoInfo.curItemList != null && videoInfo.curItemList.size() > 0) {
                    needDelayedShow = true;
                }

                return needDelayedShow;
            }
        }
    }

    private void showPointBury(String type) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showPointBury.(Ljava/lang/String;)V", new Object[]{this, type});
        } else {
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
            // Nothing is tracked without a broadcaster; the show event sends feed_id, account_id
            // and answerstatus.
            if (videoInfo != null && videoInfo.broadCaster != null) {
                HashMap<String, String> maps = new HashMap();
                maps.put("feed_id", videoInfo.liveId);
                maps.put("account_id", videoInfo.broadCaster.accountId);
                maps.put("answerstatus", type);
                TrackUtils.trackShow("Show-answing-on", maps);
            }

        }
    }

    private void clickPointBury() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("clickPointBury.()V", new Object[]{this});
        } else {
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
            if (videoInfo != null && videoInfo.broadCaster != null) {
                Map<String, String> maps = new HashMap();
                // The click event sends the live id under both feedId and feed_id.
                maps.put("feedId", videoInfo.liveId);
                maps.put("feed_id", videoInfo.liveId);
                maps.put("account_id", videoInfo.broadCaster.accountId);
                // The concatenation turns a null status into the text "null" instead of putting a
                // null value in the map.
                maps.put("answerstatus", "" + this.mCurrentStatus);
                TrackUtils.trackBtnWithExtras("answing-on", maps);
            }

        }
    }

    public static void startTransShowAnimation(final View contentView) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("startTransShowAnimation.(Landroid/view/View;)V", new Object[]{contentView});
        } else {
            if (contentView != null) {
                // Passing true makes both animations share the set's interpolator and 300 ms
                // duration.
                AnimationSet animationSet = new AnimationSet(true);
                AlphaAnimation alphaAnim = new AlphaAnimation(0.0F, 1.0F);
                // Type 1 is Animation.RELATIVE_TO_SELF: the view starts one full height below its
                // place and rises to it while fading from 0 to 1.
                Animation transAnim = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 1.0F, 1, 0.0F);
                animationSet.addAnimation(alphaAnim);
                animationSet.addAnimation(transAnim);
                animationSet.setDuration(300L);
                animationSet.setInterpolator(new AccelerateInterpolator());
                animationSet.setAnimationListener(new Animation.AnimationListener() {
                    public static transient volatile IpChange $ipChange;

                    public void onAnimationStart(Animation animation) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onAnimationStart.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                        }
                    }

                    public void onAnimationEnd(Animation animation) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onAnimationEnd.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                        } else {
                            // The view is made visible again when the animation ends; show() has
                            // already set it visible before the animation starts.
                            contentView.setVisibility(View.VISIBLE);
                        }
                    }

                    public void onAnimationRepeat(Animation animation) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onAnimationRepeat.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                        }
                    }
                });
                contentView.startAnimation(animationSet);
            }

        }
    }

    public void startTransCloseAnimation() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("startTransCloseAnimation.()V", new Object[]{this});
        } else {
            if (this.mContentView != null) {
                // Target Y offset in pixels: with a 2000 px screen and a 200 px tall bubble it is
                // 2000 - 36 - 200 = 1764, so the bubble's top left corner ends 36 px above the
                // screen bottom, less its own height.
                int shrinkEndTranslateY = AndroidUtils.getScreenHeight() - 36 - this.mContentView.getHeight();
                AnimationSet animationSet = new AnimationSet(true);
                // With no pivot given, the scale runs about the view's top left corner, so the
                // bubble shrinks toward that corner while it moves.
                Animation scaleAnim = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F);
                // Absolute pixel deltas: 36 px to the right and shrinkEndTranslateY px down.
                Animation transAnim = new TranslateAnimation(0.0F, 36, 0.0F, shrinkEndTranslateY);
                animationSet.addAnimation(scaleAnim);
                animationSet.addAnimation(transAnim);
                animationSet.setDuration(300L);
                animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
                animationSet.setAnimationListener(new Animation.AnimationListener() {
                    public static transient volatile IpChange $ipChange;

                    public void onAnimationStart(Animation animation) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onAnimationStart.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                        }
                    }

                    public void onAnimationEnd(Animation animation) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onAnimationEnd.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                        } else {
                            // The view is removed from layout only after the 300 ms shrink
                            // finishes, so it stays clickable until then.
                            GoodIntroduceFrame.this.mContentView.setVisibility(View.GONE);
                        }
                    }

                    public void onAnimationRepeat(Animation animation) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onAnimationRepeat.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                        }
                    }
                });
                this.mContentView.startAnimation(animationSet);
            }

        }
    }

    private TBMessageProvider.IMessageListener mMessageListener = new TBMessageProvider.IMessageListener() {
        public static transient volatile IpChange $ipChange;

        public void onMessageReceived(int type, Object message) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onMessageReceived.(ILjava/lang/Object;)V", new Object[]{this, type, message});
            } else {
                if (type == 1056 && message != null) {
                    // The message is cast to String and parsed as JSON into the item; a payload
                    // without liveCustomerItemDO is ignored.
                    CustomServeGoodIntroItem customItem = JSON.parseObject((String)message, CustomServeGoodIntroItem.class);
                    if (customItem != null && customItem.liveCustomerItemDO != null) {
                        // Clearing the flag stops a later showcase_close from popping the bubble
                        // up a second time.
                        GoodIntroduceFrame.this.delayedShow = false;
                        GoodIntroduceFrame.this.setParams(customItem);
                        GoodIntroduceFrame.this.popUpGoodIntroTips();
                    }
                }

            }
        }
    };

    /**
     * Accepts a single method-name hash, which routes to super$onDestroy; any other name ends in
     * InstantReloadException, rethrown unchecked.
     */
    public static Object ipc$super(GoodIntroduceFrame frame, String methodName, Object... args) {
        try {
            if (methodName.hashCode() != -1504501726) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/ui/customservice/GoodIntroduceFrame"));
            }
            frame.super$onDestroy();
            return null;
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    // Rethrows any throwable unchecked
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the dispatch path above a way to reach BaseFrame.onDestroy directly.
     */
    private void super$onDestroy() {
        super.onDestroy();
    }
}
