/*
 * Shows an overlay made of a mask view given window bounds and a circular menu layer, and fades it
 * away on demand. setView makes it visible at full alpha and positions the mask and menu from a
 * CommonWindowMaskEvent. A tap on the overlay, or dismissView, runs a 200 ms alpha fade to 0,
 * after which onAnimationEnd hides it. initMaskMenu fills the menu with two fixed entries and
 * reads the touch slop. dispatchTouchEventItem uses that slop to hide the overlay at once when a
 * touch moves far enough vertically. Each method forwards to the static $ipChange hook when it is
 * set.
 */
package com.taobao.etao.common.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.etao.common.dao.CommonCircleMenuData;
import com.taobao.etao.common.event.CommonWindowMaskEvent;

import java.util.ArrayList;
import java.util.List;

public class CommonMaskMenuView extends FrameLayout implements Animator.AnimatorListener, View.OnClickListener {
    public static transient volatile IpChange $ipChange;
    private ObjectAnimator mAnimator;
    /**
     * Y of the last ACTION_DOWN passed to dispatchTouchEventItem, used as the origin for move
     * distances.
     */
    private float mLastY;
    private CommonWindowMaskView mMaskView;
    private CommonCircleMenuLayerView mMenuView;
    private View mTopView;
    /**
     * Stays 0 until initMaskMenu runs, so before then any nonzero vertical move hides the overlay.
     */
    private int mTouchSlop;

    public CommonMaskMenuView(Context context) {
        super(context);
        initView();
    }

    public CommonMaskMenuView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    /**
     * Called from both constructors. The menu layer gets this view through setHideView, and the
     * click listener on this view makes a tap anywhere on the overlay dismiss it. The animator is
     * built once and reused for every dismissal; it drives this view's alpha from 1 to 0 over 200
     * ms and reports to this view.
     */
    private void initView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mTopView = inflate(getContext(), R.layout.iu, this);
            this.mMaskView = (CommonWindowMaskView) this.mTopView.findViewById(R.id.ty);
            this.mMenuView = (CommonCircleMenuLayerView) this.mTopView.findViewById(R.id.rk);
            this.mMenuView.setHideView(this);
            setOnClickListener(this);
            this.mAnimator = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f);
            this.mAnimator.setDuration(200L);
            this.mAnimator.addListener(this);
            return;
        }
        ipChange.ipc$dispatch("initView.()V", new Object[]{this});
    }

    public void initMenuView(List<CommonCircleMenuData> list) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("initMenuView.(Ljava/util/List;)V", new Object[]{this, list});
        } else {
            this.mMenuView.initIconList(list);
        }
    }

    /**
     * Builds two entries, each with a label, a drawable, an action key and an empty trailing
     * string. It also reads the scaled touch slop, which has to happen before
     * dispatchTouchEventItem for the threshold to apply.
     */
    public void initMaskMenu() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("initMaskMenu.()V", new Object[]{this});
            return;
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(new CommonCircleMenuData("\u5546\u54c1\u6536\u85cf", R.drawable.afz, "add_fav", ""));
        arrayList.add(new CommonCircleMenuData("\u76f8\u4f3c\u5b9d\u8d1d", R.drawable.ag0, "similar", ""));
        initMenuView(arrayList);
        this.mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public void setSpm(String spm) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setSpm.(Ljava/lang/String;)V", new Object[]{this, spm});
        } else {
            this.mMenuView.setSimilarSpm(spm);
        }
    }

    /**
     * backgroundTop goes to both the mask and the menu layer. Invalidating the mask makes it
     * redraw with the new bounds at once.
     */
    public void setView(CommonWindowMaskEvent commonWindowMaskEvent) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setView.(Lcom/taobao/etao/common/event/CommonWindowMaskEvent;)V", new Object[]{this, commonWindowMaskEvent});
            return;
        }
        // Both visibility and alpha are reset because a finished fade leaves them INVISIBLE and 0.
        setVisibility(View.VISIBLE);
        setAlpha(1.0f);
        this.mMaskView.prepareForShow(commonWindowMaskEvent.backgroundTop, commonWindowMaskEvent.maskTop, commonWindowMaskEvent.windowLeft, commonWindowMaskEvent.windowTop, commonWindowMaskEvent.windowRight, commonWindowMaskEvent.windowBottom);
        this.mMaskView.invalidate();
        this.mMenuView.setMenu(commonWindowMaskEvent.backgroundTop, commonWindowMaskEvent.x, commonWindowMaskEvent.y, commonWindowMaskEvent.itemId);
    }

    /**
     * Only starts the fade. Visibility changes when the animation ends, so the overlay stays
     * VISIBLE and clickable for those 200 ms.
     */
    public void dismissView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("dismissView.()V", new Object[]{this});
        } else {
            this.mAnimator.start();
        }
    }

    /**
     * After the listeners are removed, a fade that ends later no longer sets the view INVISIBLE.
     */
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mMenuView.onDestroy();
            this.mAnimator.removeAllListeners();
            return;
        }
        ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
        } else {
            dismissView();
        }
    }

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
        } else {
            // The view keeps its layout space, so setView can show it again without a relayout.
            setVisibility(View.INVISIBLE);
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animator) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onAnimationCancel.(Landroid/animation/Animator;)V", new Object[]{this, animator});
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationRepeat(Animator animator) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onAnimationRepeat.(Landroid/animation/Animator;)V", new Object[]{this, animator});
        }
    }

    /**
     * Takes touch events passed in from outside. Action 0 is ACTION_DOWN and 2 is ACTION_MOVE.
     * Example: with slop 24 px and a down at y = 100, a move to y = 130 (distance 30) hides the
     * overlay at once without a fade, while a move to y = 120 does nothing. Only a VISIBLE overlay
     * (value 0) is changed.
     */
    public void dispatchTouchEventItem(MotionEvent motionEvent) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("dispatchTouchEventItem.(Landroid/view/MotionEvent;)V", new Object[]{this, motionEvent});
            return;
        }
        int action = motionEvent.getAction();
        if (action == 0) {
            this.mLastY = motionEvent.getY();
        } else if (action == 2 && Math.abs(motionEvent.getY() - this.mLastY) > ((float) this.mTouchSlop) && getVisibility() == 0) {
            setVisibility(View.INVISIBLE);
        }
    }

    /**
     * No superclass methods are routed here, so any name throws InstantReloadException, which is
     * then rethrown unchecked.
     */
    public static Object ipc$super(CommonMaskMenuView commonMaskMenuView, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/common/view/CommonMaskMenuView"));
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    /**
     * The generic cast lets any Throwable escape without a throws clause. The method never returns
     * normally.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T {
        throw (T) th;
    }
}
