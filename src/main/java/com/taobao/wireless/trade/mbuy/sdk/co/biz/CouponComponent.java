/*
 * Reads the coupon fields of one component from its inherited fields object. setSelected writes
 * back and then notifies, and getOptions builds fresh option wrappers from the "options" array on
 * each call.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import java.util.List;
import java.util.ArrayList;
import com.alibaba.fastjson.JSONArray;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.RichSelectOption;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

/** The coupon used for an order. */
public class CouponComponent extends Component {

    public CouponComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    public String getIcon() {
        return fields.getString("icon");
    }

    public String getDetailIcon() {
        return fields.getString("detailIcon");
    }

    public String getTotalValue() {
        return fields.getString("totalValue");
    }

    public String getDetailTitle() {
        return fields.getString("detailTitle");
    }

    /**
     * A missing "selected" reads as false.
     */
    public boolean getSelected() {
        return fields.getBooleanValue("selected");
    }

    /** Uses the coupons or not; the page asks the server again. */
    public void setSelected(boolean selected) {
        // The field is written before the notification, so whatever responds already sees the new
        // choice.
        fields.put("selected", selected);
        notifyLinkageDelegate();
    }

    /** The coupons of the order as the answer lists them. */
    public List<RichSelectOption> getOptions() {
        // A new list on each call: an absent array gives an empty list, never null, and edits to
        // the list do not reach the fields.
        List<RichSelectOption> options = new ArrayList<>();
        JSONArray array = fields.getJSONArray("options");
        for (int i = 0; array != null && i < array.size(); i++) {
            options.add(new RichSelectOption(array.getJSONObject(i)));
        }
        return options;
    }
}
