/*
 * Builds the room's bottom bar: the constructor finds the comment, product-count, more, share,
 * shares and close-shares views in the inherited content view, and sends their taps to the
 * presenter mPresent. The presenter and other callers then drive the bar through the on* methods.
 * These update the product count, run the count label's show and hide animations, switch between
 * the shares and close-shares buttons, and remove buttons for replay or ended rooms. Each method
 * first reads the static $ipChange hook and, when one is set, passes the call to it instead of
 * running its own body.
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
import com.taobao.taolive.sdk.model.common.VideoInfo;

import java.util.HashMap;

public class BottomBarView extends BaseBottomBar {
    /**
     * When this holds an IpChange, each method below calls ipc$dispatch with its own signature
     * string, the receiver and its arguments, and skips its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Product-count label. A tap opens the product list, onUpdateProductNum writes its text, and
     * both case animations use it as their fixed end.
     */
    private TextView mAuctionNum;
    /**
     * Returned for the "more" key by getViewByName. onShowEnd hides the same id through a new
     * lookup, not through this field.
     */
    private View mBtnMore;
    private View mMsgEditBtn;
    private View mShareBtn;
    /**
     * Public and paired with mCloseSharesBtn. The click handlers, onResetShares and onShowShares
     * switch the two so that normally one of them is shown.
     */
    public View mSharesBtn;
    public View mCloseSharesBtn;

    public BottomBarView(BottomBarContract.IChatBottomBarPresent present, Context context, ViewStub containerViewStub) {
        super(present, context, containerViewStub);
        // If the base constructor left no content view, every view field stays null and no click
        // listener is attached.
        if (this.mContentView != null) {
            this.mMsgEditBtn = this.mContentView.findViewById(R.id.bip);
            this.mAuctionNum = (TextView) this.mContentView.findViewById(R.id.bnf);
            this.mBtnMore = this.mContentView.findViewById(R.id.b8a);
            this.mShareBtn = this.mContentView.findViewById(R.id.bow);
            this.mSharesBtn = this.mContentView.findViewById(R.id.box);
            this.mCloseSharesBtn = this.mContentView.findViewById(R.id.bis);
            // Comment button: a tap asks the presenter to show the input method.
            this.mMsgEditBtn.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        BottomBarView.this.mPresent.showInputMethod();
                    } else {
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    }
                }
            });
            // Share button: a tap asks the presenter for the share panel, and only when a
            // presenter exists.
            this.mShareBtn.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        if (BottomBarView.this.mPresent != null) {
                            BottomBarView.this.mPresent.showShare();
                        }
                    } else {
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    }
                }
            });
            // The shares button and the close button are visible one at a time. Opening hides this
            // button and shows the close button.
            this.mSharesBtn.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // Visibility is swapped only when a presenter exists, so with no presenter
                        // the tap changes nothing on screen.
                        if (BottomBarView.this.mPresent != null) {
                            BottomBarView.this.mPresent.showShares();
                            BottomBarView.this.mSharesBtn.setVisibility(View.GONE);
                            BottomBarView.this.mCloseSharesBtn.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    }
                }
            });
            this.mCloseSharesBtn.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // Puts the pair back to its starting state before telling the presenter to
                        // close. onResetShares does the same from outside the bar.
                        BottomBarView.this.mCloseSharesBtn.setVisibility(View.GONE);
                        BottomBarView.this.mSharesBtn.setVisibility(View.VISIBLE);
                        BottomBarView.this.mPresent.closeShares();
                    } else {
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    }
                }
            });
            // Tapping the count label asks the presenter to show the product list.
            this.mAuctionNum.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        if (BottomBarView.this.mPresent != null) {
                            BottomBarView.this.mPresent.showProductList();
                        }
                    } else {
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    }
                }
            });
        }
    }

    /**
     * Layout resource id for this bar; a patch hook can return a different id.
     */
    public int getLayoutRes() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return R.layout.xj;
        }
        return ((Number) ipChange.ipc$dispatch("getLayoutRes.()I", new Object[]{this})).intValue();
    }

    public void onUpdateProductNum(int productNum) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A count of zero shows a fixed string resource instead of a number.
            if (productNum == 0) {
                TextView textView = this.mAuctionNum;
                textView.setText(textView.getContext().getString(R.string.adi));
            } else {
                // The shown count can only grow. For example, with "5" shown, productNum 3 leaves
                // "5", productNum 7 writes "7", and productNum 5 rewrites "5".
                String currentNum = this.mAuctionNum.getText().toString();
                try {
                    // Only raise the shown count; a non-numeric label is always replaced
                    if (Integer.valueOf(currentNum).intValue() <= productNum) {
                        this.mAuctionNum.setText(String.valueOf(productNum));
                    }
                } catch (Exception e) {
                    this.mAuctionNum.setText(String.valueOf(productNum));
                }
            }
        } else {
            ipChange.ipc$dispatch("onUpdateProductNum.(I)V", new Object[]{this, Integer.valueOf(productNum)});
        }
    }

    /**
     * Looks the stub up on every call and does not cache it. findViewById gives null when the
     * inflated layout has no such id.
     */
    public ViewStub getFavorCountStub() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return (ViewStub) this.mContentView.findViewById(R.id.bjw);
        }
        return (ViewStub) ipChange.ipc$dispatch("getFavorCountStub.()Landroid/view/ViewStub;", new Object[]{this});
    }

    /**
     * Passes the count label first and the caller's view second to the show animation.
     * onHideCaseAnim passes them in the reverse order.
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
     * Restores the shares button as shown and the close button as hidden, then asks the presenter
     * to close. Each step is null-checked, so the call is harmless when the views or the presenter
     * are missing.
     */
    public void onResetShares() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            View view = this.mCloseSharesBtn;
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            View view2 = this.mSharesBtn;
            if (view2 != null) {
                view2.setVisibility(View.VISIBLE);
            }
            if (this.mPresent != null) {
                this.mPresent.closeShares();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onResetShares.()V", new Object[]{this});
    }

    /**
     * For a replay, hides the comment button when video info exists and either fetching or
     * publishing comments is not flagged to use Mtop. With no video info, or with both flags true,
     * the button stays as it is.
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
     * For an ended room, hides the comment and more buttons and adds RelativeLayout rule 11 to the
     * share button's layout params. The more button is found again by id and skipped when the
     * layout lacks it.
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
     * Only reveals the shares button; the close-shares button keeps its current visibility.
     */
    public void onShowShares() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            View view = this.mSharesBtn;
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        } else {
            ipChange.ipc$dispatch("onShowShares.()V", new Object[]{this});
        }
    }

    /**
     * Has no body unless a patch hook is set, so params is ignored.
     */
    public void setUpSkin(HashMap<String, String> params) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setUpSkin.(Ljava/util/HashMap;)V", new Object[]{this, params});
        }
    }

    /**
     * INVISIBLE keeps the bar's space in the layout, where GONE would release it. show()
     * restores VISIBLE.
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
     * Maps "goods", "commentInput" and "more" to the count label, the comment button and the more
     * button. Any other key, including null, gives null.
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
            if ("more".equals(key)) {
                return this.mBtnMore;
            }
            return null;
        }
        return (View) ipChange.ipc$dispatch("getViewByName.(Ljava/lang/String;)Landroid/view/View;", new Object[]{this, key});
    }

    // Instant-reload entry for super calls; no super method is patchable here
    public static Object ipc$super(BottomBarView instance, String methodName, Object... args) {
        try {
            // Always throws. The hash code is computed but matched against no name, so every name
            // ends in InstantReloadException, and a null name fails at hashCode instead. Both are
            // rethrown unchanged.
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/ui/bottombar/BottomBarView"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Throws any Throwable without declaring it, because the cast to T is unchecked. The
     * RuntimeException return type only lets callers write throw rethrow$(...); the method never
     * returns.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
