/*
 * Builds a vertical floating menu: a title row with an optional close button, then one text row
 * for each smart-notify item, with a divider line between rows. The constructor reads styling from
 * XML attributes, falling back to coded defaults, and then builds the title row. initMenus appends
 * the item rows and records them in two lists, so the style setters can restyle rows that already
 * exist. Any text matching highlightRegex gets a TextAppearanceSpan. onClick sends item clicks to
 * the item listener, with the notify object and position read from view tags, and sends
 * close-button clicks to the close listener.
 */
package com.alibaba.mobileim.ui.selfhelpmenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.mobileim.lib.model.associatinginput.ISmartNotify;
import com.alibaba.mobileim.lib.model.associatinginput.ISmartNotifyItem;
import com.alibaba.mobileim.utility.DensityUtil;
import com.taobao.etao.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 智能提醒浮层菜单
 */
public class AssociatingMenu extends LinearLayout implements View.OnClickListener {

    /**
     * Holds only rows built by initMenus, not the title views, so the text and divider setters
     * reach just the item rows.
     */
    private List<TextView> menuItemViews = new ArrayList<TextView>();//菜单item文字list
    private List<View> menuDividerLineViews = new ArrayList<View>();//菜单item'之间分割线list

    private OnMenuItemClickListener onMenuItemClickListener;//点击事件回调
    private OnMenuCloseListener onMenuCloseListener;

    private int mMenuTextColor;//菜单文字颜色
    private int mMenuTextSize;//菜单文字大小
    private int mHighlightTextStyle;//菜单高亮字体风格

    private int mDividerLineColor;//分割线颜色
    private int mDividerLineHeight;//分割线高度
    private int mDividerLineMarginLeft;//分割线marginleft
    private int mDividerLineMarginRight;//分割线marginright

    private String mMenuTitleText;//title text
    private int mMenuTitleTextSize;//title size
    private int mMenuTitleTextColor;//title color

    private Drawable mMenuBackground;//menu背景
    private boolean mNeedCloseView;//是否需要关闭按钮
    private Drawable mCloseViewDrawable;//关闭按钮图片

    private int mCloseViewWidth;
    private int mCloseViewHeight;

    private RelativeLayout titleLayout;
    private TextView titleTextView;
    public ImageView closeImageView;

    /**
     * Null or empty turns highlighting off; generateHighlightText then returns the text unstyled.
     */
    private String highlightRegex;//串高亮匹配的正则表达式


    public AssociatingMenu(Context context) {
        this(context, null);
    }

    public AssociatingMenu(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AssociatingMenu(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attribute fields must be filled before initViews, because the title views read them when
        // they are created.
        init(context, attrs, defStyleAttr);

        initViews(context);
    }

    /**
     * 初始化布局属性
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Coded defaults, kept whenever the matching attribute is absent from attrs.
        mMenuTextColor = Color.parseColor("#666666");
        mMenuTextSize = DensityUtil.dip2px(context, 16);//文字大小默认16dp
        mDividerLineColor = Color.parseColor("#19000000");
        // The default divider height is 1 raw pixel, not 1 dp.
        mDividerLineHeight = 1;
        mDividerLineMarginRight = 0;
        mDividerLineMarginLeft = 0;
        mMenuTitleTextSize = DensityUtil.dip2px(context, 14);
        mMenuTitleTextColor = getResources().getColor(R.color.k7);

        // indices below refer to positions in this attribute array
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                new int[]{R.attr.ri,
                        R.attr.rj,
                        R.attr.rk,
                        R.attr.rl,
                        R.attr.rm,
                        R.attr.rn,
                        R.attr.ro,
                        R.attr.rp,
                        R.attr.rr,
                        R.attr.rs,
                        R.attr.rt,
                        R.attr.rv,
                        R.attr.ry,
                        R.attr.rz,
                        R.attr.s0, });

        // Index 8 is the ninth entry of the array above, R.attr.rr; every read below follows the
        // same position mapping.
        mMenuTextColor = typedArray.getColor(8, mMenuTextColor);
        mMenuTextSize = typedArray.getDimensionPixelSize(10, mMenuTextSize);
        mDividerLineColor = typedArray.getColor(4, mDividerLineColor);
        mDividerLineHeight = typedArray.getDimensionPixelSize(5, mDividerLineHeight);
        mDividerLineMarginLeft = typedArray.getDimensionPixelSize(6, mDividerLineMarginLeft);
        mDividerLineMarginRight = typedArray.getDimensionPixelSize(7, mDividerLineMarginRight);
        // The title has no default, so a missing attribute leaves it null and initViews hides the
        // whole title row.
        mMenuTitleText = typedArray.getString(12);
        mMenuTitleTextSize = typedArray.getDimensionPixelSize(14, mMenuTitleTextSize);
        mMenuTitleTextColor = typedArray.getColor(13, mMenuTitleTextColor);

        // With no background attribute, a plain ColorDrawable of a fixed color is used instead.
        mMenuBackground = typedArray.getDrawable(0);
        if (mMenuBackground == null) {
            mMenuBackground = new ColorDrawable(Color.parseColor("#f4ffffff"));
        }
        // The close button defaults to shown, and the built-in icon is loaded only then; if the
        // button is turned off and no drawable is given, the drawable stays null and initViews
        // hides the button.
        mNeedCloseView = typedArray.getBoolean(11, true);
        mCloseViewDrawable = typedArray.getDrawable(1);
        if (mNeedCloseView && mCloseViewDrawable == null) {
            mCloseViewDrawable = getResources().getDrawable(R.drawable.a7p);
        }

        // Both sides start at 14 dp and are then overridden separately: height from index 2, width
        // from index 3.
        mCloseViewWidth = mCloseViewHeight = DensityUtil.dip2px(context, 14);//关闭图像的高和宽默认值

        mCloseViewHeight = typedArray.getDimensionPixelSize(2, mCloseViewHeight);
        mCloseViewWidth = typedArray.getDimensionPixelSize(3, mCloseViewWidth);
        // Reads a plain integer, falling back to a style resource id; the value is later passed as
        // the style of each highlight span.
        mHighlightTextStyle = typedArray.getInt(9, R.style.u6);

        // Recycling must come after every read; the TypedArray cannot be used once it is recycled.
        typedArray.recycle();
    }

    /**
     * 初始化标题布局
     *
     * @param context
     */
    private void initViews(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundDrawable(mMenuBackground);

        titleLayout = new RelativeLayout(context);
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLayout.setPadding(0, DensityUtil.dip2px(context, 12), 0, DensityUtil.dip2px(context, 6));

        titleTextView = new TextView(context);
        titleTextView.setText(mMenuTitleText);
        titleTextView.setTextColor(mMenuTitleTextColor);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mMenuTitleTextSize);

        RelativeLayout.LayoutParams titleTextViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleTextViewParams.leftMargin = DensityUtil.dip2px(context, 9.5f);
        titleLayout.addView(titleTextView, titleTextViewParams);

        closeImageView = new ImageView(context);
        closeImageView.setImageDrawable(mCloseViewDrawable);
        closeImageView.setOnClickListener(this);

        final Rect closeImageRect = new Rect();
        // Posting defers the work until after layout, so getHitRect returns the laid-out bounds
        // instead of an empty rect.
        closeImageView.post(new Runnable() {
            @Override
            public void run() {
                // enlarge the touch area of the close button
                closeImageView.getHitRect(closeImageRect);
                // The growth is in raw pixels, 40 on each side and 20 above and below; at 3x
                // density a 14 dp (42 px) button gets a 122 by 82 px touch area.
                closeImageRect.left -= 40;
                closeImageRect.right += 40;
                closeImageRect.top -= 20;
                closeImageRect.bottom += 20;

                View parent = (View) closeImageView.getParent();
                // The parent is titleLayout; a view holds only one TouchDelegate, so the widened
                // area belongs to the close button alone.
                parent.setTouchDelegate(new TouchDelegate(closeImageRect, closeImageView));
            }
        });

        // Uses the attribute size, anchored to the right edge with a 15 dp margin.
        RelativeLayout.LayoutParams closeImageParams = new RelativeLayout.LayoutParams(mCloseViewWidth, mCloseViewHeight);
        closeImageParams.rightMargin = DensityUtil.dip2px(context, 15);
        closeImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        titleLayout.addView(closeImageView, closeImageParams);

        // An empty title hides the whole title row, including the close button inside it, until
        // setNeedTitle(true) is called.
        if (TextUtils.isEmpty(mMenuTitleText)) {
            titleLayout.setVisibility(GONE);
        }

        if (mCloseViewDrawable == null) {
            closeImageView.setVisibility(GONE);
        }

        // The title is added first, so it stays at the top and initMenus appends item rows below
        // it.
        addView(titleLayout, titleLayoutParams);
    }

    /**
     * 初始化menu item数据
     *
     * @param smartNotify
     */
    public void initMenus(ISmartNotify smartNotify) {
        // The lists are cleared first, so later setter calls reach only the rows this call builds.
        menuItemViews.clear();
        menuDividerLineViews.clear();

        if (smartNotify == null) {
            return;
        }

        // Item rows get 10 dp side padding and 15 dp top and bottom padding.
        int left = DensityUtil.dip2px(getContext(), 10);
        int tb = DensityUtil.dip2px(getContext(), 15);
        List<ISmartNotifyItem> smartNotifyItems = smartNotify.getSmartNotifyList();
        if (smartNotifyItems == null || smartNotifyItems.size() <= 0) {
            return;
        }
        // For n items this adds n text rows with n-1 dividers between them; 3 items give text,
        // line, text, line, text.
        for (int i = 0; i < smartNotifyItems.size(); i++) {
            TextView textView = new TextView(getContext());
            textView.setPadding(left, tb, left, tb);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextColor(mMenuTextColor);
            textView.setText(generateHighlightText(smartNotifyItems.get(i).getContent()));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mMenuTextSize);

            addView(textView);

            // The position and the notify object are stored under fixed tag keys; onClick reads
            // them back with the same keys.
            textView.setTag(305419896, i);
            textView.setTag(305419897, smartNotify);
            textView.setOnClickListener(this);
            menuItemViews.add(textView);

            if (i < smartNotifyItems.size() - 1) {//最后一个条目下面不加分割线
                View lineView = new View(getContext());
                lineView.setBackgroundColor(mDividerLineColor);
                // MarginLayoutParams is used so the margin setters can cast each divider's params
                // and change its margins later.
                MarginLayoutParams lineParams = new MarginLayoutParams(LayoutParams.MATCH_PARENT, mDividerLineHeight);
                lineParams.leftMargin = mDividerLineMarginLeft;
                lineParams.rightMargin = mDividerLineMarginRight;
                addView(lineView, lineParams);
                menuDividerLineViews.add(lineView);
            }
        }
    }

    /**
     * 设置是否需要title标题和关闭按钮
     *
     * @param needTitle
     */
    public void setNeedTitle(boolean needTitle) {
        if (titleLayout != null) {
            if (needTitle) {
                titleLayout.setVisibility(VISIBLE);
            } else {
                titleLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * 设置menu文字颜色
     *
     * @param color
     */
    public void setMenuTextColor(int color) {
        mMenuTextColor = color;
        for (TextView menuItemView : menuItemViews) {
            menuItemView.setTextColor(mMenuTextColor);
        }
    }

    /**
     * 设置menu条目字体大小
     *
     * @param size menu字体大小（sp）
     */
    public void setMenuTextSize(int size) {
        // The argument is in sp; it is converted to px once and applied with COMPLEX_UNIT_PX,
        // which keeps the field and the views in pixels.
        mMenuTextSize = DensityUtil.sp2px(getContext(), size);
        for (TextView menuItemView : menuItemViews) {
            menuItemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mMenuTextSize);
        }
    }

    /**
     * 设置高亮字体风格
     *
     * @param textStyleRes
     */
    public void setHighlightTextStyle(int textStyleRes) {
        // Only spans built after this call use the new style, through initMenus or a changed regex
        // in setHighLightRegex; existing spans keep the old one.
        mHighlightTextStyle = textStyleRes;
    }

    /**
     * 设置分割线颜色
     *
     * @param color
     */
    public void setDividerLineColor(int color) {
        mDividerLineColor = color;
        for (View menuDividerView : menuDividerLineViews) {
            menuDividerView.setBackgroundColor(mDividerLineColor);
        }
    }

    /**
     * 设置分割线高度
     *
     * @param height 分割线高度（px）
     */
    public void setDividerLineHeight(int height) {
        mDividerLineHeight = height;
        for (View menuDividerView : menuDividerLineViews) {
            ViewGroup.LayoutParams layoutParams = menuDividerView.getLayoutParams();
            // The changed params are set back with setLayoutParams so the view takes the new
            // height at the next layout.
            layoutParams.height = mDividerLineHeight;
            menuDividerView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 分割线左间距
     *
     * @param dividerLineMarginLeft
     */
    public void setDividerLineMarginLeft(int dividerLineMarginLeft) {
        mDividerLineMarginLeft = dividerLineMarginLeft;
        for (View menuDividerView : menuDividerLineViews) {
            // The cast holds because initMenus adds every divider with MarginLayoutParams.
            MarginLayoutParams layoutParams = (MarginLayoutParams) menuDividerView.getLayoutParams();
            layoutParams.leftMargin = mDividerLineMarginLeft;
            menuDividerView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 分割线右间距
     *
     * @param dividerLineMarginRight
     */
    public void setDividerLineMarginRight(int dividerLineMarginRight) {
        mDividerLineMarginRight = dividerLineMarginRight;
        for (View menuDividerView : menuDividerLineViews) {
            MarginLayoutParams layoutParams = (MarginLayoutParams) menuDividerView.getLayoutParams();
            layoutParams.rightMargin = mDividerLineMarginRight;
            menuDividerView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 设置title text
     *
     * @param titleText
     */
    public void setMenuTitleText(String titleText) {
        mMenuTitleText = titleText;
        if (titleTextView != null) {
            titleTextView.setText(mMenuTitleText);
        }
    }

    /**
     * 设置title字体大小
     *
     * @param size title字号大小(sp)
     */
    public void setMenuTitleTextSize(int size) {
        mMenuTitleTextSize = DensityUtil.sp2px(getContext(), size);
        if (titleTextView != null) {
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mMenuTitleTextSize);
        }
    }

    /**
     * 设置title字体颜色
     *
     * @param color
     */
    public void setMenuTitleTextColor(int color) {
        mMenuTitleTextColor = color;
        if (titleTextView != null) {
            titleTextView.setTextColor(mMenuTitleTextColor);
        }
    }

    /**
     * 设置menu背景
     *
     * @param mMenuBackground
     */
    public void setMenuBackground(Drawable mMenuBackground) {
        this.mMenuBackground = mMenuBackground;
        setBackgroundDrawable(mMenuBackground);
    }

    /**
     * 是否需要关闭按钮
     *
     * @param needCloseView
     */
    public void setNeedCloseView(boolean needCloseView) {
        mNeedCloseView = needCloseView;
        if (closeImageView != null) {
            if (mNeedCloseView) {
                closeImageView.setVisibility(VISIBLE);
            } else {
                closeImageView.setVisibility(GONE);
            }
        }
    }

    /**
     * 设置关闭按钮图片
     *
     * @param closeViewDrawable
     */
    public void setCloseViewDrawable(Drawable closeViewDrawable) {
        mCloseViewDrawable = closeViewDrawable;
    }

    /**
     * 设置高亮匹配的正则表达式
     *
     * @param regex 正则表达式
     */
    public void setHighLightRegex(String regex) {
        // TextUtils.equals handles null on both sides; if the regex is unchanged, the rows are not
        // rebuilt.
        if (!TextUtils.equals(regex, highlightRegex)) {
            highlightRegex = regex;

            for (TextView menuItemView : menuItemViews) {
                // toString drops the old spans, so matches of the previous regex are not carried
                // over into the new highlight.
                menuItemView.setText(generateHighlightText(menuItemView.getText().toString()));
            }
        }
    }

    /**
     * 生成正则匹配后的富文本
     *
     * @param text
     * @return
     */
    private SpannableString generateHighlightText(String text) {
        SpannableString spannableText = new SpannableString(text);

        if (TextUtils.isEmpty(highlightRegex)) {
            return spannableText;
        }

        // The pattern is compiled on every call; an invalid regex throws PatternSyntaxException
        // here.
        Pattern highlightPattern = Pattern.compile(highlightRegex);
        Matcher highlightMatcher = highlightPattern.matcher(text);

        // Each match gets its own span; the regex ab on abcab spans 0 to 2 and 3 to 5. An empty
        // match adds a zero-length span.
        while (highlightMatcher.find()) {
            spannableText.setSpan(new TextAppearanceSpan(getContext(), mHighlightTextStyle),
                    highlightMatcher.start(),
                    highlightMatcher.end(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return spannableText;
    }

    @Override
    public void onClick(View v) {
        // Only item rows are TextViews; the close button is an ImageView, so it skips this branch
        // and reaches the close check below.
        if (onMenuItemClickListener != null) {
            if (v instanceof TextView) {
                onMenuItemClickListener.onMenuItemClick(
                        v,//发生点击事件的View
                        (ISmartNotify) v.getTag(305419897),//发生点击事件的View对应的智能提醒实体
                        (Integer) v.getTag(305419896)//发生点击事件的条目位置
                );
            }
        }
        if(v.equals(closeImageView)){
            if (onMenuCloseListener != null){
                onMenuCloseListener.onMenuClose();
            }
        }
    }

    /**
     * 设置点击智能提醒回调
     *
     * @param onMenuItemClickListener
     */
    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    public void setOnMenuCloseListener(OnMenuCloseListener onMenuCloseListener){
        this.onMenuCloseListener = onMenuCloseListener;
    }

    /**
     * 点击事件回调
     */
    public interface OnMenuItemClickListener {
        /**
         * position is the item's index in the list from getSmartNotifyList, as stored in the row's
         * tag.
         */
        void onMenuItemClick(View view, ISmartNotify smartNotify, int position);
    }
    
    public interface OnMenuCloseListener{
        void onMenuClose();
    }
}
