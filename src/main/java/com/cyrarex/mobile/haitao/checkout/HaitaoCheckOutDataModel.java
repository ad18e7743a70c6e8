/*
 * Sends the two checkout requests and reports each outcome as an event on the app bus.
 * getOrderConfirmInfo parses data.result into HaitaoCheckOutData, wrapped in an
 * OrderCheckOutDataEvent. saveOrder sends fixed order fields plus each row's parameter and posts a
 * SaveOrderDataEvent. In both methods a failure posts a fresh event whose success stays false.
 * Both return at once, so callers must subscribe on the bus to get results.
 */
package com.cyrarex.mobile.haitao.checkout;

import android.text.TextUtils;

import com.cyrarex.mobile.common.otto.BusProvider;
import com.cyrarex.mobile.common.request.ETaoMTopCacheAbleRequest;
import com.cyrarex.mobile.common.request.ETaoMTopSimpleRequest;
import com.cyrarex.mobile.haitao.checkout.item.HaitaoCheckOutBaseItem;
import com.cyrarex.mobile.login.data.LoginInfo;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.mobile.util.Env;

import in.srain.cube.request.CacheAbleRequest;
import in.srain.cube.request.CacheAbleRequestDefaultHandler;
import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestHandler;
import in.srain.cube.util.CLog;

import java.util.HashMap;

public class HaitaoCheckOutDataModel{



    /**
     * Posted on both success and failure; on failure success is false and haitaoCheckOutData is
     * null.
     */
    public static class OrderCheckOutDataEvent{
        public HaitaoCheckOutData haitaoCheckOutData;
        public boolean success = false;
    }

    public static void getOrderConfirmInfo(String itemId, String skuId, int quantity){
        ETaoMTopCacheAbleRequest<OrderCheckOutDataEvent> request = new ETaoMTopCacheAbleRequest<OrderCheckOutDataEvent>();
        request.setCacheAbleRequestHandler(new CacheAbleRequestDefaultHandler<OrderCheckOutDataEvent>(){
            @Override
            public void onCacheAbleRequestFinish(OrderCheckOutDataEvent event, CacheAbleRequest.ResultType resultType, boolean isCache){
                BusProvider.getInstance().post(event);
            }

            @Override
            public OrderCheckOutDataEvent processOriginData(JsonData jsonData){
                // Unwraps data and then result; success is set only after HaitaoCheckOutData has
                // been built.
                jsonData = jsonData.optJson("data");
                OrderCheckOutDataEvent event = new OrderCheckOutDataEvent();

                event.haitaoCheckOutData = new HaitaoCheckOutData(jsonData.optJson("result"));
                event.success = true;
                return event;
            }

            @Override
            public void onRequestFail(FailData failData){
            	OrderCheckOutDataEvent event = new OrderCheckOutDataEvent();
                BusProvider.getInstance().post(event);
                
            }

        });

        HashMap<String, String> data = new HashMap<String, String>();
        data.put("itemId", itemId);
        data.put("skuId", skuId);
        data.put("quantity", String.valueOf(quantity));
        // The key combines item, SKU, quantity, environment tag and login nick, so changing any of
        // them, such as the quantity or the user, misses the cached entry. For example, item 1,
        // SKU 2 and quantity 3 give haitao-checkout-1-2-3 followed by the tag and nick.
        String cacheKey = String.format("haitao-checkout-%s-%s-%s-%s-%s", itemId, skuId, quantity, Env.getEnvTag(), LoginInfo.getInstance().getNick());
        request.setCacheKey(cacheKey).setCacheTime(30);
        request.setData(data).getRequestData().usePost(true);
        request.setApiInfo(MtopApiInfo.HAITAO_CHECK_OUT).send();
    }


    public static class SaveOrderDataEvent{
        public boolean success = false;
        public JsonData data;
    }

    /**
     * checkOutData adds parameters from its rows: the quantity picker sends its number, and
     * selectable fees send true or false.
     */
    public static void saveOrder(HaitaoCheckOutData checkOutData, String itemId, String skuId, String addressId, String userMessage){
    	ETaoMTopSimpleRequest<SaveOrderDataEvent> request = new ETaoMTopSimpleRequest<SaveOrderDataEvent>();
        request.setRequestHandler(new RequestHandler<SaveOrderDataEvent>(){
            @Override
            public void onRequestFinish(SaveOrderDataEvent event){
                BusProvider.getInstance().post(event);
            }

            @Override
            public SaveOrderDataEvent processOriginData(JsonData jsonData){
            	SaveOrderDataEvent event = new SaveOrderDataEvent();
                // The whole response is passed through unparsed; success here only means the fail
                // callback was not taken.
                event.data = jsonData;
                event.success = true;
                return event;
            }

            @Override
            public void onRequestFail(FailData failData){
            	SaveOrderDataEvent event = new SaveOrderDataEvent();
                BusProvider.getInstance().post(event);
            }
        });

        HashMap<String, String> data = new HashMap<String, String>();
        data.put("itemId", itemId);
        data.put("itemSkuId", skuId);
        data.put("addressId", addressId);
        data.put("userMessage", userMessage);

        // Rows with a null or empty param name are skipped. A row whose param name matches an
        // earlier key, including the fixed fields above, overwrites that value.
        for(int i = 0; i < checkOutData.itemList.size(); i++){
            HaitaoCheckOutBaseItem singleItem = checkOutData.itemList.get(i);
            String paramName = singleItem.getParamName();
            if(!TextUtils.isEmpty(paramName)){
                data.put(paramName, singleItem.getParamValue());
            }
        }

        CLog.d("haitao", "checkout: %s", data);

        request.setData(data).getRequestData().usePost(true);
        request.setApiInfo(MtopApiInfo.HAITAO_CHECK_OUT_SAVE_ORDER).send();
    }
}
