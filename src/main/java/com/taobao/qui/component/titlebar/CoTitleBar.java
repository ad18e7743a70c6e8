/*
 * Lays out a title bar from an inflated layout that holds left, center and right panels, a divider
 * view and a centered title view. Items are Action objects. The add methods set each action's
 * location, apply the shared action text color, record the action in mActions and add its built
 * view to the matching panel. Removal undoes both the list entry and the panel view. The title
 * action is kept out of mActions and its view goes straight into the root view. The back action is
 * a left DrawableAction also held in mBackAction. The constructor reads styled attributes for the
 * title, colors, back button and immersive padding. Each method defers to $ipChange.ipc$dispatch
 * when it is set.
 */
package com.taobao.qui.component.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.qui.QUI;

import java.util.ArrayList;
import java.util.Iterator;

public class CoTitleBar extends RelativeLayout {
    public static transient volatile IpChange $ipChange;

    /**
     * Location codes that the add methods write to Action.location and that removeAction and
     * removeAllActions match on.
     */
    public static final int LOCATION_LEFT = 1;

    public static final int LOCATION_RIGHT = 2;

    public static final int LOCATION_CENTER = 3;

    /**
     * Title textSize
     */
    public static final float DEFAULT_TITLE_SIZE = 17f;

    public static final int TITLE_TEXT_COLOR = Color.parseColor("#3d4145");

    public static final int ACTION_TEXT_COLOR = Color.parseColor("#5F646E");

    public static final int DIVIDER_DEF_COLOR = Color.parseColor("#dcdde3");


    /**
     * Applied to each action as it is added, and to all current actions by setActionTextColor.
     */
    public int mActionTextColor = ACTION_TEXT_COLOR;
    /**
     * Read by setTitle only when it first creates the title action. Later title color changes go
     * through setTitleTextColor instead.
     */
    public int mTitleTextColor = TITLE_TEXT_COLOR;
    /**
     * Title action
     */
    private Action mTitleAction;
    /**
     * Held apart from mActions so the back-specific setters can reach it. remove and removeAll
     * clear it when the back action is taken out.
     */
    private DrawableAction mBackAction;
    /**
     * Holds every left, center and right action: left and center ones are appended, right ones are
     * inserted at the front. The title action is never in this list.
     */
    private ArrayList<Action> mActions = new ArrayList<Action>(4);

    private ViewGroup rootView;
    private LinearLayout leftPanel, centerPanel, rightPanel;
    private View divider;

    public CoTitleBar(Context context) {
        this(context, null);
    }

    public CoTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);

        // Inflates into this view itself (attachToRoot is true), so the root, the panels and the
        // divider are then looked up inside it.
        LayoutInflater.from(context).inflate(R.layout.vl, this, true);
        rootView = (ViewGroup) findViewById(R.id.bt4);
        leftPanel = (LinearLayout) rootView.findViewById(R.id.amr);
        centerPanel = (LinearLayout) rootView.findViewById(R.id.oz);
        rightPanel = (LinearLayout) rootView.findViewById(R.id.b7a);
        divider = rootView.findViewById(R.id.a0p);

        // Values are read by their position in this array, as the trailing comments number them.
        // R.style.hs supplies defaults when neither the XML nor the defStyle attribute sets a
        // value.
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[] {
                R.attr.ad,                // 0
                R.attr.cq,                       // 1
                R.attr.cr,                        // 2
                R.attr.uk,                       // 3
                R.attr.a48,                       // 4
                R.attr.a49,                     // 5
                R.attr.a_w, // 6
        }, defStyle, R.style.hs);

        // Falls back to the drawable resource only when no background came from XML or a style.
        if (this.getBackground() == null) {
            setBackgroundResource(R.drawable.o6);
        }
        String title = ta.getString(4);
        // The title color is read before setTitle, so the title action created there picks it up.
        mTitleTextColor = ta.getColor(5 /* index */, TITLE_TEXT_COLOR);
        setTitle(title);
        // Index 1 defaults to true, so a back action is built unless the attribute turns it off. A
        // missing drawable at index 2 gives null, and buildDefaultBackAction then uses its default
        // icon.
        if (ta.getBoolean(1 /* index */, true /* defValue */)) {
            Drawable drawable = ta.getDrawable(2 /* index */);
            buildDefaultBackAction(drawable, true);
        }

        int dividerColor = ta.getColor(3 /* index */, DIVIDER_DEF_COLOR /* defValue */);
        divider.setBackgroundColor(dividerColor);
        boolean immersive = ta.getBoolean(6, false);
        if (immersive) {
            useImmersivePadding();
        }
        // This is read after the back action has been added, so that action received the field's
        // initial ACTION_TEXT_COLOR. It is a DrawableAction, whose inherited setTextColor does
        // nothing.
        mActionTextColor = ta.getColor(0, ACTION_TEXT_COLOR);

        // A TypedArray must be recycled once all values have been read from it.
        ta.recycle();
    }

    /**
     * Pads the top by the status bar height for immersive layouts.
     */
    public void useImmersivePadding()  {
        IpChange ipChange = $ipChange;
        boolean b = ipChange instanceof IpChange;
        if (b) {
            ipChange.ipc$dispatch("useImmersivePadding.()V", new Object[]{this});
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Replaces the top padding rather than adding to it, so repeated calls give the same
            // result. Left, right and bottom padding are kept. Below KitKat nothing changes.
            int top = QUI.getStatusBarHeight(getContext());
            this.setPadding(getPaddingLeft(), top, getPaddingRight(), getPaddingBottom());
        }
    }

    /**
     * Sets the title text; creates a TextAction on first use.
     */
    public void setTitle(String title)  {
        IpChange ipChange = $ipChange;
        boolean b = ipChange instanceof IpChange;
        if (b) {
            ipChange.ipc$dispatch("setTitle.(Ljava/lang/String;)V", new Object[]{this, title});
        } else {
            // The first call builds a TextAction at DEFAULT_TITLE_SIZE in mTitleTextColor. Its
            // view is added to rootView, centered, with 80dp left and right margins and a height
            // taken from a dimension resource.
            if (mTitleAction == null) {
                Action action = new TextAction(title);
                ((TextAction) action).setTextSize(DEFAULT_TITLE_SIZE);
                ((TextAction) action).setTextColor(mTitleTextColor);
                mTitleAction = action;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.tr));
                int margin80 = QUI.dp2px(getContext(), 80);
                params.leftMargin = params.rightMargin = margin80;
                params.addRule(RelativeLayout.CENTER_IN_PARENT,
                        RelativeLayout.TRUE);
                View titleView = mTitleAction.buildContentView(getContext());
                titleView.setLayoutParams(params);
                rootView.addView(titleView);
            } else {
                // If replaceTitleAction installed an action other than a TextAction, the new text
                // is silently dropped.
                if (mTitleAction instanceof TextAction) {
                    ((TextAction) mTitleAction).setText(title);
                }
            }
        }
    }

    public Action getTitleAction()  {
        IpChange ipChange = $ipChange;
        boolean b = ipChange instanceof IpChange;
        if (b) {
            return (Action)ipChange.ipc$dispatch("getTitleAction.()Lcom/taobao/qui/component/titlebar/Action;", new Object[]{this});
        } else {
            return mTitleAction;
        }
    }

    /**
     * Replaces the title action.
     *
     * @return the previous title action
     */
    public Action replaceTitleAction(Action titleAction)  {
        IpChange ipChange = $ipChange;
        boolean b = ipChange instanceof IpChange;
        if (b) {
            return (Action)ipChange.ipc$dispatch("replaceTitleAction.(Lcom/taobao/qui/component/titlebar/Action;)Lcom/taobao/qui/component/titlebar/Action;", new Object[]{this, titleAction});
        } else {
            // Passing the current action returns it as is, instead of removing and re-adding its
            // view.
            if (this.mTitleAction == titleAction) {
                return this.mTitleAction;
            }
            Action old = null;
            if (this.mTitleAction != null) {
                old = this.mTitleAction;
                // The old view is found through getView, which must return the view that
                // buildContentView added earlier.
                rootView.removeView(this.mTitleAction.getView());
            }
            this.mTitleAction = titleAction;
            // A null argument only removes the title. A later setTitle then creates a fresh
            // TextAction.
            if (this.mTitleAction != null) {

                // Unlike setTitle, the replacement view wraps its content in both directions and
                // gets no side margins.
                RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                View titleView = this.mTitleAction.buildContentView(getContext());

                titleView.setLayoutParams(params);
                rootView.addView(titleView);
            }
            // Null when there was no title action before.
            return old;
        }
    }

    public void setTitleTextColor(int color)  {
        IpChange ipChange = $ipChange;
        boolean b = ipChange instanceof IpChange;
        if (b) {
            ipChange.ipc$dispatch("setTitleTextColor.(I)V", new Object[]{this, color});
        } else if (mTitleAction != null){
            // Goes through Action.setTextColor, which has an effect only if the title action's
            // class overrides it.
            mTitleAction.setTextColor(color);
        }
    }

    public void setTitleActionListener(View.OnClickListener l)  {
        IpChange ipChange = $ipChange;
        boolean b = ipChange instanceof IpChange;
        if (b) {
            ipChange.ipc$dispatch("setTitleActionListener.(Landroid/view/View$OnClickListener;)V", new Object[]{this, l});
        } else if (mTitleAction != null) {
            // Does nothing while there is no title action, so call it after setTitle or
            // replaceTitleAction.
            mTitleAction.setActionListener(l);
        }
    }


    /**
     * Sets the text color of all actions, including those already added.
     */
    public void setActionTextColor(int color)  {
        IpChange ipChange = $ipChange;
        boolean b = ipChange instanceof IpChange;
        if (b) {
            ipChange.ipc$dispatch("setActionTextColor.(I)V", new Object[]{this, color});
        } else {
            // Stored first, so actions added later receive the same color as the existing ones.
            mActionTextColor = color;
            if (mActions != null && !mActions.isEmpty()) {
                for (Action action : mActions) {
                    action.setTextColor(color);
                }
            }
        }
    }

    public void setDividerColor(int color)  {
        IpChange ipChange = $ipChange;
        boolean b = ipChange instanceof IpChange;
        if (b) {
            ipChange.ipc$dispatch("setDividerColor.(I)V", new Object[]{this, color});
        } else {
            // Changes only this call's color. mActionTextColor and the title color are separate.
            this.divider.setBackgroundColor(color);
        }
    }


    /**
     * Builds the back action, which finishes the hosting activity on click.
     *
     * @param backIcon
     *            null uses the default back icon
     */
    private void buildDefaultBackAction(Drawable backIcon, boolean visible)  {
        IpChange ipChange = $ipChange;
        boolean b = ipChange instanceof IpChange;
        if (b) {
            ipChange.ipc$dispatch("buildDefaultBackAction.(Landroid/graphics/drawable/Drawable;Z)V", new Object[]{this, backIcon, visible});
        } else {
            // A second call only logs an error; the existing back action keeps its icon, listener
            // and visibility.
            if (mBackAction == null) {

                if (backIcon == null) {
                    mBackAction = new DrawableAction(R.drawable.afl);
                } else {
                    mBackAction = new DrawableAction(backIcon);
                }
                // The id is set before addLeftAction builds the view, so setResourceId inside
                // buildContentView assigns it to the ImageView.
                mBackAction.setResId(R.id.bt2);
                mBackAction.setActionListener(new OnClickListener() {
                    public static transient volatile IpChange $ipChange;

                    // Finishes the hosting Activity only when the bar's context is an Activity.
                    // With any other context a click does nothing.
                    @Override
                    public void onClick(View v)  {
                        IpChange ipChange = $ipChange;
                        boolean b = ipChange instanceof IpChange;
                        if (b) {
                            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                        } else if (getContext() instanceof Activity) {
                            ((Activity) getContext()).finish();
                        }
                    }
                });
                addLeftAction(mBackAction);
                // Visibility is applied after addLeftAction because DrawableAction.setVisible
                // ignores calls until its view exists.
                mBackAction.setVisible(visible);
            } else {
                Log.e("TitleBar", "already has back action, set invalidate");
            }
        }

    }

    public void setBackActionVisible(boolean visible)  {
        IpChange ipChange = $ipChange;
        boolean b = ipChange instanceof IpChange;
        if (b) {
            ipChange.ipc$dispatch("setBackActionVisible.(Z)V", new Object[]{this, visible});
        } else if (mBackAction != null) {
            // Does nothing after the back action was removed or was never built, because
            // mBackAction is then null.
            mBackAction.setVisible(visible);
        }
    }

    public void setBackActionDrawable(Drawable drawable)  {
        IpChange ipChange = $ipChange;
        boolean b = ipChange instanceof IpChange;
        if (b) {
            ipChange.ipc$dispatch("setBackActionDrawable.(Landroid/graphics/drawable/Drawable;)V", new Object[]{this, drawable});
        } else {
            // With no back action yet, one is built from this drawable (the default icon when it
            // is null), and setDrawable then applies the drawable again. A null drawable leaves
            // the current image as it is.
            if (mBackAction == null) {
                buildDefaultBackAction(drawable, true);
            }
            mBackAction.setDrawable(drawable);
        }
    }

    public void setBackActionListener(View.OnClickListener l)  {
        IpChange ipChange = $ipChange;
        boolean b = ipChange instanceof IpChange;
        if (b) {
            ipChange.ipc$dispatch("setBackActionListener.(Landroid/view/View$OnClickListener;)V", new Object[]{this, l});
        } else if (mBackAction != null) {
            // Replaces the default listener that finishes the Activity.
            mBackAction.setActionListener(l);

        }
    }

    public boolean contains(Action action)  {
        IpChange ipChange = $ipChange;
        boolean b = ipChange instanceof IpChange;
        if (b) {
            return ((Boolean)ipChange.ipc$dispatch("contains.(Lcom/taobao/qui/component/titlebar/Action;)Z", new Object[]{this, action})).booleanValue();
        } else {
            // Compares by identity, not equals. The title action is never found, because it is
            // kept out of mActions.
            for (Action ac : mActions) {
                if (ac == action) {
                    return true;
                }
            }
            return false;
        }
    }

    public void addLeftAction(Action action)  {
        IpChange ipChange = $ipChange;
        boolean b = ipChange instanceof IpChange;
        if (b) {
            ipChange.ipc$dispatch("addLeftAction.(Lcom/taobao/qui/component/titlebar/Action;)V", new Object[]{this, action});
        } else if (action != null) {
            // The location has to be recorded here, because removeAction uses it to pick the panel
            // the view is removed from.
            action.location = LOCATION_LEFT;
            action.setTextColor(mActionTextColor);
            mActions.add(action);
            leftPanel.addView(action.buildContentView(getContext()));
        }
    }

    /**
     * Adds an action at the front of the right panel.
     */
    public void addRightAction(Action action)  {
        IpChange ipChange = $ipChange;
        boolean b = ipChange instanceof IpChange;
        if (b) {
            ipChange.ipc$dispatch("addRightAction.(Lcom/taobao/qui/component/titlebar/Action;)V", new Object[]{this, action});
        } else if (action != null) {
            action.location = LOCATION_RIGHT;
            action.setTextColor(mActionTextColor);
            // Both the list and the panel insert at index 0, so the most recently added right
            // action comes first in each. Adding A and then B gives the order [B, A].
            mActions.add(0, action);
            rightPanel.addView(action.buildContentView(getContext()), 0);
        }
    }

    public void addCenterAction(Action action)  {
        IpChange ipChange = $ipChange;
        boolean b = ipChange instanceof IpChange;
        if (b) {
            ipChange.ipc$dispatch("addCenterAction.(Lcom/taobao/qui/component/titlebar/Action;)V", new Object[]{this, action});
        } else if (action != null) {
            action.location = LOCATION_CENTER;
            action.setTextColor(mActionTextColor);
            mActions.add(action);
            // Center actions are appended, like left ones, and their order matches the order of
            // the add calls.
            centerPanel.addView(action.buildContentView(getContext()));
        }
    }

    public void showAction(Action action)  {
        IpChange ipChange = $ipChange;
        boolean b = ipChange instanceof IpChange;
        if (b) {
            ipChange.ipc$dispatch("showAction.(Lcom/taobao/qui/component/titlebar/Action;)V", new Object[]{this, action});
        } else if (action != null) {
            // Only toggles visibility. The action does not need to have been added to this bar.
            action.setVisible(true);
        }
    }

    public void hideAction(Action action)  {
        IpChange ipChange = $ipChange;
        boolean b = ipChange instanceof IpChange;
        if (b) {
            ipChange.ipc$dispatch("hideAction.(Lcom/taobao/qui/component/titlebar/Action;)V", new Object[]{this, action});
        } else if (action != null) {
            action.setVisible(false);
        }
    }

    /**
     * @return the removed action, or null if it was not present
     */
    private Action remove(Action action)  {
        IpChange ipChange = $ipChange;
        boolean b = ipChange instanceof IpChange;
        if (b) {
            return (Action)ipChange.ipc$dispatch("remove.(Lcom/taobao/qui/component/titlebar/Action;)Lcom/taobao/qui/component/titlebar/Action;", new Object[]{this, action});
        } else {
            // Removes only the first entry identical to action. Clearing mBackAction makes the
            // back setters skip a detached action and lets setBackActionDrawable build a new one.
            for (int i = 0; i < mActions.size(); i++) {
                Action ac = mActions.get(i);
                if (ac == action) {
                    mActions.remove(i);
                    if (mBackAction == action) {
                        mBackAction = null;
                    }
                    return ac;
                }
            }
            return null;
        }
    }

    /**
     * Removes the actions at the given location from mActions.
     */
    private void removeAll(int location)  {
        IpChange ipChange = $ipChange;
        boolean b = ipChange instanceof IpChange;
        if (b) {
            ipChange.ipc$dispatch("removeAll.(I)V", new Object[]{this, location});
        } else {
            // Uses the iterator's own remove, so entries can be dropped during the loop without a
            // ConcurrentModificationException.
            for (Iterator<Action> it = mActions.listIterator(); it.hasNext();) {
                Action action = it.next();
                if (action.getLocation() == location) {
                    it.remove();
                    if (mBackAction == action) {
                        mBackAction = null;
                    }
                }
            }
        }
    }

    public void removeAction(Action action)  {
        IpChange ipChange = $ipChange;
        boolean b = ipChange instanceof IpChange;
        if (b) {
            ipChange.ipc$dispatch("removeAction.(Lcom/taobao/qui/component/titlebar/Action;)V", new Object[]{this, action});
        } else if (action != null && remove(action) != null)  {
            // A location that matches none of the three constants removes no view.
            switch (action.getLocation()) {
                case LOCATION_LEFT:
                    leftPanel.removeView(action.getView());
                    break;
                case LOCATION_CENTER:
                    centerPanel.removeView(action.getView());
                    break;
                case LOCATION_RIGHT:
                    rightPanel.removeView(action.getView());
                    break;
            }
        }
    }

    public void removeAllActions(int location)  {
        IpChange ipChange = $ipChange;
        boolean b = ipChange instanceof IpChange;
        if (b) {
            ipChange.ipc$dispatch("removeAllActions.(I)V", new Object[]{this, location});
        } else {
            // List entries are dropped first, and then every view in that panel is removed at
            // once. For a location that matches none of the cases, no panel view is removed.
            removeAll(location);

            switch (location) {
                case LOCATION_LEFT:
                    leftPanel.removeAllViews();
                    break;

                case LOCATION_CENTER:
                    centerPanel.removeAllViews();
                    break;

                case LOCATION_RIGHT:
                    rightPanel.removeAllViews();
                    break;
            }
        }
    }

    /**
     * There are no method names to match here, so this always ends by throwing. The
     * InstantReloadException naming methodName and its hash code is caught and rethrown unchanged.
     */
    public static Object ipc$super(CoTitleBar bar, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/qui/component/titlebar/CoTitleBar"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The unchecked cast to T lets any Throwable, checked or not, escape without a throws clause.
     * The RuntimeException return type only lets callers write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
