/*
 * Handles the cart's settle action: it may first run a coupon-apply event with a dialog, then
 * records a settlement tracking click and chooses how to reach the order page. Selection size
 * decides the route. Above the client limit, settlement is refused with a dialog unless parameters
 * can go over JSBridge and stay within the server limit. Otherwise an order URL is built, either
 * the configured order host plus main-order params or the non-main params string, and handed to
 * gotoChargeForHongBaoRequest. That method sends the URL, item ids and sku list through the new
 * follow-order request or the injected HongbaoRequest, depending on a remote switch.
 */
package com.taobao.etao.newcart;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IOrange;
import telnenor.com.unwbase.interfaces.IUTAction;
import telnenor.com.unwbase.net.RxMtopResponse;
import telnenor.com.unwcart.CartParamHandler;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.android.alicart.core.CartPresenter;
import com.alibaba.android.alicart.core.data.DataManager;
import com.alibaba.android.alicart.core.data.model.CartGlobal;
import com.alibaba.android.alicart.core.promotionsubmit.event.BaseEvent;
import com.alibaba.android.alicart.core.promotionsubmit.helper.EventParser;
import com.alibaba.android.alicart.core.widget.ExtraDialog;
import com.alibaba.android.ultron.trade.event.BaseSubscriber;
import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.alibaba.ariver.detai.mtop.FollowOrderBuilder;
import com.alibaba.ariver.detai.mtop.FollowOrderDialog;
import com.alibaba.ariver.detai.mtop.FollowOrderListener;
import com.alibaba.ariver.detai.mtop.FollowOrderRequest;
import com.alibaba.ariver.detai.mtop.FollowOrderResponse;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telnenor.order.constants.OrderOrange;
import com.taobao.EtaoComponentManager;
import com.taobao.android.trade.cart.OrderJSBParamManager;
import com.taobao.android.trade.cart.utils.OrderUtil;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.etao.R;
import com.taobao.sns.downgrade.SwitchConsult;
import com.taobao.sns.trace.HongbaoRequest;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.usertrack.EtaoUNWLogger;
import com.taobao.sns.utils.SpmProcessor;

import java.util.HashMap;
import java.util.List;

/**
 * 去结算事件处理
 */
public class EtaoCartSubmitSubscriber extends BaseSubscriber {
    /**
     * Order-page prefix that the built main-order params are appended to. realHandleCharge
     * overwrites it with a non-empty configured orderHost, and the new value then stays for every
     * later settle on this instance, so a configured host must end where params can be appended
     * directly.
     */
    private String CHARGE_URL = "https://main.m.taobao.com/order/index.html?buyNow=false&buyParam=";

    public static final String CARTIDS = "cartIds";

    public static final String BUY_PARAM = "buyParam";

    public static final String NAV_URL_PURCHASE = "http://h5.m.taobao.com/awp/base/buy.htm";

    public static final String PURCHASE_FROM = "purchase_from";

    public static final int PURCHASE_FROM_CART = 1;

    private static final String KEY_CART_ID = "cartId";

    private static final String KEY_SETTLEMENT = "settlement";

    /**
     * Static initialisation runs in textual order, so REQUEST_CODE_TO_ORDER gets 101 and
     * REQUEST_CODE_TO_ORDER_H5 gets 102, leaving this at 102. The field is public and not final,
     * so changing it later does not move the two codes.
     */
    public static int REQUEST_CODE_BASE = 100;

    public static final int REQUEST_CODE_TO_ORDER = ++REQUEST_CODE_BASE;

    public static final int REQUEST_CODE_TO_ORDER_H5 = ++REQUEST_CODE_BASE;

    /**
     * Injected through the constructor and used only by gotoChargeForHongBaoRequest when the new
     * follow-order switch is off; a null value makes settlement only log.
     */
    private HongbaoRequest  request;

    public EtaoCartSubmitSubscriber(@NonNull HongbaoRequest request) {
        this.request = request;
    }

    @Override
    public void onHandleEvent(TradeEvent event) {
        // Only events whose params are a List are handled, because realHandleCharge casts them to
        // the selected IDMComponent list; any other event is ignored without tracking.
        if (event != null && event.getEventParams() instanceof List) {
            AutoUserTrack.NewCartPage.triggerCharge();
            if (CartOrange.isOpenAutoCoupon()) {
                //开关打开，查看是否有优惠券
                final DataManager dataManager = (DataManager) mPresenter.getDataManager();
                CartGlobal cartGlobal = dataManager.getCartGlobal();
                if (cartGlobal != null) {
                    // couponApply is a JSON string of an event definition kept in the cart global
                    // feature's other params.
                    String couponApply = cartGlobal.getFeature().getOtherParams().getString("couponApply");
                    final ExtraDialog dialog = new ExtraDialog(mContext, R.style.oq);
                    JSONObject json = JSONObject.parseObject(couponApply);
                    // When couponApply parses to no object, there is no coupon step and settlement
                    // proceeds at once.
                    if (json != null) {
                        // Settlement is deferred until the coupon event reports completion, which
                        // also closes the dialog shown below; the captured event is the one passed
                        // in.
                        final BaseEvent.EventListener listener = new BaseEvent.EventListener() {
                            @Override
                            public void onFinished(JSONObject jsonObject) {
                                dialog.dismiss();
                                realHandleCharge(event);
                            }
                        };
                        EventParser.parseEvent(json, listener).runEvent(mContext, json);
                        dialog
                                .showDialog(R.layout.hx, ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                    } else {
                        realHandleCharge(event);
                    }
                } else {
                    realHandleCharge(event);
                }
            } else {
                realHandleCharge(event);
            }
        }
    }

    /**
     * Runs after any coupon step. The selection size is tested against the client limit first; the
     * non-main check, the JSBridge switch and the server limit are consulted only above it.
     */
    public void realHandleCharge(TradeEvent event) {
        List<IDMComponent> idmComponents = (List<IDMComponent>) event.getEventParams();
        uploadSubmitEvent(idmComponents);
        // Above the client limit the order page cannot get params from the URL alone, so either
        // settlement is refused with a dialog or params are passed over JSBridge and
        // setNeedJSB(true) is recorded.
        if (OrderJSBParamManager.getInstance().isSuperClientMax(idmComponents.size())) {
            // Non-main orders over the client limit are always refused, whatever the JSBridge
            // switch says.
            if (CartParamHandler.getInstance().isNotMainOrder((CartPresenter) mPresenter, idmComponents)) {
                EtaoUNWLogger.DrawhongbaoDialog.path("飞猪订单超过客户端限制，弹窗");
                OrderJSBParamManager.getInstance()
                        .showCantBuyWithNotMainOrder(mContext, OrderJSBParamManager.MaxType.ClientMAX,
                                idmComponents.size());

            } else if (!SwitchConsult.isUseJSbridgePassParam()) {
                EtaoUNWLogger.DrawhongbaoDialog.path("主站商品超过25个，不使用JSBridge传参");
                OrderJSBParamManager.getInstance()
                        .showCantBuy(mContext, OrderJSBParamManager.MaxType.ClientMAX, idmComponents.size());
            } else if (OrderJSBParamManager.getInstance().isSuperServerMax(idmComponents.size())) {
                EtaoUNWLogger.DrawhongbaoDialog.path("主站商品超过服务端的限制");
                OrderJSBParamManager.getInstance()
                        .showCantBuy(mContext, OrderJSBParamManager.MaxType.ServerMax, idmComponents.size());
            } else {
                EtaoUNWLogger.DrawhongbaoDialog.path("主站商品超过25个，走JSBridge传参");
                String params = CartParamHandler.getInstance().buildMainParams(idmComponents);
                IOrange orange = UNWManager.getInstance().getService(IOrange.class);
                if (orange != null) {
                    String domain = orange.getConfig("orderConfig", "orderHost", "");
                    CHARGE_URL = TextUtils.isEmpty(domain) ? CHARGE_URL : domain;
                }
                String chargeUrl = CHARGE_URL + params;
                chargeUrl += "&" + SpmProcessor.getNewCartArgs(5);
                chargeUrl += "&etaoflag=cart&isSettlementAlone=true";
                // setNeedJSB(true) is set only after navigation starts and only on this branch;
                // the refusal branches leave the previous flag as it was.
                gotoChargeForHongBaoRequest(mContext, chargeUrl, idmComponents, getSkuListList(idmComponents));
                OrderJSBParamManager.getInstance().setNeedJSB(true);
            }
        } else {
            // Reset first so a flag left by an earlier large settlement does not carry over to
            // this small one.
            OrderJSBParamManager.getInstance().setNeedJSB(false);
            if (CartParamHandler.getInstance().isNotMainOrder((CartPresenter) mPresenter, idmComponents)) {
                EtaoUNWLogger.DrawhongbaoDialog.path("小数量 飞猪下单");
                // Unlike the main branch, this params string is used as the whole URL with no
                // CHARGE_URL prefix, so buildUnMainParams must return a complete address.
                String params = CartParamHandler.getInstance().buildUnMainParams((CartPresenter) mPresenter,
                        idmComponents);
                params += "&" + SpmProcessor.getNewCartArgs(5);
                gotoChargeForHongBaoRequest(mContext, params, idmComponents, getSkuListList(idmComponents));
            } else {
                EtaoUNWLogger.DrawhongbaoDialog.path("小数量 通用下单");
                String params = CartParamHandler.getInstance().buildMainParams(idmComponents);
                IOrange orange = UNWManager.getInstance().getService(IOrange.class);
                if (orange != null) {
                    String domain = orange.getConfig("orderConfig", "orderHost", "");
                    CHARGE_URL = TextUtils.isEmpty(domain) ? CHARGE_URL : domain;
                }
                String chargeUrl = CHARGE_URL + params;
                chargeUrl += "&" + SpmProcessor.getNewCartArgs(5);
                chargeUrl += "&etaoflag=cart&isSettlementAlone=true";
                gotoChargeForHongBaoRequest(mContext, chargeUrl, idmComponents, getSkuListList(idmComponents));
                OrderJSBParamManager.getInstance().setNeedJSB(false);
            }
        }
    }

    /**
     * 获取skuList
     */
    private String getSkuListList(List<IDMComponent> idmComponents) {
        // Builds a JSON array with one object per component in list order, for example
        // [{"skuId":"11","itemId":"22"}]; a component without a sku gives skuId "". An empty list
        // gives "[]".
        JSONArray array = new JSONArray();
        for (IDMComponent component : idmComponents) {
            JSONObject obj = new JSONObject();
            obj.put("skuId", getSkuid(component));
            obj.put("itemId", getItemId(component));
            array.add(obj);
        }
        return array.toString();
    }

    /**
     * 上传结算埋点
     */
    private void uploadSubmitEvent(List<IDMComponent> idmComponents) {
        // A null list skips tracking only; the caller still reads the list afterwards.
        if (idmComponents == null) {
            return;
        }
        IUTAction action = UNWManager.getInstance().getService(IUTAction.class);
        // Without a tracking service the click is not reported, and settlement continues
        // regardless.
        if (action != null) {
            //上报itemId和skuId
            JSONArray itemIds = new JSONArray();
            JSONArray skuIds = new JSONArray();
            // itemIds and skuIds are filled in one pass, so index i in both arrays refers to the
            // same component.
            for (IDMComponent component : idmComponents) {
                itemIds.add(getItemId(component));
                skuIds.add(getSkuid(component));
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("itemIds", itemIds.toString());
            map.put("skuIds", skuIds.toString());
            map.put("filterItems", EtaoFilterManager.getInstance().getCurrentFilterName());
            action.ctrlClicked("Page_NewCart", "settleClick", map);
        }
    }

    @NonNull
    private String getSkuid(IDMComponent component) {
        if (component != null) {
            if (component.getFields() != null) {
                JSONObject skuObj = component.getFields().getJSONObject("sku");
                if (skuObj != null) {
                    String skuId = skuObj.getString("skuId");
                    if (!TextUtils.isEmpty(skuId)) {
                        return skuId;
                    }
                }
            }
        }
        return "";
    }

    /**
     * Returns "" when the component or its fields are absent, but getString gives null when only
     * the cartId key is missing.
     */
    private String getCartId(IDMComponent component) {
        if (component != null && component.getFields() != null) {
            return component.getFields().getString(KEY_CART_ID);
        }
        return "";
    }

    /**
     * Same fallback rule as getCartId: "" for a null component or fields, null when the itemId key
     * is missing.
     */
    private String getItemId(IDMComponent component) {
        if (component != null && component.getFields() != null) {
            return component.getFields().getString("itemId");
        }
        return "";
    }

    private void gotoChargeForHongBaoRequest(Context context, String url, List<IDMComponent> idmComponents,
                                             String skuListList) {
        // itemIds becomes "id:0" entries joined by commas; for items 22 and 33 the builder holds
        // "22:0,33:0," and the trailing comma is cut to "22:0,33:0". It stays "" for an empty
        // list.
        String itemIds = "";
        StringBuilder builder = new StringBuilder();
        for (IDMComponent component : idmComponents) {
            builder.append(getItemId(component)).append(":0,");
        }
        if (builder.length() > 0) {
            itemIds = builder.substring(0, builder.length() - 1);
        }
        // The URL is rewritten before either request path uses it, so both send the same final
        // address.
        url = OrderUtil.appendTtidToOrderUrl(url);
        // When neither id string has content, the raw fields of each component are logged,
        // separated by "|||", to show why the request carries no item data.
        if (TextUtils.isEmpty(itemIds) && TextUtils.isEmpty(skuListList)) {
            StringBuilder components = new StringBuilder();
            for (IDMComponent component : idmComponents) {
                components.append(component.getFields()).append("|||");
            }
            EtaoComponentManager.getInstance().getEtaoLogger().info("CartSubmit", "hongbaoinfo",
                    components.toString());
        }
        if (request != null) {
            if (OrderOrange.getInstance().isUseNewFollowOrder()) {
                // url was reassigned above, so an effectively final copy is needed for the
                // listener, which hands the same URL to the response dialog.
                final String finalUrl = url;
                FollowOrderRequest followOrderRequest = new FollowOrderBuilder().setPlaceOrderUrl(finalUrl)
                        .setScenario("0")
                        .setItemInfo(itemIds)
                        .setSkuList(skuListList)
                        .withListener(new FollowOrderListener() {
                            @Override
                            public void complete(RxMtopResponse<FollowOrderResponse> rxMtopResponse) {
                                FollowOrderDialog.getInstance()
                                        .handleAllResponse(context, "0", finalUrl, rxMtopResponse);
                            }
                        }).build();
                // An Activity context is passed when available so the request can be tied to it;
                // otherwise the request is sent without one.
                if (mContext instanceof Activity) {
                    followOrderRequest.sendRequest(((Activity) mContext));
                } else {
                    followOrderRequest.sendRequest();
                }
            } else {
                // The legacy path receives the same URL, scenario "0", item ids and sku list as
                // the follow-order request.
                request.doRequest(url, "0", itemIds, skuListList);
            }
        } else {
            EtaoUNWLogger.DrawhongbaoDialog.hongbaoRequestNull();
        }
    }
}
