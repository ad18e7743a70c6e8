/*
 * Pages through the category list API twenty items at a time, turns each JSON answer into a
 * HomeResultV7 and posts the outcome as a CateDataEvent on the EventCenter. The base RxPageRequest
 * calls the prepare methods and decodeResult, and the constructor registers this model as the
 * receiver of results.
 */
package com.taobao.etao.app.cat.dao;

import com.taobao.etao.app.cat.event.CateDataEvent;
import com.taobao.etao.app.home.v7.HomeResultV7;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.json.SafeJSONObject;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxMtopRequest;
import com.taobao.sns.request.rx.RxMtopResponse;
import com.taobao.sns.request.rx.RxPageRequest;

import java.util.Map;

public class CateDataModel extends RxPageRequest<HomeResultV7> implements RxMtopRequest.RxMtopResult<HomeResultV7> {

    private final int SIZE = 20;
    private int mPos;

    public CateDataModel() {
        super(ApiInfo.API_HOME_CAT_LIST);
        setRxMtopResult(this);
    }

    @Override
    protected void prepareFirstParams(Map<String, String> params) {
        params.put("s", "0");
        params.put("n", String.valueOf(SIZE));
    }

    @Override
    protected void prepareNextParams(Map<String, String> params) {
        // Each next page starts SIZE items after the previous one: s is 0, then 20, then 40.
        params.put("s", String.valueOf(getIntValue(params.get("s")) + SIZE));
    }

    @Override
    public HomeResultV7 decodeResult(SafeJSONObject obj) {
        return new HomeResultV7(obj, mPos, isFirstPage(), false);
    }

    @Override
    public void result(RxMtopResponse<HomeResultV7> response) {
        CateDataEvent event = new CateDataEvent();

        // A failed request still posts an event, with isSuccess false and no result.
        if(response.isReqSuccess) {
            event.isSuccess = true;
            event.isFirstPage = isFirstPage();
            event.homeResult = response.result;
        }

        EventCenter.getInstance().post(event);
    }
}
