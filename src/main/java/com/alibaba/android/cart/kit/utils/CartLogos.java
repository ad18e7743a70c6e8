/*
 * Builds the logo strip of a cart item inside a LinearLayout. addLogosView walks the logos and
 * inflates one child view for each, chosen by its type: icon, text or tag. A logo is skipped if it
 * is null, has no fields, has an unknown type or carries nothing to show. Icon views are tagged so
 * that, once attached, their image view's layout can be set from the icon URL. At the end the
 * parent is visible only if it holds at least one child.
 */
package com.alibaba.android.cart.kit.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.cart.kit.protocol.image.ACKImageLoader;
import com.alibaba.android.cart.kit.view.ServicePresenterView;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemLogo;

import java.util.ArrayList;
import java.util.List;

public class CartLogos {
    private static final String LOGO_TYPE_ICON = "icon";
    private static final String LOGO_TYPE_TEXT = "text";
    private static final String LOGO_TYPE_TAG = "tag";

    /**
     * The logos list must not be null. Children are appended with addView, so a parent reused
     * without clearing keeps its earlier views, and those also count in the visibility check
     * below.
     */
    public static void addLogosView(List<ItemLogo> logos, LinearLayout parent) {
        for (ItemLogo logo : logos) {
            if (logo == null) {
                continue;
            }
            View item = getLogoItemView(parent.getContext(), logo);
            if (item == null) {
                continue;
            }
            parent.addView(item);
            // The tag set in getIconView is how an added child is recognised as an icon. The
            // layout step runs only after addView, once the view sits in the parent.
            if (TextUtils.equals(LOGO_TYPE_ICON, (String) item.getTag())) {
                // 为 ImageView 特殊处理 Layout
                ImageView iconView = (ImageView) item.findViewById(R.id.o6);
                Image.setImageViewLayout(iconView, logo.fields.iconUrl);
            }
        }

        if (parent.getChildCount() > 0) {
            parent.setVisibility(View.VISIBLE);
        } else {
            parent.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null for a missing context or fields, and for any type other than the three
     * constants. Type matching is exact and case-sensitive.
     */
    private static View getLogoItemView(Context context, ItemLogo logo) {
        if (context == null || logo.fields == null) {
            return null;
        }
        String logoType = logo.type;
        if (TextUtils.equals(LOGO_TYPE_ICON, logoType)) {
            return getIconView(context, logo.fields.iconUrl);
        } else if (TextUtils.equals(LOGO_TYPE_TEXT, logoType)) {
            return getTextView(context, logo);
        } else if (TextUtils.equals(LOGO_TYPE_TAG, logoType)) {
            return getTagView(context, logo.fields.tags);
        }
        return null;
    }

    private static View getIconView(Context context, String iconUrl) {
        if (TextUtils.isEmpty(iconUrl)) {
            return null;
        }

        View view = LayoutInflater.from(context).inflate(R.layout.ae, null);
        // addLogosView reads this tag back; without it the icon layout step is skipped.
        view.setTag(LOGO_TYPE_ICON);
        ImageView iconView = (ImageView) view.findViewById(R.id.o6);
        ACKImageLoader.loadImage(Image.getOriPicLinker(iconUrl), iconView);
        return view;
    }

    private static View getTextView(Context context, ItemLogo logo) {
        // A text logo needs a title; the value alone is not enough to produce a view.
        if (TextUtils.isEmpty(logo.fields.title)) {
            return null;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.ag, null);
        TextView titleView = (TextView) view.findViewById(R.id.o7);
        TextView valueView = (TextView) view.findViewById(R.id.o8);
        // R.color.ev is the fallback handed to SafeParser for both the title color and the value
        // color.
        titleView.setTextColor(SafeParser.parseColor(logo.fields.titleColor, context.getResources().getColor(R.color.ev)));
        valueView.setTextColor(SafeParser.parseColor(logo.fields.valueColor, context.getResources().getColor(R.color.ev)));
        ViewFiller.fillTextWhenNotGone(titleView, logo.fields.title);
        ViewFiller.fillTextWhenNotGone(valueView, logo.fields.value);

        return view;
    }

    private static View getTagView(Context context, List<ItemLogo.ItemTag> tags) {
        // A null or empty list yields no view. A list whose tags are all null or have no text
        // still inflates a presenter, with an empty service list.
        if (tags == null || tags.size() == 0) {
            return null;
        }

        // 转换数据协议
        List<ServicePresenterView.ServiceData> serviceDatas = new ArrayList<ServicePresenterView.ServiceData>();
        // Copies text, background color and border color into the presenter's ServiceData form,
        // dropping tags that have no text.
        for (ItemLogo.ItemTag tag : tags) {
            if (tag == null || TextUtils.isEmpty(tag.text)) {
                continue;
            }
            ServicePresenterView.ServiceData serviceData = new ServicePresenterView.ServiceData();
            serviceData.text = tag.text;
            serviceData.bgColor = tag.bgColor;
            serviceData.borderColor = tag.borderColor;
            serviceDatas.add(serviceData);
        }

        ServicePresenterView view = (ServicePresenterView) LayoutInflater.from(context)
                .inflate(R.layout.af, null);
        view.setServices(serviceDatas);
        return view;
    }
}
