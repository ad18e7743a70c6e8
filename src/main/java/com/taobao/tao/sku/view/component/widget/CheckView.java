/*
 * A selectable text chip bound to one SKU input element: it shows the element's text, flips the
 * element's own selected flag on click, and restyles text color, background and accessibility
 * description from that flag. The flag lives on the element object, so anyone holding that element
 * sees the change without a callback. bindData must run with a non-null element before click,
 * checkOff or isChecked, which read the element unguarded. A sub-text view shared by all chips of
 * a row is refreshed when attached and after each click.
 */
package com.taobao.tao.sku.view.component.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.detail.datasdk.protocol.utils.LogUtils;
import com.taobao.android.detail.protocol.utils.CommonUtils;
import com.taobao.android.detail.sdk.model.sku.BaseSkuInputComponent;
import com.taobao.tao.sku.R;
import com.taobao.tao.sku.config.SkuColorStyle;
import com.taobao.tao.sku.config.SkuConfigs;

public class CheckView extends TextView {

    /**
     * The bound element; its selected field is the chip's only checked state.
     */
    private BaseSkuInputComponent.Element mElement;

    private int txtColorSel;
    private int txtColorNor;

    /**
     * Drawable resource ids, not colors, chosen once in loadColorStyle.
     */
    private int bgSel;
    private int bgNor;

    private TextView mSubText;

    private static final String SELECT_CONTENT_DESC = "已选择";

    public CheckView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        txtColorNor = this.getResources().getColor(R.color.sku_props_txt_nor_color);
        txtColorSel = this.getResources().getColor(R.color.sku_props_txt_sel_color);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(params);
        // Minimum size is 30 by 48 density-independent pixels converted by hand; at density 3.0
        // that is 90 by 144 pixels.
        this.setMinHeight((int) (CommonUtils.screen_density * 30));
        this.setMinWidth((int) (CommonUtils.screen_density * 48));
        this.setPadding(CommonUtils.SIZE_10, 0, CommonUtils.SIZE_10, 0);
        this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        this.setGravity(Gravity.CENTER);
        //最多容纳两行
        this.setMaxLines(2);
        this.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        this.setPadding(CommonUtils.SIZE_10, 0, CommonUtils.SIZE_10, 0);

        loadColorStyle();
    }

    /**
     * With a null element or empty text nothing is set or styled, so the chip keeps plain TextView
     * looks, though the element is still stored.
     */
    public void bindData(BaseSkuInputComponent.Element element) {
        this.mElement = element;
        if (mElement != null && !TextUtils.isEmpty(mElement.text)) {
            this.setText(mElement.text);
            updateUI();
        }
    }

    /**
     * Writes the sub-text only when the element is already selected at attach time; hiding uses
     * INVISIBLE and only from VISIBLE, so a view that starts GONE stays GONE.
     */
    public void setSubText(TextView subText){
        this.mSubText = subText;
        if(this.mSubText!=null && this.mElement!=null && this.mElement.selected){
            if(!TextUtils.isEmpty(this.mElement.subText)){
                mSubText.setText(mElement.subText);
                mSubText.setVisibility(View.VISIBLE);
                LogUtils.Logd("CheckView","subText:"+mElement.subText);
            }else {
                if(mSubText.getVisibility() == View.VISIBLE)
                mSubText.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * @return 返回当前 checked 的状态
     */
    public boolean click(){
        // Plain toggle with no group logic: a selected chip goes through checkOff, an unselected
        // one is marked and restyled, and callers clear siblings themselves.
        if(mElement.selected){
            checkOff();
        } else {
            mElement.selected = true;
            updateUI();
        }

        // Runs after the toggle whatever the new state, showing the element's subText if
        // non-empty, otherwise hiding a visible sub-text view.
        if(this.mSubText!=null){
            if(!TextUtils.isEmpty(this.mElement.subText)){
                mSubText.setText(mElement.subText);
                mSubText.setVisibility(View.VISIBLE);
                LogUtils.Logd("CheckView","visible:"+mElement.subText);
            }else {
                if(mSubText.getVisibility() == View.VISIBLE)
                mSubText.setVisibility(View.INVISIBLE);
            }

        }

        return mElement.selected;
    }

    public void checkOff(){
        // The guard keeps repeated calls from restyling a chip that is already unselected.
        if(mElement.selected){
            mElement.selected = false;
            updateUI();
        }
    }

    public boolean isChecked(){
        return mElement.selected;
    }

    /**
     * The unselected background is always the blue drawable; the selected one follows the global
     * style: 1 gives green, 3 gives red, anything else or a null style gives blue.
     */
    private void loadColorStyle() {
        bgNor = R.drawable.selector_ifx_sku_blue_nor;
        bgSel = R.drawable.selector_ifx_sku_blue_sel;

        SkuColorStyle colorStyle = SkuConfigs.getColorStyle();
        if (colorStyle != null) {
            switch (colorStyle.generalStyle) {
                case 1:
                    bgSel = R.drawable.selector_ifx_sku_green_sel;
                    break;
                case 3:
                    bgSel = R.drawable.selector_ifx_sku_red_sel;
                    break;
                default:
                    bgSel = R.drawable.selector_ifx_sku_blue_sel;
                    break;
            }
        }
    }

    private void updateUI() {
        // Same guard as bindData, so elements without text are never restyled; the selected
        // description is the text plus a fixed suffix.
        if (mElement != null && !TextUtils.isEmpty(mElement.text)) {
            String text = mElement.text;
            if (mElement.selected) {
                this.setTextColor(txtColorSel);
                this.setBackgroundResource(bgSel);

                this.setContentDescription(text + SELECT_CONTENT_DESC);
            } else {
                this.setTextColor(txtColorNor);
                this.setBackgroundResource(bgNor);

                this.setContentDescription(text);
            }
        }
    }

}
