/*
 * Turns goods JSON elements into view models for list UI. Each parse method wraps its input in
 * SafeJSONObject, reads the nested "data" object and copies its text fields onto a model, trimming
 * title and discountText. parseBaseGoods reads a coupon array with per-item colors and then calls
 * parseIconFlags for the title and icon flag arrays. parseLegacyWellChosenModel reads another set
 * of keys, builds coupons from flat fields and returns an EtaoGoodsViewModel carrying the goods
 * id. Flag type strings are kept only when TagDataModel.getValidIconFlag turns them into non-null
 * IconFlagData.
 */
package com.gartatra.parser;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.telnenor.uicomponents.viewmodel.CouponModel;
import com.telnenor.uicomponents.viewmodel.IconFlagData;
import com.telnenor.uicomponents.viewmodel.UNWGoodsViewModel;
import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.gartatra.model.EtaoGoodsViewModel;
import com.taobao.etao.R;
import com.taobao.sns.model.tag.TagDataModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GoodsViewModelParser {
    public static transient volatile IpChange $ipChange;

    public static UNWGoodsViewModel parseBaseGoods(@NonNull JSONObject dataElemt) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (UNWGoodsViewModel) ipChange.ipc$dispatch("parseBaseGoods.(Lorg/json/JSONObject;)Lcom/telnenor/uicomponents/viewmodel/UNWGoodsViewModel;", new Object[]{dataElemt});
        }

        UNWGoodsViewModel goodsModel = new UNWGoodsViewModel();
        SafeJSONObject jsonObject = new SafeJSONObject(dataElemt);
        // Every field below is read with opt calls on this "data" object, so the key names used
        // here define the accepted payload.
        SafeJSONObject goodsElement = jsonObject.optJSONObject("data");
        goodsModel.title = goodsElement.optString("title");
        // The isEmpty guard keeps trim off a null or empty string.
        if (!TextUtils.isEmpty(goodsModel.title)) {
            goodsModel.title = goodsModel.title.trim();
        }
        goodsModel.discountText = goodsElement.optString("discountText");
        if (!TextUtils.isEmpty(goodsModel.discountText)) {
            goodsModel.discountText = goodsModel.discountText.trim();
        }
        goodsModel.subtitle = goodsElement.optString("subtitle");
        goodsModel.imgUrl = goodsElement.optString("itemImg");
        goodsModel.src = goodsElement.optString("src");
        goodsModel.origBuyPriceText = goodsElement.optString("origBuyPriceText");
        goodsModel.estBuyPriceText = goodsElement.optString("estBuyPriceText");
        goodsModel.rebateText = goodsElement.optString("rebateText");
        goodsModel.soldText = goodsElement.optString("soldText");

        // Only the exact string "1" marks the item sold out; any other value, such as "true",
        // leaves it false.
        goodsModel.isSoldOut = TextUtils.equals(goodsElement.optString("soldOut"), "1");
        // Any non-empty "freePost" text counts as free delivery, whatever it says.
        goodsModel.isFreeDelivery = !TextUtils.isEmpty(goodsElement.optString("freePost"));
        SafeJSONArray couponListElement = goodsElement.optJSONArray("couponList");
        int couponCount = couponListElement.length();
        // With no coupons, couponList is not assigned here and keeps the value it had at
        // construction.
        if (couponCount != 0) {
            // Capacity is the raw count. Skipped or failed items can leave the list shorter, or
            // empty.
            goodsModel.couponList = new ArrayList<>(couponCount);
            CouponModel couponModel;
            for (int i = 0; i < couponCount; ++i) {
                SafeJSONObject couponItemElement = couponListElement.optJSONObject(i);
                // Reset for each item so that a coupon from the previous pass is not added again
                // when this item matches neither branch.
                couponModel = null;
                // Color.parseColor throws IllegalArgumentException on a malformed color. The catch
                // below drops only that coupon, and the loop goes on to the next item.
                try {
                    String couponType = couponItemElement.optString("couponType");
                    String couponText = couponItemElement.optString("couponDesc");
                    int textColor;
                    int bgColor;
                    // "coupon" gets white text, background 0 and the R.drawable.adn resource.
                    // "rectangle" takes both colors from the item. Any other type builds no model
                    // and is skipped.
                    if ("coupon".equals(couponType)) {
                        textColor = Color.parseColor("#ffffff");
                        couponModel = new CouponModel(couponType, couponText, textColor, 0, R.drawable.adn);
                    } else if ("rectangle".equals(couponType)) {
                        String textColorStr = couponItemElement.optString("textColor");
                        String bgColorStr = couponItemElement.optString("bgColor");
                        // An empty color string gives 0. So
                        // {"couponType":"rectangle","textColor":"#ff0000","bgColor":""} yields
                        // text 0xFFFF0000 and background 0.
                        textColor = (!TextUtils.isEmpty(textColorStr))
                            ? Color.parseColor(textColorStr) : 0;
                        bgColor = (!TextUtils.isEmpty(bgColorStr))
                            ? Color.parseColor(bgColorStr) : 0;
                        couponModel = new CouponModel(couponType, couponText, textColor, bgColor, 0);
                    }
                    if (couponModel != null) {
                        goodsModel.couponList.add(couponModel);
                    }
                } catch (Exception e) {}
            }
        }
        // Runs last, on the same "data" object, to fill titleFlags and iconFlags.
        parseIconFlags(goodsElement, goodsModel);
        return goodsModel;
    }

    /**
     * Reads another key layout: the image is under "img", the prices under "priceText" and
     * "estBuyPrice", and sold-out under "isSoldOut". Coupons are built from flat fields, not a
     * couponList array. It returns the subclass so that "id" can be stored.
     */
    public static EtaoGoodsViewModel parseLegacyWellChosenModel(@NonNull JSONObject dataElemnt) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (EtaoGoodsViewModel) ipChange.ipc$dispatch("parseLegacyWellChosenModel.(Lorg/json/JSONObject;)Lcom/gartatra/model/EtaoGoodsViewModel;", new Object[]{dataElemnt});
        }

        EtaoGoodsViewModel goodsModel = new EtaoGoodsViewModel();
        SafeJSONObject jsonObject = new SafeJSONObject(dataElemnt);
        SafeJSONObject goodsElement = jsonObject.optJSONObject("data");
        goodsModel.imgUrl = goodsElement.optString("img");
        goodsModel.title = goodsElement.optString("title");
        if (!TextUtils.isEmpty(goodsModel.title)) {
            goodsModel.title = goodsModel.title.trim();
        }
        goodsModel.discountText = goodsElement.optString("discountText");
        if (!TextUtils.isEmpty(goodsModel.discountText)) {
            goodsModel.discountText = goodsModel.discountText.trim();
        }
        goodsModel.src = goodsElement.optString("src");
        goodsModel.id = goodsElement.optString("id");
        goodsModel.origBuyPriceText = goodsElement.optString("priceText");
        goodsModel.estBuyPriceText = goodsElement.optString("estBuyPrice");
        // rebateText must be read before the coupon block, which both tests it and reuses it as
        // the rectangle coupon's text.
        goodsModel.rebateText = goodsElement.optString("rebateText");

        // Holds at most two coupons: one from "couponValue" and one from rebateText. couponList is
        // always assigned, and is empty when neither is present.
        List<CouponModel> couponModels = new ArrayList<>(2);
        {
            String couponText = goodsElement.optString("couponValue");
            if (!TextUtils.isEmpty(couponText)) {
                // Uses the four-argument CouponModel constructor, unlike the coupon built in
                // parseBaseGoods.
                couponModels.add(new CouponModel("coupon", couponText, Color.parseColor("#ffffff"), R.drawable.adn));
            }

            if (!TextUtils.isEmpty(goodsModel.rebateText)) {
                CouponModel couponModel;
                // reduceItemType "1" picks the first fixed text and background color pair; any
                // other value, absent included, picks the second.
                if ("1".equals(goodsElement.optString("reduceItemType"))) {
                    couponModel = new CouponModel("rectangle", goodsModel.rebateText, Color.parseColor("#FF0033"), Color.parseColor("#fff0f0"), 0);
                } else {
                    couponModel = new CouponModel("rectangle", goodsModel.rebateText, Color.parseColor("#ff4400"), Color.parseColor("#fff6e3"), 0);
                }
                couponModels.add(couponModel);
            }
        }
        goodsModel.couponList = couponModels;

        goodsModel.subtitle = goodsElement.optString("subtitle");
        goodsModel.soldText = goodsElement.optString("soldText");

        goodsModel.isSoldOut = TextUtils.equals(goodsElement.optString("isSoldOut"), "1");
        goodsModel.isFreeDelivery = !TextUtils.isEmpty(goodsElement.optString("freePost"));

        {
            String double11v88 = goodsElement.optString("double11v88");
            // A valid "double11v88" value becomes the only title flag; otherwise titleFlags keeps
            // the value it had at construction.
            IconFlagData titleFlag = TagDataModel.getInstance().getValidIconFlag(double11v88);
            if (titleFlag != null) {
                List<IconFlagData> titleFlags = new ArrayList<>(1);
                titleFlags.add(titleFlag);
                goodsModel.titleFlags = titleFlags;
            }
        }
        {
            SafeJSONArray iconFlagsElement = goodsElement.optJSONArray("iconFlags");
            // Unlike in parseIconFlags, iconFlags is always replaced here, with an empty list when
            // the array is empty or no type is valid.
            List<IconFlagData> iconFlagList = new ArrayList<>();
            int couponCount = iconFlagsElement.length();
            for (int i = 0; i < couponCount; ++i) {
                SafeJSONObject flagElement = iconFlagsElement.optJSONObject(i);
                String flagText = flagElement.optString("type");
                IconFlagData iconFlagData = TagDataModel.getInstance().getValidIconFlag(flagText);
                if (iconFlagData != null) {
                    iconFlagList.add(iconFlagData);
                }
            }
            goodsModel.iconFlags = iconFlagList;
        }
        return goodsModel;
    }

    /**
     * Fills titleFlags and then iconFlags from arrays of objects whose "type" string is looked up
     * in TagDataModel. Each list is created only when its array is non-empty, so an empty array
     * leaves the field as it was. A non-empty array whose types are all invalid leaves an empty
     * list. For example, [{"type":"a"},{"type":"b"}] with only "a" valid gives a list with one
     * element.
     */
    private static void parseIconFlags(@NonNull SafeJSONObject goodsElement, @NonNull UNWGoodsViewModel goodsModel) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("parseIconFlags.(Lcom/ixvanor/base/safejson/SafeJSONObject;Lcom/telnenor/uicomponents/viewmodel/UNWGoodsViewModel;)V", new Object[]{goodsElement, goodsModel});
            return;
        }

        SafeJSONArray titleFlagsElement = goodsElement.optJSONArray("titleFlags");
        int count = titleFlagsElement.length();
        if (count != 0) {
            goodsModel.titleFlags = new ArrayList<>(count);
            for (int i = 0; i < count; ++i) {
                SafeJSONObject flagElement = titleFlagsElement.optJSONObject(i);
                String flagText = flagElement.optString("type");
                IconFlagData iconFlagData = TagDataModel.getInstance().getValidIconFlag(flagText);
                if (iconFlagData != null) {
                    goodsModel.titleFlags.add(iconFlagData);
                }
            }
        }

        SafeJSONArray iconFlagsElement = goodsElement.optJSONArray("iconFlags");
        count = iconFlagsElement.length();
        if (count != 0) {
            goodsModel.iconFlags = new ArrayList<>(count);
            for (int i = 0; i < count; ++i) {
                SafeJSONObject flagElement = iconFlagsElement.optJSONObject(i);
                String flagText = flagElement.optString("type");
                IconFlagData iconFlagData = TagDataModel.getInstance().getValidIconFlag(flagText);
                if (iconFlagData != null) {
                    goodsModel.iconFlags.add(iconFlagData);
                }
            }
        }
    }

}
