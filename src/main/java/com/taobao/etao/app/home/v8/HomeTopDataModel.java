/*
 * Fetches the home page's top section and reports it as a HomeTopItemsEvent posted through
 * EventCenter. The constructor turns on response caching, keyed by the API's name with strategy 1
 * and a cache time of CACHE_TIME. Responses return to result() on this same object, which posts
 * exactly one event per response: isSuccess is set from the request outcome, and the result is
 * attached only on success. Every decoded result is built as a first page. An empty item list
 * produces a monitor alarm; any other result produces none.
 */
package com.taobao.etao.app.home.v8;

import com.taobao.etao.app.init.HomeAppInit;
import com.taobao.sns.event.EventCenter;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.sns.monitor.EtaoMonitor;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxMtopRequest;
import com.taobao.sns.request.rx.RxMtopResponse;
import com.taobao.sns.utils.CommonUtils;

public class HomeTopDataModel extends RxMtopRequest<HomeResult> implements RxMtopRequest.RxMtopResult<HomeResult> {
    public static final int CACHE_TIME = 86400;

    public HomeTopDataModel() {
        setApiInfo(ApiInfo.API_HOME_8);
        setRxMtopResult(this);
        setEnableCache(true).setCacheKey(ApiInfo.API_HOME_8.getAPIName()).setCacheStrategy(1).setCacheTime(CACHE_TIME);
    }

    public void queryData() {
        // Called by the manager on startup and on each refresh; its event in turn triggers the
        // first bottom page.
        sendRequest();
    }

    @Override
    public HomeResult decodeResult(SafeJSONObject data) {
        return new HomeResult(data, true, true);
    }

    @Override
    public EtaoMonitor.AlarmBean handleAlarm(HomeResult result) {
        // A null result or a non-empty list returns null, so no alarm is raised.
        if (result != null && result.homeItems.size() == 0) {
            return new EtaoMonitor.AlarmBean("etaoHomeTop", "homeTopDataFail", "", "-103", "Home top data is empty");
        }
        return null;
    }

    @Override
    public void result(RxMtopResponse<HomeResult> rxMtopResponse) {
        onLine(rxMtopResponse);
    }

    private void onLine(RxMtopResponse<HomeResult> rxMtopResponse) {
        HomeTopItemsEvent event = new HomeTopItemsEvent();
        // homeResult stays null on failure, so subscribers must check isSuccess before reading it.
        event.isSuccess = false;
        if (rxMtopResponse.isReqSuccess) {
            event.isSuccess = true;
            event.homeResult = rxMtopResponse.result;
        }
        EventCenter.getInstance().post(event);
    }

    private void emulateTest(final RxMtopResponse<HomeResult> rxMtopResponse) {
        HomeTopItemsEvent event = new HomeTopItemsEvent();
        rxMtopResponse.isReqSuccess = false;
        if (rxMtopResponse.isReqSuccess) {
            event.isSuccess = true;
            event.homeResult = rxMtopResponse.result;
        } else {
            String data = CommonUtils.readAssertStr(HomeAppInit.sApplication, "home_data_mock");
            try {
                SafeJSONObject jo = new SafeJSONObject(data);
                HomeResult result = new HomeResult(jo, true, true);
                event.isSuccess = true;
                event.homeResult = result;
            } catch (Exception e) {

            }
        }
        EventCenter.getInstance().post(event);
    }
}
