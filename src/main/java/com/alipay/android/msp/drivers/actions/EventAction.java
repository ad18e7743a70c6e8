package com.alipay.android.msp.drivers.actions;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * An action of the cashier page, by name (see MspEventTypesMig), with the native events it
 * carries; each MspEvent holds the parameters of one call.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-phonecashier")
public class EventAction {

    private final String actionName;

    public EventAction(String actionName) {
        this.actionName = actionName;
    }

    public String getActionName() {
        return actionName;
    }

    public static class MspEvent {

        private final String eventName;
        private final JSONObject actionParamsJson;

        public MspEvent(String eventName, JSONObject actionParamsJson) {
            this.eventName = eventName;
            this.actionParamsJson = actionParamsJson;
        }

        public String getEventName() {
            return eventName;
        }

        /** The call's parameters; an empty object when it has none. */
        public JSONObject getActionParamsJson() {
            return actionParamsJson != null ? actionParamsJson : new JSONObject();
        }
    }
}
