/*
 * Sends the two coupon calls over MTop, both as POST with setNeedSM on and the same appId field.
 * getCoupon passes the raw response unchanged to the bus as a GetCouponDataEvent, while a failure
 * is only logged and posts nothing. activateCoupon returns at once for a logged-out user and
 * ignores whatever the server answers.
 */
package com.cyrarex.mobile.temai;

import com.cyrarex.mobile.common.event.JsonDataBaseEvent;
import com.cyrarex.mobile.common.otto.BusProvider;
import com.cyrarex.mobile.common.request.ETaoMTopSimpleRequest;
import com.cyrarex.mobile.login.data.LoginInfo;
import com.cyrarex.mobile.mtop.EtaoMtopProperties;
import com.cyrarex.mobile.mtop.MtopApiInfo;

import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestHandler;
import in.srain.cube.util.CLog;

import java.util.HashMap;

public class TMHomePopDataModel {

  public static void getCoupon() {
    ETaoMTopSimpleRequest<JsonData> request = new ETaoMTopSimpleRequest<JsonData>(new RequestHandler<JsonData>() {
      @Override
      public JsonData processOriginData(JsonData jsonData) {
        // Returning the response as is leaves all parsing to the event's subscribers, such as
        // TMHomeHeader.
        return jsonData;
      }

      @Override
      public void onRequestFinish(JsonData jsonData) {
        BusProvider.getInstance().post(new GetCouponDataEvent(jsonData));
      }

      @Override
      public void onRequestFail(FailData failData) {
        // No event is posted here, so subscribers waiting for GetCouponDataEvent hear nothing on
        // failure.
        CLog.d("test", "%s", failData);
      }
    });

    EtaoMtopProperties properties = new EtaoMtopProperties();
    properties.setNeedSM(true);
    properties.setPost(true);

    HashMap<String, String> data = new HashMap<String, String>();
    data.put("appId", "1001");

    request.setApiInfo(MtopApiInfo.TM_HOME_DO_GET_COUPON).setMTopProperties(properties).setData(data).send();
  }
  
  public static void activateCoupon() {
    if (!LoginInfo.getInstance().isLogin()) {
      return;
    }

    ETaoMTopSimpleRequest<JsonData> request = new ETaoMTopSimpleRequest<JsonData>(new RequestHandler<JsonData>() {
      @Override
      public JsonData processOriginData(JsonData jsonData) {
        return jsonData;
      }

      @Override
      public void onRequestFinish(JsonData jsonData) {
      }

      @Override
      public void onRequestFail(FailData failData) {
      }
    });

    EtaoMtopProperties properties = new EtaoMtopProperties();
    properties.setNeedSM(true);
    properties.setPost(true);

    HashMap<String, String> data = new HashMap<String, String>();
    data.put("appId", "1001");

    request.setApiInfo(MtopApiInfo.TM_HOME_DO_ACTIVE_COUPON).setMTopProperties(properties).setData(data).send();
    
    
  }

  /**
   * Wraps the full response; TMHomeHeader reads it back through rawData and looks inside its data
   * object.
   */
  public static class GetCouponDataEvent extends JsonDataBaseEvent {
    public GetCouponDataEvent(JsonData response) {
      super(response);
    }
  }
}
