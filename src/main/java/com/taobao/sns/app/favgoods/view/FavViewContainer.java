/*
 * ViewGroup that stacks three full-size layers and shows one at a time: a loading layer, an
 * empty-state layer, and the content child declared in XML. The constructors call init, which
 * inflates and adds the two status layers. onFinishInflate then picks the XML child as content and
 * enters the loading state. Callers switch states with onDataLoaded, onError and onEmptyData. Each
 * switch only changes visibility, because onLayout gives every layer the same rectangle. The
 * empty-state button opens the PAGE_TEMAI page through the app's page router.
 */
package com.taobao.sns.app.favgoods.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.sns.router.AppPageInfo;
import com.taobao.sns.views.image.EtaoDraweeView;

public class FavViewContainer extends ViewGroup implements View.OnClickListener {
    /**
     * Hot-patch hook; when it is set, each method forwards the call to it and skips its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Endless spin attached to mRotateView while loading. Every state change away from loading
     * clears it.
     */
    private RotateAnimation mAnimation;
    /**
     * Set only in onFinishInflate. onLayout and every state method dereference it, so the
     * container needs at least one child declared in XML.
     */
    private View mContentView;
    private View mEmptyStatusView;
    private EtaoDraweeView mEmptyImg;
    private View mJumpToRebate;
    private TextView mLoadState;
    private View mLoadStatusView;
    private View mRotateView;

    private void init() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("init.()V", new Object[]{this});
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Inflated without a parent, so the layer's size comes from the MATCH_PARENT params passed
        // to addView.
        this.mLoadStatusView = inflater.inflate(R.layout.mo, null);
        this.mRotateView = this.mLoadStatusView.findViewById(R.id.a6i);
        this.mLoadState = (TextView) this.mLoadStatusView.findViewById(R.id.a6j);
        addView(this.mLoadStatusView, layoutParams);
        this.mEmptyStatusView = inflater.inflate(R.layout.mk, null);
        this.mEmptyImg = (EtaoDraweeView) this.mEmptyStatusView.findViewById(R.id.a6m);
        this.mJumpToRebate = this.mEmptyStatusView.findViewById(R.id.a6n);
        this.mJumpToRebate.setOnClickListener(this);
        this.mEmptyImg.setAnyImageRes(R.drawable.aea);
        addView(this.mEmptyStatusView, layoutParams);
        // Rotates 0 to 360 degrees around the view's own center (type 1 with pivots 0.5). A repeat
        // count of -1 repeats forever, and each turn takes 600 ms.
        this.mAnimation = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
        this.mAnimation.setInterpolator(new LinearInterpolator());
        this.mAnimation.setRepeatCount(-1);
        this.mAnimation.setDuration(600);
        this.mAnimation.setFillAfter(true);
    }

    public FavViewContainer(Context context) {
        super(context);
        init();
    }

    public FavViewContainer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public FavViewContainer(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onLayout.(ZIIII)V",
                    new Object[]{this, Boolean.valueOf(changed), Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)});
            return;
        }
        // All three layers get the same rectangle from 0,0 at the container's measured size. The
        // container's own left and top are not used, because child coordinates are relative to the
        // parent.
        this.mLoadStatusView.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        this.mEmptyStatusView.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        this.mContentView.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void onFinishInflate() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onFinishInflate.()V", new Object[]{this});
            return;
        }
        super.onFinishInflate();
        int childCount = getChildCount();
        // init has already added the two status layers, so they are skipped. If several XML
        // children exist, the last one wins and the others stay visible and unmanaged.
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            if (childAt != this.mLoadStatusView && childAt != this.mEmptyStatusView) {
                this.mContentView = childAt;
            }
        }
        // Must come after the loop, because startLoading reads mContentView.
        startLoading();
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onMeasure.(II)V", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
            return;
        }
        // Every child is measured with the container's own specs before super.onMeasure sets the
        // container's size from those same specs.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void startLoading() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("startLoading.()V", new Object[]{this});
            return;
        }
        this.mLoadStatusView.setVisibility(View.VISIBLE);
        this.mEmptyStatusView.setVisibility(View.INVISIBLE);
        this.mContentView.setVisibility(View.INVISIBLE);
        this.mRotateView.setAnimation(this.mAnimation);
    }

    public void onDataLoaded() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDataLoaded.()V", new Object[]{this});
            return;
        }
        this.mRotateView.clearAnimation();
        this.mLoadStatusView.setVisibility(View.INVISIBLE);
        this.mEmptyStatusView.setVisibility(View.INVISIBLE);
        this.mContentView.setVisibility(View.VISIBLE);
    }

    public void onError(String message) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onError.(Ljava/lang/String;)V", new Object[]{this, message});
            return;
        }
        // The error state reuses the loading layer, with the message text and no spinner. No
        // method here makes mRotateView visible again afterwards.
        this.mLoadStatusView.setVisibility(View.VISIBLE);
        this.mEmptyStatusView.setVisibility(View.INVISIBLE);
        this.mContentView.setVisibility(View.INVISIBLE);
        this.mRotateView.clearAnimation();
        this.mRotateView.setVisibility(View.INVISIBLE);
        this.mLoadState.setText(message);
    }

    public void onEmptyData() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onEmptyData.()V", new Object[]{this});
            return;
        }
        // Stops the spin before the loading layer is hidden, so the animation does not keep
        // running on an invisible view.
        this.mRotateView.clearAnimation();
        this.mLoadStatusView.setVisibility(View.INVISIBLE);
        this.mEmptyStatusView.setVisibility(View.VISIBLE);
        this.mContentView.setVisibility(View.INVISIBLE);
    }

    public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
        } else {
            // Any click routed to this listener opens PAGE_TEMAI. Only mJumpToRebate registers it,
            // in init.
            EtaoComponentManager.getInstance().getPageRouter().gotoPage(AppPageInfo.PAGE_TEMAI);
        }
    }

    // Entry point used by the hot-patch runtime to reach superclass methods.
    public static Object ipc$super(FavViewContainer container, String name, Object... args) {
        try {
            int hashCode = name.hashCode();
            // Two names are recognized by hash. One goes to super$onMeasure, with both arguments
            // unboxed from Number; the other goes to super$onFinishInflate. Any other name throws
            // InstantReloadException.
            if (hashCode != -436676516) {
                if (hashCode != 650865254) {
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            name, Integer.valueOf(name.hashCode()), "com/taobao/sns/app/favgoods/view/FavViewContainer"));
                }
                container.super$onMeasure(((Number) args[0]).intValue(), ((Number) args[1]).intValue());
                return null;
            }
            container.super$onFinishInflate();
            return null;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Bridges that let the static ipc$super reach the ViewGroup versions of onMeasure and
     * onFinishInflate.
     */
    private void super$onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void super$onFinishInflate() {
        super.onFinishInflate();
    }
}
