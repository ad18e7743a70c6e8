/*
 * Builds a two-line list row. The constructor inflates one layout into this RelativeLayout, caches
 * its children in fields and hides the optional ones once. Most setters fill one part and make it
 * visible only when given a non-null value, so parts appear as they are set and stay shown. On the
 * right, a description text, an icon (a drawable or icon-font text) and a button share one
 * container. Each icon goes to a right slot when the description text is visible and to a center
 * slot when that text is gone, so the order of setDescribeText and setDescribeIcon calls matters.
 * The divider's start margin depends on whether the head image and the checkbox are showing,
 * tracked in flags shared by showCheckBox and showDividerMargin.
 */
package com.taobao.qui.component.listitem;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.qui.cell.CeBubble;
import com.taobao.qui.cell.CeButton;
import com.taobao.qui.cell.CeDivider;
import com.taobao.qui.cell.CeHeadImageView;
import com.taobao.qui.cell.CeIconFontTextView;

public class CoDoubleLineItemView extends RelativeLayout {
    public static transient volatile IpChange $ipChange;
    /**
     * These center-slot views pair with mRightImageTextView and mRightImageView; the
     * setDescribeIcon overloads show either the center one or the right one, never both.
     */
    private CeIconFontTextView mCenterImageTextView;
    private ImageView mCenterImageView;
    public CheckBox mCheckBox;
    public TextView mContentNotifyTextView;
    public TextView mContentTextView;
    public LinearLayout mCustomLayout;
    public CeDivider mDividerView;
    /**
     * Mirrors the checkbox visibility last set through showCheckBox. showDividerMargin reads this
     * flag rather than the view.
     */
    private boolean mIsCheckBoxShow = false;
    /**
     * Holds the last value passed to showDividerMargin; showCheckBox replays it so the margin
     * follows checkbox changes.
     */
    private boolean mIsShowDividerMargin = false;
    public TextView mGroupTitleView;
    public CeHeadImageView mHeadImageView;
    /**
     * Guards setViewVisibility so the initial hiding runs only once per instance.
     */
    private boolean mIsViewVisibilityInited;
    private RelativeLayout mItemView;
    private Context mContext;
    private CeBubble mNotRemindBubble;
    public CeButton mRightButtonView;
    private RelativeLayout mRightContent;
    public CeIconFontTextView mRightImageTextView;
    public ImageView mRightImageView;
    public TextView mRightTextView;
    public TextView mTitleTextView;
    private CeBubble mUnreadBubble;
    /**
     * Root of the inflated layout. Once it is set, createItemView returns it instead of inflating
     * again.
     */
    private View mView;

    public CoDoubleLineItemView(Context context) {
        this(context, null);
    }

    public CoDoubleLineItemView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Every constructor ends here. The row content is inflated and added as a child before any
     * setter can run, so the cached fields are assigned by the time callers use them.
     */
    public CoDoubleLineItemView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.mContext = context;
        addView(createItemView(this));
    }

    /**
     * Inflating against viewGroup with attachToRoot false takes layout params from the layout's
     * root but leaves the adding to the caller, which the constructor does once. The child lookups
     * must follow the inflate, and setViewVisibility must come last because it touches the fields
     * just assigned.
     */
    private View createItemView(ViewGroup viewGroup) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("createItemView.(Landroid/view/ViewGroup;)Landroid/view/View;", new Object[]{this, viewGroup});
        } else if (this.mView != null) {
            return this.mView;
        } else {
            this.mView = ((LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.v9, viewGroup, false);
            this.mItemView = (RelativeLayout) this.mView.findViewById(R.id.aj0);
            this.mGroupTitleView = (TextView) this.mView.findViewById(R.id.aaw);
            this.mCheckBox = (CheckBox) this.mView.findViewById(R.id.pw);
            this.mHeadImageView = (CeHeadImageView) this.mView.findViewById(R.id.abk);
            this.mTitleTextView = (TextView) this.mView.findViewById(R.id.bs8);
            this.mCustomLayout = (LinearLayout) this.mView.findViewById(R.id.x3);
            this.mContentNotifyTextView = (TextView) this.mView.findViewById(R.id.ur);
            this.mContentTextView = (TextView) this.mView.findViewById(R.id.ui);
            this.mRightTextView = (TextView) this.mView.findViewById(R.id.yd);
            this.mRightImageView = (ImageView) this.mView.findViewById(R.id.ye);
            this.mCenterImageView = (ImageView) this.mView.findViewById(R.id.ow);
            this.mRightImageTextView = (CeIconFontTextView) this.mView.findViewById(R.id.aft);
            this.mCenterImageTextView = (CeIconFontTextView) this.mView.findViewById(R.id.afs);
            this.mRightButtonView = (CeButton) this.mView.findViewById(R.id.b6i);
            this.mDividerView = (CeDivider) this.mView.findViewById(R.id.a0p);
            this.mUnreadBubble = (CeBubble) this.mView.findViewById(R.id.c5j);
            this.mNotRemindBubble = (CeBubble) this.mView.findViewById(R.id.ax3);
            this.mRightContent = (RelativeLayout) this.mView.findViewById(R.id.b6l);
            setViewVisibility();
            return this.mView;
        }
    }

    /**
     * Colors the inner item view rather than this outer layout, so the color lands on the row
     * content that fills it.
     */
    @Override // android.view.View
    public void setBackgroundColor(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setBackgroundColor.(I)V", new Object[]{this, new Integer(i)});
            return;
        }
        this.mItemView.setBackgroundColor(i);
    }

    public void setGroupTitle(String title) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setGroupTitle.(Ljava/lang/String;)V", new Object[]{this, title});
            return;
        }
        // Shows the group title even when title is null; nothing in this class hides it again.
        this.mGroupTitleView.setText(title);
        this.mGroupTitleView.setVisibility(View.VISIBLE);
    }

    public void setTitleText(CharSequence charSequence) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setTitleText.(Ljava/lang/CharSequence;)V", new Object[]{this, charSequence});
            return;
        }
        // A null title is ignored and leaves the current text and visibility unchanged.
        if (checkNull(charSequence)) {
            this.mTitleTextView.setText(charSequence);
            this.mTitleTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces rather than appends: any earlier custom view is removed first, so the container
     * holds only the latest view added through this method.
     */
    public void addCustomView(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("addCustomView.(Landroid/view/View;)V", new Object[]{this, view});
        } else if (checkNull(view)) {
            this.mCustomLayout.removeAllViews();
            this.mCustomLayout.addView(view);
            this.mCustomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike the other setters, this one hides the notify line with GONE when given null or empty
     * text, so an empty value clears it.
     */
    public void setContentNotifyText(CharSequence charSequence) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setContentNotifyText.(Ljava/lang/CharSequence;)V", new Object[]{this, charSequence});
        } else if (TextUtils.isEmpty(charSequence)) {
            this.mContentNotifyTextView.setVisibility(View.GONE);
        } else {
            this.mContentNotifyTextView.setText(charSequence);
            this.mContentNotifyTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 0 selects the default color R.color.yl, and any other int is used as an ARGB color. Because
     * 0 is also fully transparent black, transparent text can't be set through this method.
     */
    public void setContentNotifyTextColor(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setContentNotifyTextColor.(I)V", new Object[]{this, new Integer(i)});
        } else if (i == 0) {
            this.mContentNotifyTextView.setTextColor(getResources().getColor(R.color.yl));
        } else {
            this.mContentNotifyTextView.setTextColor(i);
        }
    }

    public void setContentText(CharSequence charSequence) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setContentText.(Ljava/lang/CharSequence;)V", new Object[]{this, charSequence});
        } else if (checkNull(charSequence)) {
            this.mContentTextView.setText(charSequence);
            this.mContentTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * After showing the text, this re-applies the drawable already in the right image slot. An
     * icon set earlier through setDescribeIcon(Drawable) therefore moves from the center slot to
     * the right slot; if there is no drawable, both image slots are hidden. The icon-font slots
     * are not re-placed here.
     */
    public void setDescribeText(CharSequence charSequence) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setDescribeText.(Ljava/lang/CharSequence;)V", new Object[]{this, charSequence});
        } else if (checkNull(charSequence)) {
            this.mRightTextView.setText(charSequence);
            this.mRightTextView.setVisibility(View.VISIBLE);
            setDescribeIcon(this.mRightImageView.getDrawable());
        }
    }

    /**
     * Puts the drawable into both slots and shows one of them. Visibility 8 is View.GONE, so with
     * no description text the icon shows centered, and otherwise it shows beside the text. For
     * example, setDescribeIcon(d) alone shows the center slot, and a later setDescribeText("x")
     * hides it and shows the right slot. A null drawable hides both image slots but leaves the
     * right container as it was.
     */
    public void setDescribeIcon(Drawable drawable) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setDescribeIcon.(Landroid/graphics/drawable/Drawable;)V", new Object[]{this, drawable});
        } else if (checkNull(drawable)) {
            this.mRightImageView.setImageDrawable(drawable);
            this.mCenterImageView.setImageDrawable(drawable);
            if (this.mRightTextView.getVisibility() == 8) {
                this.mRightImageView.setVisibility(View.GONE);
                this.mCenterImageView.setVisibility(View.VISIBLE);
            } else {
                this.mRightImageView.setVisibility(View.VISIBLE);
                this.mCenterImageView.setVisibility(View.GONE);
            }
            this.mRightContent.setVisibility(View.VISIBLE);
        } else {
            this.mRightImageView.setVisibility(View.GONE);
            this.mCenterImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Icon-font counterpart of setDescribeIcon(Drawable) with the same slot rule. setDescribeText
     * does not re-run this method, so the right or center slot is chosen from the description
     * text's visibility at the time of this call.
     */
    public void setDescribeIcon(String text, int color) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setDescribeIcon.(Ljava/lang/String;I)V", new Object[]{this, text, new Integer(color)});
        } else if (checkNull(text)) {
            this.mRightImageTextView.setText(text);
            // Both views take color directly as the text color value.
            this.mRightImageTextView.setTextColor(color);
            this.mCenterImageTextView.setText(text);
            this.mCenterImageTextView.setTextColor(color);
            if (this.mRightTextView.getVisibility() == 8) {
                this.mRightImageTextView.setVisibility(View.GONE);
                this.mCenterImageTextView.setVisibility(View.VISIBLE);
            } else {
                this.mRightImageTextView.setVisibility(View.VISIBLE);
                this.mCenterImageTextView.setVisibility(View.GONE);
            }
            this.mRightContent.setVisibility(View.VISIBLE);
        } else {
            this.mRightImageTextView.setVisibility(View.GONE);
            this.mCenterImageTextView.setVisibility(View.GONE);
        }
    }

    /**
     * showDividerMargin counts the head image only if it is visible when the margin is computed,
     * so this should happen before that call.
     */
    public void setHeadImageView(Drawable drawable) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setHeadImageView.(Landroid/graphics/drawable/Drawable;)V", new Object[]{this, drawable});
        } else if (checkNull(drawable)) {
            this.mHeadImageView.setImageDrawable(drawable);
            this.mHeadImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null text leaves the button unchanged. Otherwise the button and the right container both
     * become visible, and onClickListener is attached as given.
     */
    public void setButton(String text, View.OnClickListener onClickListener, boolean positive) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setButton.(Ljava/lang/String;Landroid/view/View$OnClickListener;Z)V", new Object[]{this, text, onClickListener, new Boolean(positive)});
        } else if (checkNull(text)) {
            // positive selects the button's positive style before its text and listener are set.
            this.mRightButtonView.setIsPositive(positive);
            this.mRightButtonView.setText(text);
            this.mRightButtonView.setOnClickListener(onClickListener);
            this.mRightButtonView.setVisibility(View.VISIBLE);
            this.mRightContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Updates the flag, then re-runs showDividerMargin with its saved setting, so the divider
     * margin gains or loses the checkbox width at once.
     */
    public void showCheckBox(boolean show) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showCheckBox.(Z)V", new Object[]{this, new Boolean(show)});
            return;
        }
        if (show) {
            this.mCheckBox.setVisibility(View.VISIBLE);
            this.mIsCheckBoxShow = true;
        } else {
            this.mCheckBox.setVisibility(View.GONE);
            this.mIsCheckBoxShow = false;
        }
        showDividerMargin(this.mIsShowDividerMargin);
    }

    public void setDividerColor(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setDividerColor.(I)V", new Object[]{this, new Integer(i)});
            return;
        }
        this.mDividerView.setBackgroundColor(i);
    }

    /**
     * Computes the start margin in pixels: base R.dimen.tc, plus t8 and the head size when the
     * head image is VISIBLE (0), plus t8 and tg when the checkbox flag is set. For example, with
     * tc 16, t8 8, head size 40 and tg 20 pixels, both shown gives 16 + 48 + 28 = 92. The head's
     * visibility is read now, so a later head change needs another call.
     */
    public void showDividerMargin(boolean show) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showDividerMargin.(Z)V", new Object[]{this, new Boolean(show)});
            return;
        }
        int i = 0;
        this.mIsShowDividerMargin = show;
        if (show) {
            int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.tc);
            if (this.mHeadImageView.getVisibility() == 0) {
                dimensionPixelSize += getResources().getDimensionPixelSize(R.dimen.t8) + this.mHeadImageView.getHeadSize();
            }
            if (this.mIsCheckBoxShow) {
                dimensionPixelSize += getResources().getDimensionPixelSize(R.dimen.t8) + getResources().getDimensionPixelSize(R.dimen.tg);
            }
            i = dimensionPixelSize;
        }
        // When show is false, the divider has no start margin.
        this.mDividerView.setMargin(i, 0);
    }

    /**
     * The getters hand out the cached children assigned during construction, so callers can
     * configure those views directly.
     */
    public CeHeadImageView getHeadImageView() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (CeHeadImageView) ipChange.ipc$dispatch("getHeadImageView.()Lcom/taobao/qui/cell/CeHeadImageView;", new Object[]{this}) : this.mHeadImageView;
    }

    public CeBubble getUnreadBubble() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (CeBubble) ipChange.ipc$dispatch("getUnreadBubble.()Lcom/taobao/qui/cell/CeBubble;", new Object[]{this}) : this.mUnreadBubble;
    }

    public CeBubble getNotRemindBubble() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (CeBubble) ipChange.ipc$dispatch("getNotRemindBubble.()Lcom/taobao/qui/cell/CeBubble;", new Object[]{this}) : this.mNotRemindBubble;
    }

    public CeButton getButton() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (CeButton) ipChange.ipc$dispatch("getButton.()Lcom/taobao/qui/cell/CeButton;", new Object[]{this}) : this.mRightButtonView;
    }

    public TextView getTitleTextView() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (TextView) ipChange.ipc$dispatch("getTitleTextView.()Landroid/widget/TextView;", new Object[]{this}) : this.mTitleTextView;
    }

    public TextView getContentTextView() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (TextView) ipChange.ipc$dispatch("getContentTextView.()Landroid/widget/TextView;", new Object[]{this}) : this.mContentTextView;
    }

    public TextView getContentNotifyTextView() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (TextView) ipChange.ipc$dispatch("getContentNotifyTextView.()Landroid/widget/TextView;", new Object[]{this}) : this.mContentNotifyTextView;
    }

    /**
     * Hides only the optional parts. The group title, title, head image, custom layout, notify
     * text, divider and both bubbles keep the visibility given in the layout.
     */
    private void setViewVisibility() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setViewVisibility.()V", new Object[]{this});
        } else if (!this.mIsViewVisibilityInited) {
            this.mIsViewVisibilityInited = true;
            this.mCheckBox.setVisibility(View.GONE);
            this.mContentTextView.setVisibility(View.GONE);
            this.mRightTextView.setVisibility(View.GONE);
            this.mRightImageView.setVisibility(View.GONE);
            this.mCenterImageView.setVisibility(View.GONE);
            this.mRightImageTextView.setVisibility(View.GONE);
            this.mCenterImageTextView.setVisibility(View.GONE);
            this.mRightButtonView.setVisibility(View.GONE);
            this.mRightContent.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true when obj is not null; the setters use it as a presence test.
     */
    private boolean checkNull(Object obj) {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? ((Boolean) ipChange.ipc$dispatch("checkNull.(Ljava/lang/Object;)Z", new Object[]{this, obj})).booleanValue() : obj != null;
    }

    // Hot-patch entry for super calls; no super method is registered, so every lookup fails.
    public static Object ipc$super(CoDoubleLineItemView coDoubleLineItemView, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/qui/component/listitem/CoDoubleLineItemView"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * The unchecked cast to T lets any Throwable, checked or not, leave a caller that declares no
     * checked exceptions. The RuntimeException return type lets callers write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
