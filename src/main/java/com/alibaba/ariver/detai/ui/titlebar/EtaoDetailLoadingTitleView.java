/*
 * A vertical title bar view with two parts: an upper bar holding left, right and center panels,
 * and a bottom strip below it. Callers add Action objects to these panels. Each action is also
 * recorded in one shared list, tagged with a location code: 0 for left, 1 for right, 2 for center,
 * 3 for bottom. Title, logo, tag, listener, style, background and lifecycle calls are forwarded by
 * walking that list and dispatching to each action that implements the matching interface. Showing
 * and hiding the view also drive the first loading action found, through the overridden
 * setVisibility.
 */
package com.alibaba.ariver.detai.ui.titlebar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.model.NavigatorBarAnimType;
import com.alibaba.triver.kit.api.proxy.IPageLoadProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.ITitleView;
import com.alibaba.triver.kit.api.widget.action.IAppLogoAction;
import com.alibaba.triver.kit.api.widget.action.IAppNameAction;
import com.alibaba.triver.kit.api.widget.action.IBackableAction;
import com.alibaba.triver.kit.api.widget.action.IBackgroundAction;
import com.alibaba.triver.kit.api.widget.action.ICloseableAction;
import com.alibaba.triver.kit.api.widget.action.ILoadingAction;
import com.alibaba.triver.kit.api.widget.action.ITagAction;
import com.taobao.etao.R;

import java.util.ArrayList;
import java.util.List;

public class EtaoDetailLoadingTitleView extends LinearLayout implements ITitleView {
    /**
     * The last style passed to setStyle. It is applied to every action added later and reapplied
     * on each onShow; while empty, actions keep their own style.
     */
    public String mTextStyle;
    private Context mContext;
    /**
     * Holds the actions of all panels in insertion order. The clear methods remove entries by
     * their location code, and the forwarding methods walk this list.
     */
    private List<Action> mActions = new ArrayList<>();
    private LinearLayout mLeftPanel;
    private LinearLayout mRightPanel;
    private LinearLayout mCenterPanel;
    private LinearLayout mCenterLeftPanel;
    private LinearLayout mCenterRightPanel;
    private ViewGroup mNavigatorBarBottom;
    private ViewGroup mTitleBar;
    /**
     * Background alpha in the Drawable range 0–255. It is kept so that each later background
     * drawable or color gets the same transparency.
     */
    private int mAlpha = 255;
    private Drawable mBgDrawable;

    public EtaoDetailLoadingTitleView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public EtaoDetailLoadingTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public EtaoDetailLoadingTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // Inflates the upper bar layout first and looks up the bar, then inflates the bottom
        // layout into this same vertical layout, so the bottom strip is stacked under the bar. The
        // panels are looked up only after both inflations.
        setId(R.id.bvj);
        setOrientation(LinearLayout.VERTICAL);
        View.inflate(getContext(), R.layout.a1s, this);

        mTitleBar = findViewById(R.id.bt1);
        inflate(getContext(), R.layout.a1t, this);
        mNavigatorBarBottom = findViewById(R.id.bs9);

        ViewGroup.LayoutParams layoutParams = mTitleBar.getLayoutParams();
        // No app is known yet, so the proxy's default height is requested with a null app.
        // attachPage asks again once a page and its app are available.
        layoutParams.height = RVProxy.get(IPageLoadProxy.class).getDefaultTitleBarHeight(getContext(), (TinyApp) null);
        mTitleBar.setLayoutParams(layoutParams);


        int statusHeight = 0;
        // On API 19 and above, the top padding equals the status bar height, which places the
        // bar's content below the status bar. Below 19, the padding stays 0.
        if (Build.VERSION.SDK_INT >= 19) {
            statusHeight = CommonUtils.getStatusBarHeight(getContext());
            String isMiuiNotch = CommonUtils.get("ro.miui.notch");
            // When this notch system property reads "1", 3dp is taken off. For example, a 72px
            // status bar at density 3 gives 72 − 9 = 63px of padding.
            if ("1".equals(isMiuiNotch)) {
                statusHeight -= CommonUtils.dip2px(getContext(), 3);
            }
        }
        // Only the left padding is kept. The right and bottom padding are reset to 0.
        mTitleBar.setPadding(mTitleBar.getPaddingLeft(), statusHeight, 0, 0);
        mRightPanel = findViewById(R.id.b7a);
        mLeftPanel = findViewById(R.id.amr);
        mCenterPanel = findViewById(R.id.oz);
        mCenterLeftPanel = findViewById(R.id.oy);
        mCenterRightPanel = findViewById(R.id.p0);
    }

    @Override
    public Drawable getContentBgDrawable() {
        return mBgDrawable;
    }

    /**
     * Stores the alpha for later drawables and applies it at once to the current one. Before any
     * background is set, only the stored value changes.
     */
    public void setTitleBarAlpha(int alpha) {
        mAlpha = alpha;
        if (mBgDrawable != null) {
            mBgDrawable.setAlpha(mAlpha);
        }
    }

    @Override
    public void clearLeftActions() {
        mLeftPanel.removeAllViews();
        // Walks backwards so that removing an entry does not shift the indices still to be
        // checked. This removes every left action, not just the first.
        for (int i = mActions.size() - 1; i >= 0; i--) {
            if (mActions.get(i).location == 0) {
                mActions.remove(i);
            }
        }
    }

    @Override
    public void addLeftAction(Action action) {
        if (action != null) {
            action.location = 0;
            mActions.add(action);
            mLeftPanel.addView(action.getView(getContext()));
            if (!TextUtils.isEmpty(mTextStyle)) {
                action.setStyle(mTextStyle);
            }
        }
    }

    @Override
    public void clearRightActions() {
        mRightPanel.removeAllViews();
        for (int i = mActions.size() - 1; i >= 0; i--) {
            if (mActions.get(i).location == 1) {
                mActions.remove(i);
            }
        }
    }

    @Override
    public void addRightAction(Action action) {
        if (action != null) {
            mActions.add(action);
            action.location = 1;
            // Inserts at index 0, so the most recently added right action shows first in the right
            // panel. For example, adding A and then B shows B, A.
            mRightPanel.addView(action.getView(getContext()), 0);
            if (!TextUtils.isEmpty(mTextStyle)) {
                action.setStyle(mTextStyle);
            }
        }
    }

    @Override
    public void clearCenterActions() {
        // Clears code-2 entries from the list, then empties all three center sub-panels, because
        // addCenterAction records any center position under the same code 2.
        for (int i = mActions.size() - 1; i >= 0; i--) {
            if (mActions.get(i).location == 2) {
                mActions.remove(i);
            }
        }
        mCenterRightPanel.removeAllViews();
        mCenterLeftPanel.removeAllViews();
        mCenterPanel.removeAllViews();
    }

    @Override
    public void addCenterAction(Action action, int position) {
        // Position 0 goes to the center-left panel, 1 to the center-right panel and 2 to the
        // middle one. Any other value adds no view, but the action is still styled and recorded
        // below with code 2.
        switch (position) {
            case 0:
                mCenterLeftPanel.addView(action.getView(getContext()));
                break;
            case 1:
                mCenterRightPanel.addView(action.getView(getContext()));
                break;
            case 2:
                mCenterPanel.addView(action.getView(getContext()));
                break;
            default:
                break;
        }

        // Unlike the other add methods, there is no null check here, so the action must not be
        // null.
        if (!TextUtils.isEmpty(mTextStyle)) {
            action.setStyle(mTextStyle);
        }
        action.location = 2;

        mActions.add(action);
    }

    @Override
    public void clearBottomAction() {
        mNavigatorBarBottom.removeAllViews();
        for (int i = mActions.size() - 1; i >= 0; i--) {
            if (mActions.get(i).location == 3) {
                mActions.remove(i);
            }
        }
    }

    @Override
    public void addBottomAction(Action action) {
        if (action != null) {
            action.location = 3;
            mNavigatorBarBottom.addView(action.getView(getContext()));
            mActions.add(action);
            if (!TextUtils.isEmpty(mTextStyle)) {
                action.setStyle(mTextStyle);
            }
        }
    }

    @Override
    public void removeAction(Action action) {
        if (action != null) {
            mActions.remove(action);
            View view = action.getView(getContext());
            mCenterLeftPanel.removeView(view);
            mCenterPanel.removeView(view);
            mCenterRightPanel.removeView(view);
            mLeftPanel.removeView(view);
            mRightPanel.removeView(view);
            mNavigatorBarBottom.removeView(view);
        }
    }

    @Override
    public void setTitleBarBgDrawable(Drawable drawable) {
        // mAlpha starts at 255, so a drawable set before any setTitleBarAlpha call is opaque.
        if (drawable != null) {
            drawable.setAlpha(mAlpha);
        }
        mBgDrawable = drawable;
        // setBackground exists only from API 16 on, so older versions use the older setter.
        if (Build.VERSION.SDK_INT < 16) {
            mTitleBar.setBackgroundDrawable(mBgDrawable);
        } else {
            mTitleBar.setBackground(mBgDrawable);
        }

        // The drawable is also handed to each action that implements IBackgroundAction, so those
        // actions see the same background as the bar.
        for (Action action : mActions) {
            if (action instanceof IBackgroundAction) {
                ((IBackgroundAction) action).setTitleBarBgDrawable(drawable);
            }
        }
    }

    @Override
    public void setTitleBarBgColor(int color) {
        // Each call wraps the color in a new ColorDrawable with the stored alpha. It then becomes
        // the bar background and is forwarded like a drawable passed to setTitleBarBgDrawable.
        Drawable drawable = new ColorDrawable(color);
        drawable.setAlpha(mAlpha);

        mBgDrawable = drawable;
        if (Build.VERSION.SDK_INT < 16) {
            mTitleBar.setBackgroundDrawable(mBgDrawable);
        } else {
            mTitleBar.setBackground(mBgDrawable);
        }

        for (Action action : mActions) {
            if (action instanceof IBackgroundAction) {
                ((IBackgroundAction) action).setTitleBarBgDrawable(drawable);
            }
        }
    }

    /**
     * Changes only the upper bar's layout height. The bottom strip keeps its own height.
     */
    public void setBarHeight(int height) {
        ViewGroup.LayoutParams params = mTitleBar.getLayoutParams();
        params.height = height;
        mTitleBar.setLayoutParams(params);
    }

    /**
     * Returns the layout-params height, not the measured height, so it can be a constant such as
     * MATCH_PARENT or WRAP_CONTENT instead of pixels.
     */
    public int getBarHeight() {
        ViewGroup.LayoutParams params = mTitleBar.getLayoutParams();
        return params.height;
    }

    @Override
    public void setLogo(String logo) {
        // The logo is forwarded to every IAppLogoAction in the list. If there is none, the call
        // does nothing.
        for (Action action : mActions) {
            if (action instanceof IAppLogoAction) {
                ((IAppLogoAction) action).setLogo(logo);
            }
        }
    }

    public void setLogo(Drawable drawable) {
        for (Action action : mActions) {
            if (action instanceof IAppLogoAction) {
                ((IAppLogoAction) action).setLogo(drawable);
            }
        }
    }

    @Override
    public void setTitle(String title) {
        // The title is passed as the name to every IAppNameAction. No view of this class shows it
        // directly.
        for (Action action : mActions) {
            if (action instanceof IAppNameAction) {
                ((IAppNameAction) action).setName(title);
            }
        }
    }

    /**
     * 添加轻应用标签
     */
    public void setTag(String tag) {
        for (Action action : mActions) {
            if (action instanceof ITagAction) {
                ((ITagAction) action).setTag(tag);
            }
        }
        // A non-empty tag makes the bar 16.5dp taller than its current height. For example, a
        // 144px bar at density 3 grows by about 49.5px, to roughly 193px. The growth is relative
        // to the current height, so it adds on top of any earlier change.
        if (!TextUtils.isEmpty(tag)) {
            int height = getBarHeight();
            setBarHeight(height + CommonUtils.dip2px(mContext, 16.5f));
        }
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        // The listener is set on every IBackableAction, so several back actions can share it.
        for (Action action : mActions) {
            if (action instanceof IBackableAction) {
                ((IBackableAction) action).setOnBackClickListener(listener);
            }
        }
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        for (Action action : mActions) {
            if (action instanceof ICloseableAction) {
                ((ICloseableAction) action).setOnCloseClickListener(listener);
            }
        }
    }

    /**
     * Each action is first told it is showing, then the stored style is applied, so a style set
     * while the action was hidden still takes effect.
     */
    public void onShow() {
        for (Action action : mActions) {
            action.onShow();
            if (!TextUtils.isEmpty(mTextStyle)) {
                action.setStyle(mTextStyle);
            }
        }
    }

    public void onDestroy() {
        for (Action action : mActions) {
            action.onDestroy();
        }
    }

    public void onHide() {
        for (Action action : mActions) {
            action.onHide();
        }
    }

    /**
     * Stores the style for later-added actions as well as applying it now. Unlike the add methods,
     * this applies even an empty style.
     */
    @Override
    public void setStyle(String style) {
        mTextStyle = style;
        for (Action action : mActions) {
            action.setStyle(style);
        }
    }

    @Override
    public <T> T getAction(Class<T> clazz) {
        // Returns the first action, in insertion order, that is an instance of the class, or null
        // if none is. The unchecked cast is sound because isInstance has just passed.
        for (Action action : mActions) {
            if (clazz.isInstance(action)) {
                return (T) action;
            }
        }
        return null;
    }

    @Override
    public List<Action> getActions() {
        // Returns the live list, so a caller that changes it also changes what the clear and
        // forwarding methods act on.
        return mActions;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Any visibility other than VISIBLE (INVISIBLE or GONE) hides the loading indicator.
        // Because of this, the show and hide animations start or stop loading whenever they change
        // visibility.
        ILoadingAction loadingAction = getAction(ILoadingAction.class);
        if (loadingAction != null) {
            if (visibility == View.VISIBLE) {
                loadingAction.showLoading();
            } else {
                loadingAction.hideLoading();
            }
        }

    }

    @Override
    public void showTitleBar(NavigatorBarAnimType animType) {
        // Returns at once if the view is already visible, so calling it again neither restarts an
        // animation nor resets the alpha.
        if (getVisibility() == VISIBLE) {
            return;
        }
        if (animType == NavigatorBarAnimType.NULL) {
            setAlpha(1);
            setVisibility(VISIBLE);
        } else if (animType == NavigatorBarAnimType.ALPHA) {
            // Alpha is set to 0 before the view becomes visible, so the fade starts from fully
            // transparent and not from a one-frame flash at the old alpha.
            setAlpha(0);
            setVisibility(VISIBLE);

            // Animates alpha from 0 to 1 over 500ms with ease-in-out timing. Each frame's value is
            // passed straight to setAlpha.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1f);
            valueAnimator.setDuration(500);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float currentValue = (float) valueAnimator.getAnimatedValue();
                    setAlpha(currentValue);
                }
            });
            valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            valueAnimator.start();
        } else if (animType == NavigatorBarAnimType.TRANS) {
            // Built from the current height before visibility changes. If the view is still GONE
            // and was never laid out, getHeight can be 0, and then there is no slide.
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -getHeight(), 0);
            // The slide moves from one full height above the view down to its resting place.
            setAlpha(1);
            setVisibility(VISIBLE);
            translateAnimation.setDuration(500);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            // With fill-after off, the view is not held at the animation's end state. Here that
            // end state matches the view's normal position.
            translateAnimation.setFillAfter(false);
            startAnimation(translateAnimation);
        } else {
            // Any other type simply makes the view visible, with no animation and no alpha reset.
            setVisibility(VISIBLE);
        }
    }

    @Override
    public void hideTitleBar(NavigatorBarAnimType animType) {
        // Only GONE counts as hidden. An INVISIBLE bar still goes through the chosen hide path.
        if (getVisibility() == GONE) {
            return;
        }
        if (animType == NavigatorBarAnimType.NULL) {
            setAlpha(1);
            setVisibility(GONE);
        } else if (animType == NavigatorBarAnimType.ALPHA) {
            // Alpha is forced to 1 and the view made visible first, so the fade always starts from
            // fully opaque.
            setAlpha(1);
            setVisibility(VISIBLE);
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 0);
            valueAnimator.setDuration(500);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float currentValue = (float) valueAnimator.getAnimatedValue();
                    setAlpha(currentValue);
                }
            });
            // The view becomes GONE only when the fade ends, which also hides the loading
            // indicator at that point.
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    setVisibility(GONE);
                }
            });
            valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            valueAnimator.start();
        } else if (animType == NavigatorBarAnimType.TRANS) {
            // The slide moves from the resting place up by one full height. The view is made GONE
            // when the animation ends.
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -getHeight());
            setAlpha(1);
            setVisibility(VISIBLE);
            translateAnimation.setDuration(500);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            translateAnimation.setFillAfter(false);
            startAnimation(translateAnimation);
        } else {
            setVisibility(GONE);
        }


    }

    @Override
    public void attachPage(Page page) {
        ViewGroup.LayoutParams layoutParams = mTitleBar.getLayoutParams();
        // Recomputes the bar height with the page's app. This replaces the default from init and
        // any height set earlier, including tag growth from setTag.
        layoutParams.height = RVProxy.get(IPageLoadProxy.class).getDefaultTitleBarHeight(getContext(), page.getApp());
        mTitleBar.setLayoutParams(layoutParams);
    }

    /**
     * Hides only the upper bar, leaving this view and its bottom strip visible, and does not touch
     * the loading indicator.
     */
    public void hideTitleContainer() {
        if (mTitleBar != null) {
            mTitleBar.setVisibility(GONE);
        }
    }

    @Override
    public View getContentView() {
        return this;
    }
}
