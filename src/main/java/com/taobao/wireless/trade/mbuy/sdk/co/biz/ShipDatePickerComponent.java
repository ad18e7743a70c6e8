package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

/** The delivery date of an order: its tip, service marks and, when enabled, the dates and periods to pick. */
public class ShipDatePickerComponent extends Component {

    public ShipDatePickerComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    public boolean enableDatePicker() {
        return fields.getBooleanValue("enableDatePicker") && fields.getJSONObject("datePicker") != null;
    }

    public String getTip() {
        return fields.getString("tip");
    }

    public String getServiceIcon() {
        return fields.getString("serviceIcon");
    }

    public String getProtocolShipIcon() {
        return fields.getString("protocolShipIcon");
    }

    /** Null when the answer has no "datePicker". */
    public DeliveryMethodDatePicker getDatePicker() {
        JSONObject picker = fields.getJSONObject("datePicker");
        return picker == null ? null : new DeliveryMethodDatePicker(picker, this);
    }
}
