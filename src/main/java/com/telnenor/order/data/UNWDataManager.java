/*
 * Adapts the purchase DataManager by installing UNW build, adjust and create requesters. It times
 * the page from construction to each build response under one IRTMonitor point, and reports build
 * results to the UNW logger. It also holds a coupon component and a non-coupon component set from
 * outside. With both set, handleCoupon dispatches the non-coupon itemClick events and writes popup
 * payloads into the coupon event. It then records the non-coupon key as a sub-operator and
 * requests a linkage tagged MOCK, which sendRespondRequest turns into the adjust requester's
 * isMock flag.
 */
package com.telnenor.order.data;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IRTMonitor;
import telnenor.com.unwbase.tools.ConvertUtils;

import android.text.TextUtils;

import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.alibaba.fastjson.JSONObject;
import com.telnenor.order.log.OrderLog;
import com.telnenor.order.log.OrderUTLog;
import com.telnenor.order.presenter.UNWOrderPresenter;
import com.taobao.android.purchase.core.PurchasePresenter;
import com.taobao.android.purchase.core.data.DataManager;
import com.taobao.android.purchase.core.data.config.DataSetting;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.model.IDMEvent;
import com.taobao.android.ultron.datamodel.AbsRequestCallback;
import com.taobao.android.ultron.datamodel.IDMContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class UNWDataManager extends DataManager {

    private final static String TAG = "UNWOrder_UNWDataManager";

    /**
     * Passed as extParams by writeEventFieldsToPopupTrigger; sendRespondRequest compares against
     * this exact string to switch the adjust requester to mock mode.
     */
    public final static String MOCK = "mockcoupon";

    private IDMComponent couponComponent;
    private IDMComponent nonCouponComponent;

    /**
     * Key shared by the monitor start in the constructor and the monitor end in both build
     * callbacks.
     */
    public final static String timePoint = "native_buy";

    public UNWDataManager(PurchasePresenter presenter) {
        super(presenter);
        // Timing starts only if an IRTMonitor service is registered; otherwise neither start nor
        // end is recorded.
        IRTMonitor monitor = UNWManager.getInstance().getService(IRTMonitor.class);
        if (monitor != null) {
            monitor.start(timePoint,  System.currentTimeMillis());
        }
    }

    @Override
    public void initRequester() {
        // DataSetting must exist before the requesters, because each one is built from its API
        // settings.
        mDataSetting = DataSetting.newInstance();
        mBuildRequester = new UNWBuildOrderRequester(this, mContext, mDataSetting.getApiSettings().getBuildOrder());
        mAdjustRequester = new UNWAdjustOrderRequester(this, mContext, mDataSetting.getApiSettings().getAdjustOrder());
        mCreateRequester = new UNWCreateOrderRequester(this, mContext, mDataSetting.getApiSettings().getCreateOrder());
    }

    /**
     * Logs the coupon price, or an empty string when the component or its fields are null. The
     * component is stored even when null, and a null value stops handleCoupon from acting.
     */
    public void setCounponEvent(IDMComponent component) {
        String price = "";
        if (component != null) {
            JSONObject fields = component.getFields();
            if (fields != null) {
                price = fields.getString("price");
            }
        }
        OrderUTLog.existCoupon(price);
        couponComponent = component;
    }

    public void setNonCouponComponent(IDMComponent component) {
        nonCouponComponent = component;
    }

    @Override
    public void buildPurchasePage(final AbsRequestCallback callback) {
        // Wraps the caller's callback so that logging and timer end happen around it; the caller's
        // callback may be null.
        super.buildPurchasePage(new AbsRequestCallback() {

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o, boolean b, Map<String, ?> map) {
                // With a null response nothing is logged and the caller's onError is skipped, but
                // the timer is still ended.
                if (mtopResponse != null) {
                    UNWManager.getInstance().getLogger().fail("Order", "network", mtopResponse.getRetCode() + ":" + mtopResponse.getRetMsg(),
                            ConvertUtils.array2Map("api", mtopResponse.getApi(), "code", mtopResponse.getRetCode()));

                    if (callback != null) {
                        callback.onError(i, mtopResponse, o, b, map);
                    }
                }

                IRTMonitor monitor = UNWManager.getInstance().getService(IRTMonitor.class);
                if (monitor != null) {
                    monitor.end(timePoint, System.currentTimeMillis());
                }
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, Object o, IDMContext idmContext, Map<String, ?> map) {
                if (mtopResponse != null) {
                    UNWManager.getInstance().getLogger().success("Order", "network", ConvertUtils.array2Map("api", mtopResponse.getApi()));
                    if (callback != null) {
                        callback.onSuccess(i, mtopResponse, o, idmContext, map);
                    }
                    // The default coupon tip is shown after the caller's onSuccess, and only when
                    // the response is non-null.
                    showCouponDefaultTip();
                }
                // Runs on every build response, so each later build also ends the same timing
                // point.
                IRTMonitor monitor = UNWManager.getInstance().getService(IRTMonitor.class);
                if (monitor != null) {
                    monitor.end(timePoint, System.currentTimeMillis());
                }
            }
        });
    }

    /**
     * Does nothing unless both components are set. The non-coupon component's itemClick events are
     * dispatched first. Then each openPopupWindow event of the coupon component gets its popup
     * payload written back, and a drop is logged.
     */
    private void handleCoupon() {
        OrderLog.logInfo(TAG, "handleCoupon");
        if (nonCouponComponent != null && couponComponent != null) {
            execEvent(nonCouponComponent, null);
            List<IDMEvent> events = couponComponent.getEventMap() != null ? couponComponent.getEventMap().get("itemClick") : null;
            if (events == null) {
                return;
            }
            for (IDMEvent event : events) {
                String eventType = event.getType();
                if (TextUtils.equals(eventType, "openPopupWindow")) {
                    writeEventFieldsToPopupTrigger(couponComponent, event);
                    OrderUTLog.dropCoupon();
                }
            }
        }
    }

    public void showCouponDefaultTip() {
        // Only a UNWOrderPresenter can show the tip; other presenters make this a no-op.
        if (mPresenter instanceof UNWOrderPresenter) {
            ((UNWOrderPresenter) mPresenter).showTip();
        }
    }

    /**
     * Builds and dispatches one TradeEvent per itemClick event of the component, in list order. A
     * missing event map or missing itemClick list dispatches nothing.
     */
    private void execEvent(IDMComponent component, Object extra) {
        List<IDMEvent> events = component.getEventMap() != null ? component.getEventMap().get("itemClick") : null;
        TradeEvent tradeEvent;
        if (events == null) {
            return;
        }

        for (IDMEvent event : events) {
            String eventType = event.getType();
            tradeEvent = mPresenter.getTradeEventHandler().buildTradeEvent().setEventType(eventType);
            tradeEvent.setComponent(component);
            tradeEvent.setTriggerArea("itemClick");

            // The extra entry is set only when non-null, while viewParams is always set to null.
            if (extra != null) {
                tradeEvent.setExtraData("extra", extra);
            }

            tradeEvent.setExtraData("viewParams", null);
            List<String> extraList = new ArrayList<>();
            extraList.add("itemClick");
            tradeEvent.setExtraData("extraParams", extraList);
            tradeEvent.setEventParams(event);

            mPresenter.getTradeEventHandler().dispatchEvent(tradeEvent);
        }
    }

    /**
     * For example, event components with keys A and B give the event fields params = {A: dataOfA,
     * B: dataOfB}, where each value is that component's data serialized to a JSON string.
     */
    private void writeEventFieldsToPopupTrigger(IDMComponent componentCoupon, IDMEvent eventCoupon) {
        if (componentCoupon == null || eventCoupon == null) {
            return;
        }
        List<IDMComponent> components = eventCoupon.getComponents();
        if (components != null) {
            int count = components.size();
            JSONObject json = new JSONObject();
            for (int i = 0; i < count; i++) {
                IDMComponent component = components.get(i);
                json.put(component.getKey(), component.getData().toJSONString());
            }
            JSONObject map = new JSONObject();
            map.put("params", json);

            writeDataBackToEvent(eventCoupon, map);
        }

        // Creates the list and stores it in the ext map when it is absent, so that the key
        // appended below stays in the component.
        List<String> subOperator = (List<String>) componentCoupon.getExtMap().get("subOperator");
        if (subOperator == null) {
            subOperator = new ArrayList<>();
            componentCoupon.getExtMap().put("subOperator", subOperator);
        }
        // Each call appends the non-coupon key again. It also triggers a linkage tagged MOCK
        // through the presenter's data manager.
        if (nonCouponComponent != null) {
            subOperator.add(nonCouponComponent.getKey());

            mPresenter.getDataManager().respondToLinkage(componentCoupon, null, true, null, MOCK);
        }
    }

    /**
     * Copies each map entry into the event's fields, overwriting existing keys. Returns false when
     * the map is null or empty, the event is null, or its fields are null, and true once the
     * entries are copied.
     */
    private boolean writeDataBackToEvent(IDMEvent event, Map<String, ?> extDataMap) {
        if (extDataMap != null && !extDataMap.isEmpty()) {
            if (event == null) {
                return false;
            } else {
                JSONObject dest = event.getFields();
                if (dest == null) {
                    return false;
                } else {
                    Iterator it = extDataMap.entrySet().iterator();
                    while(it.hasNext()) {
                        Map.Entry entry = (Map.Entry)it.next();
                        dest.put((String)entry.getKey(), entry.getValue());
                    }
                    return true;
                }
            }
        } else {
            return false;
        }
    }

    @Override
    public void sendRespondRequest(IDMComponent component, TradeEvent event, boolean isSyncToServer, AbsRequestCallback callback, Object extParams) {
        // Only a String equal to MOCK sets the flag. It is set before the super call so that the
        // adjust request sees it, and it is not cleared here. The cast relies on initRequester
        // having installed a UNWAdjustOrderRequester.
        if (extParams instanceof String && TextUtils.equals(extParams.toString(), MOCK)) {
            UNWAdjustOrderRequester adjustOrderRequester = (UNWAdjustOrderRequester) getAdjustRequester();
            adjustOrderRequester.isMock = true;
        }
        super.sendRespondRequest(component, event, isSyncToServer, callback, extParams);
    }

}
