/*
 * Pages through an MTOP API for one pager position, 20 records per request, and posts each outcome
 * as a CommonRebateDataEvent. It registers itself as its own result handler. decodeResult turns
 * the JSON into a HomeResult with the API's registered BaseDataAdapter, or a plain HomeResult when
 * none is registered. result then broadcasts that outcome tagged with mPos.
 */
package com.taobao.etao.app.commonrebate.dao;

import com.taobao.etao.app.commonrebate.event.CommonRebateDataEvent;
import com.taobao.etao.app.commonrebate.test.CommonDataTest;
import com.taobao.etao.app.home.dao.HomeResult;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.json.SafeJSONObject;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxMtopRequest;
import com.taobao.sns.request.rx.RxMtopResponse;
import com.taobao.sns.request.rx.RxPageRequest;

import java.util.Map;

import org.json.JSONException;

public class CommonRebateDataModel extends RxPageRequest<HomeResult> implements RxMtopRequest.RxMtopResult<HomeResult> {

    /**
     * Page size sent as "n", and the step added to the "s" offset for each further page.
     */
    private static final int KEY_SIZE = 20;

    /**
     * Page index of the owning fragment; it is copied into every event so listeners can tell
     * pagers apart.
     */
    private int mPos = 0;

    private BaseDataAdapter mDataAdapter;

    public CommonRebateDataModel(int pos, ApiInfo apiInfo, String paramName, String param) {
        super(apiInfo);
        appendParam(paramName, param);
        setRxMtopResult(this);
        // Null when no adapter is registered for this API name; decodeResult then builds a plain
        // HomeResult.
        mDataAdapter = DataAdapterFactory.findDataAdapter(apiInfo.getAPIName());
        mPos = pos;
    }

    /**
     * Adds a "lastData" request parameter through appendParam.
     */
    public void setLastData(String lastData) {
        appendParam("lastData", lastData);
    }

    @Override
    protected void prepareFirstParams(Map<String, String> params) {
        // The first page starts at offset 0 and asks for 20 records.
        params.put("s", "0");
        params.put("n", String.valueOf(KEY_SIZE));
    }

    @Override
    protected void prepareNextParams(Map<String, String> params) {
        // Each further page adds KEY_SIZE to the current "s" value, so offsets run 0, 20, 40.
        params.put("s", String.valueOf(getIntValue(params.get("s")) +KEY_SIZE));
    }

    @Override
    public HomeResult decodeResult(SafeJSONObject mtop) {
        // isFirstPage tells the converter whether this batch starts the list.
        return mDataAdapter != null ? mDataAdapter.transform(mtop, mPos,isFirstPage()) : new HomeResult(mtop, mPos, isFirstPage());
    }

    @Override
    public void result(RxMtopResponse<HomeResult> response) {
        onLine(response);
    }

    /**
     * A failure event carries only pos with isSuccess false, leaving isFirstPage false and
     * homeResult null. A success event also carries the page flag and the decoded result.
     */
    private void onLine(RxMtopResponse<HomeResult> response) {
        CommonRebateDataEvent event = new CommonRebateDataEvent();
        event.isSuccess = false;
        event.pos = mPos;
        if (response.isReqSuccess) {
            event.isSuccess = true;
            event.isFirstPage = isFirstPage();
            event.homeResult = response.result;
        }
        // Posted on the shared EventCenter, so each subscriber sees events from all positions and
        // must filter on pos.
        EventCenter.getInstance().post(event);
    }

    private void emulateTest(RxMtopResponse<HomeResult> response) {
        CommonRebateDataEvent event = new CommonRebateDataEvent();
        response.isReqSuccess=false;
        if (response.isReqSuccess) {
            event.isSuccess = true;
            event.pos = mPos;
            event.isFirstPage = isFirstPage();
            event.homeResult = response.result;
        } else {
            try {
                SafeJSONObject jsonObject = new SafeJSONObject(CommonDataTest.s);
                event.isSuccess = true;
                event.pos = mPos;
                event.isFirstPage = isFirstPage();
                if (mDataAdapter != null) {
                    event.homeResult = mDataAdapter.transform(jsonObject, mPos,isFirstPage());
                } else {
                    event.homeResult = new HomeResult(jsonObject, mPos, isFirstPage());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        EventCenter.getInstance().post(event);
    }
}
