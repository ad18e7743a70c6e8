/*
 * Defines a single selectable property button with a text label, an optional colour swatch, a
 * corner tag image and a price line. The layout is inflated into the view itself, and init then
 * fixes the size limits, the text colours and the backgrounds for each state. The background used
 * for the selected state can be changed by the global colour style. updateState switches the text
 * colour, background and accessibility text among normal, selected and disabled. On selection it
 * may also open a floating description window, which is closed on deselection or when the view is
 * detached.
 */
package com.taobao.tao.sku.view.property.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.detail.kit.utils.SwitcherUtils;
import com.taobao.android.detail.protocol.utils.CommonUtils;
import com.taobao.android.detail.sdk.utils.ColorUtils;
import com.taobao.tao.sku.config.SkuColorStyle;
import com.taobao.tao.sku.config.SkuConfigs;
import com.taobao.tao.sku.widget.FloatWindow;

public class HorizontalPropValueView extends PropValueView {
    private RelativeLayout mView;           // 根view
    private ImageView ivColorProperty;      //色块
    private TextView tvDescProperty;            //文字属性
    private AliImageView ivPropetyCornerTag;     //左上角标
    private TextView tvPriceProperty;        // 价格

    /**
     * Kept separately from the displayed text, which may differ from this caption.
     */
    private String mPropValueCaption = "";  //属性值描述，可能与展示的文本不同

    private int txtColorNor;   // 文字正常颜色
    private int txtColorSel;   // 文字选中颜色
    private int txtColorDisable;// 文字不可选颜色
    private int bgNor;         // 正常背景
    private int bgSel;         // 选中背景
    private int bgDisable;     // 不可选背景

    /**
     * Holds the last colour passed to setColor; the initial resource value is stored but is not
     * applied to the text views until setColor runs.
     */
    private int color;
    private String colorPropValue;
    private String imageurl = null;
    private String desc;
    private String price = null;
    /**
     * Set only when popDescWindow actually showed a window, so dismissDescWindow does not close a
     * window this view did not open.
     */
    private boolean isShowDesc = false;

    public HorizontalPropValueView(Context context) {
        this(context, null);
    }
    public HorizontalPropValueView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalPropValueView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // initView must run first, because init configures tvDescProperty and tvPriceProperty.
        initView();
        init(context);
    }

    private void initView() {
        // Inflating with this as the root attaches the layout to this view and returns this, so
        // mView is this view itself.
        mView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(com.taobao.tao.sku.R.layout.sku_view_prop_horizontal, this);
        ivColorProperty = (ImageView) mView.findViewById(com.taobao.tao.sku.R.id.sku_color_property_sign);
        tvDescProperty = (TextView) mView.findViewById(com.taobao.tao.sku.R.id.sku_tvPropertyDesc);
        ivPropetyCornerTag = (AliImageView) mView.findViewById(com.taobao.tao.sku.R.id.sku_prop_left_corner_tag);
        tvPriceProperty = (TextView) mView.findViewById(com.taobao.tao.sku.R.id.sku_property_price);
    }

    private void init(Context context) {
        mContext = context;

        color = context.getResources().getColor(com.taobao.tao.sku.R.color.sku_color_333333);
        txtColorNor = getResources().getColor(com.taobao.tao.sku.R.color.sku_color_860_667399);
        txtColorSel = getResources().getColor(com.taobao.tao.sku.R.color.sku_color_679);
        txtColorDisable = getResources().getColor(com.taobao.tao.sku.R.color.sku_color_bdc1c5);

        bgSel = com.taobao.tao.sku.R.drawable.sku_shape_621stroke;
        bgNor = com.taobao.tao.sku.R.drawable.sku_shape_860Stroke;
        bgDisable = com.taobao.tao.sku.R.drawable.sku_shape_dbdfe0stroke;

        // Default parameters; changeStyle can later replace them with a fixed width.
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Sizes are density-scaled dp values: at density 3 the label gets a minimum height of
        // 90px, a minimum width of 144px and a maximum width of 621px.
        tvDescProperty.setMinHeight((int) (CommonUtils.screen_density * 30));
        tvDescProperty.setMinWidth(((int) (CommonUtils.screen_density * 48)));
        tvDescProperty.setMaxWidth(((int) (CommonUtils.screen_density * 207)));
        tvDescProperty.setPadding(CommonUtils.SIZE_10, 0, CommonUtils.SIZE_10, 0);
        tvDescProperty.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tvPriceProperty.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // 文字居中
        tvDescProperty.setGravity(Gravity.CENTER);
        //设置只展示一行
        tvDescProperty.setMaxLines(1);
        //文字过长时省略掉中间部分的文字
        tvDescProperty.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        // Runs after the defaults so the configured style can override the selected background.
        loadColorStyle();
    }

    /**
     * Lets callers override the single-line, middle-ellipsis setting chosen in init.
     */
    public void setTextLinesAndTruncateAt(int maxLines, TextUtils.TruncateAt where){
        tvDescProperty.setMaxLines(maxLines);
        tvDescProperty.setEllipsize(where);
    }

    public String getPropValueCaption() {
        return mPropValueCaption;
    }

    public void setPropValueCaption(String mPropValueCaption) {
        this.mPropValueCaption = mPropValueCaption;
    }



    private void loadColorStyle(){
        SkuColorStyle colorConfig = SkuConfigs.getColorStyle();
        if (colorConfig == null){
            return;
        }
        // Styles 1 and 3 pick other selected backgrounds; any other value, and a missing config,
        // keep the stroke background.
        switch (colorConfig.generalStyle) {
            case 1:     //版型1　

                bgSel = 2131232937;
                break;
            case 3:     //版型3

                bgSel = com.taobao.tao.sku.R.drawable.sku_shape_621primary;
                break;
            default:    //默认版型

                bgSel = com.taobao.tao.sku.R.drawable.sku_shape_621stroke;
                break;
        }
    }


    /**
     * State 2 is normal, 1 is selected and 3 is not selectable; any other value leaves the view
     * unchanged. Each state also refreshes the colour swatch.
     */
    public void updateState(int state) {

        switch (state) {
            case 2:     // 正常

                setColor(txtColorNor);// 文字颜色
                setBackgroundResource(bgNor);
                // The accessibility text is the inherited text, with a suffix marking the selected
                // or not-selectable state in the other two cases.
                setContentDescription(this.text);
                dismissDescWindow();
                setColorPropView();
                break;
            case 1:     // 选中

                setColor(txtColorSel);// 文字颜色

                setBackgroundResource(bgSel);
                setContentDescription(this.text + "已选择");
                popDescWindow();
                setColorPropView();
                break;
            case 3:     // 不可选

                setColor(txtColorDisable);// 文字颜色

                setBackgroundResource(bgDisable);
                setContentDescription(this.text + "不可选择");
                dismissDescWindow();
                setColorPropView();
                break;
            default:
                break;
        }
    }

    private void popDescWindow(){
        if(TextUtils.isEmpty(desc)){
            return ;
        }

        // A window is shown only when a description is set and the view's root is a FrameLayout;
        // it is attached to the root's content frame and anchored to this view.
        View rootView = getRootView();
        if (rootView instanceof FrameLayout) {

            View container = rootView.findViewById(android.R.id.content);
            FloatWindow
                    .make((FrameLayout) container, this, desc)
                    .show();
            isShowDesc = true;
        }
    }

    private void dismissDescWindow(){
        if(TextUtils.isEmpty(desc)){
            return ;
        }
        // Checking the flag avoids calling FloatWindow.dismiss for a window this view never
        // showed.
        if(isShowDesc) {
            isShowDesc = false;
            FloatWindow.dismiss();
        }
    }

    public String getImageUrl() {
        return imageurl;
    }

    public void setImageUrl(String imageurl) {
        this.imageurl = imageurl;
    }

    /**
     * Keeps the base class text, used for accessibility strings, and the visible label in step.
     */
    public void setText(String text){
        super.setText(text);
        tvDescProperty.setText(text);
    }

    public void changeStyle(){
        if(null != mView) {
            // Gives the button a fixed width of 162dp in place of the match-parent width set in
            // init; RelatedView uses this for the first button of a pair of short captions.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(SwitcherUtils.dip2px(162), ViewGroup.LayoutParams.WRAP_CONTENT);
            mView.setLayoutParams(params);
        }
    }

    public void setColorPropView() {

        // The swatch is shown only when a colour string is set and its background is a
        // GradientDrawable, whose fill is then set to the parsed colour; otherwise the swatch is
        // hidden.
        if (!TextUtils.isEmpty(colorPropValue) && ivColorProperty.getBackground() instanceof GradientDrawable) {
            ivColorProperty.setVisibility(VISIBLE);
            GradientDrawable drawable = (GradientDrawable) ivColorProperty.getBackground();
            drawable.setColor(ColorUtils.parseColor(colorPropValue));
        } else {
            ivColorProperty.setVisibility(GONE);
        }
    }



    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }


    public void setColorPropValue(String colorPropValue) {
        this.colorPropValue = colorPropValue;
    }

    public String getColorPropValue() {
        return colorPropValue;
    }



    /**
     * 获取颜色
     */
    public int getColor() {
        return color;
    }

    /**
     * 设置颜色
     */
    public void setColor(int color) {
        // The label and the price share one colour, so both follow the state colour chosen by
        // updateState.
        this.color = color;
        tvDescProperty.setTextColor(color);
        tvPriceProperty.setTextColor(color);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Closes any description window this view opened, so it does not stay on screen after the
        // button leaves the window.
        dismissDescWindow();

    }


    public void setPropPrice(String price) {
        this.price = price;
        setPropertyPriceView(this.price);
    }

    private void setPropertyPriceView(String price){
        if(null == tvPriceProperty){
            return ;
        }
        // Any call makes the price line visible, even with a null price, which TextView shows as
        // empty text.
        tvPriceProperty.setVisibility(VISIBLE);
        tvPriceProperty.setText(price);
    }
}
