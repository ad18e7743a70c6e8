/*
 * Renders a label row with a value, an optional description, an optional leading icon and an
 * optional link arrow. makeView inflates the row and caches pixel sizes derived from the screen
 * width. bindData needs those sizes, so it must run after makeView. It fills the texts, hides the
 * icon or arrow when the component has no icon or URL, caps the value's width and then applies the
 * component's text style. Tapping the arrow posts an OpenUrlEvent with the component's URL.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.android.purchase.kit.event.OpenUrlEvent;
import com.taobao.android.purchase.kit.utils.PurchaseUtils;
import com.taobao.android.purchase.protocol.inject.wrapper.ImageLoaderWrapper;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.android.trade.event.EventCenterCluster;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.LabelComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.TextStyle;

public class LabelViewHolder extends PurchaseViewHolder implements View.OnClickListener {

    public ImageView ivIcon;
    public TextView tvValue;
    public TextView tvDesc;
    public ImageView ivLink;

    private int leftOrRightPadding;//左右padding(12dp)
    private int iconWidth;//头图标宽度（21dp）
    private int screenWidth;//屏幕宽度
    private int linkWidth;//箭头的宽度
    /**
     * Sixty percent of the screen width, used as the value's width budget when a description
     * shares the row.
     */
    private int leftWidth;//左边的宽度

    public LabelViewHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {
        view = View.inflate(context, R.layout.purchase_label_row, null);
        tvValue = (TextView) view.findViewById(R.id.c09);
        tvDesc = (TextView) view.findViewById(R.id.bwj);
        ivIcon = (ImageView) view.findViewById(R.id.ajh);
        ivLink = (ImageView) view.findViewById(R.id.ajs);
        // Only the arrow is clickable, and bindData hides it with GONE when there is no URL, so
        // onClick fires only for rows that have one.
        ivLink.setOnClickListener(this);

        screenWidth = PurchaseUtils.screenWidth(context);
        //左边的部分最大可以占满屏幕的60%
        leftWidth = (int) (screenWidth * 0.6);
        leftOrRightPadding = PurchaseUtils.dp2px(context, 12.0F);
        iconWidth = PurchaseUtils.dp2px(context, 21.0F);
        linkWidth = PurchaseUtils.dp2px(context, 26.0F);

        int top = PurchaseUtils.dp2px(context, 16.0F);
        // The description's left padding is 6% of the screen width, e.g. 1080px * 0.06 = 64.8,
        // truncated to 64px.
        int offset = (int) (screenWidth * 0.06);
        tvDesc.setPadding(offset, top, 0, top);
        return view;
    }

    @Override
    public void bindData() {
        LabelComponent labelComponent = (LabelComponent) component;
        String value = labelComponent.getValue();
        tvValue.setText(value);

        String desc = labelComponent.getDesc();
        tvDesc.setText(desc);

        int leftOrRightCount;
        int secondLevelPaddingCount;

        String url = labelComponent.getUrl();
        // With no URL, one 12dp padding is reserved on the right. With a URL, a 12dp padding plus
        // the 26dp arrow are reserved.
        if (TextUtils.isEmpty(url)) {
            ivLink.setVisibility(View.GONE);
            leftOrRightCount = 0;
            secondLevelPaddingCount = leftOrRightPadding;
        } else {
            ivLink.setVisibility(View.VISIBLE);
            leftOrRightCount = 1;
            secondLevelPaddingCount = linkWidth;
        }
        // Example at 3px per dp on a 1080px screen: with a URL, 1080 - 36 - 78 = 966; without one,
        // 1080 - 0 - 36 = 1044.
        int rightWidth = screenWidth - (leftOrRightCount * leftOrRightPadding) - secondLevelPaddingCount;
        int valueMaxWidth;
        int valueWithDescMaxWidth;

        String icon = labelComponent.getIcon();
        if (TextUtils.isEmpty(icon)) {
            ivIcon.setVisibility(View.GONE);
            valueWithDescMaxWidth = leftWidth - leftOrRightPadding;
            valueMaxWidth = rightWidth - leftOrRightPadding;
        } else {
            ViewGroup.LayoutParams lp = ivIcon.getLayoutParams();
            // The image is requested at twice the icon's layout-param width and height.
            ImageLoaderWrapper.loadImage(icon, lp.width * 2, lp.height * 2, ivIcon);
            ivIcon.setVisibility(View.VISIBLE);
            // Both budgets also lose the 21dp icon. In the example with a URL, that gives 648 - 36
            // - 63 = 549 and 966 - 36 - 63 = 867.
            valueWithDescMaxWidth = leftWidth - leftOrRightPadding - iconWidth;
            valueMaxWidth = rightWidth - leftOrRightPadding - iconWidth;
        }

        // When a description is present, the value is capped to the smaller left budget. Otherwise
        // it may use the wider right budget.
        if (TextUtils.isEmpty(desc)) {
            tvValue.setMaxWidth(valueMaxWidth);
        } else {
            tvValue.setMaxWidth(valueWithDescMaxWidth);
        }

        //处理文字控件
        setTextStyle(labelComponent);
    }

    /**
     * The defaults are the resource text colour, a white background, normal weight and the current
     * flags with strike-through cleared, so no style left from an earlier bind carries over.
     */
    private void setTextStyle(LabelComponent labelComponent) {
        TextStyle textStyle = labelComponent.getTextStyle();
        int textColor = context.getResources().getColor(R.color.dy);
        int bgColor = Color.WHITE;
        int paintFlag = tvValue.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG;
        int style = Typeface.NORMAL;
        if (textStyle != null) {
            String strColor = textStyle.getColor();
            //判断字符串是否为空
            if (!TextUtils.isEmpty(strColor)) {
                // If Color.parseColor rejects the string, the exception is swallowed and the
                // default colour is kept.
                try {
                    textColor = Color.parseColor(strColor);
                } catch (Exception e) {
                    //格式错误
                }
            }

            String strBgColor = textStyle.getBackgroundColor();
            if (!TextUtils.isEmpty(strBgColor)) {
                try {
                    bgColor = Color.parseColor(strBgColor);
                } catch (Exception e) {
                }
            }

            //文字是否加上删除线
            if (textStyle.isStrikeThrough()) {
                paintFlag = paintFlag | Paint.STRIKE_THRU_TEXT_FLAG;
            }

            //文字是否为粗体
            if (textStyle.isBold()) {
                style = Typeface.BOLD;
            }
            //文字是否为斜体
            if (textStyle.isItalic()) {
                // Bold plus italic gives BOLD_ITALIC, because the italic bit is ORed onto BOLD.
                style = style | Typeface.ITALIC;
            }
        }
        view.setBackgroundColor(bgColor);

        tvValue.setTextColor(textColor);
        tvValue.setPaintFlags(paintFlag);
        Typeface typeface = tvValue.getTypeface();
        tvValue.setTypeface(Typeface.create(typeface, style), style);

        tvDesc.setTextColor(textColor);
        // The description reuses the flags derived from the value's paint, so both texts share one
        // strike-through state.
        tvDesc.setPaintFlags(paintFlag);
        Typeface typefaceDes = tvDesc.getTypeface();
        tvDesc.setTypeface(Typeface.create(typefaceDes, style), style);
    }

    @Override
    public void onClick(View view) {
        LabelComponent labelComponent = (LabelComponent) component;
        OpenUrlEvent openUrlEvent = new OpenUrlEvent(context, labelComponent, labelComponent.getUrl());
        EventCenterCluster.getInstance(context).postEvent(openUrlEvent);
    }
}
