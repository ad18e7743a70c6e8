/*
 * Builds and fills one row that shows a value text, an optional description, an optional icon
 * loaded from a URL and an optional link image, all styled from a LabelComponent. makeView
 * inflates the layout and stores pixel sizes derived from the screen width. bindData uses those
 * sizes to cap the value text width and to show or hide the icon and link, then setTextStyle
 * applies colors, strike-through and bold or italic. makeView must run before bindData, because
 * the views and widths are set only there. Tapping the link image opens the component's url
 * through the navigation service.
 */
package com.taobao.android.purchase.ext.event.panel.label;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.android.AliImageServiceFetcher;
import com.taobao.android.AliNavServiceFetcher;
import com.taobao.android.purchase.ext.event.PurchaseExtUtil;
import com.taobao.android.purchase.ext.event.panel.viewholder.PurchaseViewHolder;
import com.taobao.etao.R;

public class LabelViewHolder extends PurchaseViewHolder implements View.OnClickListener {

    public ImageView ivLink;
    public TextView tvValue;
    public TextView tvDesc;
    public ImageView ivIcon;

    /**
     * Pixel sizes computed once in makeView from the screen width and from dp values; bindData
     * subtracts them to get maximum text widths.
     */
    private int leftWidth;
    private int leftOrRightPadding;
    private int iconWidth;
    private int linkWidth;
    private int screenWidth;

    public LabelViewHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {
        view = View.inflate(context, R.layout.c5, null);
        tvValue = (TextView) view.findViewById(R.id.c1s);
        tvDesc = (TextView) view.findViewById(R.id.byc);
        ivIcon = (ImageView) view.findViewById(R.id.ak7);
        ivLink = (ImageView) view.findViewById(R.id.akd);
        ivLink.setOnClickListener(this);

        screenWidth = PurchaseExtUtil.screenWidth(context);
        // The left column gets 60% of the screen, e.g. 648px on a 1080px screen.
        leftWidth = (int) (screenWidth * 0.6);
        leftOrRightPadding = PurchaseExtUtil.dp2px(context, 12.0f);
        iconWidth = PurchaseExtUtil.dp2px(context, 21.0f);
        linkWidth = PurchaseExtUtil.dp2px(context, 26.0f);
        // The description's left padding is 6% of the screen width, e.g. 1080*0.06=64.8, truncated
        // to 64px.
        int desctvPaddingLeft = (int) (screenWidth * 0.06);
        int desctvPaddingVertical = PurchaseExtUtil.dp2px(context, 16f);
        tvDesc.setPadding(desctvPaddingLeft, desctvPaddingVertical, 0, desctvPaddingVertical);
        return view;
    }

    @Override
    public void bindData() {
        LabelComponent c = (LabelComponent) component;
        tvValue.setText(c.value);
        String desc = c.desc;
        tvDesc.setText(desc);

        // Worked example at a 1080px screen and 3x density (padding 36, icon 63, link 78): with
        // both url and icon, the total is 1080-36-78=966, the value limit is 966-36-63=867, and
        // the limit used when a description is present is 648-36-63=549.
        int valueMaxWidth;
        int descMaxWidth;
        int totalMaxWidth;
        if (TextUtils.isEmpty(c.url)) {
            ivLink.setVisibility(View.GONE);
            totalMaxWidth = screenWidth - leftOrRightPadding;
        } else {
            ivLink.setVisibility(View.VISIBLE);
            totalMaxWidth = screenWidth - leftOrRightPadding - linkWidth;
        }

        String icon = c.icon;
        if (TextUtils.isEmpty(icon)) {
            ivIcon.setVisibility(View.GONE);
            descMaxWidth = leftWidth - leftOrRightPadding;
            valueMaxWidth = totalMaxWidth - leftOrRightPadding;
        } else {
            AliImageServiceFetcher.getImageService().getAliImageInterface(context).load(icon).into(ivIcon);
            ivIcon.setVisibility(View.VISIBLE);
            descMaxWidth = leftWidth - leftOrRightPadding - iconWidth;
            valueMaxWidth = totalMaxWidth - leftOrRightPadding - iconWidth;
        }

        // When a description shares the row, the value is held to the left-column limit; otherwise
        // it may use the whole row width.
        if (TextUtils.isEmpty(desc)) {
            tvValue.setMaxWidth(valueMaxWidth);
        } else {
            tvValue.setMaxWidth(descMaxWidth);
        }
        setTextStyle(c);
    }

    private void setTextStyle(LabelComponent c) {
        final LabelComponent.TextStyle valueStyle = c.css;
        final LabelComponent.TextStyle descStyle = c.descCss;

        // Defaults are the resource color, a white background, normal style and cleared
        // strike-through. Clearing the flag from the current paint flags removes a strike-through
        // left by an earlier bind on the same TextView.
        int valueColor = context.getResources().getColor(R.color.cx);
        int valueBackgroundColor = Color.WHITE;
        int valueFlags = tvValue.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG;
        int valueStyleParams = Typeface.NORMAL;

        int descColor = context.getResources().getColor(R.color.cx);
        int descFlags = tvDesc.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG;
        int descStyleParams = Typeface.NORMAL;
        if (valueStyle != null) {
            String value = valueStyle.color;
            if (!TextUtils.isEmpty(value)) {
                // An unparsable color string keeps the default color instead of failing the bind.
                try {
                    valueColor = Color.parseColor(value);
                } catch (Exception e) {
                    // ignore
                }
            }
            // Only the value style supplies a background color, and it paints the whole row view.
            String valueBgColor = valueStyle.backgroundColor;
            if (!TextUtils.isEmpty(valueBgColor)) {
                try {
                    valueBackgroundColor = Color.parseColor(valueBgColor);
                } catch (Exception e) {
                    // ignore
                }
            }
            if (valueStyle.strikeThrough) {
                valueFlags |= Paint.STRIKE_THRU_TEXT_FLAG;
            }
            if (valueStyle.bold) {
                // The bold and italic bits are ORed together, so having both gives BOLD_ITALIC.
                valueStyleParams |= Typeface.BOLD;
            }
            if (valueStyle.italic) {
                valueStyleParams |= Typeface.ITALIC;
            }
        }

        if (descStyle != null) {
            String descColorValue = descStyle.color;
            if (!TextUtils.isEmpty(descColorValue)) {
                try {
                    descColor = Color.parseColor(descColorValue);
                } catch (Exception e) {
                    // ignore
                }
            }
            if (descStyle.strikeThrough) {
                descFlags |= Paint.STRIKE_THRU_TEXT_FLAG;
            }
            if (descStyle.bold) {
                descStyleParams |= Typeface.BOLD;
            }
            if (descStyle.italic) {
                descStyleParams |= Typeface.ITALIC;
            }

        }
        view.setBackgroundColor(valueBackgroundColor);
        tvValue.setTextColor(valueColor);
        tvValue.setPaintFlags(valueFlags);
        Typeface tf = tvValue.getTypeface();
        // Typeface.create derives the style from the current typeface; passing the style again
        // lets TextView fake bold or italic when the font lacks it.
        tvValue.setTypeface(Typeface.create(tf, valueStyleParams), valueStyleParams);

        // Without its own descCss, the description copies the value's color, strike-through and
        // typeface style.
        if (descStyle == null) {
            tvDesc.setTextColor(valueColor);
            tvDesc.setPaintFlags(valueFlags);
            Typeface desctf = tvDesc.getTypeface();
            tvDesc.setTypeface(Typeface.create(desctf, valueStyleParams), valueStyleParams);
        } else {
            tvDesc.setTextColor(descColor);
            tvDesc.setPaintFlags(descFlags);
            Typeface desctf = tvDesc.getTypeface();
            tvDesc.setTypeface(Typeface.create(desctf, descStyleParams), descStyleParams);
        }
    }

    @Override
    public void onClick(View v) {
        // The instanceof check is also false when no component has been bound yet, so an early tap
        // does nothing.
        if (component instanceof LabelComponent) {
            String url = ((LabelComponent) component).url;
            if (!TextUtils.isEmpty(url)) {
                AliNavServiceFetcher.getNavService().from(context).toUri(url);
            }
        }
    }
}
