/*
 * Requests the trace API with src=android and decodes the answer's "data" object into a
 * TraceResult. Each decoded result is also kept in a static field shared by every instance.
 * getLastResult returns the latest result until clear() resets it to null.
 */
package com.taobao.sns.app.trace;

import com.taobao.sns.json.SafeJSONArray;
import com.taobao.sns.json.SafeJSONObject;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxMtopRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the trace API whether the items just bought were tracked for rebate. The last answer is
 * kept until clear() is called (the trace dialog clears it once the user has chosen).
 */
public class TraceDataModel extends RxMtopRequest<TraceDataModel.TraceResult> {

    private static TraceResult sLastResult;

    public TraceDataModel() {
        setApiInfo(ApiInfo.API_TRACE);
        appendParam("src", "android");
    }

    public static void clear() {
        sLastResult = null;
    }

    public static TraceResult getLastResult() {
        return sLastResult;
    }

    @Override
    public TraceResult decodeResult(SafeJSONObject body) {
        TraceResult result = new TraceResult(body.optJSONObject("data"));
        // Stored before returning so code without the request can read it later through
        // getLastResult; each newer decode overwrites it.
        sLastResult = result;
        return result;
    }

    public static class TraceResult {
        public boolean isAllTracked;
        public String rebateDesc;
        public String jumpUrl;
        public List<TraceItem> mItemList = new ArrayList<>();

        /**
         * Reads the three top-level fields, then one TraceItem per element of "items", in array
         * order.
         */
        public TraceResult(SafeJSONObject data) {
            isAllTracked = data.optBoolean("isAllTracked");
            rebateDesc = data.optString("rebateDesc");
            jumpUrl = data.optString("jumpUrl");
            SafeJSONArray items = data.optJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                mItemList.add(new TraceItem(items.optJSONObject(i)));
            }
        }
    }

    public static class TraceItem {
        public String result;

        public TraceItem(SafeJSONObject item) {
            // Only each item's "result" string is read.
            result = item.optString("result");
        }
    }
}
