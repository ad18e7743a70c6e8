/*
 * Profiling hooks that the cart core calls through CartProfiler. This class is bound to
 * CartProfiler by static injection. Load, query, resume and UI-update start/end hooks and dump
 * record nothing. The commit methods report success or failure alarms to AppMonitor under the
 * shared event-tracking page name. Each alarm names an operation: ShowCart, UpdateCart or
 * QueryData.
 */
package com.taobao.android.trade.cart.provider;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.android.cart.core.utils.CartProfiler;
import com.taobao.android.cart.core.utils.CartProfilerProtocol;
import com.taobao.tao.purchase.inject.Implementation;
import com.taobao.tao.purchase.inject.InjectType;
import com.taobao.wireless.trade.mcart.sdk.co.business.DataProcessResult;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.MtopStatistics;

/**
 * Static injection makes this the CartProfilerProtocol implementation used behind CartProfiler.
 */
@Implementation(injectType = InjectType.STATIC, target = CartProfiler.class)
public class ProfileProvider implements CartProfilerProtocol {

    @Override
    public void cartLoadStart(boolean firstQuery) {
    }

    @Override
    public void cartLoadEnd(boolean firstQuery, boolean hasAValidCache) {
    }

    @Override
    public void watchMtopNetWork(MtopResponse mtopResponse, boolean firstQuery) {
        // getMtopStat can return null, so the statistics are read only when present.
        MtopStatistics mtopStat = mtopResponse.getMtopStat();
        if (mtopStat != null) {
            mtopStat.getStatSum();
        }
    }

    @Override
    public void cartonCreatStart() {

    }

    @Override
    public void cartonCreatEnd() {

    }

    @Override
    public void cartFirstQueryStart() {

    }

    @Override
    public void cartFirstQueryEnd() {

    }

    @Override
    public void cartOnResumeStart() {

    }

    @Override
    public void cartOnResumeEnd() {

    }

    @Override
    public void cartUpdateUIStart(boolean firstQuery) {

    }

    @Override
    public void cartUpdateUIEnd(boolean firstQuery) {

    }

    @Override
    public void cartdoForceQueryStart(boolean firstQuery) {

    }

    @Override
    public void cartdoForceQueryEnd(boolean firstQuery) {

    }

    @Override
    public void cartdoNotForceQueryStart(boolean firstQuery) {

    }

    @Override
    public void cartdoNotForceQueryEnd(boolean firstQuery) {

    }

    @Override
    public void cartdataCB(DataProcessResult result, boolean firstQuery) {

    }

    @Override
    public void dump() {
        
    }

    @Override
    public void commitSuccessShowCart() {
        // Success alarms pass only the page and operation name; failure alarms below also pass a
        // numeric error code and a message.
        AppMonitor.Alarm.commitSuccess(CartProfiler.sEventTrackPageName, "ShowCart");
    }

    @Override
    public void commitSuccessUpdateCart() {
        AppMonitor.Alarm.commitSuccess(CartProfiler.sEventTrackPageName, "UpdateCart");
    }

    @Override
    public void commitSuccessQueryData() {
        AppMonitor.Alarm.commitSuccess(CartProfiler.sEventTrackPageName, "QueryData");
    }

    @Override
    public void commitFailQueryData() {
        // The message reads "query cart API failed"; the code 70011 differs from the 7002x pattern
        // used by the UpdateCart failures.
        AppMonitor.Alarm.commitFail(CartProfiler.sEventTrackPageName, "QueryData", "70011", "查询购物车接口失败");
    }

    @Override
    public void commitFailShowCart70001() {
        // The message reads "failed to show the cart list UI when opening the cart".
        AppMonitor.Alarm.commitFail(CartProfiler.sEventTrackPageName, "ShowCart", "70001", "打开购物车列表UI展示失败");
    }

    @Override
    public void commitFailUpdateCart70021() {
        // The message reads "cart delete failed".
        AppMonitor.Alarm.commitFail(CartProfiler.sEventTrackPageName, "UpdateCart", "70021",
            "购物车删除失败");
    }

    @Override
    public void commitFailUpdateCart70022() {
        // The message reads "cart add to favorites failed".
        AppMonitor.Alarm.commitFail(CartProfiler.sEventTrackPageName, "UpdateCart", "70022",
            "购物车加收藏失败");
    }

    @Override
    public void commitFailUpdateCart70023() {
        // The message reads "cart change quantity failed".
        AppMonitor.Alarm.commitFail(CartProfiler.sEventTrackPageName, "UpdateCart", "70023",
            "购物车修改数量失败");
    }

    @Override
    public void commitFailUpdateCart70024() {
        // The message reads "cart change SKU failed".
        AppMonitor.Alarm.commitFail(CartProfiler.sEventTrackPageName, "UpdateCart", "70024",
            "购物车修改sku失败");
    }
}
