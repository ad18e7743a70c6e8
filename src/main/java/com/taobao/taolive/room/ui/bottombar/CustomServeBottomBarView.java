/*
 * Builds a smaller bottom bar with only the comment, product-count and share views, and sends
 * their taps to the presenter. It answers the same calls as the full bar with three differences:
 * the shares calls and setUpSkin do nothing unless a patch hook is set, the product count is
 * always overwritten, and getViewByName has no "more" key. A tap on the comment button also
 * reports a tracking event, which clickPointBury builds from the global video info. As in the full
 * bar, each method hands its call to the static $ipChange hook when one is installed.
 */
package com.taobao.taolive.room.ui.bottombar;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.utils.AnimationUtils;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import java.util.HashMap;

public class CustomServeBottomBarView extends BaseBottomBar {
    /**
     * When set, each method below forwards its call through this hook instead of running its own
     * body.
     */
    public static transient volatile IpChange $ipChange;
    private TextView mAuctionNum;
    private View mMsgEditBtn;
    private View mShareBtn;

    public int getLayoutRes() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return R.layout.xp;
        }
        return ((Number) ipChange.ipc$dispatch("getLayoutRes.()I", new Object[]{this})).intValue();
    }

    public CustomServeBottomBarView(BottomBarContract.IChatBottomBarPresent present, Context context, ViewStub containerViewStub) {
        super(present, context, containerViewStub);
        // Without a content view the three view fields stay null and no listener is attached.
        if (this.mContentView != null) {
            this.mMsgEditBtn = this.mContentView.findViewById(R.id.bip);
            this.mAuctionNum = (TextView) this.mContentView.findViewById(R.id.bnf);
            this.mShareBtn = this.mContentView.findViewById(R.id.bow);
            // Opens the input method first and then reports the tap through clickPointBury.
            this.mMsgEditBtn.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        CustomServeBottomBarView.this.mPresent.showInputMethod();
                        CustomServeBottomBarView.this.clickPointBury();
                        return;
                    }
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                }
            });
            this.mAuctionNum.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        if (CustomServeBottomBarView.this.mPresent != null) {
                            CustomServeBottomBarView.this.mPresent.showProductList();
                        }
                    } else {
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    }
                }
            });
            this.mShareBtn.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        if (CustomServeBottomBarView.this.mPresent != null) {
                            CustomServeBottomBarView.this.mPresent.showShare();
                        }
                    } else {
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    }
                }
            });
        }
    }

    /**
     * Unlike the full bar, any non-zero count replaces the label even when it is smaller. For
     * example, with "5" shown, productNum 3 writes "3".
     */
    public void onUpdateProductNum(int productNum) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A count of zero shows a fixed string resource and returns early.
            if (productNum == 0) {
                TextView textView = this.mAuctionNum;
                textView.setText(textView.getContext().getString(R.string.adi));
                return;
            }
            this.mAuctionNum.setText(String.valueOf(productNum));
        } else {
            ipChange.ipc$dispatch("onUpdateProductNum.(I)V", new Object[]{this, Integer.valueOf(productNum)});
        }
    }

    /**
     * A new lookup on each call; it gives null if the layout lacks the stub id.
     */
    public ViewStub getFavorCountStub() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return (ViewStub) this.mContentView.findViewById(R.id.bjw);
        }
        return (ViewStub) ipChange.ipc$dispatch("getFavorCountStub.()Landroid/view/ViewStub;", new Object[]{this});
    }

    /**
     * The count label goes first and the caller's view second; onHideCaseAnim reverses that order.
     */
    public void onShowCaseAnim(final View animStartPoint) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            AnimationUtils.startAuctionShowAnimation(this.mAuctionNum, animStartPoint);
        } else {
            ipChange.ipc$dispatch("onShowCaseAnim.(Landroid/view/View;)V", new Object[]{this, animStartPoint});
        }
    }

    public void onHideCaseAnim(final View animStopPoint) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            AnimationUtils.startAuctionCloseAnimation(animStopPoint, this.mAuctionNum);
        } else {
            ipChange.ipc$dispatch("onHideCaseAnim.(Landroid/view/View;)V", new Object[]{this, animStopPoint});
        }
    }

    /**
     * Has no body without a patch hook, since this class holds no shares buttons to reset.
     */
    public void onResetShares() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onResetShares.()V", new Object[]{this});
        }
    }

    /**
     * Hides the comment button during a replay only when video info exists and comment fetching or
     * publishing is not flagged for Mtop.
     */
    public void onShowReplay() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
            if (videoInfo != null && (!videoInfo.fetchCommentsUseMtop || !videoInfo.publishCommentsUseMtop)) {
                this.mMsgEditBtn.setVisibility(View.GONE);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onShowReplay.()V", new Object[]{this});
    }

    /**
     * Hides the comment button, adds layout rule 11 to the share button, and hides a view with the
     * more-button id if this layout has one.
     */
    public void onShowEnd() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mMsgEditBtn.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.mShareBtn.getLayoutParams();
            if (lp != null) {
                lp.addRule(11);
            }
            View btnMore = this.mContentView.findViewById(R.id.b8a);
            if (btnMore != null) {
                btnMore.setVisibility(View.GONE);
            }
        } else {
            ipChange.ipc$dispatch("onShowEnd.()V", new Object[]{this});
        }
    }

    /**
     * Does nothing unless a patch hook is set; params is otherwise unused.
     */
    public void setUpSkin(HashMap<String, String> params) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setUpSkin.(Ljava/util/HashMap;)V", new Object[]{this, params});
        }
    }

    /**
     * INVISIBLE hides the bar but keeps its space in the layout; show() makes it VISIBLE again.
     */
    public void hide() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.mContentView != null) {
                this.mContentView.setVisibility(View.INVISIBLE);
            }
        } else {
            ipChange.ipc$dispatch("hide.()V", new Object[]{this});
        }
    }

    public void show() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.mContentView != null) {
                this.mContentView.setVisibility(View.VISIBLE);
            }
        } else {
            ipChange.ipc$dispatch("show.()V", new Object[]{this});
        }
    }

    /**
     * Only "goods" and "commentInput" are recognised here. "more" and every other key, including
     * null, return null.
     */
    public View getViewByName(String key) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if ("goods".equals(key)) {
                return this.mAuctionNum;
            }
            if ("commentInput".equals(key)) {
                return this.mMsgEditBtn;
            }
            return null;
        }
        return (View) ipChange.ipc$dispatch("getViewByName.(Ljava/lang/String;)Landroid/view/View;", new Object[]{this, key});
    }

    /**
     * Has no body without a patch hook; this bar has no shares button to reveal.
     */
    public void onShowShares() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onShowShares.()V", new Object[]{this});
        }
    }

    /**
     * Reports the comment-button tap with the live id under both feedId and feed_id, the
     * broadcaster's account id, both room types and the derived roomtype2. Nothing is sent when
     * video info or its broadcaster is missing.
     */
    public void clickPointBury() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
            if (videoInfo != null && videoInfo.broadCaster != null) {
                // For example, newRoomType 257 gives 257 & 256 = 256, so roomtype2 becomes 13.
                // newRoomType 1 gives 0, so roomtype2 keeps roomType.
                int index = videoInfo.roomType;
                // Rooms flagged with bit 0x100 are reported as room type 13
                if ((videoInfo.newRoomType & 256) == 256) {
                    index = 13;
                }
                HashMap hashMap = new HashMap(2);
                hashMap.put("feedId", videoInfo.liveId);
                hashMap.put("feed_id", videoInfo.liveId);
                hashMap.put("account_id", videoInfo.broadCaster.accountId);
                hashMap.put("newRoomType", "" + videoInfo.newRoomType);
                hashMap.put("roomType", "" + videoInfo.roomType);
                hashMap.put("roomtype2", "" + index);
                TrackUtils.trackBtnWithExtras("custom_service_open_inputframe", hashMap);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("clickPointBury.()V", new Object[]{this});
    }

    // Instant-reload entry for super calls; no super method is patchable here
    public static Object ipc$super(CustomServeBottomBarView instance, String methodName, Object... args) {
        try {
            // Always throws, since no method name is ever matched. A null name fails at hashCode
            // inside the try and is rethrown the same way.
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/ui/bottombar/CustomServeBottomBarView"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Rethrows any Throwable unchecked through the generic cast. The return type only lets callers
     * write throw rethrow$(...); it never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
