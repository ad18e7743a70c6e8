/*
 * Singleton that sends a share-info request carrying a scene code through one shared response
 * handler; on failure it logs the error and shows a toast.
 */
package com.taobao.android.trade.cart;

import com.telnenor.union.util.DeepLog;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.ISSimpleRequest;
import com.taobao.sns.utils.UiUtils;

import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestJsonHandler;

import java.util.HashMap;
import java.util.Map;

public class CartShareManager {

    private static CartShareManager sInstance = new CartShareManager();

    private CartShareManager() {

    }

    public static CartShareManager getInstance() {
        return sInstance;
    }


    /**
     * One handler instance is shared by every request this manager sends.
     */
    private RequestJsonHandler handler = new RequestJsonHandler() {

        @Override
        public JsonData processOriginData(JsonData jsonData) {
            return super.processOriginData(jsonData);
        }

        @Override
        public void onRequestFinish(JsonData jsonData) {
            JsonData data = jsonData.optJson("data");
            // 1.分享背景图；
            data.optString("shareBackPic");
            // 2.分享标题；
            data.optString("shareTitle");
            // 3.分享链接；
            data.optString("shareUrl");
            // 4.分享文案；
            data.optString("shareContent");
            data.optString("shareTemplate");
        }

        @Override
        public void onRequestFail(FailData failData) {
            DeepLog.error("onRequestFail");
            // The toast text is fixed and does not depend on the failure data.
            UiUtils.showToast("链接生成失败");
        }
    };

    public void request(String sceneCode) {
        if (handler == null) {
            return;
        }
        Map<String, String> requestDataMap = new HashMap<>();
        // The scene code is the only query parameter and is passed through unchecked.
        requestDataMap.put("sceneCode", sceneCode);
        ISSimpleRequest request = new ISSimpleRequest();
        request.setApiInfo(ApiInfo.API_CART_SHARE_INFO);
        request.setRequestHandler(handler);
        request.getRequestData().addQueryData(requestDataMap);
        request.send();
    }
}
