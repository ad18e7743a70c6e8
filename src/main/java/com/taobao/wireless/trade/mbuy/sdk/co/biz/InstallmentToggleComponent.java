/*
 * Wraps an installment on/off toggle backed by the component's JSON fields, exposing title,
 * subtitle and the checked flag. Changing the flag writes it into fields and then notifies the
 * linkage delegate. When the linkage type is REQUEST, it first registers a rollback on the engine
 * context that can undo the change.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngineContext;
import com.taobao.wireless.trade.mbuy.sdk.engine.LinkageType;
import com.taobao.wireless.trade.mbuy.sdk.engine.RollbackProtocol;

/**
 * 分期开关模块
 */
public class InstallmentToggleComponent extends Component {

    public InstallmentToggleComponent(JSONObject fields, BuyEngine engine) {
        super(fields, engine);
    }

    /**
     * 获取标题
     */
    public String getTitle() {
        return fields.getString("title");
    }

    /**
     * 获取副标题
     */
    public String getSubtitle() {
        return fields.getString("subtitle");
    }

    /**
     * 是否勾选
     */
    public boolean isChecked() {
        // A missing "checked" key reads as false.
        return fields.getBooleanValue("checked");
    }

    /**
     * 设置是否勾选
     */
    public void setChecked(final boolean checked) {
        BuyEngineContext engineContext = engine.getContext();
        // Only request-linked toggles register a rollback. The rollback writes the negation of the
        // new value, not a saved copy of the old one.
        if (getLinkageType() == LinkageType.REQUEST) {
            engineContext.setRollbackProtocol(new RollbackProtocol() {
                @Override
                public void rollback() {
                    fields.put("checked", !checked);
                }
            });
        }
        // The field is written before notifying, so the delegate sees the new state.
        fields.put("checked", checked);
        this.notifyLinkageDelegate();
    }

}
