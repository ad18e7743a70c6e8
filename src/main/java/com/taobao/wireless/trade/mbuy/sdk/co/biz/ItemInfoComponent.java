/*
 * Exposes the display fields of one item component: plain strings by key, a sku text built from
 * either a string or a list of parts, and wrappers for the sku levels and service marks that are
 * made anew on each call.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import java.util.List;
import java.util.ArrayList;
import com.taobao.wireless.trade.mbuy.sdk.co.misc.SkuLevelInfo;
import com.taobao.wireless.trade.mbuy.sdk.co.misc.ItemIcons;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

/** An item's title, picture and sku text. */
public class ItemInfoComponent extends Component {

    public ItemInfoComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    public String getTitle() {
        return fields.getString("title");
    }

    public String getPic() {
        return fields.getString("pic");
    }

    /**
     * The sku text: "skuInfo" as the answer gives it, or its parts ({"name", "value"}) joined by "；", each
     * as "name：value" when withName is set and as the value alone otherwise.
     */
    public String getSkuInfo(boolean withName) {
        // "skuInfo" may be a plain value or a JSONArray; anything that is not an array comes back
        // through toString, and null stays null.
        Object sku = fields.get("skuInfo");
        if (!(sku instanceof JSONArray)) {
            return sku == null ? null : sku.toString();
        }
        JSONArray parts = (JSONArray) sku;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.size(); i++) {
            // Parts {"color", "red"} and {"size", "L"} give "color：red；size：L" with names and
            // "red；L" without.
            JSONObject part = parts.getJSONObject(i);
            // The separator goes before every part but the first, so none leads or trails.
            if (sb.length() > 0) {
                sb.append("；");
            }
            if (withName) {
                sb.append(part.getString("name")).append("：");
            }
            sb.append(part.getString("value"));
        }
        return sb.toString();
    }

    /** Null when the answer has no "skuLevel" list. */
    public List<SkuLevelInfo> getSkuLevelInfos() {
        JSONArray array = fields.getJSONArray("skuLevel");
        if (array == null) {
            return null;
        }
        // Unlike the other list readers here, an absent array gives null rather than an empty
        // list; a null entry makes SkuLevelInfo throw IllegalStateException.
        List<SkuLevelInfo> list = new ArrayList<>(array.size());
        for (int i = 0; i < array.size(); i++) {
            list.add(new SkuLevelInfo(array.getJSONObject(i)));
        }
        return list;
    }

    public String getActivityIcon() {
        return fields.getString("activityIcon");
    }

    public String getActivityIcon2() {
        return fields.getString("activityIcon2");
    }

    public String getGiftIcon() {
        return fields.getString("giftIcon");
    }

    public ItemIcons getItemIcons() {
        JSONObject icons = fields.getJSONObject("itemIcons");
        return icons == null ? null : new ItemIcons(icons);
    }
}
