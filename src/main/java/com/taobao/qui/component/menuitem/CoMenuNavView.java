/*
 * Builds a vertical menu row entirely in code: an optional group title, a top divider, a
 * RelativeLayout content row, a bottom divider and an annotation line, stacked in the order they
 * are added. Construction runs in three steps: defaults are set, then styled attributes are read
 * into fields, then views are built from those fields, so every setup method sees the values left
 * by attribute parsing. Inside the row, the left icon, the centre text block, the navigation views
 * and the right image, right text and right icon-text view are placed by RelativeLayout rules that
 * point at each other's ids. Whenever a setter changes what is visible on the right, the right
 * text's margin, its maximum width and the centre text's right edge are recomputed. Most public
 * setters store the value in a field and also push it to the live view.
 */
package com.taobao.qui.component.menuitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.StringRes;

import com.taobao.etao.R;
import com.taobao.qui.QUI;
import com.taobao.qui.cell.CeDivider;
import com.taobao.qui.cell.CeIconFontTextView;

/**
 * 菜单导航栏
 */

public class CoMenuNavView extends LinearLayout {

    /**
     * A dp value, converted with dp2px wherever it is used: the gap between the right text and its
     * icon-text view, the compound drawable padding, and the right image's share of the right-text
     * width budget.
     */
    private static final int TEXT_DRAWABLE_PADDING = 8;//drawableleft之间的距离

    private int mTitleTextColor;
    private CharSequence mTitleText;
    /**
     * Held in pixels, because setupTitle applies it with COMPLEX_UNIT_PX.
     */
    private int mTitleTextSize;

    private TextView mTitleTextView;
    /**
     * These four title margins are applied as the title TextView's padding, not as layout margins.
     */
    private int mTitleTextMarginTop;
    private int mTitleTextMarginBottom;
    private int mTitleTextMarginLeft;
    private int mTitleTextMarginRight;

    private int mBottomLineHeight; //分割线高度
    private int mBottomLineColor;
    private boolean mNeedBottomLine;//是否需要底部分割线
    private CeDivider mBottomLineView;
    private int mBottomLineMarginLeft;
    private int mBottomLineMarginRight;
    /**
     * Only when this flag is true does setupBottomLine pass mBottomLineMarginLeft to the divider;
     * otherwise the divider's left side gets 0.
     */
    private boolean mNeedBottomLineLeftMargin;
    private boolean mNeedBottomLineRightMargin;

    private int mTopLineHeight; //分割线高度
    private int mTopLineColor;
    private boolean mNeedTopLine;//是否需要顶部分割线
    private CeDivider mTopLineView;
    private int mTopLineMarginLeft;
    private int mTopLineMarginRight;
    private boolean mNeedTopLineLeftMargin;
    private boolean mNeedTopLineRightMargin;

    /**
     * Used as the content row's minimum height, not a fixed height. Its WRAP_CONTENT default also
     * tells setupContent to derive the top and bottom padding from the left padding.
     */
    private int mItemHeight;
    private int mItemBackgroundColor;
    /**
     * Comes from the drawable attribute, or becomes a ColorDrawable when only the color attribute
     * is present. With neither attribute it stays null.
     */
    private Drawable mItemBackgroundDrawable;

    /**
     * Also serves as the fallback top and bottom padding when neither of those is set and the row
     * wraps its content.
     */
    private int mItemPaddingLeft;
    private int mItemPaddingRight;
    private int mItemPaddingTop;
    private int mItemPaddingBottom;

    private Drawable mIcon;
    private CharSequence mIconText;
    private int mIconTextColor;
    private int mIconTextSize;
    private CeIconFontTextView mIconView;
    private int mIconRightMargin;
    private int mIconWidth;
    private int mIconHeight;

    private Drawable mRightTextLeftIcon;
    private CharSequence mRightTextLeftIconText;
    private int mRightTextLeftIconTextSize;
    private int mRightTextLeftIconTextColor;
    private CeIconFontTextView mRightTextLeftIconView;

    /**
     * Holds the main text and the subtext. adjustSettingTextRightMargin rewrites its right-side
     * rule and margin.
     */
    private RelativeLayout textLayout;
    private CharSequence mText;
    private int mTextColor;
    private int mTextSize;
    private TextView mTextView;

    private int mSubTextMarginTop;
    private CharSequence mSubText;
    private int mSubTextColor;
    private int mSubTextSize;
    private TextView mSubTextView;

    private Drawable mRightImageDrawable;
    private Drawable mRightTextBg;
    private ImageView mRightImageView;
    private int mRightTextColor;
    private int mRightTextSize;
    private TextView mRightTextView;
    private CharSequence mRightText;
    private int mRightImageWidth;
    private int mRightImageHeight;
    /**
     * Added to the navigation drawable's minimum width to get the right margin of the right image
     * and the right text while navigation is shown.
     */
    private int mRightViewMarginRight;
    /**
     * Read once at construction; half of it is the starting budget in setRightTextMaxWidth.
     */
    private int screenWidth;

    private ImageView mNavImage;
    private Drawable mNavDrawable;
    private CeIconFontTextView mNavImageIconView;
    private String mNavImageIconText;
    private int mNavImageIconTextColor;
    private int mNavImageIconTextSize;
    private int mNavDrawableWidth;
    private int mNavDrawableHeight;

    private CharSequence mAnnotationText;
    private int mAnnotationTextColor;
    private int mAnnotationTextSize;
    private TextView mAnnotationTextView;
    private int mAnnotationTextTopMargin;
    private int mAnnotationTextBottomMargin;
    private int mAnnotationTextLeftMargin;
    private int mAnnotationTextRightMargin;

    /**
     * The content row. All id-linked children live in it, so their RelativeLayout rules resolve
     * against one another.
     */
    private RelativeLayout itemLayout;

    /**
     * The field initializer runs after super() and before initViews, so construction always lays
     * out with navigation enabled. Assigning this field directly changes no views; setNeedNav also
     * updates visibility and margins.
     */
    public boolean needNav = true;

    public CoMenuNavView(Context context) {
        this(context, null);
    }

    public CoMenuNavView(Context context, AttributeSet attrs) {
        // Passes R.attr.a as the default style attribute, so theme values under it apply before
        // the fallback style used in init.
        this(context, attrs, R.attr.a);
    }

    /**
     * The order matters. init uses the current field values as attribute fallbacks, so
     * initDefaultAttrs must run first, and initViews reads every field that init fills in.
     */
    public CoMenuNavView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initDefaultAttrs();
        init(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Calling this after construction only resets fields; views already built keep their state.
     * Sizes set to WRAP_CONTENT here are later passed straight into layout params.
     */
    public void initDefaultAttrs() {
        mBottomLineHeight = 1;
        mTopLineHeight = 1;

        mItemHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        mRightImageWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        mRightImageHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

        mNavDrawableWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        mNavDrawableHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

        mNeedTopLine = false;
        mNeedBottomLine = false;

        screenWidth = QUI.getScreenSize(getContext()).x;
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {

        // Each index used below is a position in this array, not an attribute id: for example
        // index 0 is R.attr.wx and index 56 is R.attr.yi. Inserting or removing an entry shifts
        // every later index. Values not in the XML come from defStyleAttr, then from R.style.fn.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{
                        R.attr.wx, R.attr.wy, R.attr.wz, R.attr.x0, R.attr.x1, R.attr.x2, R.attr.x3, R.attr.x4,
                        R.attr.x5, R.attr.x6, R.attr.x7, R.attr.x8, R.attr.x9, R.attr.x_, R.attr.xa, R.attr.xb,
                        R.attr.xc, R.attr.xd, R.attr.xe, R.attr.xf, R.attr.xg, R.attr.xh, R.attr.xi, R.attr.xj,
                        R.attr.xk, R.attr.xl, R.attr.xm, R.attr.xn, R.attr.xo, R.attr.xp, R.attr.xq, R.attr.xr,
                        R.attr.xs, R.attr.xt, R.attr.xu, R.attr.xv, R.attr.xw, R.attr.xx, R.attr.xy, R.attr.xz,
                        R.attr.y0, R.attr.y1, R.attr.y2, R.attr.y3, R.attr.y4, R.attr.y5, R.attr.y6, R.attr.y7,
                        R.attr.y8, R.attr.y9, R.attr.y_, R.attr.ya, R.attr.yb, R.attr.yf, R.attr.yg, R.attr.yh,
                        R.attr.yi, R.attr.yj, R.attr.yk, R.attr.yl, R.attr.ym, R.attr.yn, R.attr.yo, R.attr.yp,
                        R.attr.yq, R.attr.yr, R.attr.ys
                },
                defStyleAttr, R.style.fn);

        //标题部分
        mTitleText = typedArray.getString(56);
        // When an attribute is missing, the fallback is the field's current value. For fields not
        // set in initDefaultAttrs that value is 0, which for a color means fully transparent.
        mTitleTextColor = typedArray.getColor(57, mTitleTextColor);
        mTitleTextSize = typedArray.getDimensionPixelSize(62, mTitleTextSize);
        mTitleTextMarginTop = typedArray.getDimensionPixelSize(61, mTitleTextMarginTop);
        mTitleTextMarginBottom = typedArray.getDimensionPixelSize(58, mTitleTextMarginBottom);
        mTitleTextMarginLeft = typedArray.getDimensionPixelSize(59, mTitleTextMarginLeft);
        mTitleTextMarginRight = typedArray.getDimensionPixelSize(60, mTitleTextMarginRight);

        //上分割线
        mNeedTopLine = typedArray.getBoolean(30, mNeedTopLine);
        mNeedTopLineLeftMargin = typedArray.getBoolean(31, mNeedTopLineLeftMargin);
        mNeedTopLineRightMargin = typedArray.getBoolean(32, mNeedTopLineRightMargin);
        mTopLineColor = typedArray.getColor(63, mTopLineColor);
        // The fallback is mBottomLineHeight, which at this point still holds 1 from
        // initDefaultAttrs, because the bottom-line attributes are read further down.
        mTopLineHeight = typedArray.getDimensionPixelSize(64, mBottomLineHeight);
        mTopLineMarginLeft = typedArray.getDimensionPixelSize(65, mTopLineMarginLeft);
        mTopLineMarginRight = typedArray.getDimensionPixelSize(66, mTopLineMarginRight);

        //下分割线
        mNeedBottomLine = typedArray.getBoolean(27, mNeedBottomLine);
        mNeedBottomLineLeftMargin = typedArray.getBoolean(28, mNeedBottomLineLeftMargin);
        mNeedBottomLineRightMargin = typedArray.getBoolean(29, mNeedBottomLineRightMargin);
        mBottomLineColor = typedArray.getColor(9, mBottomLineColor);
        mBottomLineHeight = typedArray.getDimensionPixelSize(10, mBottomLineHeight);
        mBottomLineMarginLeft = typedArray.getDimensionPixelSize(11, mBottomLineMarginLeft);
        mBottomLineMarginRight = typedArray.getDimensionPixelSize(12, mBottomLineMarginRight);

        //元素部分
        mItemHeight = typedArray.getDimensionPixelSize(13, mItemHeight);
        mItemBackgroundDrawable = typedArray.getDrawable(7);
        mItemBackgroundColor = typedArray.getColor(8, getResources().getColor(R.color.a06));
        // The drawable attribute wins. The color turns into a ColorDrawable only when it was
        // explicitly given, so the resource default above never becomes a background on its own.
        if (mItemBackgroundDrawable == null && typedArray.hasValue(8)) {
            mItemBackgroundDrawable = new ColorDrawable(mItemBackgroundColor);
        }

        mItemPaddingLeft = typedArray.getDimensionPixelSize(34, mItemPaddingLeft);
        mItemPaddingRight = typedArray.getDimensionPixelSize(35, mItemPaddingRight);
        mItemPaddingTop = typedArray.getDimensionPixelSize(36, mItemPaddingTop);
        // Bottom padding sits at index 33, before the left, right and top indices 34 to 36.
        mItemPaddingBottom = typedArray.getDimensionPixelSize(33, mItemPaddingBottom);

        //图标部分
        mIconText = typedArray.getString(17);
        mIconTextSize = typedArray.getDimensionPixelSize(19, mIconTextSize);
        mIconTextColor = typedArray.getColor(18, mIconTextColor);

        // This drawable is shown only when the icon text is empty, because setupLeftIcon lets the
        // text take precedence.
        mIcon = typedArray.getDrawable(14);
        mIconWidth = typedArray.getDimensionPixelSize(20, mIconWidth);
        mIconHeight = typedArray.getDimensionPixelSize(15, mIconHeight);
        mIconRightMargin = typedArray.getDimensionPixelSize(16, mIconRightMargin);

        //中间文字部分
        mText = typedArray.getString(53);
        mTextColor = typedArray.getColor(54, mTextColor);
        mTextSize = typedArray.getDimensionPixelSize(55, mTextSize);

        mSubText = typedArray.getString(49);
        mSubTextSize = typedArray.getDimensionPixelSize(51, mSubTextSize);
        mSubTextColor = typedArray.getColor(50, mSubTextColor);
        mSubTextMarginTop = typedArray.getDimensionPixelSize(52, mSubTextMarginTop);

        //右侧图标和文字部分
        mRightTextLeftIcon = typedArray.getDrawable(44);
        mRightTextLeftIconText = typedArray.getString(45);
        mRightTextLeftIconTextSize = typedArray.getDimensionPixelSize(47, mRightTextLeftIconTextSize);
        mRightTextLeftIconTextColor = typedArray.getColor(46, mRightTextLeftIconTextColor);

        mRightText = typedArray.getString(41);
        mRightTextSize = typedArray.getDimensionPixelSize(48, mRightTextSize);
        mRightTextColor = typedArray.getColor(43, mRightTextColor);
        mRightTextBg = typedArray.getDrawable(42);

        //右侧图片部分
        mRightImageDrawable = typedArray.getDrawable(37);
        mRightImageWidth = typedArray.getDimensionPixelSize(39, mRightImageWidth);
        mRightImageHeight = typedArray.getDimensionPixelSize(38, mRightImageHeight);
        mRightViewMarginRight = typedArray.getDimensionPixelSize(40, mRightViewMarginRight);

        //导航icon
        mNavDrawable = typedArray.getDrawable(21);
        mNavDrawableWidth = typedArray.getDimensionPixelSize(23, mNavDrawableWidth);
        mNavDrawableHeight = typedArray.getDimensionPixelSize(22, mNavDrawableHeight);

        mNavImageIconText = typedArray.getString(24);
        mNavImageIconTextSize = typedArray.getDimensionPixelSize(26, mNavImageIconTextSize);
        mNavImageIconTextColor = typedArray.getColor(25, mNavImageIconTextColor);

        //底部注释
        mAnnotationText = typedArray.getString(0);
        mAnnotationTextSize = typedArray.getDimensionPixelSize(6, mAnnotationTextSize);
        mAnnotationTextColor = typedArray.getColor(1, mAnnotationTextColor);
        mAnnotationTextTopMargin = typedArray.getDimensionPixelSize(5, mAnnotationTextTopMargin);
        mAnnotationTextBottomMargin = typedArray.getDimensionPixelSize(2, mAnnotationTextBottomMargin);
        mAnnotationTextLeftMargin = typedArray.getDimensionPixelSize(3, mAnnotationTextLeftMargin);
        mAnnotationTextRightMargin = typedArray.getDimensionPixelSize(4, mAnnotationTextRightMargin);

        // Must come after the last read; the TypedArray cannot be used once recycled.
        typedArray.recycle();
    }

    private void initViews() {
        // Vertical orientation makes the order of the addView calls below the on-screen order, top
        // to bottom.
        setOrientation(LinearLayout.VERTICAL);

        setupTitle();

        setupTopLine();

        // setupContent must run before setupBottomLine and setupAnnotation so that the row sits
        // between the two dividers.
        setupContent();

        setupBottomLine();

        setupAnnotation();
    }

    /**
     * 分组Title
     */
    private void setupTitle() {

        // Always created and added, even with no title, so that setTitleText can later just toggle
        // its visibility.
        mTitleTextView = new TextView(getContext());

        mTitleTextView.setText(mTitleText);
        mTitleTextView.setTextColor(mTitleTextColor);
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextSize);

        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mTitleTextView.setPadding(mTitleTextMarginLeft, mTitleTextMarginTop, mTitleTextMarginRight, mTitleTextMarginBottom);

        this.addView(mTitleTextView, params);
        if (!TextUtils.isEmpty(mTitleText)) {
            mTitleTextView.setVisibility(VISIBLE);
        } else {
            mTitleTextView.setVisibility(GONE);
        }

    }

    /**
     * 上分割线
     */
    private void setupTopLine() {
        mTopLineView = new CeDivider(getContext());
        mTopLineView.setBackgroundColor(mTopLineColor);
        // Each side's margin is passed only when its flag is set; otherwise that side is 0. For
        // example, a flag false on the left and true on the right with margins 16 and 24 gives
        // setMargin(0, 24).
        mTopLineView.setMargin(mNeedTopLineLeftMargin ? mTopLineMarginLeft : 0, mNeedTopLineRightMargin ? mTopLineMarginRight : 0);
        // The divider height is mTopLineHeight in pixels, 1 by default.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mTopLineHeight);
        this.addView(mTopLineView, params);
        if (mNeedTopLine) {
            mTopLineView.setVisibility(VISIBLE);
        } else {
            mTopLineView.setVisibility(GONE);
        }
    }

    /**
     * 主体元素
     */
    private void setupContent() {

        itemLayout = new RelativeLayout(getContext());

        // A visible subtext with a positive top margin forces the row to wrap its content. That
        // also makes the padding fallback below apply.
        if (!TextUtils.isEmpty(mSubText) && mSubTextMarginTop > 0) {
            mItemHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        itemLayout.setBackgroundDrawable(mItemBackgroundDrawable);
        // This is only a minimum, so taller content still grows the row.
        itemLayout.setMinimumHeight(mItemHeight);

        // Example: left padding 16px, top and bottom 0, row height WRAP_CONTENT gives padding (16,
        // 16, right, 16), so a wrapping row is not flush with its text.
        if (mItemHeight == ViewGroup.LayoutParams.WRAP_CONTENT && mItemPaddingTop == 0 && mItemPaddingBottom == 0) {
            mItemPaddingTop = mItemPaddingLeft;
            mItemPaddingBottom = mItemPaddingLeft;
        }

        itemLayout.setPadding(mItemPaddingLeft, mItemPaddingTop, mItemPaddingRight, mItemPaddingBottom);

        this.addView(itemLayout, params);

        // setupCenterText must run before setupRightViews, which ends by resizing textLayout.
        // setupNav must run before setupRightViews too, because the right views read the nav
        // drawable's width for their margins.
        setupLeftIcon();

        setupCenterText();

        setupNav();

        setupRightViews();

    }

    /**
     * 最左边的图标
     */
    private void setupLeftIcon() {
        mIconView = new CeIconFontTextView(getContext());
        mIconView.setGravity(Gravity.CENTER);
        mIconView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mIconTextSize);
        mIconView.setTextColor(mIconTextColor);
        // The centre text block uses this id in its RIGHT_OF rule.
        mIconView.setId(R.id.bb0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.rightMargin = mIconRightMargin;

        // An explicit size is applied only when both dimensions are positive; otherwise the view
        // wraps its content.
        if (mIconWidth > 0 && mIconHeight > 0) {
            params.height = mIconHeight;
            params.width = mIconWidth;
        }

        // Text takes precedence over the drawable; the drawable is used only when there is no icon
        // text and is set as the view's background.
        if (mIcon == null && TextUtils.isEmpty(mIconText)) {
            mIconView.setVisibility(GONE);
        } else {
            if (!TextUtils.isEmpty(mIconText)) {
                mIconView.setText(mIconText);
            } else {
                mIcon.setBounds(0, 0, mIcon.getMinimumWidth(), mIcon.getMinimumHeight());
                mIconView.setBackgroundDrawable(mIcon);
            }

            mIconView.setVisibility(VISIBLE);
        }
        // Added even when GONE, so its id stays in the row for the centre text's RIGHT_OF rule.
        itemLayout.addView(mIconView, params);

    }

    /**
     * 中间的文字区域，又可能包含了一行的副文字内容
     */
    private void setupCenterText() {
        mTextView = new TextView(getContext());
        mTextView.setSingleLine(true);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);

        mTextView.setText(mText);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mTextView.setTextColor(mTextColor);
        mTextView.setId(R.id.bb9);
        // These params are applied to the textLayout container, not to mTextView. RIGHT_OF places
        // the block after the left icon, and its right edge is set later by
        // adjustSettingTextRightMargin.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.bb0);

        textLayout = new RelativeLayout(getContext());
        textLayout.setGravity(Gravity.CENTER_VERTICAL);
        // mTextView keeps default RelativeLayout params, so it sits at the top of textLayout and
        // the subtext is placed below it.
        textLayout.addView(mTextView);

        mSubTextView = new TextView(getContext());
        mSubTextView.setSingleLine(true);
        mSubTextView.setEllipsize(TextUtils.TruncateAt.END);

        mSubTextView.setText(mSubText);
        mSubTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSubTextSize);
        mSubTextView.setTextColor(mSubTextColor);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // BELOW works because mTextView, with id bb9, is a sibling inside the same textLayout.
        params1.addRule(RelativeLayout.BELOW, R.id.bb9);
        params1.topMargin = mSubTextMarginTop;
        mSubTextView.setLayoutParams(params1);
        textLayout.addView(mSubTextView);

        itemLayout.addView(textLayout, params);
        // The subtext view always exists; only its visibility follows the text, so setSubText can
        // reveal it later.
        if (TextUtils.isEmpty(mSubText)) {
            mSubTextView.setVisibility(GONE);
        } else {
            mSubTextView.setVisibility(VISIBLE);
        }
    }

    /**
     * 最右侧的所有元素布局，包括图片，文字以及上面的图标文字等等
     */
    private void setupRightViews() {
        mRightImageView = new ImageView(getContext());
        mRightImageView.setId(R.id.bb4);
        // Pinned to the row's right edge. While navigation is shown, the right margin leaves room
        // for the nav icon: for example mRightViewMarginRight 12px plus a nav drawable 24px wide
        // gives 36px.
        RelativeLayout.LayoutParams rightImageView_params = new RelativeLayout.LayoutParams(mRightImageWidth, mRightImageHeight);
        rightImageView_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightImageView_params.addRule(RelativeLayout.CENTER_VERTICAL);
        rightImageView_params.rightMargin = needNav == false ? 0 : mRightViewMarginRight + mNavDrawable.getMinimumWidth();//出现了导航icon，会隔一定距离
        this.itemLayout.addView(mRightImageView, rightImageView_params);

        //如果右侧的图片在属性中传入了drawable，就需要显示在界面上
        if (mRightImageDrawable != null) {

            mRightImageView.setImageDrawable(mRightImageDrawable);
            mRightImageView.setVisibility(VISIBLE);
            // Besides capping the image height, this clears the row's vertical padding.
            adjustRightImageSize(mRightImageDrawable);
        } else {
            mRightImageView.setVisibility(GONE);
        }


        RelativeLayout.LayoutParams rightTextView_params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightTextView_params.addRule(RelativeLayout.CENTER_VERTICAL);
        // A starting rule only; adjustSettingRightTextRightMargin at the end of this method sets
        // the final anchor and margin.
        rightTextView_params.addRule(RelativeLayout.LEFT_OF, R.id.bb4);//最右侧的元素
        rightTextView_params.rightMargin = needNav == false ? 0 : mRightViewMarginRight + mNavDrawable.getMinimumWidth();//出现了导航icon，会隔一定距离

        mRightTextView = new TextView(getContext());
        mRightTextView.setSingleLine(true);
        mRightTextView.setEllipsize(TextUtils.TruncateAt.END);

        mRightTextView.setId(R.id.bb6);

        mRightTextView.setText(mRightText);
        mRightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mRightTextSize);
        mRightTextView.setTextColor(mRightTextColor);

        if (mRightTextBg != null) {
            mRightTextView.setBackgroundDrawable(mRightTextBg);
        }

        // Right gravity keeps short text flush against the image or row edge when the view is
        // stretched by a background.
        mRightTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        if (TextUtils.isEmpty(mRightText)) {
            mRightTextView.setVisibility(GONE);
        } else {
            mRightTextView.setVisibility(VISIBLE);
        }

        this.itemLayout.addView(mRightTextView, rightTextView_params);

        //Right Text Icon
        mRightTextLeftIconView = new CeIconFontTextView(getContext());
        mRightTextLeftIconView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mRightTextLeftIconTextSize);
        mRightTextLeftIconView.setTextColor(mRightTextLeftIconTextColor);
        mRightTextLeftIconView.setId(R.id.bb7);

        // Only the icon text decides this view's visibility here.
        if (!TextUtils.isEmpty(mRightTextLeftIconText)) {
            mRightTextLeftIconView.setText(mRightTextLeftIconText);
        } else {
            // 没有图标文字时隐藏
            mRightTextLeftIconView.setVisibility(GONE);
        }

        RelativeLayout.LayoutParams parentLeftIconContainer_params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Anchored to the right text's id, with an 8dp gap, so it moves with the right text
        // whenever that is realigned.
        parentLeftIconContainer_params.addRule(RelativeLayout.LEFT_OF, R.id.bb6);//依赖于默认的文字部分
        parentLeftIconContainer_params.addRule(RelativeLayout.CENTER_VERTICAL);
        parentLeftIconContainer_params.rightMargin = dp2px(TEXT_DRAWABLE_PADDING);
        itemLayout.addView(mRightTextLeftIconView, parentLeftIconContainer_params);

        // Runs after every right-side view has its visibility, because the alignment, the width
        // budget and the centre-text anchor all depend on which of them are visible.
        adjustSettingRightTextRightMargin();
    }

    /**
     * 最右侧导航
     */
    private void setupNav() {
        mNavImage = new ImageView(getContext());
        mNavImage.setId(R.id.bb1);
        // The drawable may be null; the image view is still added so that id bb1 exists as an
        // anchor for the centre text.
        mNavImage.setImageDrawable(mNavDrawable);
        RelativeLayout.LayoutParams navView_params = new RelativeLayout.LayoutParams(mNavDrawableWidth, mNavDrawableHeight);
        navView_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        navView_params.addRule(RelativeLayout.CENTER_VERTICAL);
        this.itemLayout.addView(mNavImage, navView_params);
        // Shown only when there is a nav drawable and navigation is enabled.
        if (mNavDrawable != null && needNav) {
            mNavImage.setVisibility(VISIBLE);
        } else {
            mNavImage.setVisibility(GONE);
        }

        mNavImageIconView = new CeIconFontTextView(getContext());
        mNavImageIconView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams navIconView_params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        navIconView_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        navIconView_params.addRule(RelativeLayout.CENTER_VERTICAL);
        this.itemLayout.addView(mNavImageIconView, navIconView_params);
        // When the string resource R.string.x8 is non-empty, this text view replaces the image.
        // The image becomes INVISIBLE, which keeps its space and its anchor, and a negative 4dp
        // right margin pulls the text toward the row's right padding edge.
        if (!TextUtils.isEmpty(getResources().getString(R.string.x8)) && needNav) {
            mNavImageIconView.setText(R.string.x8);
            mNavImageIconView.setVisibility(VISIBLE);
            mNavImage.setVisibility(INVISIBLE);
            ((RelativeLayout.LayoutParams) mNavImageIconView.getLayoutParams()).rightMargin = -QUI.dp2px(getContext(), 4.0F);
        } else {
            mNavImageIconView.setVisibility(GONE);
        }
        // Size and color come from the attributes, or 0 when those are absent.
        mNavImageIconView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mNavImageIconTextSize);
        mNavImageIconView.setTextColor(mNavImageIconTextColor);
    }

    /**
     * 下分割线
     */
    private void setupBottomLine() {
        mBottomLineView = new CeDivider(getContext());
        mBottomLineView.setBackgroundColor(mBottomLineColor);
        // Same rule as the top line: a side's margin applies only when its flag is set.
        mBottomLineView.setMargin(mNeedBottomLineLeftMargin ? mBottomLineMarginLeft : 0, mNeedBottomLineRightMargin ? mBottomLineMarginRight : 0);

        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mBottomLineHeight);
        this.addView(mBottomLineView, params);
        if (mNeedBottomLine) {
            mBottomLineView.setVisibility(VISIBLE);
        } else {
            mBottomLineView.setVisibility(GONE);
        }
    }

    private void setupAnnotation() {
        mAnnotationTextView = new TextView(getContext());
        mAnnotationTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mAnnotationTextSize);
        mAnnotationTextView.setTextColor(mAnnotationTextColor);
        // The annotation margins are applied as padding on the TextView.
        mAnnotationTextView.setPadding(mAnnotationTextLeftMargin, mAnnotationTextTopMargin, mAnnotationTextRightMargin, mAnnotationTextBottomMargin);
        this.addView(mAnnotationTextView);
        // Text is set only when non-empty; an empty annotation leaves the view GONE.
        if (TextUtils.isEmpty(mAnnotationText)) {
            mAnnotationTextView.setVisibility(GONE);
        } else {
            mAnnotationTextView.setText(mAnnotationText);
            mAnnotationTextView.setVisibility(VISIBLE);
        }
    }

    /**
     * Picks the nearest visible right-side view as the centre block's right anchor, checking in
     * this order: the icon-text view, the right text, the right image, then navigation. Example:
     * with only the image visible, the rule becomes LEFT_OF bb4 with margin mRightViewMarginRight.
     * With nothing on the right but navigation, it is LEFT_OF bb1 with twice that margin, so 12px
     * becomes 24px.
     */
    private void adjustSettingTextRightMargin() {
        // 设定中间文字区域与右侧元素之间的margin
        RelativeLayout.LayoutParams settingRightParam = (RelativeLayout.LayoutParams) textLayout.getLayoutParams();
        // 右侧图标文字可见时，中间文字区域对齐在其左侧
        if (mRightTextLeftIconView.getVisibility() == VISIBLE) {
            settingRightParam.addRule(RelativeLayout.LEFT_OF, R.id.bb7);
            settingRightParam.rightMargin = mRightViewMarginRight;
        } else if (mRightTextView.getVisibility() == VISIBLE) {
            settingRightParam.addRule(RelativeLayout.LEFT_OF, R.id.bb6);
            settingRightParam.rightMargin = mRightViewMarginRight;
        } else {
            if (mRightImageView.getVisibility() == VISIBLE) {
                settingRightParam.addRule(RelativeLayout.LEFT_OF, R.id.bb4);
                settingRightParam.rightMargin = mRightViewMarginRight;
            } else {
                if (needNav) {
                    settingRightParam.addRule(RelativeLayout.LEFT_OF, R.id.bb1);
                    settingRightParam.rightMargin = mRightViewMarginRight * 2;
                } else {
                    settingRightParam.rightMargin = 0;
                }
            }
        }
        // The params were changed in place, so they must be set again for the new rule and margin
        // to take effect.
        textLayout.setLayoutParams(settingRightParam);
    }

    /**
     * Realigns the right text against the right image or the row edge, then recomputes the text's
     * maximum width and finally the centre text's anchor. That last step must come after the
     * first, because it reads the right text's visibility.
     */
    private void adjustSettingRightTextRightMargin() {

        RelativeLayout.LayoutParams rightTextParams = (RelativeLayout.LayoutParams) mRightTextView.getLayoutParams();

        //如果设定了右侧小图片的icon，则要相应的增加自己的右边距
        if (mRightImageView.getVisibility() == VISIBLE) {
            RelativeLayout.LayoutParams settingRightImageParams = (RelativeLayout.LayoutParams) mRightImageView.getLayoutParams();
            settingRightImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            settingRightImageParams.rightMargin = needNav == false ? 0 : mRightViewMarginRight + mNavDrawable.getMinimumWidth();
            // Passing 0 as the subject clears ALIGN_PARENT_RIGHT, so the LEFT_OF rule alone places
            // the text 8dp to the image's left.
            rightTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            rightTextParams.addRule(RelativeLayout.LEFT_OF, R.id.bb4);
            rightTextParams.rightMargin = dp2px(8);
        } else {
            // With no visible image, the text itself takes the right-edge slot, with the same
            // navigation allowance the image would have had.
            rightTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rightTextParams.rightMargin = needNav == false ? 0 : mRightViewMarginRight + mNavDrawable.getMinimumWidth();
        }
        mRightTextView.setLayoutParams(rightTextParams);

        // Needs the visibilities settled above, since the width budget subtracts only the views
        // currently shown.
        setRightTextMaxWidth();

        adjustSettingTextRightMargin();
    }

    public void setTitleText(@StringRes int resId) {
        // getText keeps any styling spans in the resource string.
        mTitleText = getResources().getText(resId);
        setTitleText(mTitleText);
    }

    public void setTitleText(CharSequence titleText) {
        mTitleText = titleText;
        if (mTitleTextView != null) {
            // An empty or null title hides the view; the previous text stays in it but is not
            // shown.
            if (!TextUtils.isEmpty(titleText)) {
                mTitleTextView.setText(titleText);
                mTitleTextView.setVisibility(VISIBLE);
            } else {
                mTitleTextView.setVisibility(GONE);
            }
        }
    }

    public void setTitleTextSize(int titleTextSize) {
        // The argument is in sp: TextView.setTextSize(float) treats it as sp, while the field
        // keeps the pixel equivalent that setupTitle uses.
        mTitleTextSize = sp2px(titleTextSize);
        if (mTitleTextView != null) {
            mTitleTextView.setTextSize(titleTextSize);
        }
    }

    public void setTitleTextColor(@ColorInt int textColor) {
        mTitleTextColor = textColor;
        if (mTitleTextView != null) {
            mTitleTextView.setTextColor(textColor);
        }
    }

    public void setText(CharSequence text) {
        mText = text;
        // An empty or null argument updates only the field; the view keeps showing its current
        // text.
        if (mTextView != null && !TextUtils.isEmpty(text)) {
            mTextView.setText(text);
            mTextView.setVisibility(VISIBLE);
        }
    }

    public void setText(@StringRes int resId) {
        mText = getResources().getText(resId);
        setText(mText);
    }

    public void setTextSize(int textSize) {
        mTextSize = sp2px(textSize);
        if (mTextView != null) {
            mTextView.setTextSize(textSize);
        }
    }

    public void setTextColor(@ColorInt int textColor) {
        mTextColor = textColor;
        if (mTextView != null) {
            mTextView.setTextColor(textColor);
        }
    }

    public void setTextBold() {
        if (mTextView != null) {
            // A null typeface with BOLD makes the TextView use the default family in bold.
            mTextView.setTypeface(null, Typeface.BOLD);
        }
    }

    public void setSubText(@StringRes int textId) {
        mSubText = getResources().getText(textId);
        setSubText(mSubText);
    }

    public void setSubText(CharSequence subText) {
        mSubText = subText;
        // An empty argument changes only the field and leaves the view as it is. A non-empty one
        // also forces the row to wrap its content and reapplies padding, using the left padding as
        // the top and bottom fallback when both are 0.
        if (mSubTextView != null && !TextUtils.isEmpty(subText)) {
            mSubTextView.setText(subText);
            mSubTextView.setVisibility(VISIBLE);
            if (mItemPaddingTop == 0 && mItemPaddingBottom == 0) {
                mItemPaddingTop = mItemPaddingLeft;
                mItemPaddingBottom = mItemPaddingLeft;
            }
            // itemLayout exists from construction on, so the row's params are always present here.
            ViewGroup.LayoutParams params = itemLayout.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemLayout.setLayoutParams(params);
            itemLayout.setPadding(mItemPaddingLeft, mItemPaddingTop, mItemPaddingRight, mItemPaddingBottom);
        }
    }

    public void setSubTextSize(int textSize) {
        mSubTextSize = sp2px(textSize);
        if (mSubTextView != null) {
            mSubTextView.setTextSize(textSize);
        }
    }

    public void setSubTextColor(@ColorInt int textColor) {
        mSubTextColor = textColor;
        if (mSubTextView != null) {
            mSubTextView.setTextColor(textColor);
        }
    }

    public void setSubTextMarginTop(int textMarginTop) {
        // Taken in pixels with no conversion.
        mSubTextMarginTop = textMarginTop;
        if (mSubTextView != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mSubTextView.getLayoutParams();
            params.topMargin = textMarginTop;
            mSubTextView.setLayoutParams(params);
        }
    }

    public void setRightText(CharSequence text) {
        mRightText = text;
        if (mRightTextView != null) {
            if (!TextUtils.isEmpty(text)) {
                mRightTextView.setText(text);
                mRightTextView.setVisibility(VISIBLE);
            } else {
                mRightTextView.setVisibility(GONE);
            }
        }

        // Runs whether or not the text changed, so the right text's margin and width limit and the
        // centre text's anchor match the new visibility.
        adjustSettingRightTextRightMargin();
    }

    public void setRightTextSize(int textSize) {
        mRightTextSize = sp2px(textSize);
        if (mRightTextView != null) {
            mRightTextView.setTextSize(textSize);
        }
    }

    public void setRightTextColor(@ColorInt int textColor) {
        mRightTextColor = textColor;
        if (mRightTextView != null) {
            mRightTextView.setTextColor(textColor);
        }
    }

    /**
     * A null drawable sets the field to null but leaves the view's current image and visibility
     * unchanged.
     */
    public void setRightImageDrawable(Drawable rightDrawable) {

        if (mRightImageView != null) {
            mRightImageDrawable = rightDrawable;

            if (mRightImageDrawable != null) {
                mRightImageView.setImageDrawable(mRightImageDrawable);
                mRightImageView.setVisibility(VISIBLE);
                adjustRightImageSize(mRightImageDrawable);
            }

        }

        //图片调整后也需要设定文字的对齐
        adjustSettingRightTextRightMargin();
    }

    private void adjustRightImageSize(Drawable drawable) {
        // The cap comes from the dimension resource R.dimen.ue.
        int maxHeight = getResources().getDimensionPixelSize(R.dimen.ue);
        if (drawable instanceof BitmapDrawable) {
            int drawableHeight = drawable.getIntrinsicHeight();
            if (drawableHeight > maxHeight) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                //通过HEIGHT和原Bitmap给新的图宽赋值
                Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, (int) (maxHeight * ((float) bitmap.getWidth() / bitmap.getHeight())), maxHeight, false);
                drawable = new BitmapDrawable(getResources(), newBitmap);
                mRightImageView.setImageDrawable(drawable);
            }
        } else {
            mRightImageView.setMaxHeight(maxHeight);
        }
        // Removes the row's top and bottom padding, including any fallback padding taken from the
        // left padding.
        itemLayout.setPadding(mItemPaddingLeft, 0, mItemPaddingRight, 0);
    }

    public void setRightImageSize(int width, int height) {

        mRightImageWidth = width;
        mRightImageHeight = height;

        // Bitmap drawables are rescaled to exactly width by height, ignoring aspect ratio, and the
        // view's layout size stays as it was. Other drawables keep their content and get the new
        // size through layout params instead.
        if (mRightImageDrawable instanceof BitmapDrawable) {
            Bitmap oldBmp = ((BitmapDrawable) mRightImageDrawable).getBitmap();
            if (oldBmp.getHeight() != height || oldBmp.getWidth() != width) {
                // Scales from the stored original drawable, not from the view's current image, so
                // repeated calls do not stack scaling.
                Bitmap newBitmap = Bitmap.createScaledBitmap(oldBmp, width, height, false);
                Drawable newDrawable = new BitmapDrawable(getResources(), newBitmap);
                mRightImageView.setImageDrawable(newDrawable);
            }
        } else {
            ViewGroup.LayoutParams layoutParams = mRightImageView.getLayoutParams();
            layoutParams.width = mRightImageWidth;
            layoutParams.height = mRightImageHeight;
            mRightImageView.setLayoutParams(layoutParams);
        }
    }

    public void needShowRightImage(boolean needShow) {

        if (mRightImageView != null) {
            if (needShow) {
                if (mRightImageDrawable == null) {
                    // Asking to show the image while no drawable is stored throws
                    // IllegalArgumentException before any visibility changes.
                    throw new IllegalArgumentException("RightImageDrawable is Null");
                }
                mRightImageView.setVisibility(VISIBLE);
            } else {
                mRightImageView.setVisibility(GONE);
            }
        }

        adjustSettingRightTextRightMargin();

    }

    public void setRightTextLeftIcon(Drawable leftIcon) {
        if (mRightTextView != null) {
            mRightTextLeftIcon = leftIcon;

            if (mRightTextLeftIcon != null) {
                mRightTextLeftIcon.setBounds(0, 0, mRightTextLeftIcon.getMinimumWidth(), mRightTextLeftIcon.getMinimumHeight());

                // Sets the icon on the right text's left, and the stored right image drawable,
                // which may be null, on its right side.
                mRightTextView.setCompoundDrawables(mRightTextLeftIcon, null, mRightImageDrawable, null);
                mRightTextView.setCompoundDrawablePadding(dp2px(TEXT_DRAWABLE_PADDING));
                mRightTextView.setVisibility(VISIBLE);
            }

        }
        // Only the centre text's anchor is recomputed here; the right text's own margin and
        // maximum width are left as they are.
        adjustSettingTextRightMargin();
    }

    public void setRightTextLeftIconText(CharSequence leftIconText) {

        // An empty argument is ignored: it neither stores the value nor hides the view.
        if (!TextUtils.isEmpty(leftIconText)) {
            mRightTextLeftIconText = leftIconText;
            mRightTextLeftIconView.setText(leftIconText);
            mRightTextLeftIconView.setVisibility(VISIBLE);
        }

        adjustSettingTextRightMargin();
    }

    public void setRightTextLeftIconTextSize(int leftIconTextSize) {
        mRightTextLeftIconTextSize = leftIconTextSize;
        if (mRightTextLeftIconView != null) {
            mRightTextLeftIconView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mRightTextLeftIconTextSize);
        }
    }

    public void setRightTextLeftIconTextColor(int leftIconTextColor) {
        mRightTextLeftIconTextColor = leftIconTextColor;

        if (mRightTextLeftIconView != null) {
            // A color of 0 is stored but not applied to the view, which keeps its previous color.
            if (leftIconTextColor != 0) {
                mRightTextLeftIconView.setTextColor(leftIconTextColor);
            }
        }

    }

    public void setRightTextBackground(Drawable textBg) {
        mRightTextBg = textBg;
        if (mRightTextView != null) {
            mRightTextView.setBackgroundDrawable(textBg);
        }
    }

    public void setNeedTopLine(boolean needTopLine) {
        mNeedTopLine = needTopLine;

        if (mNeedTopLine) {
            // mTopLineView is created in the constructor, so these visibility calls always have a
            // view.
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

    public void setTopLineColor(@ColorInt int color) {
        mTopLineColor = color;
        if (mTopLineView != null) {
            mTopLineView.setBackgroundColor(color);
        }
    }

    public void setBottomLineColor(@ColorInt int color) {
        mBottomLineColor = color;
        if (mBottomLineView != null) {
            mBottomLineView.setBackgroundColor(color);
        }
    }

    /**
     * setMargin takes both sides, so setting a right margin here sets the divider's left side to
     * 0, while the stored left margin keeps its value. Setting a left margin keeps the right one.
     */
    public void setTopLineMarginRight(int marginRight) {
        mTopLineMarginRight = marginRight;
        mNeedTopLineRightMargin = true;
        if (mTopLineView != null) {
            mTopLineView.setMargin(0, marginRight);
        }
    }

    public void setTopLineMarginLeft(int marginLeft) {
        // Does not touch mNeedTopLineLeftMargin; it passes marginLeft through directly and takes
        // the right side from the stored flag and value.
        mTopLineMarginLeft = marginLeft;
        if (mTopLineView != null) {
            mTopLineView.setMargin(marginLeft, mNeedTopLineRightMargin ? mTopLineMarginRight : 0);
        }
    }

    public void setBottomLineMarginRight(int marginRight) {
        mBottomLineMarginRight = marginRight;
        mNeedBottomLineRightMargin = true;
        if (mBottomLineView != null) {
            mBottomLineView.setMargin(0, marginRight);
        }
    }

    public void setBottomLineMarginLeft(int marginLeft) {
        mBottomLineMarginLeft = marginLeft;
        if (mBottomLineView != null) {
            mBottomLineView.setMargin(marginLeft, mNeedBottomLineRightMargin ? mBottomLineMarginRight : 0);
        }
    }

    public void needTopLineLeftMargin(boolean needMargin) {
        if (needMargin) {
            // Adds the left icon's width and gap to the stored margin so the divider starts under
            // the text. Example: stored 16 plus an offset of 52 gives 68. Passing false stores 0.
            setTopLineMarginLeft(mTopLineMarginLeft + getLineLeftMarginOffset());
        } else {
            setTopLineMarginLeft(0);
        }

    }

    public void needTopLineRightMargin(boolean needMargin) {
        if (needMargin) {
            // Both branches go through setTopLineMarginRight, so the right-margin flag becomes
            // true even for false, with a stored value of 0.
            setTopLineMarginRight(mTopLineMarginRight);
        } else {
            setTopLineMarginRight(0);
        }
    }

    public void needBottomLineLeftMargin(boolean needMargin) {
        if (needMargin) {
            // Same offset rule as the top line, applied to the bottom divider.
            setBottomLineMarginLeft(mBottomLineMarginLeft + getLineLeftMarginOffset());
        } else {
            setBottomLineMarginLeft(0);
        }
    }

    public void needBottomLineRightMargin(boolean needMargin) {
        if (needMargin) {
            setBottomLineMarginRight(mBottomLineMarginRight);
        } else {
            setBottomLineMarginRight(0);
        }
    }

    public void setRightViewMarginRight(int rightViewMarginRight) {
        // After construction mRightTextView is never null, so only the right text's margin is
        // updated. The centre text's margin keeps its old value until the next realignment.
        mRightViewMarginRight = rightViewMarginRight;
        if (mRightTextView != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mRightTextView.getLayoutParams();
            params.rightMargin = mRightViewMarginRight;
            mRightTextView.setLayoutParams(params);
        } else if (mRightImageView != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mRightImageView.getLayoutParams();
            params.rightMargin = mRightViewMarginRight;
            mRightImageView.setLayoutParams(params);
        }
    }

    public void setAnnotationText(@StringRes int resId) {
        mAnnotationText = getResources().getText(resId);
        setAnnotationText(mAnnotationText);
    }

    public void setAnnotationText(CharSequence annotationText) {
        // An empty or null annotation hides the view without clearing its previous text.
        mAnnotationText = annotationText;
        if (mAnnotationTextView != null) {
            if (TextUtils.isEmpty(mAnnotationText)) {
                mAnnotationTextView.setVisibility(GONE);
            } else {
                mAnnotationTextView.setText(mAnnotationText);
                mAnnotationTextView.setVisibility(VISIBLE);
            }
        }
    }

    public void setAnnotationTextSize(int textSize) {
        // Converts sp to pixels and applies the result with COMPLEX_UNIT_PX, so the field and the
        // view agree.
        mAnnotationTextSize = sp2px(textSize);
        if (mAnnotationTextView != null) {
            mAnnotationTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mAnnotationTextSize);
        }
    }

    public void setAnnotationTextColor(@ColorInt int textColor) {
        mAnnotationTextColor = textColor;
        if (mAnnotationTextView != null) {
            mAnnotationTextView.setTextColor(mAnnotationTextColor);
        }
    }

    public void setIconDrawable(Drawable iconDrawable) {
        mIcon = iconDrawable;
        if (mIconView != null) {
            // A non-null drawable becomes the background and shows the view even when icon text is
            // also set. A null drawable hides the view only if there is no icon text.
            if (iconDrawable != null) {
                iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(), iconDrawable.getMinimumHeight());
                mIconView.setBackgroundDrawable(iconDrawable);
                mIconView.setVisibility(VISIBLE);
            } else if (TextUtils.isEmpty(mIconText)) {
                mIconView.setVisibility(GONE);
            }

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mIconView.getLayoutParams();
            // While the icon is hidden its gap is 0, so the centre text starts right at the row's
            // left padding.
            params.rightMargin = (mIconView.getVisibility() == VISIBLE) ? mIconRightMargin : 0;
        }
    }

    public void setIconText(int iconTextId) {
        mIconText = getResources().getText(iconTextId);
        setIconText(mIconText);
    }

    public void setIconText(CharSequence iconText) {
        mIconText = iconText;
        if (mIconView != null) {
            // Visibility follows the text alone: empty text hides the view even when a drawable
            // background is set.
            if (!TextUtils.isEmpty(mIconText)) {
                mIconView.setText(iconText);
                mIconView.setVisibility(VISIBLE);
            } else {
                mIconView.setVisibility(GONE);
            }

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mIconView.getLayoutParams();
            params.rightMargin = (mIconView.getVisibility() == VISIBLE) ? mIconRightMargin : 0;
            mIconView.setLayoutParams(params);
        }
    }

    public void setIconTextSize(int iconTextSize) {
        // Taken in pixels, matching how setupLeftIcon applies it.
        mIconTextSize = iconTextSize;
        if (mIconView != null) {
            mIconView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mIconTextSize);
        }
    }

    public void setIconTextColor(@ColorInt int iconTextColor) {
        mIconTextColor = iconTextColor;

        if (mIconView != null) {
            if (iconTextColor != 0) {
                mIconView.setTextColor(iconTextColor);
            }
        }
    }

    /**
     * The new size goes only into the layout params, not into mIconWidth or mIconHeight, so
     * getLineLeftMarginOffset still compares against the attribute width.
     */
    public void setIconSize(int width, int height) {
        if (mIconView != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mIconView.getLayoutParams();

            params.height = height;
            params.width = width;

            mIconView.setLayoutParams(params);
        }
    }

    public void setNeedNav(boolean needNav) {
        this.needNav = needNav;
        // When the icon string is non-empty, only the icon-text view is shown and the image keeps
        // its current visibility. Otherwise the image is shown even when the nav drawable is null.
        if (needNav) {
            if (!TextUtils.isEmpty(getResources().getString(R.string.x8)))
                mNavImageIconView.setVisibility(VISIBLE);
            else
                mNavImage.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the image's space and its id bb1 in the layout.
            mNavImage.setVisibility(INVISIBLE);
            mNavImageIconView.setVisibility(GONE);
        }
        // The right-side margins read needNav, so they must be recomputed after the flag changes.
        adjustSettingRightTextRightMargin();
    }

    public ImageView getRightImageView() {
        // Changing this view's visibility directly bypasses the realignment that the setters
        // perform.
        return mRightImageView;
    }

    /**
     * 由于leftIcon的存在，Linecellview的左右margin需要有一个偏移量
     */
    private int getLineLeftMarginOffset() {
        int leftMargin = 0;

        if (mIconView != null && mIconView.getVisibility() == VISIBLE) {
            mIconView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            int iconViewOffset = mIconView.getMeasuredWidth() < mIconWidth ? mIconWidth : mIconView.getMeasuredWidth();

            leftMargin += iconViewOffset + (mIconView.getVisibility() == VISIBLE ? mIconRightMargin : 0);
        }

        return leftMargin;
    }

    /**
     * 设定RightText的最大宽度，考虑在屏幕限制范围内，防止与leftview重合
     */
    private void setRightTextMaxWidth() {

        // The right text may use at most half the screen width, minus whatever else is shown on
        // the right side of the row.
        int giveWidth = (screenWidth / 2);

        // Example: screen 1080 gives 540. If 8dp converts to 24px, a 48px image takes 72, a hidden
        // icon-text view takes 0, a right padding of 32 and a nav drawable 36 wide leave 540 - 72
        // - 32 - 36 = 400.
        int rightImageWidth = mRightImageView.getVisibility() == VISIBLE
                ? (mRightImageDrawable != null ? mRightImageDrawable.getMinimumWidth() : 0) + dp2px(TEXT_DRAWABLE_PADDING) : 0;

        giveWidth -= rightImageWidth;

        // getMeasuredWidth is 0 before the view has been measured, so at construction this term is
        // just mIconRightMargin.
        int rightTextWidth = mRightTextLeftIconView.getVisibility() == VISIBLE ? mIconRightMargin + mRightTextLeftIconView.getMeasuredWidth() : 0;

        giveWidth -= rightTextWidth;

        int parentPadding = mItemPaddingRight;

        giveWidth -= parentPadding;

        // Subtracted whenever a nav drawable exists, even if navigation is currently hidden.
        int imageWidth = mNavDrawable != null ? mNavDrawable.getMinimumWidth() : 0;

        giveWidth -= imageWidth;

        mRightTextView.setMaxWidth(giveWidth);

    }

    public int dp2px(int dp) {
        // Public helper: rounds dp to pixels through QUI for this view's context.
        return QUI.dp2px(getContext(), dp);
    }

    public int sp2px(int sp) {
        return QUI.sp2px(getContext(), sp);
    }
}
