/*
 * A header view for the pull-to-refresh layout with three parts: a rotate view that turns half a
 * circle as the pull crosses the refresh offset, an image spinner drawn by ISLoadingDrawable, and
 * a title whose text is looked up in DocModel. The PtrUIHandler callbacks move these parts through
 * their states. onUIRefreshPrepare shows the rotate view and the pull title, onUIRefreshBegin
 * swaps the rotate view for the spinner and the loading title, onUIRefreshComplete hides both, and
 * onUIReset hides the rotate view. initViews fills every field these callbacks use, and each
 * constructor calls it. Each method first checks the static $ipChange field and, when it is set,
 * hands its call to ipc$dispatch.
 */
package com.taobao.sns.views.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.sns.model.DocModel;

import in.srain.cube.ptr.PtrFrameLayout;
import in.srain.cube.ptr.PtrUIHandler;
import in.srain.cube.ptr.indicator.PtrIndicator;

public class ISPtrHeaderView extends FrameLayout implements PtrUIHandler {
    public static transient volatile IpChange $ipChange;
    private ImageView mAniView;
    /**
     * This turns the rotate view from 0 to -180 degrees when a pull passes the refresh offset;
     * mReverseFlipAnimation turns it back.
     */
    private RotateAnimation mFlipAnimation;
    /**
     * The spinner is shown in mAniView; showLoading and hideLoading change its start and stop
     * together with the image's visibility.
     */
    private ISLoadingDrawable mLoadingDrawable;
    private RotateAnimation mReverseFlipAnimation;
    private View mRotateView;
    /**
     * This is the duration of both flips in milliseconds. It is read only in buildAnimation, so
     * changing it after construction does not affect the animations already built.
     */
    private int mRotateAniTime = 150;
    private TextView mTitleTextView;

    public ISPtrHeaderView(Context context) {
        super(context);
        initViews((AttributeSet) null);
    }

    public ISPtrHeaderView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews(attributeSet);
    }

    public ISPtrHeaderView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initViews(attributeSet);
    }

    public void initViews(AttributeSet attributeSet) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("initViews.(Landroid/util/AttributeSet;)V", new Object[]{this, attributeSet});
            return;
        }
        // The animations depend only on mRotateAniTime. That field's initializer has already run
        // by the time any constructor body calls initViews, so both flips get 150 ms.
        buildAnimation();
        // Because inflate is given this view as its root, the inflated layout is attached to this
        // FrameLayout and the returned view is this one, so the lookups below search its new
        // children.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.q1, this);
        this.mRotateView = inflate.findViewById(R.id.b2s);
        this.mAniView = (ImageView) inflate.findViewById(R.id.aia);
        // The spinner starts hidden and appears only through showLoading.
        this.mAniView.setVisibility(View.GONE);
        this.mLoadingDrawable = new ISLoadingDrawable(this.mAniView.getContext(), this.mAniView);
        // This resource color is the default; setDrawableColor can replace it later.
        this.mLoadingDrawable.setColor(getResources().getColor(R.color.s4));
        this.mAniView.setImageDrawable(this.mLoadingDrawable);
        this.mTitleTextView = (TextView) inflate.findViewById(R.id.aib);
        // The rotate view stays invisible until a pull prepares a refresh; the title is left as
        // inflated.
        resetView();
    }

    public void setTitleTextView(String title) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setTitleTextView.(Ljava/lang/String;)V", new Object[]{this, title});
        } else {
            this.mTitleTextView.setText(title);
        }
    }

    public void setTextColor(int i) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setTextColor.(I)V", new Object[]{this, new Integer(i)});
        } else {
            this.mTitleTextView.setTextColor(i);
        }
    }

    public void setDrawableColor(int i) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setDrawableColor.(I)V", new Object[]{this, new Integer(i)});
        } else {
            this.mLoadingDrawable.setColor(i);
        }
    }

    private void buildAnimation() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("buildAnimation.()V", new Object[]{this});
            return;
        }
        // Pivot type 1 is RELATIVE_TO_SELF, and with 0.5 on both axes the view turns about its
        // center. fillAfter keeps the end angle after the run, so the view stays flipped until the
        // reverse plays or clearAnimation is called.
        this.mFlipAnimation = new RotateAnimation(0.0f, -180.0f, 1, 0.5f, 1, 0.5f);
        this.mFlipAnimation.setInterpolator(new LinearInterpolator());
        this.mFlipAnimation.setDuration((long) this.mRotateAniTime);
        this.mFlipAnimation.setFillAfter(true);
        // The reverse starts at -180, where the flip ends, so playing it after the flip turns the
        // view back without a jump.
        this.mReverseFlipAnimation = new RotateAnimation(-180.0f, 0.0f, 1, 0.5f, 1, 0.5f);
        this.mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
        this.mReverseFlipAnimation.setDuration((long) this.mRotateAniTime);
        this.mReverseFlipAnimation.setFillAfter(true);
    }

    private void resetView() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("resetView.()V", new Object[]{this});
        } else {
            // Only the rotate view is hidden; the spinner and the title keep their current state.
            hideRotateView();
        }
    }

    private void hideRotateView() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("hideRotateView.()V", new Object[]{this});
            return;
        }
        // Clearing first drops the angle that fillAfter kept, so the next time the view is shown
        // it starts unturned.
        this.mRotateView.clearAnimation();
        this.mRotateView.setVisibility(View.INVISIBLE);
    }

    private void showLoading() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("showLoading.()V", new Object[]{this});
            return;
        }
        this.mAniView.setVisibility(View.VISIBLE);
        // Visibility and the drawable's start and stop change together, so the spinner runs only
        // while its image is visible.
        this.mLoadingDrawable.start();
    }

    private void hideLoading() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("hideLoading.()V", new Object[]{this});
            return;
        }
        this.mAniView.setVisibility(View.GONE);
        this.mLoadingDrawable.stop();
    }

    public void onUIReset(PtrFrameLayout ptrFrameLayout) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onUIReset.(Lin/srain/cube/ptr/PtrFrameLayout;)V", new Object[]{this, ptrFrameLayout});
            return;
        }
        // A reset hides only the rotate view; the spinner and title stay as onUIRefreshComplete or
        // earlier callbacks left them.
        resetView();
    }

    public void onUIRefreshPrepare(PtrFrameLayout ptrFrameLayout) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onUIRefreshPrepare.(Lin/srain/cube/ptr/PtrFrameLayout;)V", new Object[]{this, ptrFrameLayout});
            return;
        }
        this.mRotateView.setVisibility(View.VISIBLE);
        this.mTitleTextView.setVisibility(View.VISIBLE);
        // The text is looked up by key on each call, so any text given through setTitleTextView is
        // replaced here and again in onUIRefreshBegin.
        this.mTitleTextView.setText(DocModel.getInstance().getString("ptr_pull_down"));
    }

    public void onUIRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onUIRefreshBegin.(Lin/srain/cube/ptr/PtrFrameLayout;)V", new Object[]{this, ptrFrameLayout});
            return;
        }
        // The rotate view is hidden before the spinner is shown, so during loading only the
        // spinner and the title are visible.
        hideRotateView();
        showLoading();
        this.mTitleTextView.setVisibility(View.VISIBLE);
        this.mTitleTextView.setText(DocModel.getInstance().getString("ptr_loading"));
    }

    public void onUIRefreshComplete(PtrFrameLayout ptrFrameLayout) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onUIRefreshComplete.(Lin/srain/cube/ptr/PtrFrameLayout;)V", new Object[]{this, ptrFrameLayout});
            return;
        }
        hideRotateView();
        hideLoading();
        // No new text is set, so the title keeps the loading text from onUIRefreshBegin.
        this.mTitleTextView.setVisibility(View.VISIBLE);
    }

    public void onUIPositionChange(PtrFrameLayout ptrFrameLayout, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onUIPositionChange.(Lin/srain/cube/ptr/PtrFrameLayout;ZBLin/srain/cube/ptr/indicator/PtrIndicator;)V", new Object[]{this, ptrFrameLayout, new Boolean(isUnderTouch), new Byte(status), ptrIndicator});
            return;
        }
        // Turns only when two successive positions cross the refresh offset, and only when isUnderTouch is
        // true and status is 2. With an offset of 100: last 100, current 99 plays the reverse flip;
        // last 100, current 101 plays the flip. A current of exactly 100, or any move that stays
        // on one side, plays nothing.
        int offsetToRefresh = ptrFrameLayout.getOffsetToRefresh();
        // The current and last Y values give the pull position after this move and before it, and
        // both are compared with offsetToRefresh below.
        int currentPosY = ptrIndicator.getCurrentPosY();
        int lastPosY = ptrIndicator.getLastPosY();
        if (currentPosY < offsetToRefresh && lastPosY >= offsetToRefresh) {
            if (isUnderTouch && status == 2) {
                // The crossRotateLine hooks have no local body; they act only when $ipChange is
                // set and forwards them.
                crossRotateLineFromBottomUnderTouch(ptrFrameLayout);
                if (this.mRotateView != null) {
                    // Clearing first cuts off a flip still running, so the reverse always starts
                    // from its own -180 instead of a mid-turn angle.
                    this.mRotateView.clearAnimation();
                    this.mRotateView.startAnimation(this.mReverseFlipAnimation);
                }
            }
        } else if (currentPosY > offsetToRefresh && lastPosY <= offsetToRefresh && isUnderTouch && status == 2) {
            crossRotateLineFromTopUnderTouch(ptrFrameLayout);
            if (this.mRotateView != null) {
                // The same reset happens before the forward flip, so a reverse still running is
                // replaced cleanly.
                this.mRotateView.clearAnimation();
                this.mRotateView.startAnimation(this.mFlipAnimation);
            }
        }
    }

    private void crossRotateLineFromBottomUnderTouch(PtrFrameLayout ptrFrameLayout) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("crossRotateLineFromBottomUnderTouch.(Lin/srain/cube/ptr/PtrFrameLayout;)V", new Object[]{this, ptrFrameLayout});
        }
    }

    private void crossRotateLineFromTopUnderTouch(PtrFrameLayout ptrFrameLayout) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("crossRotateLineFromTopUnderTouch.(Lin/srain/cube/ptr/PtrFrameLayout;)V", new Object[]{this, ptrFrameLayout});
        }
    }

    public static Object ipc$super(ISPtrHeaderView view, String methodName, Object... args) {
        try {
            methodName.hashCode();
            // No method name is accepted: the hash is computed and InstantReloadException is
            // always thrown, so this class offers no superclass call to ipc$dispatch.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/sns/views/base/ISPtrHeaderView"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
