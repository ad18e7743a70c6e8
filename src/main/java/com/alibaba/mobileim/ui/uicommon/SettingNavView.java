/*
 * Builds a settings-row widget entirely in code: a vertical stack of an optional description text,
 * a top divider, a fixed-height RelativeLayout row and a bottom divider. The constructor first
 * reads styled attributes into fields, falling back to dp/sp defaults scaled to the screen.
 * initViews() then creates every child from those fields, so their values at that moment decide
 * what is shown. The row holds a main text with optional sub text on the left, and a nav image,
 * right text and right image aligned to the right edge. Public setters later update both the field
 * and the matching child view, and most of them force that view visible.
 */
package com.alibaba.mobileim.ui.uicommon;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.etao.R;

public class SettingNavView extends LinearLayout {
    private int mDescTextMarginBottom;
    private int mDescTextMarginLeft;
    private int mDescTextMarginRight;
    private int mDescTextMarginTop;
    private int mDescTextSize;
    /**
     * Overwritten in init(), where the description color defaults to gray instead.
     */
    private int mDescTextColor = Color.BLACK;
    private String mDescText;
    private TextView mDescTextView;
    /**
     * Pixel height of the middle row; it defaults to 44dp converted to pixels.
     */
    private int mItemHeight;
    private Drawable mItemBackgroundDrawable;
    private int mItemPaddingLeft;
    private int mItemPaddingTop;
    private int mItemPaddingRight;
    private int mItemPaddingBottom;
    private ImageView mNavImage;
    private TextView mTextView;
    private int mTextSize;
    private int mTextColor = Color.BLACK;
    private String mText;
    private int mSubTextSize;
    private int mSubTextColor;
    private String mSubText;
    private TextView mSubTextView;
    private ImageView mRightImageView;
    private TextView mRightTextView;
    private int mRightTextSize;
    private int mRightTextColor;
    private String mRightText;
    private Drawable mRightImageDrawable;
    private Drawable mNavDrawable;
    /**
     * These start as WRAP_CONTENT, and that value passes through to the image's layout params
     * unless a dimension is given in XML.
     */
    private int mNavDrawableWidth;
    private int mNavDrawableHeight;
    private int mRightImageWidth;
    private int mRightImageHeight;

    private int mBottomLineColor = Color.BLACK;
    private int mTopLineColor = Color.BLACK;
    /**
     * Divider thickness in raw pixels; the default of 1 is not scaled by density.
     */
    private int mBottomLineHeight;
    private int mTopLineHeight;
    private boolean mNeedBottomLine;
    private boolean mNeedTopLine;
    private View mBottomLineView;
    private View mTopLineView;
    private int mTopLineMarginLeft;
    private int mTopLineMarginRight;
    private int mBottomLineMarginLeft;
    private int mBottomLineMarginRight;


    public SettingNavView(Context context) {
        this(context, null);
    }

    public SettingNavView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here. init must run before initViews, because the views are built
     * only from the fields it fills.
     */
    public SettingNavView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
        initViews();
    }

    private void init(Context context, AttributeSet attrs) {
        // The returned TypedArray is indexed by position in this int array, so each numeric index
        // below refers to an entry here: 0 is R.attr.dk, 4 is R.attr.iz, 37 is R.attr.a4w.
        // Inserting or reordering entries shifts every index read below.
        TypedArray array = context.obtainStyledAttributes(attrs,
                new int[]{
                        R.attr.dk, R.attr.dl, R.attr.dm, R.attr.dn,

                        R.attr.iz, R.attr.j0, R.attr.j1, R.attr.j2, R.attr.j3, R.attr.j4, R.attr.j5,

                        R.attr.mx, R.attr.my,

                        R.attr.n5, R.attr.n6, R.attr.n7, R.attr.n8,

                        R.attr.sh, R.attr.si, R.attr.sj,

                        R.attr.so, R.attr.sq,

                        R.attr.v2, R.attr.v3,

                        R.attr.wq, R.attr.wr, R.attr.ws, R.attr.wt, R.attr.wu, R.attr.wv, R.attr.ww,

                        R.attr.a0n, R.attr.a0o, R.attr.a0p,

                        R.attr.a4t, R.attr.a4u, R.attr.a4v, R.attr.a4w,
                });
        /******************* default value ********************/
        mTextSize = sp2px(16);
        // Defaults are set before reading the array so they can act as fallbacks. For example, at
        // a density of 2.0, mItemHeight = dp2px(44) = 88 px; at a scaledDensity of 3.0, mTextSize
        // = sp2px(16) = 48 px.
        mTextColor = Color.BLACK;

        mDescTextColor = Color.GRAY;
        mDescTextSize = sp2px(12);
        mDescTextMarginTop = dp2px(16);
        mDescTextMarginBottom = dp2px(8);
        mDescTextMarginLeft = dp2px(8);
        mDescTextMarginRight = dp2px(8);

        // Sub text takes the description's size and gray color here, and the right text reuses the
        // gray as well.
        mSubTextSize = mDescTextSize;
        mSubTextColor = mDescTextColor;

        mRightTextSize = sp2px(14);
        mRightTextColor = mDescTextColor;

        mBottomLineColor = Color.BLACK;
        mTopLineColor = Color.BLACK;
        mBottomLineHeight = 1;
        mTopLineHeight = 1;

        mItemHeight = dp2px(44);
        mItemPaddingLeft = mItemPaddingRight = dp2px(8);

        mRightImageWidth = LayoutParams.WRAP_CONTENT;
        mRightImageHeight = LayoutParams.WRAP_CONTENT;

        mNavDrawableWidth = LayoutParams.WRAP_CONTENT;
        mNavDrawableHeight = LayoutParams.WRAP_CONTENT;
        /********************* end*********************/


        mDescText = array.getString(4);
        // The fallback here is the literal Color.GRAY, not the preset field; both currently hold
        // the same value.
        mDescTextColor = array.getColor(5, Color.GRAY);
        mDescTextSize = array.getDimensionPixelSize(10, mDescTextSize);
        mDescTextMarginTop = array.getDimensionPixelSize(9, mDescTextMarginTop);
        mDescTextMarginBottom = array.getDimensionPixelSize(6, mDescTextMarginBottom);
        mDescTextMarginLeft = array.getDimensionPixelSize(7, mDescTextMarginLeft);
        mDescTextMarginRight = array.getDimensionPixelSize(8, mDescTextMarginRight);

        // Indexes 21 and 20 default to true, so both divider lines are shown unless the XML turns
        // them off.
        mNeedTopLine = array.getBoolean(21, true);
        mTopLineColor = array.getColor(34, Color.BLACK);
        // Falls back to mBottomLineHeight, which still holds the 1 px preset because the bottom
        // height is read only further down.
        mTopLineHeight = array.getDimensionPixelSize(35, mBottomLineHeight);
        mTopLineMarginLeft = array.getDimensionPixelSize(36, 0);
        mTopLineMarginRight = array.getDimensionPixelSize(37, 0);

        mNeedBottomLine = array.getBoolean(20, true);
        mBottomLineColor = array.getColor(0, Color.BLACK);
        mBottomLineHeight = array.getDimensionPixelSize(1, mBottomLineHeight);
        mBottomLineMarginLeft = array.getDimensionPixelSize(2, 0);
        mBottomLineMarginRight = array.getDimensionPixelSize(3, 0);

        mItemHeight = array.getDimensionPixelSize(12, mItemHeight);
        // Returns null when the attribute is absent; the row then gets a null background in
        // initViews.
        mItemBackgroundDrawable = array.getDrawable(11);
        mItemPaddingLeft = array.getDimensionPixelSize(14, mItemPaddingLeft);
        mItemPaddingRight = array.getDimensionPixelSize(15, mItemPaddingRight);
        // Top and bottom padding default to 0, while left and right default to 8dp.
        mItemPaddingTop = array.getDimensionPixelSize(16, 0);
        mItemPaddingBottom = array.getDimensionPixelSize(13, 0);

        mText = array.getString(28);
        mTextColor = array.getColor(29, Color.BLACK);
        mTextSize = array.getDimensionPixelSize(30, mTextSize);

        mSubText = array.getString(31);
        mSubTextSize = array.getDimensionPixelSize(33, mSubTextSize);
        mSubTextColor = array.getColor(32, mSubTextColor);

        mRightText = array.getString(25);
        mRightTextSize = array.getDimensionPixelSize(27, mRightTextSize);
        mRightTextColor = array.getColor(26, mRightTextColor);
        // This drawable becomes either a compound drawable on the right text or the content of the
        // separate right image view, as initViews decides.
        mRightImageDrawable = array.getDrawable(24);
        mRightImageWidth = array.getDimensionPixelSize(23, mRightImageWidth);
        mRightImageHeight = array.getDimensionPixelSize(22, mRightImageHeight);

        mNavDrawable = array.getDrawable(17);
        mNavDrawableWidth = array.getDimensionPixelSize(19, mNavDrawableWidth);
        mNavDrawableHeight = array.getDimensionPixelSize(18, mNavDrawableHeight);
        // Called after the last read; the array must not be used after this point.
        array.recycle();
    }

    private void initViews() {
        // Children are added in this order: description if present, top line, row, bottom line.
        // The vertical orientation stacks them top to bottom.
        setOrientation(VERTICAL);
        // The description view is created only when text exists at construction. Otherwise
        // mDescTextView stays null, and setDescText later only stores the string.
        if (!TextUtils.isEmpty(mDescText)) {
            mDescTextView = new TextView(getContext());
            mDescTextView.setText(mDescText);
            mDescTextView.setTextColor(mDescTextColor);
            // Sizes were already converted to pixels, so the PX unit keeps them from being scaled
            // a second time.
            mDescTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDescTextSize);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.topMargin = mDescTextMarginTop;
            params.bottomMargin = mDescTextMarginBottom;
            params.leftMargin = mDescTextMarginLeft;
            params.rightMargin = mDescTextMarginRight;
            addView(mDescTextView, params);
        }

        // Both lines are always created and only hidden, so setNeedTopLine and setNeedBottomLine
        // can toggle them without null checks.
        mTopLineView = new View(getContext());
        mTopLineView.setBackgroundColor(mTopLineColor);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mTopLineHeight);
        params.leftMargin = mTopLineMarginLeft;
        params.rightMargin = mTopLineMarginRight;
        addView(mTopLineView, params);
        if (mNeedTopLine) {
            mTopLineView.setVisibility(VISIBLE);
        } else {
            mTopLineView.setVisibility(GONE);
        }

        RelativeLayout layout = new RelativeLayout(getContext());
        LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, mItemHeight);
        layout.setBackgroundDrawable(mItemBackgroundDrawable);
        layout.setPadding(mItemPaddingLeft, mItemPaddingTop, mItemPaddingRight, mItemPaddingBottom);
        addView(layout, params1);

        mTextView = new TextView(getContext());
        mTextView.setText(mText);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mTextView.setTextColor(mTextColor);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        // The main text and sub text stack in a vertical LinearLayout. params2 centers that whole
        // container vertically within the row.
        LinearLayout layout1 = new LinearLayout(getContext());
        layout1.setOrientation(VERTICAL);
        layout1.setGravity(Gravity.CENTER_VERTICAL);
        layout1.addView(mTextView);

        mSubTextView = new TextView(getContext());
        mSubTextView.setText(mSubText);
        mSubTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSubTextSize);
        mSubTextView.setTextColor(mSubTextColor);
        layout1.addView(mSubTextView);
        layout.addView(layout1, params2);
        // The sub text view stays in the hierarchy even when its text is empty, so setSubText can
        // simply reveal it.
        if (TextUtils.isEmpty(mSubText)) {
            mSubTextView.setVisibility(GONE);
        } else {
            mSubTextView.setVisibility(VISIBLE);
        }

        mNavImage = new ImageView(getContext());
        mNavImage.setImageDrawable(mNavDrawable);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(mNavDrawableWidth, mNavDrawableHeight);
        // The nav image, right text and right image all align to the parent's right edge; the
        // visibility rules below decide which of them appear.
        params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params3.addRule(RelativeLayout.CENTER_VERTICAL);
        layout.addView(mNavImage, params3);
        if (mNavDrawable != null) {
            mNavImage.setVisibility(VISIBLE);
        } else {
            mNavImage.setVisibility(GONE);
        }

        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params4.addRule(RelativeLayout.CENTER_VERTICAL);
        mRightTextView = new TextView(getContext());
        mRightTextView.setText(mRightText);
        mRightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mRightTextSize);
        mRightTextView.setTextColor(mRightTextColor);
        if (mRightImageDrawable != null) {
            // setCompoundDrawables draws using the drawable's existing bounds, so they are set to
            // its minimum size first, with a 6dp gap from the text.
            mRightImageDrawable.setBounds(0, 0, mRightImageDrawable.getMinimumWidth(), mRightImageDrawable.getMinimumHeight());
            mRightTextView.setCompoundDrawables(null, null, mRightImageDrawable, null);
            mRightTextView.setCompoundDrawablePadding(dp2px(6));
        }
        mRightTextView.setGravity(Gravity.RIGHT);
        if (TextUtils.isEmpty(mRightText)) {
            mRightTextView.setVisibility(GONE);
        } else {
            mRightTextView.setVisibility(VISIBLE);
        }

        layout.addView(mRightTextView, params4);

        mRightImageView = new ImageView(getContext());
        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(mRightImageWidth, mRightImageHeight);
        params5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The 30dp right margin keeps this image clear of the edge. With no CENTER_VERTICAL rule,
        // it sits at the top of the row.
        params5.rightMargin = dp2px(30);
        layout.addView(mRightImageView, params5);

        // The image view appears only when a drawable exists and the right text is empty. For
        // example, drawable plus text "On" puts the drawable beside the text and hides this view;
        // drawable with no text shows this view instead.
        if (mRightImageDrawable == null || !TextUtils.isEmpty(mRightText)) {
            mRightImageView.setVisibility(GONE);
        } else {
            mRightImageView.setImageDrawable(mRightImageDrawable);
            mRightImageView.setVisibility(VISIBLE);
        }
        mBottomLineView = new View(getContext());
        mBottomLineView.setBackgroundColor(mBottomLineColor);
        LayoutParams params6 = new LayoutParams(LayoutParams.MATCH_PARENT, mBottomLineHeight);
        params6.leftMargin = mBottomLineMarginLeft;
        params6.rightMargin = mBottomLineMarginRight;
        addView(mBottomLineView, params6);
        if (mNeedBottomLine) {
            mBottomLineView.setVisibility(VISIBLE);
        } else {
            mBottomLineView.setVisibility(GONE);
        }
    }

    /**
     * Forces the view visible even for null or empty text. If no description view was built in
     * initViews, only the field changes.
     */
    public void setDescText(String desc) {
        this.mDescText = desc;
        if (mDescTextView != null) {
            mDescTextView.setText(desc);
            mDescTextView.setVisibility(VISIBLE);
        }
    }

    /**
     * The main text view is always created in initViews, so this updates it whenever construction
     * has finished.
     */
    public void setText(String text) {
        this.mText = text;
        if (mTextView != null) {
            mTextView.setText(text);
            mTextView.setVisibility(VISIBLE);
        }
    }

    public void setSubText(String subText) {
        this.mSubText = subText;
        if (mSubTextView != null) {
            mSubTextView.setText(subText);
            mSubTextView.setVisibility(VISIBLE);
        }
    }

    /**
     * Shows the right text even when the string is empty. A right image view already shown is not
     * hidden again.
     */
    public void setRightText(String rightText) {
        this.mRightText = rightText;
        if (mRightTextView != null) {
            mRightTextView.setText(rightText);
            mRightTextView.setVisibility(VISIBLE);
        }
    }

    /**
     * The branch depends on the right text's visibility at call time. If it is visible, the
     * drawable is stored and replaces the text's compound drawable, and null removes it.
     * Otherwise, it goes into the image view, which is shown even for null, and the field stays
     * unchanged.
     */
    public void setRightImageDrawable(Drawable drawable) {
        if (mRightTextView != null && mRightTextView.getVisibility() == VISIBLE) {
            this.mRightImageDrawable = drawable;
            if (mRightImageDrawable != null) {
                mRightImageDrawable.setBounds(0, 0, mRightImageDrawable.getMinimumWidth(), mRightImageDrawable.getMinimumHeight());
            }
            mRightTextView.setCompoundDrawables(null, null, mRightImageDrawable, null);
            mRightTextView.setVisibility(View.VISIBLE);
        }else {
            mRightImageView.setImageDrawable(drawable);
            mRightImageView.setVisibility(VISIBLE);
        }
    }

    /**
     * The nav image is made visible even when the drawable is null.
     */
    public void setNavDrawable(Drawable drawable) {
        this.mNavDrawable = drawable;
        if (mNavImage != null) {
            mNavImage.setImageDrawable(drawable);
            mNavImage.setVisibility(VISIBLE);
        }
    }

    /**
     * mTopLineView is created during construction, so it is non-null by the time any caller can
     * reach this.
     */
    public void setNeedTopLine(boolean needTopLine) {
        mNeedTopLine = needTopLine;
        if (mNeedTopLine) {
            mTopLineView.setVisibility(VISIBLE);
        } else {
            mTopLineView.setVisibility(GONE);
        }
    }

    public void setNeedBottomLine(boolean needBottomLine) {
        mNeedBottomLine = needBottomLine;
        if (mNeedBottomLine) {
            mBottomLineView.setVisibility(VISIBLE);
        } else {
            mBottomLineView.setVisibility(GONE);
        }
    }

    /**
     * applyDimension multiplies by the display density, and the cast truncates. For example, 6dp
     * at density 1.75 gives 10.5, which becomes 10 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Uses scaledDensity, which includes the user's font-size setting; 12sp at a scaledDensity of
     * 2.0 gives 24 px.
     */
    private int sp2px(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }


}
