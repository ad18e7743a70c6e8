/*
 * Represents a checkable toggle backed by its fields. setChecked stores the new state, registers a
 * rollback for REQUEST linkage, then notifies the linkage delegate. On final submit, name and url
 * are saved as recovery entries and stripped before serializing.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngineContext;
import com.taobao.wireless.trade.mbuy.sdk.engine.LinkageType;
import com.taobao.wireless.trade.mbuy.sdk.engine.RollbackProtocol;

public class ToggleComponent extends Component {
    public ToggleComponent(JSONObject jsonObject, BuyEngine engine) {
        super(jsonObject, engine);
    }

    @Override
    public JSONObject convertToFinalSubmitData() {
       BuyEngineContext engineContext = engine.getContext();
       // The entries are recorded before the removals below, so the context receives the current
       // values rather than nulls.
       engineContext.addRecoveryEntry(fields, "name", getName());
       engineContext.addRecoveryEntry(fields, "url", getUrl());
       fields.remove("name");
       fields.remove("url");
       return super.convertToFinalSubmitData();
    }
    public void setChecked(final Boolean checked) {
        BuyEngineContext engineContext = engine.getContext();
        if (getLinkageType() == LinkageType.REQUEST) {
            // The rollback writes the opposite of the new value, which matches the previous state
            // only when this call actually flipped it.
            engineContext.setRollbackProtocol(new RollbackProtocol() {
                @Override
                public void rollback() {
                    fields.put("checked", !checked);
                }
            });
        }
        fields.put("checked", checked);
        notifyLinkageDelegate();
    }

    public String getName() {
        return fields.getString("name");
    }

    public String getUrl() {
        return fields.getString("url");
    }

    public boolean isChecked() {
        return fields.getBooleanValue("checked");
    }
}
