/*
 * 侧滑菜单：菜单层在后，内容层在前，打开时内容层平移让出菜单，只留 behindOffset 宽。attachToActivity 把 Activity 的内容（或窗口的第一个子
 * View）移进内容层，必须在控件还没有父 View 时调用一次。showMenu 和 showContent
 * 直接设置平移和透明度，没有动画；菜单打开时，内容层拦截所有触摸，一次抬起就收起菜单。
 */
package com.cyrarex.mobile.common.uicomponent.slidingMenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：菜单放在内容后面，打开时内容向一侧滑开，露出菜单（内容留下 behindOffset 宽）。
 * attachToActivity 把 Activity 的内容（或整个窗口）移进这个控件；打开后点留下的内容即收起。
 */
public class SlidingMenu extends FrameLayout {

    /** attachToActivity：滑动整个窗口（含标题栏） */
    public static final int SLIDING_WINDOW = 0;
    /** attachToActivity：只滑动内容区 */
    public static final int SLIDING_CONTENT = 1;

    /** 菜单在左边 */
    public static final int LEFT = 0;
    /** 菜单在右边 */
    public static final int RIGHT = 1;
    /** 两边都有菜单 */
    public static final int LEFT_RIGHT = 2;

    /**
     * Stored by setTouchModeAbove and read back by getTouchModeAbove.
     */
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    /**
     * Holds the menu and is added first, so it draws beneath mAbove.
     */
    private final FrameLayout mBehind;
    /**
     * Holds the content and is added last, so it draws on top and slides to show the menu.
     */
    private final FrameLayout mAbove;
    private View mMenu;
    private View mContent;

    private int mMode = LEFT;
    private int mTouchModeAbove = TOUCHMODE_MARGIN;
    private int mBehindOffset;
    private float mFadeDegree;
    private boolean mFadeEnabled;
    private boolean mSelectorEnabled;
    private boolean mMenuShowing;

    public SlidingMenu(Context context) {
        this(context, (AttributeSet) null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBehind = new FrameLayout(context);
        // While the menu is open this layer intercepts every touch, so the content's own views
        // never get the events.
        mAbove = new FrameLayout(context) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                // while the menu is open, a tap on the content left in sight closes it
                if (mMenuShowing && ev.getAction() == MotionEvent.ACTION_UP) {
                    showContent();
                    return true;
                }
                return mMenuShowing;
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                // With the menu closed the touch is handled normally; with it open every event is
                // consumed and an up closes it.
                if (!mMenuShowing) {
                    return super.onTouchEvent(ev);
                }
                if (ev.getAction() == MotionEvent.ACTION_UP) {
                    showContent();
                }
                return true;
            }
        };
        // An opaque layer keeps the menu from showing through transparent content.
        mAbove.setBackgroundColor(Color.WHITE);
        addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The menu starts hidden; showMenu makes it visible.
        mBehind.setVisibility(View.INVISIBLE);
    }

    public SlidingMenu(Activity activity, int slideStyle) {
        this(activity);
        attachToActivity(activity, slideStyle);
    }

    /** Moves the activity's content (SLIDING_CONTENT) or its whole window (SLIDING_WINDOW) above the menu. */
    public void attachToActivity(Activity activity, int slideStyle) {
        if (getParent() != null) {
            // A SlidingMenu can be attached only once, while it has no parent.
            throw new IllegalStateException("This SlidingMenu appears to already be attached");
        }
        if (slideStyle == SLIDING_WINDOW) {
            // SLIDING_WINDOW moves the decor view's first child, which holds the title bar and the
            // content, so both slide together.
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            View decorChild = decor.getChildAt(0);
            decor.removeView(decorChild);
            decor.addView(this);
            setContent(decorChild);
        } else {
            // Otherwise only the first child of the content frame moves and the title bar stays
            // fixed.
            ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
            View content = contentParent.getChildAt(0);
            contentParent.removeView(content);
            contentParent.addView(this);
            setContent(content);
        }
    }

    public void setContent(View view) {
        // Any previous content is removed; a null view leaves the layer empty.
        mAbove.removeAllViews();
        mContent = view;
        if (view != null) {
            mAbove.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public View getContent() {
        return mContent;
    }

    public void setMenu(int res) {
        // Inflated against mBehind so its layout params apply, but not attached; setMenu adds it.
        setMenu(LayoutInflater.from(getContext()).inflate(res, mBehind, false));
    }

    public void setMenu(View view) {
        mBehind.removeAllViews();
        mMenu = view;
        mBehind.addView(view);
    }

    public View getMenu() {
        return mMenu;
    }

    public void setMode(int mode) {
        // Only the three mode constants are allowed; anything else throws before mMode changes.
        if (mode != LEFT && mode != RIGHT && mode != LEFT_RIGHT) {
            throw new IllegalStateException("SlidingMenu mode must be LEFT, RIGHT, or LEFT_RIGHT");
        }
        mMode = mode;
    }

    public int getMode() {
        return mMode;
    }

    public void setTouchModeAbove(int touchMode) {
        mTouchModeAbove = touchMode;
    }

    public int getTouchModeAbove() {
        return mTouchModeAbove;
    }

    /** Width of the content left in sight while the menu is open. */
    public void setBehindOffset(int offset) {
        mBehindOffset = offset;
    }

    public void setFadeDegree(float degree) {
        // Degrees outside 0 to 1 throw and leave the old value.
        if (degree > 1.0f || degree < 0.0f) {
            throw new IllegalStateException("The BehindFadeDegree must be between 0.0f and 1.0f");
        }
        mFadeDegree = degree;
    }

    public void setFadeEnabled(boolean enabled) {
        mFadeEnabled = enabled;
    }

    public void setSelectorEnabled(boolean enabled) {
        mSelectorEnabled = enabled;
    }

    public boolean isMenuShowing() {
        return mMenuShowing;
    }

    public void showMenu() {
        mMenuShowing = true;
        mBehind.setVisibility(View.VISIBLE);
        mBehind.setAlpha(1.0f);
        // Before the first layout getWidth() is 0, so the screen width is used instead.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        // Example: width 1080 and offset 200 give 880 px of travel; an offset wider than the view
        // gives 0.
        int distance = Math.max(width - mBehindOffset, 0);
        // RIGHT slides the content left to uncover a right-hand menu; LEFT and LEFT_RIGHT slide it
        // right.
        mAbove.setTranslationX(mMode == RIGHT ? -distance : distance);
        if (mFadeEnabled) {
            // The content dims by half the fade degree, e.g. degree 0.4 gives alpha 0.8.
            mAbove.setAlpha(1.0f - mFadeDegree * 0.5f);
        }
    }

    public void showContent() {
        mMenuShowing = false;
        // Translation and alpha go back to 0 and 1, undoing showMenu.
        mAbove.setTranslationX(0);
        mAbove.setAlpha(1.0f);
        if (mFadeEnabled) {
            // The menu's alpha is set before it is hidden; showMenu sets it back to 1.
            mBehind.setAlpha(1.0f - mFadeDegree);
        }
        mBehind.setVisibility(View.INVISIBLE);
    }

    public void toggle() {
        // Chooses by mMenuShowing, which showMenu and showContent keep up to date.
        if (mMenuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }
}
