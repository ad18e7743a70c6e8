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

/**
 * A two-line list row built from one inflated layout. Most optional parts start hidden, and each
 * setter reveals the part it fills.
 */
public class CoDoubleLineItemView extends RelativeLayout {
    public static transient volatile IpChange $ipChange;
    private CeIconFontTextView mCenterImageTextView;
    private ImageView mCenterImageView;
    public CheckBox mCheckBox;
    public TextView mContentNotifyTextView;
    public TextView mContentTextView;
    public LinearLayout mCustomLayout;
    public CeDivider mDividerView;
    private boolean mIsCheckBoxShow = false;
    private boolean mIsShowDividerMargin = false;
    public TextView mGroupTitleView;
    public CeHeadImageView mHeadImageView;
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
    private View mView;

    public CoDoubleLineItemView(Context context) {
        this(context, null);
    }

    public CoDoubleLineItemView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CoDoubleLineItemView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.mContext = context;
        // The inflated layout becomes this view's only child.
        addView(createItemView(this));
    }

    private View createItemView(ViewGroup viewGroup) {
        IpChange ipChange = $ipChange;
        boolean z = ipChange instanceof IpChange;
        if (z) {
            return (View) ipChange.ipc$dispatch("createItemView.(Landroid/view/ViewGroup;)Landroid/view/View;", new Object[]{this, viewGroup});
        } else if (this.mView != null) {
            return this.mView;
        } else {
            // attachToRoot is false so the constructor can add the view itself; the parent is
            // still used to build its layout params.
            this.mView = ((LayoutInflater) this.mContext.getSystemService("layout_inflater")).inflate(R.layout.v9, viewGroup, false);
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
            // Runs only after every field above is assigned, because it reads several of them.
            setViewVisibility();
            return this.mView;
        }
    }

    @Override // android.view.View
    public void setBackgroundColor(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setBackgroundColor.(I)V", new Object[]{this, new Integer(i)});
            return;
        }
        // Colors the inner row view rather than this layout, and super is not called, so this
        // layout's own background stays unchanged.
        this.mItemView.setBackgroundColor(i);
    }

    public void setGroupTitle(String str) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setGroupTitle.(Ljava/lang/String;)V", new Object[]{this, str});
            return;
        }
        // Shows the group title even when str is null; nothing in this class hides it again.
        this.mGroupTitleView.setText(str);
        this.mGroupTitleView.setVisibility(0);
    }

    public void setTitleText(CharSequence charSequence) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setTitleText.(Ljava/lang/CharSequence;)V", new Object[]{this, charSequence});
            return;
        }
        // A null title is ignored and the previous text and visibility are kept; an empty string
        // is still set and shown.
        if (checkNull(charSequence)) {
            this.mTitleTextView.setText(charSequence);
            this.mTitleTextView.setVisibility(0);
        }
    }

    public void addCustomView(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("addCustomView.(Landroid/view/View;)V", new Object[]{this, view});
        } else if (checkNull(view)) {
            // Holds one custom view at a time: any earlier one is removed first.
            this.mCustomLayout.removeAllViews();
            this.mCustomLayout.addView(view);
            this.mCustomLayout.setVisibility(0);
        }
    }

    public void setContentNotifyText(CharSequence charSequence) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setContentNotifyText.(Ljava/lang/CharSequence;)V", new Object[]{this, charSequence});
        } else if (TextUtils.isEmpty(charSequence)) {
            this.mContentNotifyTextView.setVisibility(8);
        } else {
            this.mContentNotifyTextView.setText(charSequence);
            this.mContentNotifyTextView.setVisibility(0);
        }
    }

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
            this.mContentTextView.setVisibility(0);
        }
    }

    public void setDescribeText(CharSequence charSequence) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setDescribeText.(Ljava/lang/CharSequence;)V", new Object[]{this, charSequence});
        } else if (checkNull(charSequence)) {
            this.mRightTextView.setText(charSequence);
            this.mRightTextView.setVisibility(0);
            // Applies the current icon again so it moves from the center slot to the right slot
            // now that the text is visible.
            setDescribeIcon(this.mRightImageView.getDrawable());
        }
    }

    public void setDescribeIcon(Drawable drawable) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setDescribeIcon.(Landroid/graphics/drawable/Drawable;)V", new Object[]{this, drawable});
        } else if (checkNull(drawable)) {
            this.mRightImageView.setImageDrawable(drawable);
            this.mCenterImageView.setImageDrawable(drawable);
            // Both slots hold the same drawable, so placing it only changes visibility. With the
            // describe text GONE the icon is centered; otherwise it sits on the right next to the
            // text.
            if (this.mRightTextView.getVisibility() == 8) {
                this.mRightImageView.setVisibility(8);
                this.mCenterImageView.setVisibility(0);
            } else {
                this.mRightImageView.setVisibility(0);
                this.mCenterImageView.setVisibility(8);
            }
            // The right container is only ever made visible here; a null drawable hides the icons
            // but leaves the container as it was.
            this.mRightContent.setVisibility(0);
        } else {
            this.mRightImageView.setVisibility(8);
            this.mCenterImageView.setVisibility(8);
        }
    }

    public void setDescribeIcon(String str, int i) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setDescribeIcon.(Ljava/lang/String;I)V", new Object[]{this, str, new Integer(i)});
        } else if (checkNull(str)) {
            this.mRightImageTextView.setText(str);
            // Both views take i directly as a color value.
            this.mRightImageTextView.setTextColor(i);
            this.mCenterImageTextView.setText(str);
            this.mCenterImageTextView.setTextColor(i);
            if (this.mRightTextView.getVisibility() == 8) {
                this.mRightImageTextView.setVisibility(8);
                this.mCenterImageTextView.setVisibility(0);
            } else {
                this.mRightImageTextView.setVisibility(0);
                this.mCenterImageTextView.setVisibility(8);
            }
            this.mRightContent.setVisibility(0);
        } else {
            this.mRightImageTextView.setVisibility(8);
            this.mCenterImageTextView.setVisibility(8);
        }
    }

    public void setHeadImageView(Drawable drawable) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setHeadImageView.(Landroid/graphics/drawable/Drawable;)V", new Object[]{this, drawable});
        } else if (checkNull(drawable)) {
            this.mHeadImageView.setImageDrawable(drawable);
            this.mHeadImageView.setVisibility(0);
        }
    }

    public void setButton(String str, View.OnClickListener onClickListener, boolean z) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setButton.(Ljava/lang/String;Landroid/view/View$OnClickListener;Z)V", new Object[]{this, str, onClickListener, new Boolean(z)});
        } else if (checkNull(str)) {
            // z selects the button's positive style before its text and listener are set.
            this.mRightButtonView.setIsPositive(z);
            this.mRightButtonView.setText(str);
            this.mRightButtonView.setOnClickListener(onClickListener);
            this.mRightButtonView.setVisibility(0);
            this.mRightContent.setVisibility(0);
        }
    }

    public void showCheckBox(boolean z) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showCheckBox.(Z)V", new Object[]{this, new Boolean(z)});
            return;
        }
        if (z) {
            this.mCheckBox.setVisibility(0);
            this.mIsCheckBoxShow = true;
        } else {
            this.mCheckBox.setVisibility(8);
            this.mIsCheckBoxShow = false;
        }
        // The divider margin depends on whether the checkbox is shown, so it is recomputed with
        // the last margin flag.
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

    public void showDividerMargin(boolean z) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showDividerMargin.(Z)V", new Object[]{this, new Boolean(z)});
            return;
        }
        int i = 0;
        // Saved so showCheckBox can apply it again later.
        this.mIsShowDividerMargin = z;
        if (z) {
            // Margin = tc, plus t8 + head size if the head image is visible, plus t8 + tg if the
            // checkbox is shown. For example, with tc=15, t8=10, head=40 and tg=20 px, both shown
            // gives 15 + 50 + 30 = 95 px.
            int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.tc);
            // Head visibility is read at call time. Showing the head later (setHeadImageView) does
            // not update the margin until this method runs again.
            if (this.mHeadImageView.getVisibility() == 0) {
                dimensionPixelSize += getResources().getDimensionPixelSize(R.dimen.t8) + this.mHeadImageView.getHeadSize();
            }
            if (this.mIsCheckBoxShow) {
                dimensionPixelSize += getResources().getDimensionPixelSize(R.dimen.t8) + getResources().getDimensionPixelSize(R.dimen.tg);
            }
            i = dimensionPixelSize;
        }
        // When z is false, the divider has no start margin.
        this.mDividerView.setMargin(i, 0);
    }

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

    private void setViewVisibility() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setViewVisibility.()V", new Object[]{this});
        } else if (!this.mIsViewVisibilityInited) {
            this.mIsViewVisibilityInited = true;
            // The group title, title, head image, custom layout and notify text are left as the
            // layout declares them.
            this.mCheckBox.setVisibility(8);
            this.mContentTextView.setVisibility(8);
            this.mRightTextView.setVisibility(8);
            this.mRightImageView.setVisibility(8);
            this.mCenterImageView.setVisibility(8);
            this.mRightImageTextView.setVisibility(8);
            this.mCenterImageTextView.setVisibility(8);
            this.mRightButtonView.setVisibility(8);
            this.mRightContent.setVisibility(8);
        }
    }

    private boolean checkNull(Object obj) {
        IpChange ipChange = $ipChange;
        // True when obj is non-null; the setters go ahead only in that case.
        return ipChange instanceof IpChange ? ((Boolean) ipChange.ipc$dispatch("checkNull.(Ljava/lang/Object;)Z", new Object[]{this, obj})).booleanValue() : obj != null;
    }

    // Hot-patch entry for super calls; no super method is registered, so every lookup fails.
    public static Object ipc$super(CoDoubleLineItemView coDoubleLineItemView, String str, Object... objArr) {
        try {
            str.hashCode();
            // No super method is handled, so every name throws; the message includes the name and
            // its hash code.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    str, Integer.valueOf(str.hashCode()), "com/taobao/qui/component/listitem/CoDoubleLineItemView"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * The unchecked cast to T is erased, so any Throwable, checked ones included, is rethrown
     * unchanged. The RuntimeException return type lets callers write "throw rethrow$(...)".
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
