/*
 * Answers a script's request for one item's goods data. The itemId is checked first, then the
 * goods service is taken from the global container, and either failure ends the call before any
 * request. The service's callback carries the outcome: a Goods as first result is passed on and
 * the call completed, any other result is a result-null error, and a service error keeps its
 * numeric code as a string.
 */
package com.taobao.message.message_open_api.api.data.goods;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.datasdk.ext.model.Goods;
import com.taobao.message.datasdk.ext.wx.goods.IGoodService;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.callback.RequestCallback;
import com.taobao.message.message_open_api.api.ICall;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;

import java.util.Map;

/**
 * Loads the goods of "itemId" through the registered goods service (from its cache or the
 * server) and answers them.
 */
@Call(name = "goodsAPI.goods.getGoodsInfo")
public class GetGoodsInfoCall implements ICall<Goods> {

    @Override
    public void call(String name, JSONObject params, Map<String, Object> ext, final IObserver<Goods> observer) {
        // Read as text, so a numeric itemId in the JSON is accepted too.
        String itemId = params.getString("itemId");
        if (TextUtils.isEmpty(itemId)) {
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "itemId is null!!!"));
            return;
        }
        // Looked up on every call rather than kept, so the current registration is used.
        IGoodService goodService = GlobalContainer.getInstance().get(IGoodService.class);
        if (goodService == null) {
            // The code "-1" here marks a missing service rather than a bad request.
            observer.onError(new CallException("-1", "service null "));
            return;
        }
        goodService.listGoods(itemId, new RequestCallback() {
            @Override
            public void onSuccess(Object... result) {
                // The goods come as the first result; anything else is no result.
                if (result != null && result.length > 0 && result[0] instanceof Goods) {
                    // onNext comes before onComplete, on whatever thread the service calls back
                    // on, since nothing here switches threads.
                    observer.onNext((Goods) result[0]);
                    observer.onComplete();
                } else {
                    observer.onError(new CallException(ErrorCodes.ERR_CODE_RESULT_NULL, "Result is null!!"));
                }
            }

            @Override
            public void onError(int code, String info) {
                // The service's own code is kept, e.g. 1001 for goods taken off the shelf.
                observer.onError(new CallException(String.valueOf(code), info));
            }

            // Progress is dropped; the caller hears only the final result or error.
            @Override
            public void onProgress(int progress) {

            }
        });
    }
}
