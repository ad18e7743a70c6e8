/*
 * Builds a vertical settings row in code: an optional header text, a top divider, a row holding a
 * single-line label to the left of a checkbox switch, a bottom divider and an optional annotation
 * text. The constructor chain sets defaults first, then reads styled attributes into fields, then
 * creates the child views from those fields, so fields must be filled before initViews runs.
 * Public setters update the stored field and the matching child view. Empty header or annotation
 * text hides its view. Checked state and click callbacks go through the inner CheckBox.
 */
package com.taobao.qui.component.menuitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.taobao.etao.R;
import com.taobao.qui.cell.CeDivider;

/**
 * Children are added in a fixed order: header, top divider, switch row, bottom divider,
 * annotation. The setters below reach each child through its field, never by position.
 */
public class CoMenuSwitchView extends LinearLayout {

    /**
     * 顶部信息
     */
    private CharSequence mDescText;

    /**
     * Pixels, applied with COMPLEX_UNIT_PX; stays 0 unless the attribute is set.
     */
    private int mDescTextSize;

    private int mDescTextColor;

    /**
     * These four values are applied as padding inside the header TextView, not as layout margins.
     */
    private int mDescTextMarginLeft;

    private int mDescTextMarginRight;

    private int mDescTextMarginTop;

    private int mDescTextMarginBottom;

    private TextView mTitleTextView;

    /**
     * 顶部分割线
     */

    private boolean mNeedTopLine;

    /**
     * 是否需要左右两边的边距
     */
    private boolean mNeedTopLineLeftMargin;

    private boolean mNeedTopLineRightMargin;

    /**
     * Pixels. Starts at 1 from initDefaultAttrs and is used as the divider's layout height.
     */
    private int mTopLineHeight;

    private CeDivider mTopLineView;

    /**
     * Stays 0 when unset, and setBackgroundColor(0) paints the divider fully transparent.
     */
    private int mTopLineColor;

    private int mTopLineMarginLeft;

    private int mTopLineMarginRight;

    // 底部分割线
    private boolean mNeedBottomLine;

    private boolean mNeedBottomLineLeftMargin;

    private boolean mNeedBottomLineRightMargin;

    private int mBottomLineHeight;

    private CeDivider mBottomLineView;

    private int mBottomLineColor;

    private int mBottomLineMarginLeft;

    private int mBottomLineMarginRight;

    // menuitem 高度
    private int mItemHeight;

    /**
     * Takes priority over mItemBackgroundColor; see init for how the two combine.
     */
    private Drawable mItemBackgroundDrawable;

    private int mItemBackgroundColor;

    private int mItemPaddingTop;

    private int mItemPaddingLeft;

    private int mItemPaddingRight;

    private int mItemPaddingBottom;

    private CharSequence mText;

    private int mTextColor;

    private int mTextSize;

    private TextView mTextView;

    private Drawable mSwitchDrawable;

    /**
     * Holds either a LayoutParams constant such as WRAP_CONTENT or a pixel width.
     */
    private int mSwitchWidth;

    private int mSwitchHeight;

    private CheckBox mSwitch;

    // 辅助说明文案
    private CharSequence mAnnotationText;

    private int mAnnotationTextSize;

    private int mAnnotationTextColor;

    private TextView mAnnotationTextView;

    // 辅助信息的 paddingTop
    private int mAnnotationTextTopMargin;

    // 辅助信息的 paddingBottom
    private int mAnnotationTextBottomMargin;

    // 辅助信息的 paddingLeft
    private int mAnnotationTextLeftMargin;

    // 辅助信息的 paddingRight
    private int mAnnotationTextRightMargin;

    public CoMenuSwitchView(Context context) {
        this(context, null);
    }

    public CoMenuSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.d);
    }

    /**
     * The order matters: init falls back to the values set by initDefaultAttrs, and initViews
     * reads what init stored.
     */
    public CoMenuSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initDefaultAttrs();
        init(context, attrs, defStyleAttr);
        initViews();
    }

    private void initDefaultAttrs() {

        mSwitchHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        mSwitchWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        mBottomLineHeight = 1;
        mTopLineHeight = 1;
        mItemHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {

        // Each numeric index passed to typedArray below is a position in this array, not an
        // attribute id. Inserting, removing or reordering entries shifts every lookup.
        int[] attrArray = {R.attr.wx, R.attr.wy, R.attr.wz, R.attr.x0, R.attr.x1, R.attr.x2,
                R.attr.x3, R.attr.x4, R.attr.x5, R.attr.x6, R.attr.x7, R.attr.x8, R.attr.x9,
                R.attr.x_, R.attr.xn, R.attr.xo, R.attr.xp, R.attr.xq, R.attr.xr, R.attr.xs,
                R.attr.xt, R.attr.xu, R.attr.xv, R.attr.xw, R.attr.yc, R.attr.yd, R.attr.ye,
                R.attr.yf, R.attr.yg, R.attr.yh, R.attr.yi, R.attr.yj, R.attr.yk, R.attr.yl,
                R.attr.ym, R.attr.yn, R.attr.yo, R.attr.yp, R.attr.yq, R.attr.yr, R.attr.ys};
        // Values missing from the XML come from the theme attribute defStyleAttr, then from the
        // fallback style.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, attrArray, defStyleAttr, R.style.fu);


        // Returns null when absent, and initViews then hides the header.
        mDescText = typedArray.getString(30);
        // Each getter falls back to the field's current value, which is 0 unless initDefaultAttrs
        // set it.
        mDescTextColor = typedArray.getColor(31, mDescTextColor);
        int index = 36;
        mDescTextSize = typedArray.getDimensionPixelSize(index, mDescTextSize);
        mDescTextMarginTop = typedArray.getDimensionPixelSize(35, mDescTextMarginTop);
        mDescTextMarginBottom = typedArray.getDimensionPixelSize(32, mDescTextMarginBottom);
        mDescTextMarginLeft = typedArray.getDimensionPixelSize(33, mDescTextMarginLeft);
        mDescTextMarginRight = typedArray.getDimensionPixelSize(34, mDescTextMarginRight);

        mNeedTopLine = typedArray.getBoolean(17, mNeedTopLine);
        mNeedTopLineLeftMargin = typedArray.getBoolean(18, mNeedTopLineLeftMargin);
        mNeedTopLineRightMargin = typedArray.getBoolean(19, mNeedTopLineRightMargin);
        mTopLineColor = typedArray.getColor(37, mTopLineColor);
        // The fallback is mBottomLineHeight, which is still 1 from initDefaultAttrs here because
        // the bottom height is read further down.
        mTopLineHeight = typedArray.getDimensionPixelSize(38, mBottomLineHeight);
        mTopLineMarginLeft = typedArray.getDimensionPixelSize(39, mTopLineMarginLeft);
        mTopLineMarginRight = typedArray.getDimensionPixelSize(40, mTopLineMarginRight);


        mNeedBottomLine = typedArray.getBoolean(14, mNeedBottomLine);
        mNeedBottomLineLeftMargin = typedArray.getBoolean(15, mNeedBottomLineLeftMargin);
        mNeedBottomLineRightMargin = typedArray.getBoolean(16, mNeedBottomLineRightMargin);
        mBottomLineColor = typedArray.getColor(9, mBottomLineColor);
        mBottomLineHeight = typedArray.getDimensionPixelSize(10, mBottomLineHeight);
        mBottomLineMarginLeft = typedArray.getDimensionPixelSize(11, mBottomLineMarginLeft);
        mBottomLineMarginRight = typedArray.getDimensionPixelSize(12, mBottomLineMarginRight);

        mItemHeight = typedArray.getDimensionPixelSize(13, mItemHeight);

        // A drawable at index 7 wins. A color at index 8 becomes a ColorDrawable only when index 8
        // has a value. When neither is set, the default color resource is stored in the field, but
        // the drawable stays null and the row gets no background.
        mItemBackgroundDrawable = typedArray.getDrawable(7);
        mItemBackgroundColor = typedArray.getColor(8, getResources().getColor(R.color.a06));
        if (mItemBackgroundDrawable == null && typedArray.hasValue(8)) {
            mItemBackgroundDrawable = new ColorDrawable(mItemBackgroundColor);
        }
        mItemPaddingLeft = typedArray.getDimensionPixelSize(21, mItemPaddingLeft);
        mItemPaddingRight = typedArray.getDimensionPixelSize(22, mItemPaddingRight);
        // Top and bottom padding fall back to an explicit 0 rather than to the fields.
        mItemPaddingTop = typedArray.getDimensionPixelSize(23, 0);
        mItemPaddingBottom = typedArray.getDimensionPixelSize(20, 0);

        mText = typedArray.getString(27);
        mTextColor = typedArray.getColor(28, mTextColor);
        mTextSize = typedArray.getDimensionPixelSize(29, mTextSize);
        mSwitchDrawable = typedArray.getDrawable(24);
        // getDimensionPixelOffset truncates rather than rounds. When absent, WRAP_CONTENT from
        // initDefaultAttrs is kept.
        mSwitchWidth = typedArray.getDimensionPixelOffset(26, mSwitchWidth);
        mSwitchHeight = typedArray.getDimensionPixelOffset(25, mSwitchHeight);

        mAnnotationText = typedArray.getString(0);
        mAnnotationTextSize = typedArray.getDimensionPixelSize(6, mAnnotationTextSize);
        mAnnotationTextColor = typedArray.getColor(1, mAnnotationTextColor);
        mAnnotationTextTopMargin = typedArray.getDimensionPixelSize(5, mAnnotationTextTopMargin);
        mAnnotationTextBottomMargin = typedArray.getDimensionPixelSize(2, mAnnotationTextBottomMargin);
        mAnnotationTextLeftMargin = typedArray.getDimensionPixelSize(3, mAnnotationTextLeftMargin);
        mAnnotationTextRightMargin = typedArray.getDimensionPixelSize(4, mAnnotationTextRightMargin);

        // Must come after the last read, because the TypedArray cannot be used once recycled.
        typedArray.recycle();
    }

    private void initViews() {
        setOrientation(VERTICAL);

        mTitleTextView = new TextView(getContext());

        mTitleTextView.setText(mDescText);
        mTitleTextView.setTextColor(mDescTextColor);
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDescTextSize);

        // Full width, height from content, so the header grows with its text and padding.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTitleTextView.setPadding(mDescTextMarginLeft, mDescTextMarginTop, mDescTextMarginRight, mDescTextMarginBottom);
        addView(mTitleTextView, params);

        // The header is always added, even when hidden, so setTitleText can show it later without
        // adding it to the layout again.
        if (!TextUtils.isEmpty(mDescText)) {
            mTitleTextView.setVisibility(VISIBLE);
        } else {
            //不需要的时候隐藏, 因为布局此时及时时自适应的
            mTitleTextView.setVisibility(GONE);
        }

        mTopLineView = new CeDivider(getContext());
        mTopLineView.setBackgroundColor(mTopLineColor);
        // A stored margin applies only when its flag is set. For example, a left margin of 16 with
        // mNeedTopLineLeftMargin false gives 0.
        mTopLineView.setMargin(mNeedTopLineLeftMargin ? mTopLineMarginLeft : 0, mNeedTopLineRightMargin ? mTopLineMarginRight : 0);
        // The height comes from the attribute, 1 pixel by default. Width fills the parent.
        ViewGroup.MarginLayoutParams topLineParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mTopLineHeight);
        addView(mTopLineView, topLineParams);
        if (mNeedTopLine) {
            mTopLineView.setVisibility(VISIBLE);
        } else {
            mTopLineView.setVisibility(GONE);
        }

        RelativeLayout layout = new RelativeLayout(getContext());
        // mItemHeight is either WRAP_CONTENT or the fixed pixel height read from attributes.
        LayoutParams innerParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                mItemHeight);
        layout.setBackgroundDrawable(mItemBackgroundDrawable);
        layout.setPadding(mItemPaddingLeft, mItemPaddingTop, mItemPaddingRight, mItemPaddingBottom);
        addView(layout, innerParams);
        layout.setVerticalGravity(Gravity.CENTER_VERTICAL);

        mTextView = new TextView(getContext());
        // MATCH_PARENT is limited by the LEFT_OF rule, so the label ends at the switch's left
        // edge. Long labels are cut with an ellipsis at the end.
        RelativeLayout.LayoutParams tpParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTextView.setText(mText);
        mTextView.setSingleLine(true);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mTextView.setTextColor(mTextColor);
        tpParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Refers to the id given to the switch further down. RelativeLayout resolves the reference
        // during layout, so adding the label before the switch works.
        tpParams.addRule(RelativeLayout.LEFT_OF, R.id.bb8);
        layout.addView(mTextView, tpParams);

        mSwitch = new CheckBox(getContext());
        mSwitch.setId(R.id.bb8);
        // A null drawable is passed through when the attribute is absent.
        mSwitch.setButtonDrawable(mSwitchDrawable);
        // Uses mSwitchWidth and mSwitchHeight as read in init: WRAP_CONTENT unless set.
        RelativeLayout.LayoutParams inParams = new RelativeLayout.LayoutParams(mSwitchWidth, mSwitchHeight);
        inParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        inParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layout.addView(mSwitch, inParams);

        mBottomLineView = new CeDivider(getContext());
        mBottomLineView.setBackgroundColor(mBottomLineColor);
        // Same flag-gated margins as the top divider.
        mBottomLineView.setMargin(mNeedBottomLineLeftMargin ? mBottomLineMarginLeft : 0, mNeedBottomLineRightMargin ? mBottomLineMarginRight : 0);
        ViewGroup.MarginLayoutParams bottomLineParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mBottomLineHeight);
        addView(mBottomLineView, bottomLineParams);
        if (mNeedBottomLine) {
            mBottomLineView.setVisibility(VISIBLE);
        } else {
            mBottomLineView.setVisibility(GONE);
        }

        mAnnotationTextView = new TextView(getContext());
        mAnnotationTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mAnnotationTextSize);
        mAnnotationTextView.setTextColor(mAnnotationTextColor);
        mAnnotationTextView.setPadding(mAnnotationTextLeftMargin,
                mAnnotationTextTopMargin,
                mAnnotationTextRightMargin,
                mAnnotationTextBottomMargin);
        // No params are given, so LinearLayout's defaults apply: full width and wrapped height in
        // this vertical layout.
        addView(mAnnotationTextView);
        // Text is only set when non-empty. An empty value leaves the view hidden with no text.
        if (TextUtils.isEmpty(mAnnotationText)) {
            //不需要的时候隐藏, 因为布局此时及时时自适应的
            mAnnotationTextView.setVisibility(GONE);
        } else {
            mAnnotationTextView.setText(mAnnotationText);
            mAnnotationTextView.setVisibility(VISIBLE);
        }
    }

    /**
     * The listener is attached only to the switch; super is not called, so this layout itself gets
     * no click listener. The callback receives this row rather than the CheckBox.
     */
    @Override
    public void setOnClickListener(@Nullable final OnClickListener l) {

        if (mSwitch != null) {
            // Copies the tag this row holds under that key at the moment of the call. A tag set
            // later is not copied, so set it before this method.
            mSwitch.setTag(R.id.ab0, getTag(R.id.ab0));
            mSwitch.setClickable(false);
            mSwitch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (l != null) {
                        l.onClick(CoMenuSwitchView.this);
                    }
                }
            });
        }
    }

    /**
     * 是否选中
     */
    public boolean isChecked() {
        if (mSwitch != null) {
            return mSwitch.isChecked();
        }

        return false;
    }

    /**
     * 设置 checked 状态
     */
    public void setChecked(boolean checked) {
        if (mSwitch != null) {
            mSwitch.setChecked(checked);
        }
    }

    /**
     * 设置顶部信息
     */
    public void setTitleText(CharSequence desc) {
        // An empty value hides the header but keeps its old text, which shows again if the header
        // becomes visible.
        mDescText = desc;
        if (mTitleTextView != null) {
            if (!TextUtils.isEmpty(mDescText)) {
                mTitleTextView.setText(mDescText);
                mTitleTextView.setVisibility(VISIBLE);
            } else {
                mTitleTextView.setVisibility(GONE);
            }
        }
    }

    /**
     * Stores pixels in the field but passes sp to setTextSize, whose default unit is SP, so both
     * describe the same size. For example, 14 at scaled density 2 stores 28.
     */
    public void setTitleTextSize(int sp) {
        mDescTextSize = sp2px(sp);
        if (mTitleTextView != null) {
            mTitleTextView.setTextSize(sp);
        }
    }

    public void setTitleTextColor(int color) {
        mDescTextColor = color;
        if (mTitleTextView != null) {
            mTitleTextView.setTextColor(color);
        }
    }

    public void setText(CharSequence text) {
        // Null or empty text is stored, but the label keeps showing its previous text.
        mText = text;
        if (mTextView != null && !TextUtils.isEmpty(mText)) {
            mTextView.setText(mText);
            mTextView.setVisibility(VISIBLE);
        }
    }

    public void setTextSize(int sp) {
        mTextSize = sp2px(sp);
        if (mTextView != null) {
            mTextView.setTextSize(sp);
        }
    }

    public void setTextColor(int color) {
        mTextColor = color;
        if (mTextView != null) {
            mTextView.setTextColor(color);
        }
    }

    /**
     * Replaces the current typeface with the default family in bold, dropping any custom typeface.
     */
    public void setTextBold() {
        if (mTextView != null) {
            mTextView.setTypeface(null, Typeface.BOLD);
        }
    }

    /**
     * 重新设置按钮样式，区别于 {@link #setAnnotationText(CharSequence)} 的显示文本
     */
    public void setButtonDrawable(Drawable buttonDrawable) {
        if (mSwitch != null) {
            mSwitch.setButtonDrawable(buttonDrawable);
        }
    }

    public void setButtonDrawable(int buttonResId) {
        if (mSwitch != null) {
            mSwitch.setButtonDrawable(getResources().getDrawable(buttonResId));
        }
    }

    /**
     * 设置显示头部上分割线
     */
    public void setNeedTopLine(boolean isShow) {
        // Dereferences mTopLineView directly; it is created in the constructor.
        mNeedTopLine = isShow;
        if (mNeedTopLine) {
            mTopLineView.setVisibility(VISIBLE);
        } else {
            mTopLineView.setVisibility(GONE);
        }
    }


    /**
     * 设置显示底部分割线
     */
    public void setNeedBottomLine(boolean isShow) {
        mNeedBottomLine = isShow;
        if (mNeedBottomLine) {
            mBottomLineView.setVisibility(VISIBLE);
        } else {
            mBottomLineView.setVisibility(GONE);
        }
    }

    /**
     * 设置顶部分割线颜色
     */
    public void setTopLineColor(int color) {
        mTopLineColor = color;
        if (mTopLineView != null) {
            mTopLineView.setBackgroundColor(color);
        }

    }

    /**
     * 设置底部分割线颜色
     */
    public void setBottomLineColor(int color) {
        mBottomLineColor = color;
        if (mBottomLineView != null) {
            mBottomLineView.setBackgroundColor(color);
        }
    }

    /**
     * 设置顶部分割线 marginRight
     */
    public void setTopLineMarginRight(int right) {
        // Applies 0 on the left whatever mTopLineMarginLeft holds, and sets the flag so later
        // left-margin calls keep this right margin.
        mTopLineMarginRight = right;
        mNeedTopLineRightMargin = true;
        if (mTopLineView != null) {
            mTopLineView.setMargin(0, right);
        }
    }

    /**
     * 设置顶部分割线 marginLeft
     */
    public void setTopLineMarginLeft(int left) {
        // Keeps the right margin currently applied, so a left margin does not clear it.
        mTopLineMarginLeft = left;
        // Reads the right-margin flag and value so this call applies both sides together.
        if (mTopLineView != null) {
            mTopLineView.setMargin(left, mNeedTopLineRightMargin ? mTopLineMarginRight : 0);
        }
    }

    /**
     * 设置底部分割线 marginRight
     */
    public void setBottomLineMarginRight(int right) {
        // Like setTopLineMarginRight: the left side is reset to 0 and the right-margin flag is
        // set.
        mBottomLineMarginRight = right;
        mNeedBottomLineRightMargin = true;
        if (mBottomLineView != null) {
            mBottomLineView.setMargin(0, right);
        }

    }

    /**
     * 设置底部分割线 marginLeft
     */
    public void setBottomLineMarginLeft(int left) {
        mBottomLineMarginLeft = left;
        if (mBottomLineView != null) {
            // Reads the right-margin flag and value so this call applies both sides together.
            mBottomLineView.setMargin(left, mNeedBottomLineRightMargin ? mBottomLineMarginRight : 0);
        }

    }

    /**
     * 是否需要顶部分割线左侧的 margin
     */
    public void needTopLineLeftMargin(boolean isNeed) {
        // Passing false applies 0 on the left but keeps mTopLineMarginLeft, so a later call with
        // true applies the earlier margin again.
        if (isNeed) {
            // Applies the stored left margin again, together with the right margin when its flag
            // is set.
            setTopLineMarginLeft(mTopLineMarginLeft);
        } else if (mTopLineView != null) {
            mTopLineView.setMargin(0, mNeedTopLineRightMargin ? mTopLineMarginRight : 0);
        }
    }

    /**
     * 是否需要顶部分割线右侧的 margin
     */
    public void needTopLineRightMargin(boolean isNeed) {
        // Passing false stores 0 as the margin and keeps the flag set. For example, with a margin
        // of 20, a call with false and then one with true applies 0, not 20.
        if (isNeed) {
            setTopLineMarginRight(mTopLineMarginRight);
        } else {
            setTopLineMarginRight(0);
        }
    }

    /**
     * 是否需要底部分割线左侧的 margin
     */
    public void needBottomLineLeftMargin(boolean isNeed) {
        // Passing false applies 0 on the left but keeps mBottomLineMarginLeft, so a later call
        // with true applies the earlier margin again.
        if (isNeed) {
            setBottomLineMarginLeft(mBottomLineMarginLeft);
        } else if (mBottomLineView != null) {
            mBottomLineView.setMargin(0, mNeedBottomLineRightMargin ? mBottomLineMarginRight : 0);
        }
    }

    /**
     * 是否需要底部分割线右侧的 margin
     */
    public void needBottomLineRightMargin(boolean isNeed) {
        // Passing false stores 0 as the margin and keeps the flag set, so a later call with true
        // applies 0, not the earlier value.
        if (isNeed) {
            setBottomLineMarginRight(mBottomLineMarginRight);
        } else {
            setBottomLineMarginRight(0);
        }
    }

    /**
     * 解释文案
     */
    public void setAnnotationText(CharSequence annotation) {
        // The field is updated even while the view is missing; the view is hidden on empty text
        // and its previous text is kept.
        mAnnotationText = annotation;
        if (mAnnotationTextView != null) {
            if (TextUtils.isEmpty(annotation)) {
                mAnnotationTextView.setVisibility(GONE);
            } else {
                mAnnotationTextView.setText(mAnnotationText);
                mAnnotationTextView.setVisibility(VISIBLE);
            }
        }
    }

    public void setAnnotationTextSize(int sp) {
        // Unlike the title and label setters, this converts to pixels and applies them with
        // COMPLEX_UNIT_PX. Both ways give the same on-screen size.
        mAnnotationTextSize = sp2px(sp);
        if (mAnnotationTextView != null) {
            mAnnotationTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mAnnotationTextSize);
        }
    }

    public void setAnnotationTextColor(int color) {
        mAnnotationTextColor = color;
        if (mAnnotationTextView != null) {
            mAnnotationTextView.setTextColor(mAnnotationTextColor);
        }
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        // Keeps the switch's clickability in step with the row's.
        mSwitch.setClickable(clickable);
    }

    /**
     * Works like sp2px but multiplies by display density alone, without the font scale, and
     * truncates.
     */
    private int dp2px(int dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

    /**
     * Multiplies by scaled density (display density times font scale) and truncates. For example,
     * 15 at scaled density 1.5 gives 22.5, which becomes 22.
     */
    private int sp2px(int spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, getResources().getDisplayMetrics());
    }
}
