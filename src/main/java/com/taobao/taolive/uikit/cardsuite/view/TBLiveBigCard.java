/*
 * A large live-stream card built on TBLiveBaseCard. The sub-type string picks one of three
 * layouts, and the "bigcard169good" sub-type also attaches a TBLiveCardWidgets helper.
 * setViewParams fills a goods bubble from the first live item, and for "bigcard169" it sets the
 * 16:9 cover image. startPlayVideo moves the shared video view from TBLiveSingleInstanceVideoFrame
 * under the cover, then listens on LiveEventCenter so onLiveCardEvent can hide or reshow the
 * cover. Most methods first check the static $ipChange hook and, when it is set, hand the call to
 * it instead of running their own body; ipc$super lets that hook reach the superclass versions.
 */
package com.taobao.taolive.uikit.cardsuite.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.taolive.uikit.livecard.LiveEvent;
import com.taobao.taolive.uikit.livecard.LiveEventCenter;
import com.taobao.taolive.uikit.mtop.LiveItem;
import com.taobao.taolive.uikit.utils.AnimationUtils;

public class TBLiveBigCard extends TBLiveBaseCard implements LiveEventCenter.EventListener {
    /**
     * When non-null, the methods below pass their name signature and arguments to this hook
     * through ipc$dispatch and skip their local body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Sub-type keys compared with mSubType here and in TBLiveCardWidgets. They are non-final
     * statics assigned in the static block below.
     */
    public static String TBLIVE_BIG_CARD_TYPE1;
    public static String TBLIVE_BIG_CARD_TYPE12;
    public static String TBLIVE_BIG_CARD_TYPE3;
    public static String TBLIVE_BIG_CARD_TYPE4;
    public static String TBLIVE_BIG_CARD_TYPE5;

    static {
        TBLIVE_BIG_CARD_TYPE1 = "bigcard11";
        TBLIVE_BIG_CARD_TYPE12 = "bigcard916";
        TBLIVE_BIG_CARD_TYPE3 = "bigcard169";
        TBLIVE_BIG_CARD_TYPE4 = "bigcard2good";
        TBLIVE_BIG_CARD_TYPE5 = "bigcard169good";
    }

    public TBLiveBigCard(Context context) {
        super(context);
    }

    public TBLiveBigCard(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public TBLiveBigCard(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public void init(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The card type is stored before delegating, so it is already set while the base init
            // runs.
            this.mCardType = "bigcard";
            super.init(context);
            return;
        }
        ipChange.ipc$dispatch("init.(Landroid/content/Context;)V", new Object[]{this, context});
    }

    public void popGoodBubble() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // canShow is true only after setViewParams found at least one live item, so with an
            // empty item list this does nothing.
            if (this.mGoodBubbleComponent != null && this.mGoodBubbleComponent.canShow()) {
                AnimationUtils.startBubbleShowAnimation(this.mGoodBubbleComponent);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("popGoodBubble.()V", new Object[]{this});
    }

    /**
     * Same guard as popGoodBubble: nothing is animated unless the bubble exists and was marked
     * showable.
     */
    public void retractGoodBubble() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.mGoodBubbleComponent != null && this.mGoodBubbleComponent.canShow()) {
                AnimationUtils.startBubbleHideAnimation(this.mGoodBubbleComponent);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("retractGoodBubble.()V", new Object[]{this});
    }

    private void addVideoView(TBLiveSingleInstanceVideoFrame tBLiveSingleInstanceVideoFrame) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A View can have only one parent, so the video view is first detached from wherever
            // it was last shown before it is added here.
            if (tBLiveSingleInstanceVideoFrame != null) {
                View videoView = tBLiveSingleInstanceVideoFrame.getVideoView();
                ViewGroup viewGroup = (ViewGroup) videoView.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(videoView);
                }
                // The video takes the cover's size and position from the cover's last layout pass,
                // so it overlays the cover exactly inside the same parent.
                int left = this.mCoverView.getLeft();
                int top = this.mCoverView.getTop();
                int width = this.mCoverView.getWidth();
                int height = this.mCoverView.getHeight();
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
                layoutParams.setMargins(left, top, 0, 0);
                ViewGroup viewGroup2 = (ViewGroup) this.mCoverView.getParent();
                if (viewGroup2 != null) {
                    try {
                        ViewGroup viewGroup3 = (ViewGroup) this.mCoverView.getParent();
                        // Inserting at the cover's index pushes the cover one slot up, so the
                        // video is drawn beneath it until onLiveCardEvent hides the cover. Any
                        // exception from addView is swallowed and leaves the video unattached.
                        viewGroup2.addView(videoView, viewGroup3.indexOfChild(this.mCoverView), layoutParams);
                    } catch (Exception unused) {
                    }
                }
            }
        } else {
            ipChange.ipc$dispatch("addVideoView.(Lcom/taobao/taolive/uikit/cardsuite/view/TBLiveSingleInstanceVideoFrame;)V", new Object[]{this, tBLiveSingleInstanceVideoFrame});
        }
    }

    public void setVideoShownFlg(boolean shown) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The flag lives on the data object, not on the card, so it follows whichever
            // TBLiveData is bound; with no data, the call does nothing.
            if (this.mLiveData != null) {
                this.mLiveData.shownOnceFlg = shown;
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("setVideoShownFlg.(Z)V", new Object[]{this, new Boolean(shown)});
    }

    public boolean isVideoShown() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // With no bound data, the video counts as not shown.
            if (this.mLiveData != null) {
                return this.mLiveData.shownOnceFlg;
            }
            return false;
        }
        return ((Boolean) ipChange.ipc$dispatch("isVideoShown.()Z", new Object[]{this})).booleanValue();
    }

    public void startPlayVideo() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Only roomStatus 1 plays; TBLiveCardWidgets pairs that same value with its live icon
            // and 2 with its replay icon.
            if (this.mLiveData.roomStatus != 1) {
                return;
            }
            TBLiveSingleInstanceVideoFrame instance = TBLiveSingleInstanceVideoFrame.getInstance(this.mContext);
            // Once the bound data's shown flag is true, later calls do not restart playback for
            // that data.
            if (instance == null || this.mCoverView == null || this.mMediaLiveInfo == null || isVideoShown()) {
                return;
            }
            addVideoView(instance);
            instance.startVideo(this.mMediaLiveInfo);
            LiveEventCenter instance2 = LiveEventCenter.getInstance();
            if (instance2 != null) {
                // Mask 31 is 1|2|4|8|16, which covers every bit that onLiveCardEvent reacts to.
                instance2.registeEventListener(31, this);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("startPlayVideo.()V", new Object[]{this});
    }

    @Override
    public void onLiveCardEvent(LiveEvent liveEvent) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            boolean hasCoverView = false;
            // Bit 1 wins over the others when several are set. INVISIBLE hides the cover but
            // keeps its layout space, so the video stays aligned.
            if ((liveEvent.curEventType & 1) != 0) {
                if (this.mCoverView != null) {
                    this.mCoverView.setVisibility(View.INVISIBLE);
                }
                setVideoShownFlg(true);
            } else if ((liveEvent.curEventType & 30) != 0) {
                if (this.mCoverView != null) {
                    hasCoverView = true;
                }
                if (hasCoverView) {
                    this.mCoverView.setVisibility(View.VISIBLE);
                }
                // Only the exact values 16 or 8 unregister. A combined value such as 24 still
                // matches mask 30 and reshows the cover, but the card stays registered.
                if (liveEvent.curEventType == 16 || liveEvent.curEventType == 8) {
                    LiveEventCenter instance = LiveEventCenter.getInstance();
                    if (instance != null) {
                        instance.removeListener(this);
                    }
                }
            }
        } else {
            ipChange.ipc$dispatch("onLiveCardEvent.(Lcom/taobao/taolive/uikit/livecard/LiveEvent;)V", new Object[]{this, liveEvent});
        }
    }

    @Override
    public void setViewParams() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The base pass runs first; the bubble and the 16:9 cover below are then applied on
            // top of it.
            super.setViewParams();
            if (this.mGoodBubbleComponent != null) {
                // The bubble is reset to hidden on every bind, and popGoodBubble must be called to
                // show it again.
                this.mGoodBubbleComponent.hide();
                // Only the first item feeds the bubble. An empty or null list marks it unshowable,
                // which turns popGoodBubble and retractGoodBubble into no-ops.
                if (this.mLiveData.itemList != null && this.mLiveData.itemList.size() > 0) {
                    LiveItem liveItem = this.mLiveData.itemList.get(0);
                    this.mGoodBubbleComponent.setGoodPicUrl(liveItem.itemPic);
                    this.mGoodBubbleComponent.setGoodPrice(liveItem.itemPrice);
                    this.mGoodBubbleComponent.setGoodTitle(liveItem.itemName);
                    this.mGoodBubbleComponent.setCanShowFlg(true);
                } else {
                    this.mGoodBubbleComponent.setCanShowFlg(false);
                }
            }
            // Only the "bigcard169" sub-type swaps in the 16:9 cover image.
            if (this.mCoverView != null && TBLIVE_BIG_CARD_TYPE3.equals(this.mSubType) && this.mLiveData != null) {
                this.mCoverView.setImageUrl(this.mLiveData.coverImg169);
            }
        } else {
            ipChange.ipc$dispatch("setViewParams.()V", new Object[]{this});
        }
    }

    public void stopVideo() {
        IpChange ipChange = $ipChange;
        // Without the hook this returns at once and performs no work.
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("stopVideo.()V", new Object[]{this});
    }

    @Override
    public void setSubType(String subType) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            boolean needsWidgets = false;
            this.mSubType = subType;
            // A null or empty sub-type keeps the previous mLayoutResId, but init still runs again.
            if (!TextUtils.isEmpty(subType)) {
                if (TBLIVE_BIG_CARD_TYPE3.equals(this.mSubType)) {
                    this.mLayoutResId = R.layout.a02;
                } else if (TBLIVE_BIG_CARD_TYPE5.equals(this.mSubType)) {
                    this.mLayoutResId = R.layout.a03;
                    needsWidgets = true;
                } else {
                    this.mLayoutResId = R.layout.a01;
                }
            }
            // The layout id must be chosen before init runs again. The widgets are built
            // afterwards so they bind to the mContentView present at that point.
            init(this.mContext);
            if (!needsWidgets) {
                return;
            }
            // A new TBLiveCardWidgets is created on each call that selects "bigcard169good".
            this.mCardWidgets = new TBLiveCardWidgets(this.mContext);
            this.mCardWidgets.init(this.mContentView, this);
            return;
        }
        ipChange.ipc$dispatch("setSubType.(Ljava/lang/String;)V", new Object[]{this, subType});
    }

    @Override
    public void hideLiveStatusInfo(boolean hide) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            View view = this.mLiveStateInfoView;
            // The superclass handles this only when this card has no status view of its own.
            // Otherwise the view is toggled between GONE and VISIBLE.
            if (view == null) {
                super.hideLiveStatusInfo(hide);
            } else if (hide) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        } else {
            ipChange.ipc$dispatch("hideLiveStatusInfo.(Z)V", new Object[]{this, new Boolean(hide)});
        }
    }

    // Routes hot-patched code back to the superclass implementations, keyed by method name hash.
    public static Object ipc$super(TBLiveBigCard tBLiveBigCard, String methodName, Object... args) {
        try {
            // The hook passes method names that are matched by String.hashCode against the three
            // overridden methods. An unknown name throws InstantReloadException.
            int hashCode = methodName.hashCode();
            if (hashCode == 1496176703) {
                tBLiveBigCard.super$hideLiveStatusInfo(((Boolean) args[0]).booleanValue());
                return null;
            }
            if (hashCode == 1621086737) {
                tBLiveBigCard.super$init((Context) args[0]);
                return null;
            }
            if (hashCode == 2025475220) {
                tBLiveBigCard.super$setViewParams();
                return null;
            }
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/uikit/cardsuite/view/TBLiveBigCard"));
        } catch (Throwable throwable) {
            // Re-throws the original throwable unchanged instead of wrapping it.
            throw rethrow$(throwable);
        }
    }

    /**
     * T is erased, so the unchecked cast does nothing at runtime and a checked throwable escapes
     * without being declared. The RuntimeException return type only lets callers write "throw
     * rethrow$(...)".
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * super.x() can only be called from an instance method of this class, so these wrappers give
     * the static ipc$super a way to reach the superclass bodies.
     */
    private void super$setViewParams() {
        super.setViewParams();
    }

    private void super$init(Context context) {
        super.init(context);
    }

    private void super$hideLiveStatusInfo(boolean hide) {
        super.hideLiveStatusInfo(hide);
    }
}
