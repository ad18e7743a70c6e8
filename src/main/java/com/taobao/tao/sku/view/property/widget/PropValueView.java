/*
 * Renders one selectable SKU property value as a tile with a text label, an optional color swatch,
 * an optional thumbnail and an optional tag icon. Callers first fill in data through the setters:
 * text, desc, color value, property value and image URL. They then drive the tile's look through
 * setCanSelect and setSelected, which both call updateState. updateState picks the text color,
 * background resource and accessibility description for one of four states, opens or closes a
 * floating description window, and refreshes the swatch and the tag. The swatch and tag read
 * fields set earlier, so setColorPropValue and setPropertyValue take effect only at the next state
 * change.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.detail.protocol.adapter.DetailAdapterManager;
import com.taobao.android.detail.protocol.utils.CommonUtils;
import com.taobao.android.detail.sdk.model.node.SkuBaseNode;
import com.taobao.android.detail.sdk.utils.ColorUtils;
import com.taobao.tao.sku.config.SkuColorStyle;
import com.taobao.tao.sku.config.SkuConfigs;
import com.taobao.tao.sku.widget.FloatWindow;

public class PropValueView extends RelativeLayout {

    /**
     * These are constant variables despite being instance fields, which is what lets updateState
     * use them as switch case labels.
     */
    public final int SELECTED_STATE = 1;
    public final int NOR_STATE = 2;
    public final int DISABLE_STATE = 3;
    public final int UNCHECKED_SELECTED_STATE = 4;
    /**
     * Appended to the label text to build the content description in the disabled and selected
     * states.
     */
    public static final String CANNOT_SELECT_CONTENT_DESC = "不可选择";
    public static final String SELECT_CONTENT_DESC = "已选择";

    private String mPropValueCaption = "";
    private String mPropValueId;
    private boolean isSelected = false;
    /**
     * Consulted only by setSelected, and only when replenishmentRemind is on and
     * replenishmentUpdate is off.
     */
    private boolean canSelect = false;

    private String imageurl = null;
    private boolean isShowTag = false;

    private String selectedTagUrl = null;
    private String noSelectedTagUrl = null;

    public Context mContext;
    public AliImageView ivColorProperty;//color
    public AliImageView ivImageProperty;// image.
    public AliImageView ivTagProperty; // tag
    public TextView tvDescProperty;
    public String text = "";
    private String desc;
    private String colorPropValue;

    private SkuBaseNode.SkuPropertyValue propertyValue;

    /**
     * Holds the last text color passed to setColor; the value seeded by init is returned by
     * getColor but is not applied to the label.
     */
    private int color;
    private int txtColorNor;
    private int txtColorSel;
    private int txtColorDisable;
    private int txtColorUncheckedSel;
    /**
     * Drawable resource ids used with setBackgroundResource, not color values.
     */
    private int bgNor;
    private int bgSel;
    private int bgDisable;

    /**
     * Records that this view opened the float window, so dismissDescWindow only calls the shared
     * FloatWindow.dismiss for a window this view showed.
     */
    private boolean isShowDesc = false;

    public PropValueView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // initView must come before init, because init styles tvDescProperty, which is only looked
        // up during inflation.
        initView();
        init(context);
    }

    public PropValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        init(context);
    }

    public PropValueView(Context context) {
        super(context);
        initView();
        init(context);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(2131559581, this);
        ivColorProperty = findViewById(2131363890);
        tvDescProperty = findViewById(2131366035);
        ivImageProperty = findViewById(2131363913);
        ivTagProperty = findViewById(2131363938);
    }

    private void init(Context context) {
        mContext = context;
        color = mContext.getResources().getColor(2131100989);
        txtColorNor = getResources().getColor(2131101025);
        txtColorSel = getResources().getColor(2131101021);
        txtColorDisable = getResources().getColor(2131100991);
        txtColorUncheckedSel = getResources().getColor(2131101023);


        // This selected background is the default; loadColorStyle at the end of init may replace
        // it.
        bgSel = 2131232935;
        bgNor = 2131232933;
        bgDisable = 2131232934;
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Minimum size is 30 by 48 density-independent units converted to pixels; for example,
        // density 3 gives 90 px by 144 px.
        tvDescProperty.setMinHeight((int) (30 * CommonUtils.screen_density));
        tvDescProperty.setMinWidth((int) (48 * CommonUtils.screen_density));

        tvDescProperty.setPadding(CommonUtils.SIZE_10, 0, CommonUtils.SIZE_10, 0);
        tvDescProperty.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tvDescProperty.setGravity(Gravity.CENTER);
        tvDescProperty.setMaxLines(1);
        // A single line with a middle ellipsis keeps both ends of a long value visible.
        tvDescProperty.setEllipsize(TextUtils.TruncateAt.MIDDLE);

        loadColorStyle();
    }

    /**
     * 判断是否显示标签位置
     */
    public void setShowTagEnable(boolean showTag) {
        isShowTag = showTag;
    }

    public String getPropValueCaption() {
        return mPropValueCaption;
    }

    public void setPropValueCaption(String propValueCaption) {
        mPropValueCaption = propValueCaption;
    }

    public String getPropValueId() {
        return mPropValueId;
    }

    public void setPropValueId(String propValueId) {
        mPropValueId = propValueId;
    }

    @Override
    public boolean isSelected() {

        return isSelected;
    }


    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;
        if (!SkuConfigs.replenishmentUpdate) {
            if (SkuConfigs.replenishmentRemind) {
                if (selected) {
                    if (canSelect) {
                        updateState(SELECTED_STATE);
                    } else {
                        updateState(UNCHECKED_SELECTED_STATE);
                    }
                } else {
                    if (canSelect) {
                        updateState(NOR_STATE);
                    } else {
                        updateState(DISABLE_STATE);
                    }
                }
            } else {
                if (selected) {
                    updateState(SELECTED_STATE);
                } else {
                    updateState(NOR_STATE);
                }
            }

        } else {
            if (selected) {
                updateState(SELECTED_STATE);
            } else {
                updateState(NOR_STATE);
            }
        }
    }

    /**
     * Picks the selected background from the configured style: generalStyle 1 and 3 choose
     * alternate drawables and any other value keeps the default. A null style leaves the value set
     * in init.
     */
    private void loadColorStyle() {
        SkuColorStyle colorStyle = SkuConfigs.getColorStyle();
        if (colorStyle == null) {
            return;
        }
        switch (colorStyle.generalStyle) {
            case 1:
                bgSel = 2131232937;
                break;
            case 3:
                bgSel = 2131232936;
                break;
            default:
                bgSel = 2131232935;
                break;
        }
    }

    /**
     * Unknown state values fall through to default and change nothing. Only the normal and
     * selected states refresh the tag icon; the disabled and unchecked-selected states leave it as
     * it was.
     */
    public void updateState(int state) {
        switch (state) {
            case NOR_STATE:
                this.setColor(txtColorNor);
                this.setBackgroundResource(bgNor);
                setContentDescription(text);
                dismissDescWindow();
                setColorPropView();
                // With no property value bound the tag is hidden; otherwise the normal state uses
                // tag and the selected state uses tagHighlight.
                if (propertyValue == null) {
                    setTagVisiblity(null);
                } else {
                    setTagVisiblity(propertyValue.tag);
                }
                break;
            case SELECTED_STATE:
                this.setColor(txtColorSel);
                this.setBackgroundResource(bgSel);
                setContentDescription(text + SELECT_CONTENT_DESC);
                // Both selected states try to show the description window, and the normal and
                // disabled states close it.
                popDescWindow();
                setColorPropView();
                if (propertyValue == null) {
                    setTagVisiblity(null);
                } else {
                    setTagVisiblity(propertyValue.tagHighlight);
                }
                break;
            case DISABLE_STATE:
                this.setColor(txtColorDisable);
                this.setBackgroundResource(bgDisable);
                setContentDescription(text + CANNOT_SELECT_CONTENT_DESC);
                dismissDescWindow();
                setColorPropView();
                break;
            case UNCHECKED_SELECTED_STATE:
                this.setColor(txtColorUncheckedSel);
                this.setBackgroundResource(bgSel);
                setContentDescription(text);
                popDescWindow();
                setColorPropView();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the tag only when tags are enabled and the URL is non-empty. It then caps the label at
     * 285 density-independent units, for example 570 px at density 2.
     */
    private void setTagVisiblity(String iconUrl) {
        if (isShowTag) {
            if (!TextUtils.isEmpty(iconUrl)) {
                ivTagProperty.setVisibility(View.VISIBLE);
                DetailAdapterManager.getImageLoaderAdapter().loadImage(iconUrl, ivTagProperty, null);
                // limit the text width to leave room for the tag icon
                tvDescProperty.setMaxWidth((int) (285 * CommonUtils.screen_density));
            } else {
                ivTagProperty.setVisibility(View.GONE);
            }
        } else {
            ivTagProperty.setVisibility(View.GONE);
        }
    }

    /**
     * Requires a non-empty desc and a root view that is a FrameLayout, so the android.R.id.content
     * container can be found. In any other case nothing is shown and isShowDesc stays false.
     */
    private void popDescWindow() {
        if (TextUtils.isEmpty(desc)) {
            return;
        }
        View rootView = getRootView();
        if (rootView instanceof FrameLayout) {
            FloatWindow.make((FrameLayout) rootView.findViewById(android.R.id.content), this, desc).show();
            isShowDesc = true;
        }
    }

    /**
     * Returns early when there is no desc or this view never opened the window.
     */
    private void dismissDescWindow() {
        if (TextUtils.isEmpty(desc)) {
            return;
        }
        if (!isShowDesc) {
            return;
        }
        isShowDesc = false;
        FloatWindow.dismiss();
    }

    public boolean isCanSelect() {
        return canSelect;
    }

    /**
     * Resets the look to normal or disabled without consulting isSelected, so a later setSelected
     * call is what restores the selected appearance.
     */
    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
        if (canSelect) {
            updateState(NOR_STATE);
        } else {
            updateState(DISABLE_STATE);
        }
    }

    public String getImageUrl() {
        return imageurl;
    }

    /**
     * The URL is always stored, but the thumbnail view is touched only when showSkuThumbnail is
     * on. An empty URL then hides it.
     */
    public void setImageUrl(String imageUrl) {
        this.imageurl = imageUrl;
        if (SkuConfigs.showSkuThumbnail) {
            if (!TextUtils.isEmpty(imageUrl)) {
                ivImageProperty.setVisibility(View.VISIBLE);
                DetailAdapterManager.getImageLoaderAdapter().loadImage(imageUrl,
                    ivImageProperty, null);
            } else {
                ivImageProperty.setVisibility(View.GONE);
            }
        }
    }

    public String getText() {
        return text;
    }

    /**
     * The label changes immediately, but the content description built from text is only rebuilt
     * on the next updateState.
     */
    public void setText(String text) {
        this.text = text;
        tvDescProperty.setText(text);
    }

    public  void setColorPropView(){
        // The swatch is shown only if a color value is set and the swatch's background is a
        // GradientDrawable. That drawable's fill is set to the parsed color.
        if(!TextUtils.isEmpty(colorPropValue)&&ivColorProperty.getBackground() instanceof GradientDrawable){
            ivColorProperty.setVisibility(VISIBLE);
            ((GradientDrawable)ivColorProperty.getBackground()).setColor(ColorUtils.parseColor(colorPropValue));
        }else {
            ivColorProperty.setVisibility(GONE);
        }
    }


    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Stored only; the swatch picks it up on the next setColorPropView or updateState call.
     */
    public void setColorPropValue(String colorPropValue){
        this.colorPropValue = colorPropValue;
    }

    public String getColorPropValue() {
        return colorPropValue;
    }



    public SkuBaseNode.SkuPropertyValue getPropertyValue() {
        return propertyValue;
    }

    /**
     * Stored only; its tag and tagHighlight are read by the next normal or selected updateState.
     */
    public void setPropertyValue(SkuBaseNode.SkuPropertyValue propertyValue) {
        this.propertyValue = propertyValue;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        tvDescProperty.setTextColor(color);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Closing the description window here keeps it from staying on screen after this tile
        // leaves the window.
        dismissDescWindow();
    }

}
