/*
 * Holds display switches and texts for the SKU panel. The no-argument constructor keeps the field
 * defaults. The map constructor overwrites most fields from string values in extraMap through
 * getMapBoolean, getString and getInteger, each of which returns its given default when the map is
 * empty, the key is missing or the value is empty. showInstallment, showPurchaseOptions, the
 * drawables, sellerId and itemId are never read from the map.
 */
package com.taobao.tao.sku.entity.dto;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.detail.sdk.utils.sku.CheckUtils;

import java.util.Map;

public class DisplayDTO {
    public static transient volatile /* synthetic */ IpChange $ipChange;

    public boolean showArea = true; // 展示地区&月销量
    public boolean showService = true; // 展示服务内容
    public boolean hidePrice = false; // 隐藏价格
    public boolean showBuyNum = true; // 展示已选数量
    public boolean showSelectNum = false; // 展示选择拍卖品数量
    public boolean showInstallment = false; // 展示分期付款选择
    public boolean showComponent = false; // 展示商品组件套餐
    public boolean showBanner = false; // 展示商品广告内容
    public boolean showPurchaseOptions = false;// 展示购买方式
    public boolean startedByYxg = false; // 是否是通过yxg弹层的
    public boolean showRelatedItem = false;
    public boolean useReplenishmentRemind = false; //补货提醒
    public boolean replenishmentUpdate = false; //是否可以立即购买
    public boolean showSkuAcross = false;
    public boolean skuPromTip = false; // 是否在售卖信息上展示促销tip

    public String activityPriceText; // 活动价格
    public String bottomBarStyle = "bottombar_style_buyaddcart"; // 底栏样式
    // 底栏样式，可以根据具体需求扩充
    public String buyText; // 购买按钮的文案
    public String cartText; // 加购按钮文案
    public String confirmText; // 适用于确定型按钮
    public String confirmSubText; // 适用于确定型按钮，两行的第二行
    public String freezedSkuId; // 号码冻结SkuId
    public int freezedStock = 0; // 冻结库存数
    public String number_text; //号码现有库存文案
    public String number_tips; //号码提示文案
    public int max_value = -1; // SKU最大可选数（限购）， -1表示未限购
    /**
     * Stays -1 when no quantity is given; otherwise filled from the sku_quantity key.
     */
    public int buyNum = -1;

    public Drawable buyBtnBg; // 购买按钮背景
    public Drawable cartBtnBg;// 加购按钮背景
    public Drawable confirmBtnBg; // 确定按钮背景
    public String sellerId = ""; // 卖家Id
    public String itemId = ""; // 商品Id

    public DisplayDTO() {
    }

    public DisplayDTO(Map<String, String> extraMap) {
        // For a map that CheckUtils treats as empty, every field keeps its default, including
        // showComponent as false.
        if (CheckUtils.isEmpty(extraMap)) {
            return;
        }
        // Any non-empty map turns showComponent on, whatever keys it holds.
        showComponent = true;
        // This fallback differs from the field default: a non-empty map without skuPromTip sets
        // the flag to true, while the field starts false.
        skuPromTip = getMapBoolean("skuPromTip", extraMap, true);
        showRelatedItem = getMapBoolean("show_related_item", extraMap, false);
        hidePrice = getMapBoolean("hide_price", extraMap, false);
        showArea = getMapBoolean("show_area_sold", extraMap, true);
        showService = getMapBoolean("show_service", extraMap, true);
        showBuyNum = getMapBoolean("show_number_selected", extraMap, true);
        showSelectNum = getMapBoolean("use_select_number", extraMap, false);
        showBanner = getMapBoolean("show_banner", extraMap, false);
        buyText = getString("buyText", extraMap, "");
        cartText = getString("cartText", extraMap, "");
        confirmText = getString("confirmText", extraMap, "");
        freezedSkuId = getString("freezedSkuId", extraMap, "");
        freezedStock = getInteger("freezedStock", extraMap, 0);
        number_text = getString("number_text", extraMap, "");
        number_tips = getString("number_tips", extraMap, "");
        max_value = getInteger("max_value", extraMap, -1);
        buyNum = getInteger("sku_quantity", extraMap, -1);
        useReplenishmentRemind = getMapBoolean("replenishment_remind", extraMap, false);
        replenishmentUpdate = getMapBoolean("replenishment_update", extraMap, false);
        // Read straight from the map, so both a missing key and an empty value fall back to the
        // default style below.
        bottomBarStyle = extraMap.get("bottom_bar_style");
        if (TextUtils.isEmpty(bottomBarStyle)) {
            bottomBarStyle = "bottombar_style_buyaddcart";
        }
    }

    public boolean getMapBoolean(String key, Map<String, String> param, boolean defaultValue) {
        // With $ipChange set, the call and its arguments are forwarded to ipc$dispatch, and the
        // unboxed result is returned in place of the body.
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("getMapBoolean.(Ljava/lang/String;Ljava/util/Map;Z)Z", new Object[]{this, key, param, new Boolean(defaultValue)})).booleanValue();
        }
        if (CheckUtils.isEmpty(param)) {
            return defaultValue;
        }
        String value = param.get(key);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            // parseBoolean gives true only for "true" in any letter case and false for any other
            // text, so "1" or "yes" yield false rather than defaultValue.
            return Boolean.parseBoolean(value);
        } catch (Exception e) {

        }
        return defaultValue;
    }

    public String getString(String key, Map<String, String> param, String defaultValue) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getString.(Ljava/lang/String;Ljava/util/Map;Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, key, param, defaultValue});
        }
        if (CheckUtils.isEmpty(param)) {
            return defaultValue;
        }
        String value = param.get(key);
        // An empty value counts as missing, so "" never overrides the default.
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        return value;
    }

    /**
     * The result is boxed; the constructor unboxes it into int fields.
     */
    public Integer getInteger(String key, Map<String, String> param, int defaultValue) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Integer) ipChange.ipc$dispatch("getInteger.(Ljava/lang/String;Ljava/util/Map;I)Ljava/lang/Integer;", new Object[]{this, key, param, new Integer(defaultValue)});
        }
        if (CheckUtils.isEmpty(param)) {
            return defaultValue;
        }
        String value = param.get(key);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            // Text that parseInt rejects, such as "3.5", "12a" or a number beyond int range, falls
            // back to defaultValue, while "-1" parses to -1.
            return Integer.parseInt(value);
        } catch (Exception e) {

        }
        return defaultValue;
    }
}
