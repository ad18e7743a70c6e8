/*
 * Parses a JSON string into a BHREvent and hands it to the decision engine's internal dispatch.
 * The other hooks declared here have empty bodies.
 */
package com.taobao.android.behavir.util;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.decision.BHRDecisionEngine;
import com.taobao.android.behavir.event.BHREvent;

public class ADBUtil {

    private static final String TAG = "UCP.debug.";

    private static void dispatchEvent(String eventJson) {
        BHREvent event = JSONObject.parseObject(eventJson, BHREvent.class);
        BHRDecisionEngine.getInstance().dispatchInternalEvent(event);
    }

    private static void breakPoint() {

    }

    private static void fatigue(String diu) {

    }

    public static void init() {

    }
}
