package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

/** A component that a bridge (a page of its own) fills in. */
public class BridgeComponent extends Component {

    public BridgeComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    public String getIcon() {
        return fields.getString("icon");
    }

    public String getTitle() {
        return fields.getString("title");
    }

    public String getSubtitle() {
        return fields.getString("subtitle");
    }

    public String getDesc() {
        return fields.getString("desc");
    }

    public String getUrl() {
        return fields.getString("url");
    }

    public String getPostData() {
        return fields.getString("postData");
    }

    /** Takes what the bridge page sent back; the page asks the server again. */
    public void setInfo(String info) {
        fields.put("info", info);
        notifyLinkageDelegate();
    }
}
