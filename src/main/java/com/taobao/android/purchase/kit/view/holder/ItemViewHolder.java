/*
 * Renders one item row from an ItemSyntheticComponent, which bundles an item, its pay data and its
 * display info. makeView inflates the layout and caches every child view. bindData first gathers
 * strings from the pay and info parts, either of which may be null. It then replaces missing
 * values and writes them to the views, hiding optional parts that have no data. getSkuLevelInfo
 * builds the colored SKU level text, and getServiceData turns the info's main icon list into
 * entries for the service strip.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.android.purchase.kit.model.ItemSyntheticComponent;
import com.taobao.android.purchase.protocol.inject.wrapper.ImageLoaderWrapper;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.android.trade.ui.widget.ServicePresenterView;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ItemInfoComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ItemPayComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.misc.ItemIcons;
import com.taobao.wireless.trade.mbuy.sdk.co.misc.SkuLevelInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品视图控制器
 *
 */

public class ItemViewHolder extends PurchaseViewHolder {

    public ImageView               ivIcon;
    public ImageView               ivActivity;
    public ImageView               ivActivity2;
    public TextView              ivGift;
    public TextView              tvTitle;
    public TextView              tvSku;
    public TextView              tvSkuLevel;
    public TextView              tvPrice;
    public TextView             tvQuantity;
    public TextView                   tvWeight;
    public ServicePresenterView spServiewView;

    public ItemViewHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {
        View view = View.inflate(context, R.layout.v5, null);
        ivIcon = (ImageView) view.findViewById(R.id.ajl);
        ivActivity = (ImageView) view.findViewById(R.id.ain);
        ivActivity2 = (ImageView) view.findViewById(R.id.aio);
        ivGift = (TextView) view.findViewById(R.id.ajb);
        tvTitle = (TextView) view.findViewById(R.id.bzr);
        tvSku = (TextView) view.findViewById(R.id.bz_);
        tvSkuLevel = (TextView) view.findViewById(R.id.bza);
        tvPrice = (TextView) view.findViewById(R.id.byj);
        tvWeight = (TextView) view.findViewById(R.id.c0f);
        tvQuantity = (TextView) view.findViewById(R.id.byn);
        spServiewView = (ServicePresenterView)view.findViewById(R.id.bc9);
        return view;
    }

    @Override
    public void bindData() {

        // The pay and info parts are null-checked below, but itemComponent must be non-null
        // because isValid is called on it unconditionally.
        ItemSyntheticComponent syntheticComponent = (ItemSyntheticComponent)component;
        ItemComponent itemComponent = syntheticComponent.itemComponent;
        ItemPayComponent itemPayComponent = syntheticComponent.itemPayComponent;
        ItemInfoComponent itemInfoComponent = syntheticComponent.itemInfoComponent;

        // 组装数据
        String title = null, sku = null, price = null, quantity = null, weight = null, icon = null, activityIcon = null, activityIcon2 =
                                                                                                null, gift = null;
        String appliedPrice = null;
        List<SkuLevelInfo> skuLevels = null;
        List<ServicePresenterView.ServiceData> serviceDatas = null;
        // Without pay data, price, quantity and weight stay null and become empty strings further
        // down.
        if (itemPayComponent != null) {
            appliedPrice = itemPayComponent.getAfterPromotionPrice();
            quantity = itemPayComponent.getQuantity();
            weight = itemPayComponent.getWeight();
            // 加货币符号
            if (!TextUtils.isEmpty(appliedPrice)) {
                // The currency symbol is added only when the promotion price is non-empty; for
                // example, symbol "¥" and "12.50" give "¥12.50".
                price = itemPayComponent.getCurrencySymbol() + appliedPrice;
            }
        }

        if (itemInfoComponent != null) {
            title = itemInfoComponent.getTitle();
            sku = itemInfoComponent.getSkuInfo(true);
            skuLevels = itemInfoComponent.getSkuLevelInfos();
            icon = itemInfoComponent.getPic();
            activityIcon = itemInfoComponent.getActivityIcon();
            activityIcon2 = itemInfoComponent.getActivityIcon2();
            gift = itemInfoComponent.getGiftIcon();
            serviceDatas = getServiceData(itemInfoComponent);
        }

        // 数据有效性判断
        title = (title == null ? "" : title);
        sku = (sku == null ? "" : sku);
        price = (price == null ? "" : price);
        quantity = (quantity == null ? "" : quantity);
        // Weight gets its prefix and kg unit only when present, so "1.5" becomes "共1.5kg" and a
        // missing weight shows nothing.
        weight = (weight == null ? "" : "共" + weight + "kg");

        // 绑定数据
        tvTitle.setText(title);
        tvPrice.setText(price);
        // Quantity always gets the "x" prefix, so a missing quantity shows just "x".
        tvQuantity.setText("x" + quantity);
        tvWeight.setText(weight);
        // A valid item shows the SKU line only when it is non-empty and the level line only when a
        // list exists. An invalid item reuses the SKU line for its reason and hides the level
        // line.
        if (itemComponent.isValid()) {
            if (!TextUtils.isEmpty(sku)) {
                tvSku.setText(sku);
                tvSku.setVisibility(View.VISIBLE);
            } else {
                tvSku.setVisibility(View.GONE);
            }

            // A non-null but empty list still shows the level line, with empty text.
            if (skuLevels != null) {
                tvSkuLevel.setVisibility(View.VISIBLE);
                tvSkuLevel.setText(getSkuLevelInfo(skuLevels));
            } else {
                tvSkuLevel.setVisibility(View.GONE);
            }
        } else {
            tvSku.setVisibility(View.VISIBLE);
            tvSkuLevel.setVisibility(View.GONE);
            String reason = itemComponent.getReason();
            tvSku.setText(reason == null ? "" : reason);
        }

        // With no picture the icon keeps whatever image it had; unlike the activity badges, it is
        // never hidden.
        if (icon != null) {
            ImageLoaderWrapper.loadImage(icon, ivIcon.getLayoutParams().width, ivIcon.getLayoutParams().height, ivIcon);
        }
        if (activityIcon != null) {
            // Activity badges are requested at twice their layout size, so a 20x20 slot loads at
            // 40x40.
            ImageLoaderWrapper.loadImage(activityIcon, ivActivity.getLayoutParams().width*2, ivActivity.getLayoutParams().height*2, ivActivity);
            ivActivity.setVisibility(View.VISIBLE);
        } else {
            ivActivity.setVisibility(View.GONE);
        }
        if (activityIcon2 != null) {
            ImageLoaderWrapper.loadImage(activityIcon2, ivActivity2.getLayoutParams().width*2, ivActivity2.getLayoutParams().height*2, ivActivity2);
            ivActivity2.setVisibility(View.VISIBLE);
        } else {
            ivActivity2.setVisibility(View.GONE);
        }
        // Only whether the gift value exists matters here; its text is never set on ivGift.
        if (gift != null) {
            ivGift.setVisibility(View.VISIBLE);
        } else {
            ivGift.setVisibility(View.GONE);
        }
        // getServiceData never returns null, so a null here means the info part was missing.
        if(serviceDatas != null && serviceDatas.size() > 0) {
            spServiewView.setVisibility(View.VISIBLE);
            spServiewView.setServices(serviceDatas);
        } else {
            spServiewView.setVisibility(View.GONE);
        }
    }

    /**
     * Appends a "name：value" entry for each level, adding a newline after every entry when there
     * is more than one. Each entry and its newline are colored by a span from the previous end to
     * the current length. For example, two entries "A：1\n" and "B：2\n" get spans 0–4 and 4–8.
     */
    public SpannableStringBuilder getSkuLevelInfo(List<SkuLevelInfo> levelInfos) {
        int size = levelInfos.size();
        int start = 0;
        int color;
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        for (SkuLevelInfo info : levelInfos) {
            stringBuilder.append(info.getName()).append("：").append(info.getValue());
            if (size != 1) {
                stringBuilder.append("\n");
            }
            int length = stringBuilder.length();
            // The default color is reset for every entry, so one entry's parsed color does not
            // carry over to the next.
            color = context.getResources().getColor(R.color.dr);
            String colorValue = info.getColor();
            if (!TextUtils.isEmpty(colorValue)) {
                try {
                    // If Color.parseColor rejects the string, the exception is dropped and the
                    // resource color stays.
                    color = Color.parseColor(colorValue);
                } catch (Exception e) {
                }
            }

            // INCLUSIVE_INCLUSIVE spans widen to cover text later inserted at either edge.
            stringBuilder.setSpan(new ForegroundColorSpan(color), start, length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            start = length;
        }
        return stringBuilder;
    }


    /**
     * Returns an empty list, never null, when there are no icons or no main list. Otherwise each
     * IconExt becomes one ServiceData carrying its text, background color and border color, in
     * list order.
     */
    private List<ServicePresenterView.ServiceData> getServiceData(ItemInfoComponent infoComponent) {
        ItemIcons itemIcons = infoComponent.getItemIcons();
        if(itemIcons == null) {
            return new ArrayList<>();
        }
        List<ItemIcons.IconExt> exts = itemIcons.getIconMainList();
        if(exts == null) {
            return new ArrayList<>();
        }
        List<ServicePresenterView.ServiceData> datas = new ArrayList<>();

        for(ItemIcons.IconExt ext : exts) {
            ServicePresenterView.ServiceData data = new ServicePresenterView.ServiceData();
            data.text = ext.getText();
            data.bgColor = ext.getBgColor();
            data.borderColor = ext.getBorderColor();
            datas.add(data);
        }
        return datas;
    }


}
