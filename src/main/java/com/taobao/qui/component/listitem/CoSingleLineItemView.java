/*
 * Builds a single-row list item by inflating R.layout.vj into this RelativeLayout and exposing
 * setters that fill in and reveal optional parts: group title, check box, head image, title,
 * custom content, a right-side image, icon text, button or text, and a divider. Construction runs
 * createItemView, which looks up each child and then hides the optional ones once through
 * initViewVisibility, so later setters only need to show their part. showCheckBox and
 * showDividerMargin share mIsCheckBoxShow and mIsShowDividerMargin, so the divider margin can be
 * rebuilt from the current head image and check box state. Each instance method first checks the
 * static $ipChange; when it is set, the call is forwarded with a method descriptor string plus the
 * receiver and arguments, and the body is skipped.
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
import com.taobao.qui.cell.CeButton;
import com.taobao.qui.cell.CeDivider;
import com.taobao.qui.cell.CeHeadImageView;
import com.taobao.qui.cell.CeIconFontTextView;

public class CoSingleLineItemView extends RelativeLayout {
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "CoSingleLineItem";
    /**
     * Only used to reach the LayoutInflater in createItemView.
     */
    private Context mContext;

    public LinearLayout mCustomLayout;
    public ImageView mRightIconImageView;
    public CeIconFontTextView mRightIconTextView;
    public CeButton mRightButtonView;

    public CeHeadImageView mHeadImageView;
    public CheckBox mCheckBox;
    private LinearLayout mItemLayout;
    /**
     * Last value given to showDividerMargin, kept so showCheckBox can reapply it after the check
     * box changes.
     */
    private boolean mIsShowDividerMargin = false;
    /**
     * Read by showDividerMargin to add the check box width to the divider margin.
     */
    private boolean mIsCheckBoxShow = false;
    public CeDivider mDividerView;
    public TextView mTitleTextView;
    public TextView mGroupTitleView;
    public TextView mRightTextView;
    /**
     * Set on the first run of initViewVisibility so the default hiding happens once only.
     */
    private boolean mIsViewVisibilityInited;

    public CoSingleLineItemView(Context context) {
        this(context, null);
    }

    public CoSingleLineItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoSingleLineItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // The inflated row becomes this view's child here, because createItemView inflates with
        // attachToRoot false and only uses this view to build the layout params.
        addView(createItemView(this));
    }

    private View createItemView(ViewGroup vg) {
        IpChange change = $ipChange;
        if (change != null) {
            return (View) change.ipc$dispatch("createItemView.(Landroid/view/ViewGroup;)Landroid/view/View;",
                    new Object[]{this, vg});
        }
        LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemVeiw = inflater.inflate(R.layout.vj, vg, false);

        mItemLayout = itemVeiw.findViewById(R.id.aj0);
        mGroupTitleView = itemVeiw.findViewById(R.id.aaw);
        mCheckBox = itemVeiw.findViewById(R.id.pw);
        mHeadImageView = itemVeiw.findViewById(R.id.amg);
        // The head starts at HEAD_TYPE_1, the same head type that setType gives to NORMAL.
        mHeadImageView.setHeadType(CeHeadImageView.HeadType.HEAD_TYPE_1);
        mTitleTextView = itemVeiw.findViewById(R.id.bs8);
        mCustomLayout = itemVeiw.findViewById(R.id.x3);
        mRightIconImageView = itemVeiw.findViewById(R.id.b6z);
        mRightIconTextView = itemVeiw.findViewById(R.id.afx);
        mRightButtonView = itemVeiw.findViewById(R.id.b6i);
        mRightTextView = itemVeiw.findViewById(R.id.b7c);
        mDividerView = itemVeiw.findViewById(R.id.a0p);

        // Runs before any setter, so optional children start hidden and each setter only has to
        // reveal its own view.
        initViewVisibility();

        return itemVeiw;
    }

    public void setType(ItemType type) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setType.(Lcom/taobao/qui/component/listitem/CoSingleLineItemView$ItemType;)V",
                    new Object[]{this, type});
            return;
        }
        // The row's existing LayoutParams object is edited in place. NORMAL and BIG each pair a
        // row height with a head type, so the head size that showDividerMargin reads depends on
        // the type chosen here.
        ViewGroup.LayoutParams layoutParmams = mItemLayout.getLayoutParams();
        if (type == ItemType.NORMAL) {
            layoutParmams.height = getResources().getDimensionPixelSize(R.dimen.tf);
            mHeadImageView.setHeadType(CeHeadImageView.HeadType.HEAD_TYPE_1);
        } else if (type == ItemType.BIG) {
            layoutParmams.height = getResources().getDimensionPixelSize(R.dimen.t5);
            mHeadImageView.setHeadType(CeHeadImageView.HeadType.HEAD_TYPE_3);
        }
    }

    /**
     * Row size choices read by setType; each constant carries an int code, 1 or 2.
     */
    public enum ItemType {
        NORMAL(1), BIG(2);

        public static transient volatile IpChange $ipChange;
        private int mType;

        ItemType(int type) {
            this.mType = type;
        }

        /**
         * Entry point for forwarded super calls. No method name is matched, so every call ends in
         * an InstantReloadException that goes out through rethrow$.
         */
        public static Object ipc$super(ItemType type, String methodName, Object... args) {
            try {
                methodName.hashCode();
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()),
                        "com/taobao/qui/component/listitem/CoSingleLineItemView$ItemType"));
            } catch (Throwable thrown) {
                throw rethrow$(thrown);
            }
        }

        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    public void setGroupTitle(String text) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setGroupTitle.(Ljava/lang/String;)V", new Object[]{this, text});
            return;
        }
        mGroupTitleView.setText(text);
        // No null check here: a null text still reveals the group title, showing empty content.
        mGroupTitleView.setVisibility(VISIBLE);
    }

    public void addCustomView(View view) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("addCustomView.(Landroid/view/View;)V", new Object[]{this, view});
            return;
        }
        // checkNull is true for a non-null argument, so a null view leaves the current custom
        // content as it was. Otherwise earlier content is removed first, so this path leaves
        // exactly one view in the layout.
        if (checkNull(view)) {
            mCustomLayout.removeAllViews();
            mCustomLayout.addView(view);
            mCustomLayout.setVisibility(VISIBLE);
        }
    }

    public void setTitleText(String titletext) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setTitleText.(Ljava/lang/String;)V", new Object[]{this, titletext});
            return;
        }
        // A null title leaves the title view unchanged; it is never hidden here.
        if (checkNull(titletext)) {
            mTitleTextView.setText(titletext);
            mTitleTextView.setVisibility(VISIBLE);
        }
    }

    public void setRightImageIcon(Drawable drawable) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setRightImageIcon.(Landroid/graphics/drawable/Drawable;)V",
                    new Object[]{this, drawable});
            return;
        }
        // Unlike setHeadImageView, a null drawable hides the right image instead of leaving it as
        // it was.
        if (checkNull(drawable)) {
            mRightIconImageView.setImageDrawable(drawable);
            mRightIconImageView.setVisibility(VISIBLE);
        } else {
            mRightIconImageView.setVisibility(GONE);
        }
    }

    public void setRightImageIcon(String iconText, int iconColor) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setRightImageIcon.(Ljava/lang/String;I)V",
                    new Object[]{this, iconText, Integer.valueOf(iconColor)});
            return;
        }
        if (checkNull(iconText)) {
            mRightIconTextView.setText(iconText);
            // iconColor goes through getResources().getColor, so it must be a color resource id,
            // not an ARGB value.
            mRightIconTextView.setTextColor(getResources().getColor(iconColor));
            mRightIconTextView.setVisibility(VISIBLE);
        } else {
            mRightIconTextView.setVisibility(GONE);
        }
    }

    public void setRightText(String text) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setRightText.(Ljava/lang/String;)V", new Object[]{this, text});
            return;
        }
        // Both null and an empty string hide the text; checkNull alone would let "" through.
        if (checkNull(text) && !TextUtils.isEmpty(text)) {
            mRightTextView.setText(text);
            mRightTextView.setVisibility(VISIBLE);
        } else {
            mRightTextView.setVisibility(GONE);
        }
    }

    public void setHeadImageView(Drawable drawable) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setHeadImageView.(Landroid/graphics/drawable/Drawable;)V",
                    new Object[]{this, drawable});
            return;
        }
        // A null drawable leaves the head as it was. Showing the head changes what the next
        // showDividerMargin call adds for it.
        if (checkNull(drawable)) {
            mHeadImageView.setImageDrawable(drawable);
            mHeadImageView.setVisibility(VISIBLE);
        }
    }

    public void setButton(String text, OnClickListener listener, boolean postive) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setButton.(Ljava/lang/String;Landroid/view/View$OnClickListener;Z)V",
                    new Object[]{this, text, listener, Boolean.valueOf(postive)});
            return;
        }
        // With null text the button keeps its previous text, listener, state and visibility.
        if (checkNull(text)) {
            mRightButtonView.setIsPositive(postive);
            mRightButtonView.setText(text);
            mRightButtonView.setOnClickListener(listener);
            mRightButtonView.setVisibility(VISIBLE);
        }
    }

    /**
     * 展示checkBox
     * <p>
     * 会自动调用showDividerMargin来刷新分割线
     */
    public void showCheckBox(boolean isShow) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("showCheckBox.(Z)V", new Object[]{this, Boolean.valueOf(isShow)});
            return;
        }
        // Once construction has run initViewVisibility this call returns at once, so it does not
        // undo what other setters showed.
        initViewVisibility();
        if (isShow) {
            mCheckBox.setVisibility(VISIBLE);
        } else {
            mCheckBox.setVisibility(GONE);
        }
        // The flag must be stored before showDividerMargin runs, because that method reads it to
        // size the margin.
        mIsCheckBoxShow = isShow;
        showDividerMargin(mIsShowDividerMargin);
    }

    public CeHeadImageView getHeadImageView() {
        IpChange change = $ipChange;
        if (change != null) {
            return (CeHeadImageView) change.ipc$dispatch("getHeadImageView.()Lcom/taobao/qui/cell/CeHeadImageView;",
                    new Object[]{this});
        }
        // Returns the live child, so callers can change the head directly.
        return mHeadImageView;
    }

    public CeButton getButton() {
        IpChange change = $ipChange;
        if (change != null) {
            return (CeButton) change.ipc$dispatch("getButton.()Lcom/taobao/qui/cell/CeButton;", new Object[]{this});
        }
        // Returns the live child, so callers can restyle the button beyond what setButton sets.
        return mRightButtonView;
    }

    public void showDividerMargin(boolean showMargin) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("showDividerMargin.(Z)V", new Object[]{this, Boolean.valueOf(showMargin)});
            return;
        }
        // Stored even when false, so showCheckBox can later rebuild the same margin choice.
        mIsShowDividerMargin = showMargin;
        int margin = 0;
        // With false the margin stays 0. With true and sample sizes tc 30px, head visible with
        // size 80 and t9 20, check box shown with t8 40 and tg 10, the total is 30+80+20+40+10 =
        // 180px.
        if (showMargin) {
            margin = getResources().getDimensionPixelSize(R.dimen.tc);
            // Head visibility and size are read at call time; later changes to the head do not
            // update the divider until this method runs again.
            if (mHeadImageView.getVisibility() == View.VISIBLE) {
                margin += mHeadImageView.getHeadSize() + getResources().getDimensionPixelSize(R.dimen.t9);
            }
            if (mIsCheckBoxShow) {
                margin += getResources().getDimensionPixelSize(R.dimen.t8)
                        + getResources().getDimensionPixelSize(R.dimen.tg);
            }
        }
        mDividerView.setMargin(margin, 0);
    }

    /**
     * 只在第一次调用时把可选的子view设为隐藏
     */
    private void initViewVisibility() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("initViewVisibility.()V", new Object[]{this});
            return;
        }
        if (mIsViewVisibilityInited) {
            return;
        }
        mIsViewVisibilityInited = true;
        // Title, head image, custom layout, divider and right text are not touched here, so they
        // keep the visibility set in the layout file.
        mGroupTitleView.setVisibility(GONE);
        mCheckBox.setVisibility(GONE);
        mRightIconImageView.setVisibility(GONE);
        mRightIconTextView.setVisibility(GONE);
        mRightButtonView.setVisibility(GONE);
    }

    /**
     * Returns true when o is non-null and false for null.
     */
    private boolean checkNull(Object o) {
        IpChange change = $ipChange;
        if (change != null) {
            return (Boolean) change.ipc$dispatch("checkNull.(Ljava/lang/Object;)Z", new Object[]{this, o});
        }
        if (o != null) {
            return true;
        }
        return false;
    }

    /**
     * Same pattern as ItemType.ipc$super: no name is matched, so each call throws
     * InstantReloadException through rethrow$.
     */
    public static Object ipc$super(CoSingleLineItemView view, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/qui/component/listitem/CoSingleLineItemView"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
