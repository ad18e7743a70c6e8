package com.taobao.android.buy;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.aura.AURAUserContext;
import com.alibaba.android.aura.IAURAInstance;
import com.alibaba.android.aura.datamodel.nextrpc.AURANextPRCResponse;
import com.alibaba.android.aura.datamodel.parse.AURAParseIO;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;

/**
 * Build-order failures that still carry a page: the server may fail a request and send the order
 * page to show instead (its "data" with a "hierarchy"); that page is handed to the page's parse
 * flow as an update, and the failure needs no other handling.
 */
public final class AliBuyErrorHandle {
    public static final String FLOW_PARSE = "aura.workflow.parse";

    private AliBuyErrorHandle() {
    }

    /** True when the failed answer carried a page and the page's parse flow was given it. */
    public static boolean dataUpdateIfNeed(@Nullable AURAUserContext userContext, @NonNull AURANextPRCResponse response) {
        if (userContext == null || userContext.getAURAInstance() == null || !hasPage(response.getBody())) {
            return false;
        }
        IAURAInstance instance = userContext.getAURAInstance();
        instance.executeFlow(FLOW_PARSE, new AURAParseIO(Collections.singletonList(response)), null);
        return true;
    }

    private static boolean hasPage(@Nullable JSON body) {
        if (!(body instanceof JSONObject)) {
            return false;
        }
        JSONObject data = ((JSONObject) body).getJSONObject("data");
        return data != null && data.getJSONObject("hierarchy") != null && data.getJSONObject("data") != null;
    }
}
