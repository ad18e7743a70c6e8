/*
 * Reads the town reminder's texts and button labels, and lets the page write two flags back into
 * the component's fields.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

/** A note about delivery to the buyer's town. */
public class TownRemindComponent extends Component {

    public TownRemindComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    public String getTip() {
        return fields.getString("tip");
    }

    public String getTown() {
        return fields.getString("town");
    }

    public String getConfirmBtn() {
        return fields.getString("confirmBtn");
    }

    public String getUpdateBtn() {
        return fields.getString("updateBtn");
    }

    public String getSupplementsBtn() {
        return fields.getString("supplementsBtn");
    }

    public boolean isNeedSupplementTownAddress() {
        // A missing key reads as false, so no supplement is asked for.
        return fields.getBooleanValue("needSupplementTownAddress");
    }

    public void setBlockOrder(boolean blockOrder) {
        // Unlike the setters of the other components here, these two only write the field and send
        // no notification; the value waits in fields for whatever reads them next.
        fields.put("blockOrder", blockOrder);
    }

    public void setNeedSaveTown(boolean needSaveTown) {
        fields.put("needSaveTown", needSaveTown);
    }
}
