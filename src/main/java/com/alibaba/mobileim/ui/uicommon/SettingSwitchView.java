/*
 * Builds a settings row entirely in code: a vertical LinearLayout holding an optional caption, an
 * optional top divider, a fixed-height row with a single-line label on the left and a CheckBox on
 * the right, and an optional bottom divider. The constructor chain first reads styling from the
 * XML attributes into fields through init, then initViews turns those fields into child views, so
 * init has to run first. After construction the public methods act on the created children: they
 * toggle or query the CheckBox, change the label, show or hide the caption and the dividers, and
 * swap the CheckBox button drawable.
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
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.mobileim.utility.DensityUtil;
import com.taobao.etao.R;

public class SettingSwitchView extends LinearLayout {

    // 自定义属性
    private String mDescText; // 顶部描述文字
    /**
     * The initializer value is overwritten in init, which passes its own fallback to getColor; for
     * the caption that fallback is gray, not black.
     */
    private int mDescTextColor = Color.BLACK; // 顶部文字颜色
    private int mDescTextSize; // 顶部文字大小

    private String mText; // 文字
    private int mTextColor = Color.BLACK; // 文字颜色
    private int mTextSize; // 文字大小

    /**
     * Outer margins of the caption in pixels; init seeds them with 16 dp on top and 8 dp on the
     * other three sides before the XML may override them.
     */
    private int mDescTextMarginTop;
    private int mDescTextMarginBottom;
    private int mDescTextMarginLeft;
    private int mDescTextMarginRight;

    /**
     * When false, the matching divider is still added to the hierarchy but set to GONE, so it
     * takes no space and setNeedTopLine can bring it back later.
     */
    private boolean mNeedTopLine;
    /**
     * Divider thickness in raw pixels; the default is 1 px whatever the screen density.
     */
    private int mTopLineHeight;
    private int mTopLineColor = Color.BLACK; // 顶部分割线颜色
    private int mTopLineMarginLeft;
    private int mTopLineMarginRight;

    private boolean mNeedBottomLine;
    private int mBottomLineHeight;
    private int mBottomLineColor = Color.BLACK; // 底部分割线颜色
    private int mBottomLineMarginLeft;
    private int mBottomLineMarginRight;

    /**
     * Fixed pixel height of the row container; defaults to 44 dp converted through DensityUtil.
     */
    private int mItemHeight;

    private Drawable mItemBackgroundDrawable;

    private int mItemPaddingLeft;
    private int mItemPaddingRight;
    private int mItemPaddingTop;
    private int mItemPaddingBottom;

    /**
     * Button drawable handed to the CheckBox; TypedArray.getDrawable gives null when the attribute
     * is not set.
     */
    private Drawable mSwitchDrawable;

    // view
    private TextView mDescTextView;
    private TextView mTextView;
    private CheckBox mSwitch;

    private View mTopLineView;
    private View mBottomLineView;

    /**
     * Layout size of the CheckBox; init sets both to WRAP_CONTENT and no method in this class
     * changes them.
     */
    private int mSwitchWidth;
    private int mSwitchHeight;

    public SettingSwitchView(Context context) {
        this(context, null);
    }

    public SettingSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init must come before initViews because every child view is built from the fields init
        // fills.
        init(context, attrs);
        initViews();
    }

    /**
     * Reads styling from the inflating XML into fields, falling back to density-converted defaults
     * for each attribute that is missing.
     */
    private void init(Context context, AttributeSet attrs) {

        // 下方读取属性时使用的索引对应此数组中的位置
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                new int[]{R.attr.dk, R.attr.dl, R.attr.dm, R.attr.dn, R.attr.iz, R.attr.j0, R.attr.j1, R.attr.j2,
                R.attr.j3, R.attr.j4, R.attr.j5, R.attr.mx, R.attr.my, R.attr.n5, R.attr.n6, R.attr.n7, R.attr.n8,
                R.attr.so, R.attr.sq, R.attr.wu, R.attr.wv, R.attr.ww, R.attr.a0x, R.attr.a0y, R.attr.a13, R.attr.a4t,
                R.attr.a4u, R.attr.a4v, R.attr.a4w});

        // 默认item高度
        mItemHeight = DensityUtil.dip2px(context, 44.0F);
        // Defaults are assigned before the lookups below because each getDimensionPixelSize call
        // receives the current field value as its fallback.
        mDescTextSize = DensityUtil.sp2px(context, 12.0F);
        mTextSize = DensityUtil.sp2px(context, 16.0F);

        mDescTextMarginTop = DensityUtil.dip2px(context, 16.0F);
        mDescTextMarginBottom = DensityUtil.dip2px(context, 8.0F);
        mDescTextMarginLeft = DensityUtil.dip2px(context, 8.0F);
        mDescTextMarginRight = DensityUtil.dip2px(context, 8.0F);

        // Both divider heights start at 1 px; the top divider later reads its fallback from
        // mBottomLineHeight, which still holds this 1 at that point.
        mBottomLineHeight = 1;
        mTopLineHeight = 1;
        mItemPaddingLeft = mItemPaddingRight = DensityUtil.dip2px(context, 8.0F);

        mSwitchHeight = LayoutParams.WRAP_CONTENT;
        mSwitchWidth = LayoutParams.WRAP_CONTENT;

        // Each index must match the slot of the wanted attribute in the array above, so inserting
        // or reordering entries there shifts every lookup. A missing string yields null, which
        // initViews treats as empty and so hides the caption.
        mDescText = typedArray.getString(4);
        mDescTextColor = typedArray.getColor(5, Color.GRAY);
        mDescTextSize = typedArray.getDimensionPixelSize(10, mDescTextSize);

        mDescTextMarginTop = typedArray.getDimensionPixelSize(9, mDescTextMarginTop);
        mDescTextMarginBottom = typedArray.getDimensionPixelSize(6, mDescTextMarginBottom);
        mDescTextMarginLeft = typedArray.getDimensionPixelSize(7, mDescTextMarginLeft);
        mDescTextMarginRight = typedArray.getDimensionPixelSize(8, mDescTextMarginRight);

        // Both dividers are shown unless the XML turns them off.
        mNeedTopLine = typedArray.getBoolean(18, true);
        mTopLineColor = typedArray.getColor(25, Color.BLACK);
        mTopLineHeight = typedArray.getDimensionPixelSize(26, mBottomLineHeight);
        mTopLineMarginLeft = typedArray.getDimensionPixelSize(27, 0);
        mTopLineMarginRight = typedArray.getDimensionPixelSize(28, 0);

        mNeedBottomLine = typedArray.getBoolean(17, true);
        mBottomLineColor = typedArray.getColor(0, Color.BLACK);
        mBottomLineHeight = typedArray.getDimensionPixelSize(1, mBottomLineHeight);
        mBottomLineMarginLeft = typedArray.getDimensionPixelSize(2, 0);
        mBottomLineMarginRight = typedArray.getDimensionPixelSize(3, 0);

        mItemHeight = typedArray.getDimensionPixelSize(12, mItemHeight);
        mItemBackgroundDrawable = typedArray.getDrawable(11);

        mItemPaddingLeft = typedArray.getDimensionPixelSize(14, mItemPaddingLeft);
        mItemPaddingRight = typedArray.getDimensionPixelSize(15, mItemPaddingRight);
        // Vertical row padding defaults to 0, while horizontal padding defaults to 8 dp.
        mItemPaddingTop = typedArray.getDimensionPixelSize(16, 0);
        mItemPaddingBottom = typedArray.getDimensionPixelSize(13, 0);

        mText = typedArray.getString(19);
        mTextColor = typedArray.getColor(20, Color.BLACK);
        mTextSize = typedArray.getDimensionPixelSize(21, mTextSize);

        mSwitchDrawable = typedArray.getDrawable(22);

        // The TypedArray is pooled by the framework, so it is recycled only after every value has
        // been copied out and must not be read after this.
        typedArray.recycle();
    }

    /**
     * Adds the children in a fixed order, and because the layout is vertical that order is the
     * top-to-bottom order on screen: caption, top divider, row, bottom divider.
     */
    private void initViews() {
        this.setOrientation(LinearLayout.VERTICAL);

        // 设置描述文字属性
        mDescTextView = new TextView(getContext());
        mDescTextView.setText(mDescText);
        mDescTextView.setTextColor(mDescTextColor);
        // Sizes are already in pixels, so the PX unit stops TextView from scaling them a second
        // time as sp.
        mDescTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDescTextSize);

        LinearLayout.LayoutParams textLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textLp.topMargin = mDescTextMarginTop;
        textLp.bottomMargin = mDescTextMarginBottom;
        textLp.leftMargin = mDescTextMarginLeft;
        textLp.rightMargin = mDescTextMarginRight;

        // The caption is added even when it has no text, so showDescText can reveal it later
        // without rebuilding the layout.
        addView(mDescTextView, textLp);
        // TextUtils.isEmpty covers both null and zero-length text.
        if (!TextUtils.isEmpty(mDescText)) {
            mDescTextView.setVisibility(View.VISIBLE);
        } else {
            mDescTextView.setVisibility(View.GONE);
        }

        // 是否需要显示顶部分割线，根据属性NeedTopLine：默认yes
        {
            mTopLineView = new View(getContext());
            mTopLineView.setBackgroundColor(mTopLineColor);
            LinearLayout.LayoutParams topLineLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, mTopLineHeight);
            topLineLayoutParams.leftMargin = mTopLineMarginLeft;
            topLineLayoutParams.rightMargin = mTopLineMarginRight;
            addView(mTopLineView, topLineLayoutParams);
            mTopLineView.setVisibility(mNeedTopLine ? View.VISIBLE : View.GONE);
        }

        // 设置item layout
        RelativeLayout itemContainer = new RelativeLayout(getContext());
        // The row gets the fixed item height from init, and its children are centered vertically
        // inside it.
        LinearLayout.LayoutParams itemLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, mItemHeight);
        itemContainer.setBackgroundDrawable(mItemBackgroundDrawable);
        itemContainer.setPadding(mItemPaddingLeft, mItemPaddingTop, mItemPaddingRight, mItemPaddingBottom);
        addView(itemContainer, itemLayoutParams);

        // 设置子item对齐方式
        itemContainer.setVerticalGravity(Gravity.CENTER_VERTICAL);

        // 设置item text view
        mTextView = new TextView(getContext());
        RelativeLayout.LayoutParams itemTextLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mTextView.setText(mText);
        mTextView.setSingleLine(true);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mTextView.setTextColor(mTextColor);
        itemTextLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Keeps 16 dp between the label's end and whatever lies to its right; dp2px converts with
        // the current display density, e.g. 48 px at density 3.0.
        itemTextLayoutParams.rightMargin = dp2px(16);
        itemContainer.addView(mTextView, itemTextLayoutParams);

        // 设置switch
        mSwitch = new CheckBox(getContext());
        mSwitch.setButtonDrawable(mSwitchDrawable);

        RelativeLayout.LayoutParams itemSwitchLayoutParams = new RelativeLayout.LayoutParams(mSwitchWidth, mSwitchHeight);
        // The CheckBox is pinned to the right edge of the row, inside the row padding, and
        // centered vertically.
        itemSwitchLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        itemSwitchLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        itemContainer.addView(mSwitch, itemSwitchLayoutParams);

        // 是否需要显示底部分割线，根据属性NeedBottomLine：默认yes
        {
            mBottomLineView = new View(getContext());
            mBottomLineView.setBackgroundColor(mBottomLineColor);
            LinearLayout.LayoutParams bottomLineLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, mBottomLineHeight);
            bottomLineLayoutParams.leftMargin = mBottomLineMarginLeft;
            bottomLineLayoutParams.rightMargin = mBottomLineMarginRight;
            addView(mBottomLineView, bottomLineLayoutParams);
            mBottomLineView.setVisibility(mNeedBottomLine ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置开关点击事件监听
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener listener) {
        // Overrides the View listener so clicks register on the CheckBox instead of the whole row;
        // taps on the label or on empty row space never reach this listener, and the row view
        // itself gets none. The null check guards against a call made before the CheckBox exists.
        if (null != mSwitch) {
            mSwitch.setOnClickListener(listener);
        }
    }

    /**
     * 获取是否开启，true：已开启，false：未开启
     */
    public boolean isChecked() {
        // Reports false when there is no CheckBox yet.
        if (null != mSwitch) {
            return mSwitch.isChecked();
        }
        return false;
    }

    /**
     * 设置是否开启
     *
     * @param isChecked true：已开启，false：未开启
     */
    public void setChecked(boolean isChecked) {
        if (null != mSwitch) {
            // Setting the state programmatically does not perform a click, so a listener set
            // through setOnClickListener is not called.
            mSwitch.setChecked(isChecked);
        }
    }

    /**
     * 设置开关文字
     */
    public void setText(String text) {
        // Stores the text and pushes it to the label when the label exists.
        this.mText = text;
        if (null != mTextView) {
            mTextView.setText(mText);
        }
    }

    /**
     * 显示描述文字
     */
    public void showDescText() {
        if (null != mDescTextView) {
            mDescTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏描述文字
     */
    public void hideDescText() {
        // GONE removes the caption together with its margins from the layout.
        if (null != mDescTextView) {
            mDescTextView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置开关按钮的drawable
     */
    public void setButtonDrawable(Drawable drawable) {
        if (null != mSwitch) {
            mSwitch.setButtonDrawable(drawable);
        }
    }

    /**
     * 设置开关按钮的drawable
     */
    public void setButtonDrawable(int resid) {
        if (null != mSwitch) {
            // The id is resolved through Resources, which throws Resources.NotFoundException for
            // an unknown id.
            mSwitch.setButtonDrawable(getResources().getDrawable(resid));
        }
    }

    /**
     * 设置是否显示顶部分割线
     */
    public void setNeedTopLine(boolean needTopLine) {
        // No null check is needed here because the divider view is always created during
        // construction.
        this.mNeedTopLine = needTopLine;
        if (mNeedTopLine) {
            mTopLineView.setVisibility(View.VISIBLE);
        } else {
            mTopLineView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置是否显示底部分割线
     */
    public void setNeedBottomLine(boolean needBottomLine) {
        // Same pattern as the top divider: the flag is stored and the divider view toggled between
        // VISIBLE and GONE.
        this.mNeedBottomLine = needBottomLine;
        if (mNeedBottomLine) {
            mBottomLineView.setVisibility(View.VISIBLE);
        } else {
            mBottomLineView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns pixels for a dp value through TypedValue; the float result is truncated, so 16 dp at
     * density 1.33 gives 21.28, which becomes 21 px.
     */
    private int dp2px(int dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

    private int sp2px(int dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

}
