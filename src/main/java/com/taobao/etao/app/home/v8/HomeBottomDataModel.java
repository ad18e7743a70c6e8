/*
 * Pages a recommendation feed below the home page's top section, 20 items at a time, and reports
 * each response as a HomeBottomItemsEvent posted through EventCenter. The offset parameter "s"
 * starts at "0" and grows by 20 for each next page, while "lastData" carries a value from the
 * previous page back to the server. The manager that consumes the events sets lastData and hasMore
 * after each successful page and clears the loading state. An empty first page raises a monitor
 * alarm.
 */
package com.taobao.etao.app.home.v8;

import com.taobao.etao.app.home.dao.HomeDataModel;
import com.taobao.etao.app.init.HomeAppInit;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.json.SafeJSONObject;
import com.taobao.sns.monitor.EtaoMonitor;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxMtopResponse;
import com.taobao.sns.utils.CommonUtils;

import java.util.Map;

import org.json.JSONException;

public class HomeBottomDataModel extends HomeDataModel<HomeResult> {
    public HomeBottomDataModel() {
        super(ApiInfo.API_RECO);
        // Routes every response of this request back into result() on this same object.
        setRxMtopResult(this);
    }

    public void setLastData(String lastData) {
        appendParam("lastData", lastData);
    }

    @Override
    public void queryFirstPage() {//这是为了防止第一页的请求重新触发新的请求
        // Returning here makes a repeated call a no-op while a request is still in flight.
        if (isLoading()) {
            return;
        }
        super.queryFirstPage();
    }

    @Override
    public boolean queryNextPage() {
        return super.queryNextPage();
    }

    @Override
    public void prepareFirstParams(Map<String, String> params) {
        // Clears the lastData value that earlier pages left behind, so a fresh first page does not
        // carry it.
        setLastData("");
        params.put("s", "0");
        params.put("n", String.valueOf(20));
    }

    @Override
    public void prepareNextParams(Map<String, String> params) {
        // Advances the offset already in the map by the page size, so "s" goes from "0" to "20",
        // then to "40".
        params.put("s", String.valueOf(CommonUtils.getSafeIntValue(params.get("s")) + 20));
    }

    @Override
    public HomeResult decodeResult(SafeJSONObject data) {
        return new HomeResult(data, isFirstPage(), true);
    }

    @Override
    public void result(RxMtopResponse<HomeResult> rxMtopResponse) {
        onLine(rxMtopResponse);
    }

    /**
     * Posts one event per response, success or not; isFirstPage and homeResult are set only on
     * success and stay at their defaults otherwise.
     */
    private void onLine(RxMtopResponse<HomeResult> rxMtopResponse) {
        HomeBottomItemsEvent event = new HomeBottomItemsEvent();
        event.isSuccess = false;
        if (rxMtopResponse.isReqSuccess) {
            event.isSuccess = true;
            event.isFirstPage = isFirstPage();
            event.homeResult = rxMtopResponse.result;
        }
        EventCenter.getInstance().post(event);
    }

    @Override
    public EtaoMonitor.AlarmBean handleAlarm(HomeResult result) {
        // Alarms only for an empty list on the request whose offset is "0"; an empty later page
        // falls through to the inherited check.
        if (result != null && result.homeItems.size() == 0 && isRequestFirstPage()) {
            return new EtaoMonitor.AlarmBean("etaoHomeBottom", "homeBottomDataFail", "", "-104", "Home bottom data is empty");
        }
        return super.handleAlarm(result);
    }

    private boolean isRequestFirstPage() {
        return "0".equals(getParams().get("s"));
    }

    private void emulateTest(final RxMtopResponse<HomeResult> rxMtopResponse) {
        HomeBottomItemsEvent event = new HomeBottomItemsEvent();
        rxMtopResponse.isReqSuccess = false;
        if (rxMtopResponse.isReqSuccess) {
            event.isSuccess = true;
            event.isFirstPage = isFirstPage();
            event.homeResult = rxMtopResponse.result;
        } else {
            String data = CommonUtils.readAssertStr(HomeAppInit.sApplication, "home_goods_mock");
            try {
                SafeJSONObject jo = new SafeJSONObject(data);
                HomeResult result = new HomeResult(jo, isFirstPage(), true);
                event.isSuccess = true;
                event.homeResult = result;
            } catch (JSONException e) {
            }
        }
        EventCenter.getInstance().post(event);
    }

    /**
     * Always false, so decodeResult and onLine treat every bottom page as a follow-on page;
     * isRequestFirstPage reads the offset instead.
     */
    @Override
    public boolean isFirstPage() {
        return false;
    }
}
