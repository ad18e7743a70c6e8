/*
 * Builds a vertical title-bar widget: an inner bar with left, right and three center panels, plus
 * a bottom area, all filled with Action objects that callers add and remove. Each added action is
 * tagged with a location code (0 left, 1 right, 2 center, 3 bottom) and kept in one shared list.
 * The clear methods use that list to empty a location, the broadcast setters (logo, title, tag,
 * listeners, background, style) use it to reach matching action interfaces, and the lifecycle
 * calls use it to reach every action. The current text style and background alpha are kept as
 * state and applied to actions and backgrounds set later. Show and hide calls can animate the
 * whole view by fading or sliding it, and setVisibility also starts or stops any loading action.
 */
package com.alibaba.triver.kit.widget;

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
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own content view: getContentView returns this, so the inner bar and the bottom
 * area show and hide together.
 */
public class TRiverTitleView extends LinearLayout implements ITitleView {

    /**
     * When this static hook is non-null, every method of the class passes its name-and-signature
     * string and arguments to ipc$dispatch and returns that result instead of running its own
     * body; each anonymous listener below has a hook of its own that works the same way.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Alpha for background drawables, 0 to 255 as Drawable.setAlpha takes it. It stays 255 until
     * setTitleBarAlpha is called, and every background set later inherits the current value.
     */
    private int mAlpha = 255;
    /**
     * Last background given to setTitleBarBgDrawable or built by setTitleBarBgColor, with mAlpha
     * already applied; null until one of them runs, and returned as-is by getContentBgDrawable.
     */
    private Drawable mBgDrawable;
    /**
     * mCenterLeftPanel, mCenterPanel and mCenterRightPanel take center actions for addCenterAction
     * index 0, 2 and 1 in turn.
     */
    private LinearLayout mCenterLeftPanel;
    private LinearLayout mCenterPanel;
    private LinearLayout mCenterRightPanel;
    /**
     * Set by every constructor before init runs; setTag needs it to turn dp into pixels.
     */
    private Context mContext;
    private LinearLayout mLeftPanel;
    /**
     * Holds the bottom actions (location 3); it sits outside mTitleBar, so bar height, padding and
     * background changes do not reach it.
     */
    private ViewGroup mNavigatorBarBottom;
    private LinearLayout mRightPanel;
    /**
     * Style string pushed to actions by setStyle; while it is non-empty it is also applied to each
     * action added later and again on every onShow, and null or empty means no style is pushed.
     */
    public String mTextStyle;
    /**
     * Inner bar whose height, top padding and background this class manages; the root view keeps
     * its own white background.
     */
    private ViewGroup mTitleBar;
    /**
     * Every registered action in insertion order, each tagged through action.location; getAction
     * returns the first match in this order, and getActions hands out this same list, so changes
     * made by callers change the registry.
     */
    private List<Action> mActions = new ArrayList();

    /**
     * Called by each constructor once mContext is set. The bar layout has to be inflated before
     * mTitleBar is looked up, and the panel lookups run after both inflates so that ids from
     * either layout resolve.
     */
    private void init() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("init.()V", new Object[]{this});
            return;
        }
        setId(R.id.bvj);
        // Vertical, so the inflated title bar sits above the bottom area.
        setOrientation(1);
        setBackgroundResource(android.R.color.white);
        View.inflate(getContext(), R.layout.a1s, this);
        this.mTitleBar = (ViewGroup) findViewById(R.id.bt1);
        View.inflate(getContext(), R.layout.a1t, this);
        this.mNavigatorBarBottom = (ViewGroup) findViewById(R.id.bs9);
        ViewGroup.LayoutParams layoutParams = this.mTitleBar.getLayoutParams();
        // The proxy is asked with a null app here; attachPage asks again with the page's app and
        // replaces this height.
        layoutParams.height = RVProxy.get(IPageLoadProxy.class).getDefaultTitleBarHeight(getContext(), null);
        this.mTitleBar.setLayoutParams(layoutParams);
        // Top padding starts at 0 and gets the status bar height only on API 19 and up; otherwise
        // the bar keeps no top inset.
        int i = 0;
        if (Build.VERSION.SDK_INT >= 19) {
            i = 0 + CommonUtils.getStatusBarHeight(getContext());
            // When CommonUtils.get returns "1" for this key, 3 dp is taken off the inset, e.g. a
            // 72 px status bar with 3 dp at 9 px gives 63 px of padding.
            if ("1".equals(CommonUtils.get("ro.miui.notch"))) {
                i -= CommonUtils.dip2px(getContext(), 3.0f);
            }
        }
        // The padding is inside the fixed height set above, so the content row gets the height
        // minus this inset; left padding is kept, while right and bottom padding are forced to 0.
        this.mTitleBar.setPadding(this.mTitleBar.getPaddingLeft(), i, 0, 0);
        this.mRightPanel = (LinearLayout) findViewById(R.id.b7a);
        this.mLeftPanel = (LinearLayout) findViewById(R.id.amr);
        this.mCenterPanel = (LinearLayout) findViewById(R.id.oz);
        this.mCenterLeftPanel = (LinearLayout) findViewById(R.id.oy);
        this.mCenterRightPanel = (LinearLayout) findViewById(R.id.p0);
    }

    @Override // com.alibaba.triver.kit.api.widget.ITitleView
    public Drawable getContentBgDrawable() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (Drawable) ipChange.ipc$dispatch("getContentBgDrawable.()Landroid/graphics/drawable/Drawable;", new Object[]{this});
        }
        // Null until a background has been set; setTitleBarBgDrawable(null) also puts it back to
        // null.
        return this.mBgDrawable;
    }

    /**
     * Each constructor stores the context before init so that later code using mContext finds it
     * set.
     */
    public TRiverTitleView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.mContext = context;
        init();
    }

    public TRiverTitleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mContext = context;
        init();
    }

    public TRiverTitleView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    /**
     * Changes only the background drawable's alpha, not the view alpha that showTitleBar and
     * hideTitleBar animate; the value is also kept so the next background set picks it up.
     */
    public void setTitleBarAlpha(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setTitleBarAlpha.(I)V", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        this.mAlpha = i;
        Drawable drawable = this.mBgDrawable;
        if (drawable != null) {
            drawable.setAlpha(i);
        }
    }

    @Override // com.alibaba.triver.kit.api.widget.ITitleView
    public void clearLeftActions() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("clearLeftActions.()V", new Object[]{this});
            return;
        }
        this.mLeftPanel.removeAllViews();
        for (int size = this.mActions.size() - 1; size >= 0; size--) {
            if (this.mActions.get(size).location == 0) {
                this.mActions.remove(size);
            }
        }
    }

    @Override // com.alibaba.triver.kit.api.widget.ITitleView
    public void addLeftAction(Action action) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("addLeftAction.(Lcom/alibaba/triver/kit/api/widget/Action;)V", new Object[]{this, action});
        } else if (action != null) {
            action.location = 0;
            this.mActions.add(action);
            this.mLeftPanel.addView(action.getView(getContext()));
            if (!TextUtils.isEmpty(this.mTextStyle)) {
                action.setStyle(this.mTextStyle);
            }
        }
    }

    @Override // com.alibaba.triver.kit.api.widget.ITitleView
    public void clearRightActions() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("clearRightActions.()V", new Object[]{this});
            return;
        }
        this.mRightPanel.removeAllViews();
        for (int size = this.mActions.size() - 1; size >= 0; size--) {
            if (this.mActions.get(size).location == 1) {
                this.mActions.remove(size);
            }
        }
    }

    @Override // com.alibaba.triver.kit.api.widget.ITitleView
    public void addRightAction(Action action) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("addRightAction.(Lcom/alibaba/triver/kit/api/widget/Action;)V", new Object[]{this, action});
        } else if (action != null) {
            this.mActions.add(action);
            action.location = 1;
            this.mRightPanel.addView(action.getView(getContext()), 0);
            if (!TextUtils.isEmpty(this.mTextStyle)) {
                action.setStyle(this.mTextStyle);
            }
        }
    }

    @Override // com.alibaba.triver.kit.api.widget.ITitleView
    public void clearCenterActions() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("clearCenterActions.()V", new Object[]{this});
            return;
        }
        for (int size = this.mActions.size() - 1; size >= 0; size--) {
            if (this.mActions.get(size).location == 2) {
                this.mActions.remove(size);
            }
        }
        this.mCenterRightPanel.removeAllViews();
        this.mCenterLeftPanel.removeAllViews();
        this.mCenterPanel.removeAllViews();
    }

    @Override // com.alibaba.triver.kit.api.widget.ITitleView
    public void addCenterAction(Action action, int i) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("addCenterAction.(Lcom/alibaba/triver/kit/api/widget/Action;I)V", new Object[]{this, action, Integer.valueOf(i)});
            return;
        }
        if (i != 0) {
            if (i == 1) {
                this.mCenterRightPanel.addView(action.getView(getContext()));
            } else if (i == 2) {
                this.mCenterPanel.addView(action.getView(getContext()));
            }
        } else {
            this.mCenterLeftPanel.addView(action.getView(getContext()));
        }
        if (!TextUtils.isEmpty(this.mTextStyle)) {
            action.setStyle(this.mTextStyle);
        }
        action.location = 2;
        this.mActions.add(action);
    }

    @Override // com.alibaba.triver.kit.api.widget.ITitleView
    public void clearBottomAction() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("clearBottomAction.()V", new Object[]{this});
            return;
        }
        this.mNavigatorBarBottom.removeAllViews();
        for (int size = this.mActions.size() - 1; size >= 0; size--) {
            if (this.mActions.get(size).location == 3) {
                this.mActions.remove(size);
            }
        }
    }

    @Override // com.alibaba.triver.kit.api.widget.ITitleView
    public void addBottomAction(Action action) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("addBottomAction.(Lcom/alibaba/triver/kit/api/widget/Action;)V", new Object[]{this, action});
        } else if (action != null) {
            action.location = 3;
            this.mNavigatorBarBottom.addView(action.getView(getContext()));
            this.mActions.add(action);
            if (!TextUtils.isEmpty(this.mTextStyle)) {
                action.setStyle(this.mTextStyle);
            }
        }
    }

    @Override // com.alibaba.triver.kit.api.widget.ITitleView
    public void removeAction(Action action) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("removeAction.(Lcom/alibaba/triver/kit/api/widget/Action;)V", new Object[]{this, action});
        } else if (action != null) {
            this.mActions.remove(action);
            View view = action.getView(getContext());
            this.mCenterLeftPanel.removeView(view);
            this.mCenterPanel.removeView(view);
            this.mCenterRightPanel.removeView(view);
            this.mLeftPanel.removeView(view);
            this.mRightPanel.removeView(view);
            this.mNavigatorBarBottom.removeView(view);
        }
    }

    @Override // com.alibaba.triver.kit.api.widget.ITitleView
    public void setTitleBarBgDrawable(Drawable drawable) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setTitleBarBgDrawable.(Landroid/graphics/drawable/Drawable;)V", new Object[]{this, drawable});
            return;
        }
        if (drawable != null) {
            drawable.setAlpha(this.mAlpha);
        }
        this.mBgDrawable = drawable;
        if (Build.VERSION.SDK_INT < 16) {
            this.mTitleBar.setBackgroundDrawable(drawable);
        } else {
            this.mTitleBar.setBackground(drawable);
        }
        for (Action action : this.mActions) {
            if (action instanceof IBackgroundAction) {
                ((IBackgroundAction) action).setTitleBarBgDrawable(drawable);
            }
        }
    }

    @Override // com.alibaba.triver.kit.api.widget.ITitleView
    public void setTitleBarBgColor(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setTitleBarBgColor.(I)V", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        ColorDrawable colorDrawable = new ColorDrawable(i);
        colorDrawable.setAlpha(this.mAlpha);
        this.mBgDrawable = colorDrawable;
        if (Build.VERSION.SDK_INT < 16) {
            this.mTitleBar.setBackgroundDrawable(this.mBgDrawable);
        } else {
            this.mTitleBar.setBackground(this.mBgDrawable);
        }
        for (Action action : this.mActions) {
            if (action instanceof IBackgroundAction) {
                ((IBackgroundAction) action).setTitleBarBgDrawable(this.mBgDrawable);
            }
        }
    }

    /**
     * Sets the inner bar height in pixels; the bottom area is not resized, and attachPage later
     * overwrites the value.
     */
    public void setBarHeight(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setBarHeight.(I)V", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        ViewGroup.LayoutParams layoutParams = this.mTitleBar.getLayoutParams();
        layoutParams.height = i;
        this.mTitleBar.setLayoutParams(layoutParams);
    }

    /**
     * Reads the layout-params height of the inner bar, which is the value last set by init,
     * setBarHeight or attachPage.
     */
    public int getBarHeight() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("getBarHeight.()I", new Object[]{this})).intValue();
        }
        return this.mTitleBar.getLayoutParams().height;
    }

    /**
     * Forwarded to every IAppLogoAction in the registry; with none registered this does nothing.
     */
    public void setLogo(String logo) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setLogo.(Ljava/lang/String;)V", new Object[]{this, logo});
            return;
        }
        for (Action action : this.mActions) {
            if (action instanceof IAppLogoAction) {
                ((IAppLogoAction) action).setLogo(logo);
            }
        }
    }

    public void setLogo(Drawable drawable) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setLogo.(Landroid/graphics/drawable/Drawable;)V", new Object[]{this, drawable});
            return;
        }
        for (Action action : this.mActions) {
            if (action instanceof IAppLogoAction) {
                ((IAppLogoAction) action).setLogo(drawable);
            }
        }
    }

    /**
     * Forwarded as setName to every IAppNameAction; with none registered this does nothing.
     */
    public void setTitle(String title) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setTitle.(Ljava/lang/String;)V", new Object[]{this, title});
            return;
        }
        for (Action action : this.mActions) {
            if (action instanceof IAppNameAction) {
                ((IAppNameAction) action).setName(title);
            }
        }
    }

    /**
     * Overloads View.setTag(Object) for String arguments, so a String call lands here and the
     * view's own tag is not set.
     */
    public void setTag(String tag) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setTag.(Ljava/lang/String;)V", new Object[]{this, tag});
            return;
        }
        for (Action action : this.mActions) {
            if (action instanceof ITagAction) {
                ((ITagAction) action).setTag(tag);
            }
        }
        // Each non-empty tag makes the bar 16.5 dp taller and nothing ever takes it off: if that
        // comes to 50 px, a 144 px bar becomes 194 px and a second call makes it 244 px; a null or
        // empty tag leaves the height as it is.
        if (!TextUtils.isEmpty(tag)) {
            setBarHeight(getBarHeight() + CommonUtils.dip2px(this.mContext, 16.5f));
        }
    }

    /**
     * Passed to every IBackableAction; only actions registered at the time of the call receive it.
     */
    public void setOnBackClickListener(View.OnClickListener onClickListener) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setOnBackClickListener.(Landroid/view/View$OnClickListener;)V", new Object[]{this, onClickListener});
            return;
        }
        for (Action action : this.mActions) {
            if (action instanceof IBackableAction) {
                ((IBackableAction) action).setOnBackClickListener(onClickListener);
            }
        }
    }

    /**
     * Passed to every ICloseableAction; only actions registered at the time of the call receive
     * it.
     */
    public void setOnCloseClickListener(View.OnClickListener onClickListener) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setOnCloseClickListener.(Landroid/view/View$OnClickListener;)V", new Object[]{this, onClickListener});
            return;
        }
        for (Action action : this.mActions) {
            if (action instanceof ICloseableAction) {
                ((ICloseableAction) action).setOnCloseClickListener(onClickListener);
            }
        }
    }

    /**
     * Calls onShow on each action, then applies mTextStyle again when it is non-empty.
     */
    public void onShow() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onShow.()V", new Object[]{this});
            return;
        }
        for (Action action : this.mActions) {
            action.onShow();
            if (!TextUtils.isEmpty(this.mTextStyle)) {
                action.setStyle(this.mTextStyle);
            }
        }
    }

    /**
     * Notifies every action but keeps the registry and the views in place.
     */
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }
        for (Action action : this.mActions) {
            action.onDestroy();
        }
    }

    public void onHide() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onHide.()V", new Object[]{this});
            return;
        }
        for (Action action : this.mActions) {
            action.onHide();
        }
    }

    @Override // com.alibaba.triver.kit.api.widget.ITitleView
    public void setStyle(String style) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setStyle.(Ljava/lang/String;)V", new Object[]{this, style});
            return;
        }
        this.mTextStyle = style;
        for (Action action : this.mActions) {
            action.setStyle(style);
        }
    }

    @Override // com.alibaba.triver.kit.api.widget.ITitleView
    public <T> T getAction(Class<T> cls) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (T) ipChange.ipc$dispatch("getAction.(Ljava/lang/Class;)Ljava/lang/Object;", new Object[]{this, cls});
        }
        for (Action action : this.mActions) {
            if (cls.isInstance(action)) {
                return (T) action;
            }
        }
        return null;
    }

    @Override // com.alibaba.triver.kit.api.widget.ITitleView
    public List<Action> getActions() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (List) ipChange.ipc$dispatch("getActions.()Ljava/util/List;", new Object[]{this});
        }
        return this.mActions;
    }

    @Override // android.view.View
    public void setVisibility(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setVisibility.(I)V", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        super.setVisibility(i);
        ILoadingAction iLoadingAction = getAction(ILoadingAction.class);
        if (iLoadingAction != null) {
            if (i == 0) {
                iLoadingAction.showLoading();
            } else {
                iLoadingAction.hideLoading();
            }
        }
    }

    @Override // com.alibaba.triver.kit.api.widget.ITitleView
    public void showTitleBar(NavigatorBarAnimType navigatorBarAnimType) {
        // Does nothing when the view is already VISIBLE, so INVISIBLE and GONE both lead to a
        // show.
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("showTitleBar.(Lcom/alibaba/triver/kit/api/model/NavigatorBarAnimType;)V", new Object[]{this, navigatorBarAnimType});
        } else if (getVisibility() == 0) {
        } else {
            // NULL shows at once and puts the view alpha back to 1, which undoes a fade-out left
            // at 0 by hideTitleBar.
            if (navigatorBarAnimType == NavigatorBarAnimType.NULL) {
                setAlpha(1.0f);
                setVisibility(View.VISIBLE);
            } else if (navigatorBarAnimType == NavigatorBarAnimType.ALPHA) {
                // Fades from 0 to 1 over 500 ms; alpha is set to 0 before making the view visible
                // so it does not flash fully opaque first.
                setAlpha(0.0f);
                setVisibility(View.VISIBLE);
                ValueAnimator ofFloat = ValueAnimator.ofFloat(0.0f, 1.0f);
                ofFloat.setDuration(500L);
                ofFloat.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    public static transient volatile IpChange $ipChange;

                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && (ipChange instanceof IpChange)) {
                            ipChange.ipc$dispatch("onAnimationUpdate.(Landroid/animation/ValueAnimator;)V", new Object[]{this, valueAnimator});
                            return;
                        }
                        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                        TRiverTitleView.this.setAlpha(floatValue);
                    }
                });
                ofFloat.setInterpolator(new AccelerateDecelerateInterpolator());
                // Each callback here does nothing unless its hook is set; the fade-in needs no end
                // step because the last update leaves alpha at 1.
                ofFloat.addListener(new Animator.AnimatorListener() {

                    public static transient volatile IpChange $ipChange;

                    public void onAnimationRepeat(Animator animator) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && (ipChange instanceof IpChange)) {
                            ipChange.ipc$dispatch("onAnimationRepeat.(Landroid/animation/Animator;)V", new Object[]{this, animator});
                        }
                    }

                    public void onAnimationEnd(Animator animator) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && (ipChange instanceof IpChange)) {
                            ipChange.ipc$dispatch("onAnimationEnd.(Landroid/animation/Animator;)V", new Object[]{this, animator});
                        }
                    }

                    public void onAnimationCancel(Animator animator) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && (ipChange instanceof IpChange)) {
                            ipChange.ipc$dispatch("onAnimationCancel.(Landroid/animation/Animator;)V", new Object[]{this, animator});
                        }
                    }

                    public void onAnimationStart(Animator animator) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && (ipChange instanceof IpChange)) {
                            ipChange.ipc$dispatch("onAnimationStart.(Landroid/animation/Animator;)V", new Object[]{this, animator});
                        }
                    }
                });
                ofFloat.start();
            } else if (navigatorBarAnimType == NavigatorBarAnimType.TRANS) {
                // Slides down from one view height above its place to 0, with the offset taken
                // from getHeight at call time; with fill-after off the view ends at its layout
                // position.
                TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, (float) (-getHeight()), 0.0f);
                setAlpha(1.0f);
                setVisibility(View.VISIBLE);
                translateAnimation.setDuration(500L);
                translateAnimation.setAnimationListener(new Animation.AnimationListener() {

                    public static transient volatile IpChange $ipChange;

                    public void onAnimationRepeat(Animation animation) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && (ipChange instanceof IpChange)) {
                            ipChange.ipc$dispatch("onAnimationRepeat.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                        }
                    }

                    public void onAnimationEnd(Animation animation) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && (ipChange instanceof IpChange)) {
                            ipChange.ipc$dispatch("onAnimationEnd.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                        }
                    }

                    public void onAnimationStart(Animation animation) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && (ipChange instanceof IpChange)) {
                            ipChange.ipc$dispatch("onAnimationStart.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                        }
                    }
                });
                translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                translateAnimation.setFillAfter(false);
                startAnimation(translateAnimation);
            } else {
                // Any other type, including null, only makes the view visible and leaves its alpha
                // unchanged.
                setVisibility(View.VISIBLE);
            }
        }
    }

    @Override // com.alibaba.triver.kit.api.widget.ITitleView
    public void hideTitleBar(NavigatorBarAnimType navigatorBarAnimType) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("hideTitleBar.(Lcom/alibaba/triver/kit/api/model/NavigatorBarAnimType;)V", new Object[]{this, navigatorBarAnimType});
        } else if (getVisibility() == 8) {
        } else {
            if (navigatorBarAnimType == NavigatorBarAnimType.NULL) {
                setAlpha(1.0f);
                setVisibility(View.GONE);
            } else if (navigatorBarAnimType == NavigatorBarAnimType.ALPHA) {
                // Fades from 1 to 0 over 500 ms. The view is made VISIBLE first so an INVISIBLE
                // bar can be seen fading, and through setVisibility this also shows any loading
                // action.
                setAlpha(1.0f);
                setVisibility(View.VISIBLE);
                ValueAnimator ofFloat = ValueAnimator.ofFloat(1.0f, 0.0f);
                ofFloat.setDuration(500L);
                ofFloat.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    public static transient volatile IpChange $ipChange;

                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && (ipChange instanceof IpChange)) {
                            ipChange.ipc$dispatch("onAnimationUpdate.(Landroid/animation/ValueAnimator;)V", new Object[]{this, valueAnimator});
                            return;
                        }
                        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                        TRiverTitleView.this.setAlpha(floatValue);
                    }
                });
                ofFloat.addListener(new AnimatorListenerAdapter() {

                    public static transient volatile IpChange $ipChange;

                    // GONE is set only when the fade ends, so the bar keeps its space during the
                    // animation; alpha stays at 0 afterwards until showTitleBar sets it again.
                    public void onAnimationEnd(Animator animator) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && (ipChange instanceof IpChange)) {
                            ipChange.ipc$dispatch("onAnimationEnd.(Landroid/animation/Animator;)V", new Object[]{this, animator});
                            return;
                        }
                        super.onAnimationEnd(animator);
                        TRiverTitleView.this.setVisibility(View.GONE);
                    }
                });
                ofFloat.setInterpolator(new AccelerateDecelerateInterpolator());
                ofFloat.start();
            } else if (navigatorBarAnimType == NavigatorBarAnimType.TRANS) {
                // Slides up by the view height over 500 ms and sets GONE in onAnimationEnd;
                // fill-after is off, so no offset is left behind once the view is gone.
                TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, (float) (-getHeight()));
                setAlpha(1.0f);
                setVisibility(View.VISIBLE);
                translateAnimation.setDuration(500L);
                translateAnimation.setAnimationListener(new Animation.AnimationListener() {

                    public static transient volatile IpChange $ipChange;

                    public void onAnimationRepeat(Animation animation) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && (ipChange instanceof IpChange)) {
                            ipChange.ipc$dispatch("onAnimationRepeat.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                        }
                    }

                    public void onAnimationEnd(Animation animation) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && (ipChange instanceof IpChange)) {
                            ipChange.ipc$dispatch("onAnimationEnd.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                            return;
                        }
                        TRiverTitleView.this.setVisibility(View.GONE);
                    }

                    public void onAnimationStart(Animation animation) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && (ipChange instanceof IpChange)) {
                            ipChange.ipc$dispatch("onAnimationStart.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                        }
                    }
                });
                translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                translateAnimation.setFillAfter(false);
                startAnimation(translateAnimation);
            } else {
                // Any other type, including null, hides at once without touching alpha.
                setVisibility(View.GONE);
            }
        }
    }

    @Override // com.alibaba.triver.kit.api.widget.ITitleView
    public View getContentView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (View) ipChange.ipc$dispatch("getContentView.()Landroid/view/View;", new Object[]{this});
        }
        return this;
    }

    @Override // com.alibaba.triver.kit.api.widget.ITitleView
    public void attachPage(Page page) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("attachPage.(Lcom/alibaba/triver/kit/api/Page;)V", new Object[]{this, page});
            return;
        }
        ViewGroup.LayoutParams layoutParams = this.mTitleBar.getLayoutParams();
        layoutParams.height = RVProxy.get(IPageLoadProxy.class).getDefaultTitleBarHeight(getContext(), page.getApp());
        this.mTitleBar.setLayoutParams(layoutParams);
    }

    /**
     * Hides only the inner bar; the root view and the bottom area stay visible, and the null check
     * guards against mTitleBar being unset.
     */
    public void hideTitleContainer() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("hideTitleContainer.()V", new Object[]{this});
        } else if (this.mTitleBar != null) {
            this.mTitleBar.setVisibility(View.GONE);
        }
    }

    // Hot-patch entry point for calling super methods of this view by signature
    public static Object ipc$super(TRiverTitleView tRiverTitleView, String methodName, Object... args) {
        try {
            // Only one method-name hash is recognised, and it calls View.setVisibility without
            // this class's loading-action handling; any other name ends in InstantReloadException.
            if (methodName.hashCode() != -1705336120) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "com/alibaba/triver/kit/widget/TRiverTitleView"));
            }
            tRiverTitleView.super$setVisibility(((Number) args[0]).intValue());
            return null;
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * The unchecked generic cast lets any Throwable, checked or not, leave without being wrapped;
     * the declared return type only allows callers to write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * Reaches the inherited setVisibility directly, skipping the override above, so no loading
     * action is shown or hidden.
     */
    private void super$setVisibility(int i) {
        super.setVisibility(i);
    }
}
