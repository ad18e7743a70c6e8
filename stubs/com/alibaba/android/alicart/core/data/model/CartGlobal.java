/* Stand-in for the cart SDK's CartGlobal (outside SDK): a read view over the "global" section of
 * the cart answer (controlParas, feature, allItemInfo, excludes), each getter reading its key of
 * the JSON as it came. */
package com.alibaba.android.alicart.core.data.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class CartGlobal {
    private final JSONObject mGlobal;

    protected CartGlobal(JSONObject global) {
        mGlobal = global == null ? new JSONObject() : global;
    }

    /** Null when there is no global section. */
    public static CartGlobal parseCartGlobal(JSONObject global) {
        if (global == null) {
            return null;
        }
        return new CartGlobal(global);
    }

    public ControlParas getControlParas() {
        JSONObject json = mGlobal.getJSONObject("controlParas");
        return json == null ? null : new ControlParas(json);
    }

    public Feature getFeature() {
        JSONObject json = mGlobal.getJSONObject("feature");
        return json == null ? null : new Feature(json);
    }

    public AllItemInfo getAllItemInfo() {
        JSONObject json = mGlobal.getJSONObject("allItemInfo");
        return json == null ? null : new AllItemInfo(json);
    }

    public Excludes getExcludes() {
        JSONObject json = mGlobal.getJSONObject("excludes");
        return json == null ? null : new Excludes(json);
    }

    public static class ControlParas {
        private final JSONObject mJson;

        public ControlParas(JSONObject json) {
            mJson = json;
        }

        public boolean isNewCart() {
            return mJson.getBooleanValue("isNewCart");
        }

        public boolean isAllowClearCache() {
            return mJson.getBooleanValue("allowClearCache");
        }

        public boolean isPreLoadOpen() {
            return mJson.getBooleanValue("preLoadOpen");
        }

        public boolean isPreLoadOpenV2() {
            return mJson.getBooleanValue("preLoadOpenV2");
        }

        public boolean isRemoteCheck() {
            return mJson.getBooleanValue("remoteCheck");
        }

        public boolean isDoCalculate() {
            return mJson.getBooleanValue("doCalculate");
        }

        public boolean newSubmitStyle() {
            return mJson.getBooleanValue("newSubmitStyle");
        }

        public String getHeaderSlotIconUrl() {
            return mJson.getString("headerSlotIconUrl");
        }

        public String getHeaderSlotUrl() {
            return mJson.getString("headerSlotUrl");
        }

        public String getFilterItemMAIN() {
            return mJson.getString("filterItemMAIN");
        }

        public String getWakeUpErrorMsg() {
            return mJson.getString("wakeUpErrorMsg");
        }

        public JSONObject getAccsArgs() {
            return mJson.getJSONObject("accsArgs");
        }

        /** Order page H5 url by exclude value. */
        public JSONObject getOrderByH5Urls() {
            return mJson.getJSONObject("orderByH5Urls");
        }

        /** Native order page url by exclude value. */
        public JSONObject getOrderByNative() {
            return mJson.getJSONObject("orderByNative");
        }
    }

    public static class Feature {
        private final JSONObject mJson;

        public Feature(JSONObject json) {
            mJson = json;
        }

        public int getCheckMax() {
            return mJson.getIntValue("checkMax");
        }

        /** Without the key there is no limit. */
        public int getMaxCheckCount() {
            Integer max = mJson.getInteger("maxCheckCount");
            return max == null ? Integer.MAX_VALUE : max;
        }

        public JSONObject getOtherParams() {
            return mJson.getJSONObject("otherParams");
        }
    }

    public static class AllItemInfo {
        private final JSONObject mJson;

        public AllItemInfo(JSONObject json) {
            mJson = json;
        }

        public int getValue() {
            return mJson.getIntValue("value");
        }

        public String getTitle() {
            return mJson.getString("title");
        }
    }

    public static class Excludes {
        private final JSONObject mJson;

        public Excludes(JSONObject json) {
            mJson = json;
        }

        public List<String> getGlobal() {
            return toStringList(mJson.getJSONArray("global"));
        }

        public JSONObject getInner() {
            return mJson.getJSONObject("inner");
        }

        public List<String> getInnerGlobal() {
            return toStringList(mJson.getJSONArray("innerGlobal"));
        }

        public JSONObject getTip() {
            return mJson.getJSONObject("tip");
        }

        public JSONArray getGroupSettlementTitleList() {
            return mJson.getJSONArray("groupSettlementTitleList");
        }

        private static List<String> toStringList(JSONArray array) {
            if (array == null) {
                return null;
            }
            List<String> list = new java.util.ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                list.add(array.getString(i));
            }
            return list;
        }
    }
}
