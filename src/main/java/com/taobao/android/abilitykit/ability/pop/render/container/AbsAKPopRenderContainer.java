/*
 * Hosts a pop-up panel in a full-size FrameLayout. It fades a tinted background in and out, asks a
 * subclass-supplied IAKPopRender to build the content view, and places that view in a
 * round-cornered wrapper sized from fractions of its own height. A vertical gesture helper reads
 * touch events and can close the panel. show runs doInit, then starts the background fade, then
 * starts rendering. The content view is attached only once both the render result and the
 * container's measured size exist, whichever comes last. dismiss reverses the background fade and
 * runs the config's pop animation before the stored dismiss listener fires. Each method first
 * checks the static $ipChange and, when one is set, hands the whole call to it instead of running
 * its own body.
 */
package com.taobao.android.abilitykit.ability.pop.render.container;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.abilitykit.AKAbilityError;
import com.taobao.android.abilitykit.AKUIAbilityRuntimeContext;
import com.taobao.android.abilitykit.ability.pop.animation.IAKPopAnimation;
import com.taobao.android.abilitykit.ability.pop.animation.IAKPopAnimationCallback;
import com.taobao.android.abilitykit.ability.pop.model.AKPopConfig;
import com.taobao.android.abilitykit.ability.pop.render.IAKPopRender;
import com.taobao.android.abilitykit.ability.pop.render.IAKPopRenderCallback;
import com.taobao.android.abilitykit.ability.pop.render.container.util.AKPopRenderContainerGestureAnimation;
import com.taobao.android.abilitykit.ability.pop.render.container.util.AKPopRenderContainerVerticalGesture;
import com.taobao.android.abilitykit.ability.pop.render.container.util.AKPopRoundCornerFrameLayout;

/**
 * PoP 渲染容器.
 */
public abstract class AbsAKPopRenderContainer extends FrameLayout implements IAKRenderContainer {

    /**
     * Shared by all instances. When it holds an IpChange, every method here skips its own logic
     * and calls ipc$dispatch with its signature string and an argument array whose first element
     * is this. When it is null, the bodies below run.
     */
    public static volatile transient /* synthetic */ IpChange $ipChange;
    // 缺省色: 30% opacity black.
    private final String DEFAULT_BACKGROUND_COLOR = "#4D000000";
    /**
     * 当前容器的宽度, 为 0 表示还没拿到.
     */
    private int mWidth;
    /**
     * 当前容器的高度, 为 0 表示还没拿到.
     */
    private int mHeight;
    // 默认圆角半径.
    private final int mDefaultPopCornerRadiusInDp = 27;
    /**
     * Fixed in the constructor by dip2px from the 27 dp default. It is used for two of the
     * wrapper's four corner radii.
     */
    private final int mDefaultPopCornerRadiusInPx;
    /**
     * Set only by doInit during show. It stays null before the first show, which is why dismiss,
     * onSizeChanged and the gesture callbacks check it for null.
     */
    @Nullable
    public AKPopConfig mConfig;
    /**
     * Created once, on the first show, and kept afterwards. Its pan check reads the config
     * captured when it was created.
     */
    @Nullable
    private AKPopRenderContainerVerticalGesture mGestureUtil;
    /**
     * Set only when rendering succeeds. Until then, dismiss skips the content animation and the
     * gesture callback treats the content as not scrollable.
     */
    @Nullable
    public View mContentView;
    /**
     * Run by realDismiss. Replaced or cleared through setOnDismissListener.
     */
    @Nullable
    private Runnable mOnDismissCallback;
    /**
     * Latches true on the first successful attach, so the content view and wrapper are added to
     * this container once at most.
     */
    private boolean mHasContentViewAttached = false;
    /**
     * Holds at most one background fade. A new fade cancels the old one, and detaching cancels it.
     */
    @Nullable
    private ValueAnimator mBackgroundAnimator;
    /**
     * Filled from providePopRender in the constructor. If it is null, doRender reports failure and
     * scroll checks answer false.
     */
    @Nullable
    public IAKPopRender mPopRender;

    /**
     * 内容容器 => 圆角矩形布局.
     */
    private AKPopRoundCornerFrameLayout mContentWrapperLayout;

    /**
     * providePopRender is called while this constructor is still running, so a subclass's own
     * field initializers have not run yet when it executes.
     */
    public AbsAKPopRenderContainer(@NonNull Context context) {
        super(context);
        mPopRender = providePopRender();
        mDefaultPopCornerRadiusInPx = dip2px(context, mDefaultPopCornerRadiusInDp);
    }

    /**
     * Turns dp into px by multiplying by the screen density and rounding. For example, 27 dp at
     * density 3.0 gives 81 px, and at density 2.625 gives 70.875, which rounds to 71.
     */
    private int dip2px(@NonNull Context context, float dpValue) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("dip2px.(Landroid/content/Context;F)I", new Object[]{this, context, new Float(dpValue)})).intValue();
        }
        float f = context.getResources().getDisplayMetrics().density;
        return Math.round(f * dpValue);
    }

    @Override
    public void setOnDismissListener(@Nullable Runnable listener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mOnDismissCallback = listener;
        } else {
            ipChange.ipc$dispatch("setOnDismissListener.(Ljava/lang/Runnable;)V", new Object[]{this, listener});
        }
    }

    @Override
    @CallSuper
    public void show(@NonNull AKUIAbilityRuntimeContext context, @NonNull AKPopConfig config, @Nullable View contentView, @NonNull IAKPopRenderCallback callback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Must come first, so that mConfig, the gesture helper and the tap listener are in
            // place before rendering can finish and call back.
            doInit(config);
            // The background fade-in starts at once and does not wait for the render result.
            animationBackgroundColor(getBackgroundColor(config.getBackgroundMode(), config.getBackgroundStyle()), true);
            doRender(context, config, contentView, callback);
            return;
        }
        ipChange.ipc$dispatch("show.(Lcom/taobao/android/abilitykit/AKUIAbilityRuntimeContext;Lcom/taobao/android/abilitykit/ability/pop/model/AKPopConfig;Landroid/view/View;Lcom/taobao/android/abilitykit/ability/pop/render/IAKPopRenderCallback;)V", new Object[]{this, context, config, contentView, callback});
    }

    private void doInit(@NonNull AKPopConfig config) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mConfig = config;
            initGestureUtil(config);
            initClickListener(config);
            return;
        }
        ipChange.ipc$dispatch("doInit.(Lcom/taobao/android/abilitykit/ability/pop/model/AKPopConfig;)V", new Object[]{this, config});
    }

    /**
     * Only attaches a listener when tapping is enabled, and does nothing otherwise. The content
     * view is made clickable when attached, so only taps outside it reach this container and call
     * dismiss.
     */
    private void initClickListener(@NonNull final AKPopConfig config) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (config.isEnableTap()) {
                setOnClickListener(new OnClickListener() {
                    public static volatile transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public void onClick(View v) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            AbsAKPopRenderContainer.this.dismiss();
                        } else {
                            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                        }
                    }
                });
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("initClickListener.(Lcom/taobao/android/abilitykit/ability/pop/model/AKPopConfig;)V", new Object[]{this, config});
    }

    private void initGestureUtil(@NonNull final AKPopConfig config) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Makes the helper only on the first show. Later shows keep the existing one.
            if (this.mGestureUtil == null) {
                this.mGestureUtil = new AKPopRenderContainerVerticalGesture(new AKPopRenderContainerVerticalGesture.Callback() {
                    public static volatile transient /* synthetic */ IpChange $ipChange;

                    @Override // com.taobao.android.abilitykit.ability.pop.render.container.util.AKPopRenderContainerVerticalGesture.Callback
                    public boolean isPanEnabled() {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            return config.isEnablePan();
                        }
                        return ((Boolean) ipChange.ipc$dispatch("isPanEnabled.()Z", new Object[]{this})).booleanValue();
                    }

                    @Override // com.taobao.android.abilitykit.ability.pop.render.container.util.AKPopRenderContainerVerticalGesture.Callback
                    public boolean isAnimating() {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            // Reports animating only while the config's pop animation exists and
                            // says it is running.
                            if (AbsAKPopRenderContainer.this.mConfig != null) {
                                IAKPopAnimation proposal = AbsAKPopRenderContainer.this.mConfig.getPopAnimation();
                                if (proposal == null || !proposal.isAnimating()) {
                                    return false;
                                }
                                return true;
                            }
                            return false;
                        }
                        return ((Boolean) ipChange.ipc$dispatch("isAnimating.()Z", new Object[]{this})).booleanValue();
                    }

                    @Override // com.taobao.android.abilitykit.ability.pop.render.container.util.AKPopRenderContainerVerticalGesture.Callback
                    public boolean canContentViewScrollVertical(int direction) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            // With no rendered content there is nothing to scroll, so the answer
                            // is false and the gesture is free to take the drag.
                            if (AbsAKPopRenderContainer.this.mContentView == null) {
                                return false;
                            }
                            // The scroll question goes to the pop render, which knows the
                            // structure of its own content. A missing render counts as not
                            // scrollable.
                            if (AbsAKPopRenderContainer.this.mPopRender == null || !AbsAKPopRenderContainer.this.mPopRender.canContentViewScrollVertically(AbsAKPopRenderContainer.this.mContentView, direction)) {
                                return false;
                            }
                            return true;
                        }
                        return ((Boolean) ipChange.ipc$dispatch("canContentViewScrollVertical.(I)Z", new Object[]{this, new Integer(direction)})).booleanValue();
                    }

                    @Override // com.taobao.android.abilitykit.ability.pop.render.container.util.AKPopRenderContainerVerticalGesture.Callback
                    public void onCollapsed(@NonNull AKPopRoundCornerFrameLayout wrapperLayout) {
                        IpChange ipChange = $ipChange;
                        // Nothing happens on collapse in the local path.
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            return;
                        }
                        ipChange.ipc$dispatch("onCollapsed.(Lcom/taobao/android/abilitykit/ability/pop/render/container/util/AKPopRoundCornerFrameLayout;)V", new Object[]{this, wrapperLayout});
                    }

                    @Override // com.taobao.android.abilitykit.ability.pop.render.container.util.AKPopRenderContainerVerticalGesture.Callback
                    public void onExpanded(@NonNull AKPopRoundCornerFrameLayout wrapperLayout) {
                        IpChange ipChange = $ipChange;
                        // Nothing happens on expand in the local path.
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            return;
                        }
                        ipChange.ipc$dispatch("onExpanded.(Lcom/taobao/android/abilitykit/ability/pop/render/container/util/AKPopRoundCornerFrameLayout;)V", new Object[]{this, wrapperLayout});
                    }

                    @Override // com.taobao.android.abilitykit.ability.pop.render.container.util.AKPopRenderContainerVerticalGesture.Callback
                    public void onClosed(@NonNull AKPopRoundCornerFrameLayout wrapperLayout) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            // Goes straight to realDismiss, skipping the background fade and the
                            // content dismiss animation that dismiss would run.
                            AbsAKPopRenderContainer.this.realDismiss();
                        } else {
                            ipChange.ipc$dispatch("onClosed.(Lcom/taobao/android/abilitykit/ability/pop/render/container/util/AKPopRoundCornerFrameLayout;)V", new Object[]{this, wrapperLayout});
                        }
                    }
                }, new AKPopRenderContainerGestureAnimation());
                // At first show the size may still be 0. updateGestureConfig then does nothing,
                // and onSizeChanged applies the heights once the size is known.
                updateGestureConfig(mWidth, mHeight, config);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("initGestureUtil.(Lcom/taobao/android/abilitykit/ability/pop/model/AKPopConfig;)V", new Object[]{this, config});
    }

    /**
     * Returns a parsed color only when the mode is exactly "color" and the style is non-empty and
     * parses. A null or other mode, an empty style, or a style such as "abc", which makes
     * parseColor throw, all give DEFAULT_BACKGROUND_COLOR. For example, ("color", "#FF0000") gives
     * red.
     */
    private int getBackgroundColor(String backgroundMode, String backgroundStyle) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (!"color".equals(backgroundMode)) {
                backgroundStyle = DEFAULT_BACKGROUND_COLOR;
            } else if (TextUtils.isEmpty(backgroundStyle)) {
                backgroundStyle = DEFAULT_BACKGROUND_COLOR;
            }
            try {
                return Color.parseColor(backgroundStyle);
            } catch (Exception e) {
                return Color.parseColor(DEFAULT_BACKGROUND_COLOR);
            }
        } else {
            return ((Number) ipChange.ipc$dispatch("getBackgroundColor.(Ljava/lang/String;Ljava/lang/String;)I", new Object[]{this, backgroundMode, backgroundStyle})).intValue();
        }
    }

    private void animationBackgroundColor(int color, boolean isShow) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ValueAnimator valueAnimator = this.mBackgroundAnimator;
            // Stops any fade still running, so a dismiss during the show fade does not leave two
            // animators setting the background at once.
            if (valueAnimator != null && valueAnimator.isStarted()) {
                this.mBackgroundAnimator.cancel();
            }
            this.mBackgroundAnimator = null;
            // Red, green and blue stay fixed and only the alpha is animated. For example,
            // "#80FF0000" goes from alpha 0 to 128 on show and from 128 to 0 on dismiss, over 300
            // ms.
            final int red = Color.red(color);
            final int green = Color.green(color);
            final int blue = Color.blue(color);
            if (isShow) {
                this.mBackgroundAnimator = ValueAnimator.ofInt(0, Color.alpha(color));
            } else {
                this.mBackgroundAnimator = ValueAnimator.ofInt(Color.alpha(color), 0);
            }
            this.mBackgroundAnimator.setDuration(300L);
            this.mBackgroundAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static volatile transient /* synthetic */ IpChange $ipChange;

                @Override // android.animation.ValueAnimator.AnimatorUpdateListener
                public void onAnimationUpdate(ValueAnimator animation) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        Object value = animation.getAnimatedValue();
                        // ofInt yields Integer values, and the type check guards the cast in the
                        // listener.
                        if (value instanceof Integer) {
                            AbsAKPopRenderContainer.this.setBackgroundColor(Color.argb(((Integer) value).intValue(), red, green, blue));
                            return;
                        }
                        return;
                    }
                    ipChange.ipc$dispatch("onAnimationUpdate.(Landroid/animation/ValueAnimator;)V", new Object[]{this, animation});
                }
            });
            this.mBackgroundAnimator.start();
            return;
        }
        ipChange.ipc$dispatch("animationBackgroundColor.(IZ)V", new Object[]{this, new Integer(color), new Boolean(isShow)});
    }

    private void doRender(@NonNull AKUIAbilityRuntimeContext context, @NonNull final AKPopConfig config, @Nullable View contentView, @NonNull final IAKPopRenderCallback callback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            IAKPopRender popRender = this.mPopRender;
            // Fails synchronously with code 10000 and does not call the render.
            if (popRender == null) {
                callback.onRenderFailed(new AKAbilityError(10000, "render is null"));
                return;
            } else {
                popRender.render(context, config, contentView, new IAKPopRenderCallback() {
                    public static volatile transient /* synthetic */ IpChange $ipChange;

                    @Override // com.taobao.android.abilitykit.ability.pop.render.IAKPopRenderCallback
                    public void onRenderSuccess(@NonNull View contentView) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            // Order matters here. The view is stored first so onSizeChanged can
                            // attach it later. The attach itself does nothing if the size is not
                            // yet known. The show animation and the caller's success callback
                            // follow.
                            AbsAKPopRenderContainer.this.mContentView = contentView;
                            AbsAKPopRenderContainer.this.addContentViewToWrapperLayout(contentView, config);
                            AbsAKPopRenderContainer.this.doAnimation(true, contentView, config, null);
                            callback.onRenderSuccess(contentView);
                            return;
                        }
                        ipChange.ipc$dispatch("onRenderSuccess.(Landroid/view/View;)V", new Object[]{this, contentView});
                    }

                    @Override // com.taobao.android.abilitykit.ability.pop.render.IAKPopRenderCallback
                    public void onRenderFailed(@NonNull AKAbilityError error) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            // Failure is passed through unchanged. Nothing is stored and nothing
                            // is attached.
                            callback.onRenderFailed(error);
                        } else {
                            ipChange.ipc$dispatch("onRenderFailed.(Lcom/taobao/android/abilitykit/AKAbilityError;)V", new Object[]{this, error});
                        }
                    }
                });
                return;
            }
        }
        ipChange.ipc$dispatch("doRender.(Lcom/taobao/android/abilitykit/AKUIAbilityRuntimeContext;Lcom/taobao/android/abilitykit/ability/pop/model/AKPopConfig;Landroid/view/View;Lcom/taobao/android/abilitykit/ability/pop/render/IAKPopRenderCallback;)V", new Object[]{this, context, config, contentView, callback});
    }

    @Override
    public void dismiss() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The fade-out is recomputed from the current config's colors, and it runs alongside
            // the content animation rather than after it.
            if (this.mConfig != null) {
                animationBackgroundColor(getBackgroundColor(this.mConfig.getBackgroundMode(), this.mConfig.getBackgroundStyle()), false);
            }
            View view = this.mContentView;
            if (view != null && this.mConfig != null) {
                // realDismiss fires whether the animation finishes or fails. doAnimation reports
                // failure at once if another animation is running, and success at once if there is
                // no animation.
                doAnimation(false, view, this.mConfig, new IAKPopAnimationCallback() {
                    public static volatile transient /* synthetic */ IpChange $ipChange;

                    @Override // com.taobao.android.abilitykit.ability.pop.animation.IAKPopAnimationCallback
                    public void onAnimationFinished() {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            AbsAKPopRenderContainer.this.realDismiss();
                        } else {
                            ipChange.ipc$dispatch("onAnimationFinished.()V", new Object[]{this});
                        }
                    }

                    @Override // com.taobao.android.abilitykit.ability.pop.animation.IAKPopAnimationCallback
                    public void onAnimationFailure() {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            AbsAKPopRenderContainer.this.realDismiss();
                        } else {
                            ipChange.ipc$dispatch("onAnimationFailure.()V", new Object[]{this});
                        }
                    }
                });
                return;
            } else {
                // With no content view or no config there is nothing to animate, so the listener
                // runs at once.
                realDismiss();
                return;
            }
        }
        ipChange.ipc$dispatch("dismiss.()V", new Object[]{this});
    }

    public void realDismiss() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Only runs the listener. No view is removed here.
            Runnable runnable = this.mOnDismissCallback;
            if (runnable != null) {
                runnable.run();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("realDismiss.()V", new Object[]{this});
    }

    public void addContentViewToWrapperLayout(@Nullable View contentView, @Nullable AKPopConfig config) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Both onRenderSuccess and onSizeChanged call this, and only the call that finds both
            // a positive size and a content view does the work. The flag stops a second add.
            if (!this.mHasContentViewAttached && this.mWidth > 0 && this.mHeight > 0 && contentView != null && config != null) {
                this.mHasContentViewAttached = true;
                // A clickable content view consumes its own taps, so they do not reach the
                // container's tap-to-dismiss listener.
                contentView.setClickable(true);
                setupContentWrapper(config);
                this.mContentWrapperLayout.addView(contentView);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("addContentViewToWrapperLayout.(Landroid/view/View;Lcom/taobao/android/abilitykit/ability/pop/model/AKPopConfig;)V", new Object[]{this, contentView, config});
    }

    private void setupContentWrapper(@NonNull AKPopConfig config) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            AKPopRoundCornerFrameLayout wrapperLayout = createContentWrapperLayout();
            this.mContentWrapperLayout = wrapperLayout;
            // Both heights are fractions of the container height. For example, with mHeight 2000,
            // getInitShowHeight 0.5 gives 1000 and getMaxHeight 0.8 gives 1600.
            int initialHeight = (int) (config.getInitShowHeight() * this.mHeight);
            int contentViewHeight = (int) (config.getMaxHeight() * this.mHeight);
            FrameLayout.LayoutParams wrapperLayoutParams = generateVerticalContentWrapperLayoutParams(initialHeight, contentViewHeight);
            addView(wrapperLayout, wrapperLayoutParams);
            return;
        }
        ipChange.ipc$dispatch("setupContentWrapper.(Lcom/taobao/android/abilitykit/ability/pop/model/AKPopConfig;)V", new Object[]{this, config});
    }

    @NonNull
    private AKPopRoundCornerFrameLayout createContentWrapperLayout() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            AKPopRoundCornerFrameLayout wrapperLayout = new AKPopRoundCornerFrameLayout(getContext());
            // Two of the four radii are set to the default and the other two are 0.
            wrapperLayout.setRadius(this.mDefaultPopCornerRadiusInPx, this.mDefaultPopCornerRadiusInPx, 0.0f, 0.0f);
            return wrapperLayout;
        }
        return (AKPopRoundCornerFrameLayout) ipChange.ipc$dispatch("createContentWrapperLayout.()Lcom/taobao/android/abilitykit/ability/pop/render/container/util/AKPopRoundCornerFrameLayout;", new Object[]{this});
    }

    /**
     * PoP 需要水平固定, 垂直可拉伸高度.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The helper sees every touch event so it can track drags. It is given the wrapper,
            // which stays null until content is attached.
            AKPopRenderContainerVerticalGesture gestureUtil = this.mGestureUtil;
            if (gestureUtil != null) {
                boolean isDrag = gestureUtil.onInterceptTouchEvent(event, this.mContentWrapperLayout);
                int action = event.getActionMasked();
                // Only the release or cancel of a drag the helper has claimed is intercepted. The
                // child then receives a cancel instead of an up, so the end of a drag is not taken
                // as a click. Every other case falls back to FrameLayout's decision.
                if ((MotionEvent.ACTION_CANCEL == action || MotionEvent.ACTION_UP == action) && isDrag) {
                    return true;
                }
            }
            return super.onInterceptTouchEvent(event);
        }
        return ((Boolean) ipChange.ipc$dispatch("onInterceptTouchEvent.(Landroid/view/MotionEvent;)Z", new Object[]{this, event})).booleanValue();
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.requestDisallowInterceptTouchEvent(disallowIntercept);
            // Forwards the request to the gesture helper as well, so it learns when a child has
            // claimed the touch stream.
            AKPopRenderContainerVerticalGesture gestureUtil = this.mGestureUtil;
            if (gestureUtil != null) {
                gestureUtil.requestDisallowInterceptTouchEvent(this.mContentWrapperLayout, disallowIntercept);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("requestDisallowInterceptTouchEvent.(Z)V", new Object[]{this, new Boolean(disallowIntercept)});
    }

    @NonNull
    private FrameLayout.LayoutParams generateVerticalContentWrapperLayoutParams(int initialHeight, int contentViewHeight) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The wrapper spans the full width and is as tall as the maximum height.
            FrameLayout.LayoutParams wrapperLayoutParams = new FrameLayout.LayoutParams(-1, contentViewHeight);
            wrapperLayoutParams.gravity = 48;
            // The top margin leaves exactly initialHeight below the wrapper's top edge. For
            // example, with mHeight 2000, initialHeight 1000 and contentViewHeight 1600, the
            // margin is 1000, so 600 px of the wrapper lie past the container's bottom edge.
            wrapperLayoutParams.topMargin = this.mHeight - initialHeight;
            return wrapperLayoutParams;
        }
        return (FrameLayout.LayoutParams) ipChange.ipc$dispatch("generateVerticalContentWrapperLayoutParams.(II)Landroid/widget/FrameLayout$LayoutParams;", new Object[]{this, new Integer(initialHeight), new Integer(contentViewHeight)});
    }

    /**
     * Called once, from the constructor. The result is used for rendering, scroll checks and
     * detach notification.
     */
    @NonNull
    public abstract IAKPopRender providePopRender();

    public void doAnimation(boolean isShow, @NonNull View contentView, @NonNull AKPopConfig config, @Nullable IAKPopAnimationCallback callback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // There are four outcomes. With no animation the callback finishes at once. If an
            // animation is already running the callback fails at once. Otherwise the animation's
            // show or dismiss runs, depending on isShow. A null callback simply drops the
            // immediate results.
            IAKPopAnimation proposal = config.getPopAnimation();
            if (proposal == null) {
                if (callback != null) {
                    callback.onAnimationFinished();
                    return;
                }
                return;
            } else if (proposal.isAnimating()) {
                if (callback != null) {
                    callback.onAnimationFailure();
                    return;
                }
                return;
            } else if (isShow) {
                // The second show argument is passed as null.
                proposal.show(contentView, null, callback);
                return;
            } else {
                proposal.dismiss(contentView, callback);
                return;
            }
        }
        ipChange.ipc$dispatch("doAnimation.(ZLandroid/view/View;Lcom/taobao/android/abilitykit/ability/pop/model/AKPopConfig;Lcom/taobao/android/abilitykit/ability/pop/animation/IAKPopAnimationCallback;)V", new Object[]{this, new Boolean(isShow), contentView, config, callback});
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Records the size first, because updateGestureConfig and
            // addContentViewToWrapperLayout both gate on positive mWidth and mHeight.
            this.mWidth = w;
            this.mHeight = h;
            updateGestureConfig(w, h, this.mConfig);
            addContentViewToWrapperLayout(this.mContentView, this.mConfig);
            return;
        }
        ipChange.ipc$dispatch("onSizeChanged.(IIII)V", new Object[]{this, new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)});
    }

    private void updateGestureConfig(int width, int height, @Nullable AKPopConfig config) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Does nothing until the size, the config and the helper all exist. For example, width
            // 1080, height 2000, initShowHeight 0.5 and maxHeight 0.8 give update(1000, 1600).
            if (width > 0 && height > 0 && config != null && this.mGestureUtil != null) {
                this.mGestureUtil.update((int) (config.getInitShowHeight() * height), (int) (config.getMaxHeight() * height));
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("updateGestureConfig.(IILcom/taobao/android/abilitykit/ability/pop/model/AKPopConfig;)V", new Object[]{this, new Integer(width), new Integer(height), config});
    }

    @Override
    public void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onDetachedFromWindow();
            IAKPopRender popRender = this.mPopRender;
            if (popRender != null) {
                // Tells the render its view has left the window.
                popRender.onRenderDetached();
            }
            ValueAnimator valueAnimator = this.mBackgroundAnimator;
            if (valueAnimator != null) {
                // Cancels the fade so its listener stops setting the background of a detached
                // view.
                valueAnimator.cancel();
                this.mBackgroundAnimator = null;
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onDetachedFromWindow.()V", new Object[]{this});
    }

    /**
     * 热修复补丁调用父类方法的入口, 按方法签名的 hashCode 分发.
     */
    public static Object ipc$super(AbsAKPopRenderContainer container, String methodName, Object... args) {
        try {
            // Picks the target by the hashCode of methodName. Each case unboxes args in order and
            // calls the matching super$ helper, so FrameLayout's own behavior runs. A name with no
            // case throws InstantReloadException.
            switch (methodName.hashCode()) {
                case -407533570: {
                    boolean intercepted = container.super$onInterceptTouchEvent((MotionEvent) args[0]);
                    // The boolean result is boxed because the method returns Object.
                    return new Boolean(intercepted);
                }
                case 949399698:
                    container.super$onDetachedFromWindow();
                    return null;
                case 1389530587:
                    container.super$onSizeChanged(((Number) args[0]).intValue(), ((Number) args[1]).intValue(), ((Number) args[2]).intValue(), ((Number) args[3]).intValue());
                    return null;
                case 2041279898:
                    container.super$requestDisallowInterceptTouchEvent((Boolean) args[0]);
                    return null;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/abilitykit/ability/pop/render/container/AbsAKPopRenderContainer"));
            }
        } catch (Throwable throwable) {
            // Rethrows the original throwable unchanged, checked or not, instead of wrapping it.
            throw rethrow$(throwable);
        }
    }

    // 不声明即抛出受检异常.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable is thrown as it is. The declared
        // RuntimeException return is never produced; it exists only so callers can write throw
        // rethrow$(...).
        throw (T) thrown;
    }

    /**
     * These helpers reach FrameLayout's versions directly. Calling the overrides instead would go
     * back through the $ipChange check.
     */
    private boolean super$onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    private void super$onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Passes the new and old sizes straight to FrameLayout, without the size recording, gesture
     * update or attach retry done by this class's override.
     */
    private void super$onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private void super$requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }
}
