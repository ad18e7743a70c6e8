/*
 * Fetches pages of the home feed for one category tab through the home API. It pages by the offset
 * parameter "s" in steps of 20 and caches replies per tab. Each reply is decoded into a
 * HomeResultV7, and a HomeDataEventV7 is posted with the tab position, so listeners can drop
 * replies meant for other tabs.
 */
package com.taobao.etao.app.home.v7;

import com.taobao.etao.app.home.dao.HomeDataModel;
import com.taobao.etao.app.init.HomeAppInit;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.json.SafeJSONObject;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxMtopResponse;
import com.taobao.sns.util.CommonUtils;

import java.util.Map;

import org.json.JSONException;

public class HomeDataModelV7 extends HomeDataModel<HomeResultV7> {
    
    private int mPos;
    
    public HomeDataModelV7(int pos, String type) {
        super(ApiInfo.API_HOME);
        setRxMtopResult(this);
        appendParam("category", type);
        mPos = pos;
        // The cache key joins the position and the API name; for example, position 2 gives "2"
        // followed by the name, so each tab caches separately.
        setEnableCache(true).setCacheKey(pos + ApiInfo.API_HOME.getAPIName()).setCacheStrategy(1);
    }

    public void setLastData(String lastData) {
        appendParam("lastData", lastData);
    }
    
    public void resetFirstQuest() {
        mParams.put("s", "0");
    }

    @Override
    public void prepareFirstParams(Map<String, String> params) {
        // The first page clears the lastData cursor, so the server starts the feed over.
        setLastData("");
        params.put("s", "0");
        params.put("n", String.valueOf(20));
    }

    @Override
    public void prepareNextParams(Map<String, String> params) {
        String start = params.get("s");
        // Each next page moves the offset by the page size of 20: "0" becomes "20", then "40".
        int s = getIntValue(start) + 20;
        params.put("s", String.valueOf(s));
    }

    @Override
    public HomeResultV7 decodeResult(SafeJSONObject obj) {
        return new HomeResultV7(obj, mPos, isFirstPage(), true);
    }

    @Override
    public void result(RxMtopResponse<HomeResultV7> response) {
        onLine(response);
    }
    
    /**
     * The event starts out as a failure. Only a successful request fills in isFirstPage and the
     * result, so on failure isFirstPage stays false.
     */
    private void onLine(RxMtopResponse<HomeResultV7> response) {
        HomeDataEventV7 event = new HomeDataEventV7();
        event.isSuccess = false;
        event.pos = mPos;
        if (response.isReqSuccess) {
            event.isSuccess = true;
            event.isFirstPage = isFirstPage();
            event.homeResult = response.result;
        }
        EventCenter.getInstance().post(event);
    }
    
    // 使用mock数据
    private void emulateTest(RxMtopResponse<HomeResultV7> response) {
        HomeDataEventV7 event = new HomeDataEventV7();
        response.isReqSuccess = false;
        if(response.isReqSuccess) {
            event.isSuccess = true;
            event.pos = mPos;
            event.isFirstPage = isFirstPage();
            event.homeResult = response.result;
        }else {
            String mockStr = CommonUtils.readAssertStr(HomeAppInit.sApplication, "home_data_mock");
            try {
                SafeJSONObject jsonObject = new SafeJSONObject(mockStr);
                HomeResultV7 result = new HomeResultV7(jsonObject,mPos,isFirstPage,true);
                event.isSuccess = true;
                event.pos = mPos;
                event.isFirstPage = isFirstPage();
                event.homeResult = result;
            } catch (JSONException e) {
            }
        }
        EventCenter.getInstance().post(event);
    }
}
