/*
 * Loads one tab of the home feed page by page and broadcasts each response. The constructor may
 * first re-register the logged-in user's session with the IMtop service, then merges the caller's
 * parameters. prepareFirstParams and prepareNextParams set userId and a zero-based pageNum.
 * decodeResult builds a HomeResult that knows whether this is the first page and whether the tab
 * is the hot tab, and result posts a HomeDataEvent tagged with the tab position.
 */
package com.taobao.etao.app.home.dao;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IMtop;
import telnenor.com.unwbase.interfaces.IOrange;

import android.text.TextUtils;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.app.home.HomeDataEvent;
import com.taobao.etao.app.home.v8.HomeResult;
import com.taobao.etao.app.home.v8.HomeTopItemsEvent;
import com.taobao.etao.app.init.HomeAppInit;
import com.taobao.login4android.Login;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.monitor.EtaoMonitor;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxMtopResponse;
import com.taobao.sns.utils.CommonUtils;

import java.util.Map;

public class TabbedHomeDataModel extends HomeDataModel<HomeResult> {
    private int mPos;

    public TabbedHomeDataModel(int pos, ApiInfo api, Map<String, String> params) {
        super(api);
        String userId = Login.getUserId();
        String sid = Login.getSid();
        // Re-registration is only attempted when a user id and sid both exist, an IMtop service is
        // available, Login reports the session invalid, and isSetUserId allows it. The error log
        // is written even when that switch is off.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(sid)) {
            IMtop mtopAdapter = UNWManager.getInstance().getService(IMtop.class);
            if (mtopAdapter != null && !Login.checkSessionValid()) {
                UNWManager.getInstance().getLogger().error("Home", "mtopSetUserid", "checkSessionValid() is false, mtop registerSessionInfo");
                if (isSetUserId()) {
                    mtopAdapter.getMtop().registerSessionInfo(sid, userId);
                }
            }
        }

        setRxMtopResult(this);
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                appendParam(entry.getKey(), entry.getValue());
            }
        }
        mPos = pos;
    }

    @Override
    public void queryFirstPage() {
        // A second call while a request is loading is dropped rather than restarting the first
        // page.
        if (isLoading()) {
            return;
        }
        super.queryFirstPage();
    }


    @Override
    public void prepareFirstParams(Map<String, String> params) {
        params.put("userId", Login.getUserId());
        // Pages are counted from 0 here, so the first follow-up request sends pageNum 1.
        params.put("pageNum", "0");
        params.put("pageSize", String.valueOf(20));

    }

    @Override
    public void prepareNextParams(Map<String, String> params) {
        params.put("userId", Login.getUserId());
        // Example: after the first page sent "0", this sends "1" and reports page "1", with the
        // tab's cateId, to EtaoComponentManager.
        int pageNum = CommonUtils.getSafeIntValue(params.get("pageNum")) + 1;
        params.put("pageNum", String.valueOf(pageNum));

        EtaoComponentManager.getInstance().nextPage(String.valueOf(pageNum), this.mParams.get("cateId"));
    }

    @Override
    public HomeResult decodeResult(SafeJSONObject json) {
        return new HomeResult(json, isFirstPage(), isHotTab());
    }

    @Override
    public void result(RxMtopResponse<HomeResult> response) {
        onLine(response);
    }

    private boolean isHotTab() {
        // The tab whose cateId is "100" is decoded as the hot tab.
        return TextUtils.equals(mParams.get("cateId"), "100");
    }

    private void onLine(RxMtopResponse<HomeResult> response) {
        HomeDataEvent event = new HomeDataEvent();
        // Starts as failure, so a failed request posts an event with no homeResult.
        event.isSuccess = false;
        event.isFirstPage = isFirstPage();
        event.pos = this.mPos;
        if (response.isReqSuccess) {
            event.isSuccess = true;
            event.homeResult = response.result;
        }
        EventCenter.getInstance().post(event);
    }

    private void emulateTest(RxMtopResponse<HomeResult> response) {
        HomeTopItemsEvent event = new HomeTopItemsEvent();
        // The flag is cleared before the check, so this path always builds its result from the
        // home_data_mock asset as a first page. If parsing throws, the event is still posted
        // without a result.
        response.isReqSuccess = false;
        if (response.isReqSuccess) {
            event.isSuccess = true;
            event.homeResult = response.result;
        } else {
            //mock test
            String mtopJson = CommonUtils.readAssertStr(HomeAppInit.sApplication, "home_data_mock");
            try {
                SafeJSONObject jsonObject = new SafeJSONObject(mtopJson);
                HomeResult result = new HomeResult(jsonObject, true, isHotTab());
                event.isSuccess = true;
                event.homeResult = result;
            } catch (Exception e) {

            }
        }
        EventCenter.getInstance().post(event);
    }

    @Override
    public EtaoMonitor.AlarmBean handleAlarm(HomeResult data) {
        // A null result or one with items raises no alarm; only a decoded result with zero
        // homeItems reports code -103.
        if (data != null && data.homeItems.size() == 0) {
            return new EtaoMonitor.AlarmBean("etaoHomeTop", "homeTopDataFail",
                    "", "-103", "Home top data is empty");
        } else {
            return null;
        }
    }

    private boolean isSetUserId() {
        boolean isSetUserId = true;
        IOrange iOrange = UNWManager.getInstance().getService(IOrange.class);
        if (iOrange != null) {
            // Boolean.valueOf is true only for "true", ignoring case, so any other config value
            // turns registration off; with no IOrange service it stays on.
            isSetUserId = Boolean.valueOf(iOrange.getConfig("app_config", "isSetUserId", "true"));
        }
        return isSetUserId;
    }

}
