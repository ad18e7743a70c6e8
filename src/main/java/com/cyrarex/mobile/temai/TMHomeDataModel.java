/*
 * Loads the sale home list through a cacheable MTop request and reports every outcome as a
 * TMHomeDataEvent posted on the shared bus. The handler parses data.result into TMHomeListItem
 * entries, marks whether they came from the server or the cache, and posts them. A failed request
 * posts an empty event with success set to false. Cached data is keyed per environment and kept
 * for a shorter time outside production.
 */
package com.cyrarex.mobile.temai;

import com.cyrarex.mobile.common.otto.BusProvider;
import com.cyrarex.mobile.common.request.ETaoMTopCacheAbleRequest;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.mobile.util.Env;
import com.taobao.tao.TaoApplication;

import in.srain.cube.request.CacheAbleRequest;
import in.srain.cube.request.CacheAbleRequestDefaultHandler;
import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;

import java.util.ArrayList;
import java.util.HashMap;

public class TMHomeDataModel {

  public static void requestIndexData(final boolean forceRequest) {
    CacheAbleRequestDefaultHandler<TMHomeDataEvent> requestHandler = new CacheAbleRequestDefaultHandler<TMHomeDataEvent>() {
      @Override
      public TMHomeDataEvent processOriginData(JsonData jsonData) {
        TMHomeDataEvent event = new TMHomeDataEvent();
        JsonData arrayJ = jsonData.optJson("data").optJson("result");
        ArrayList<JsonData> arrayJs = arrayJ.toArrayList();
        // Each element of the result array becomes one TMHomeListItem, kept in server order.
        for (int i = 0; i < arrayJs.size(); ++i) {
          event.list.add(new TMHomeListItem(arrayJs.get(i)));
        }
        return event;
      }

      @Override
      public void onCacheAbleRequestFinish(TMHomeDataEvent result, CacheAbleRequest.ResultType fromLocal, boolean isOutOfDate) {
        // Cached results, fresh or out of date, are posted with fromServer false; only data
        // fetched now from the server sets it true.
        result.fromServer = fromLocal == CacheAbleRequest.ResultType.USE_DATA_FROM_SERVER;
        BusProvider.getInstance().post(result);
      }

      @Override
      public void onRequestFail(FailData failData) {
        // A failure event keeps its empty list and the default fromServer of true, so subscribers
        // must check success before reading either.
        TMHomeDataEvent event = new TMHomeDataEvent();
        event.success = false;
        BusProvider.getInstance().post(event);
      }
    };

    ETaoMTopCacheAbleRequest<TMHomeDataEvent> request = new ETaoMTopCacheAbleRequest<TMHomeDataEvent>(requestHandler);
    // The environment prefix keeps cached data of one environment from being served in another.
    request.setCacheKey(TaoApplication.env + "_com.cyrarex.temai.index.data");
    if (!Env.isProd()) {
      request.setCacheTime(30);
    } else {
      request.setCacheTime(600);
    }
    request.forceQueryFromServer(forceRequest);
    request.setTimeout(1000);
    HashMap<String, String> data = new HashMap<String, String>();
    data.put("itemCount", "3");
    data.put("src", "android");
    request.setData(data).setApiInfo(MtopApiInfo.TM_HOME).send();
  }

  public static class TMHomeDataEvent {

    public boolean success = true;
    public boolean fromServer = true;
    public ArrayList<TMHomeListItem> list = new ArrayList<TMHomeListItem>();


  }

}
