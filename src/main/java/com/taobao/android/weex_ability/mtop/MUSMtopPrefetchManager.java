package com.taobao.android.weex_ability.mtop;

import com.alibaba.fastjson.JSONObject;

/**
 * Answers fetched ahead of a page's own request, by page address. Nothing in this program fetches
 * ahead, so a page's request always goes to the gateway itself.
 */
public class MUSMtopPrefetchManager {

    private static final MUSMtopPrefetchManager INSTANCE = new MUSMtopPrefetchManager();

    public interface MUSMtopPrefetchResultCallback {
        void onCallback(JSONObject result);
    }

    /** An answer fetched ahead: there (result) or still on its way (the callback gets it). */
    public static class MUSMtopPrefetchResult {
        public JSONObject result;
        private MUSMtopPrefetchResultCallback callback;

        public void setCallback(MUSMtopPrefetchResultCallback callback) {
            this.callback = callback;
        }
    }

    public static MUSMtopPrefetchManager getInstance() {
        return INSTANCE;
    }

    /** The answer fetched ahead for this page and request; null when there is none. */
    public MUSMtopPrefetchResult getResult(String bundleUrl, JSONObject params) {
        return null;
    }
}
