/*
 * Checks whether the cart should be cleaned and, on success, shows the clean-cart page in a vessel
 * dialog. A cart event starts one POST CartCleanCheckRequest, and the public showing flag blocks
 * further requests until one of the three callbacks clears it. The page depends on whether the app
 * environment reports pre, and the response body is not inspected before the dialog is shown.
 */
package com.taobao.etao.newcart.event;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IAppEnvironment;

import com.alibaba.android.alicart.core.CartPresenter;
import com.alibaba.android.alicart.core.profile.UmbrellaMonitor;
import com.alibaba.android.ultron.trade.event.BaseSubscriber;
import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.alibaba.android.ultron.trade.presenter.IPresenter;
import com.taobao.etao.newcart.data.CartCleanCheckRequest;
import com.taobao.etao.newcart.data.CartCleanCheckResponse;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class TBCleanCartSubscriber extends BaseSubscriber {

    private static final String TAG = "TBCleanCartSubscriber";
    public TBCleanCartSubscriber(){
    }

    @Override
    public void onHandleEvent(TradeEvent event) {
        //关键路径打印
        UmbrellaMonitor.logEvent(event);
        if (event == null) {
            return;
        }
        // Enabled on every event, including one that is then ignored because a request is in
        // flight.
        enableControlFrequency();
        IPresenter presenter = event.getPresenter();
        // Events from other presenters, or arriving while showing is true, are ignored.
        if (presenter instanceof CartPresenter && !showing) {
            showing = true;
            dealCleaningCart((CartPresenter) presenter);
        }
    }

    /**
     * Set before the request starts and cleared in onSystemError, onSuccess and onError; if none
     * of them runs, later events stay ignored.
     */
    public boolean showing = false;

    private void dealCleaningCart(final CartPresenter cartPresenter) {
        IRemoteBaseListener listener = new IRemoteBaseListener() {
            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                // Logging is wrapped so that a null response or a logging failure cannot stop
                // showing from being reset.
                try {
                    Map map = new HashMap();
                    map.put("api", mtopResponse.getApi());
                    map.put("v", mtopResponse.getV());
                    // The whole response object is logged under requestType.
                    map.put("requestType", mtopResponse);
                    UmbrellaMonitor.logI(TAG, "netRequest", map);
                } catch (Throwable e) {
                }
                showing = false;
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                if (cartPresenter != null) {
                    String url;
                    // The pre environment gets one page with wh_weex=true; any other environment
                    // gets another page with wh_weex=false.
                    if (UNWManager.getInstance().getService(IAppEnvironment.class).isPre()){
                        url = "https://market.wapa.taobao.com/apps/market/cartcleanrax/index.html?wh_weex=true";
                    }else{
                        url = "https://market.m.taobao.com/apps/market/cartcleanrax/index.html?wh_weex=false";
                    }
                    cartPresenter.showVesselDialog(url);
                }
                try {
                    Map map = new HashMap();
                    map.put("api", mtopResponse.getApi());
                    map.put("v", mtopResponse.getV());
                    map.put("requestType", mtopResponse);
                    UmbrellaMonitor.logI(TAG, "netRequest", map);
                } catch (Throwable e) {
                }
                showing = false;
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                showing = false;
            }
        };
        RemoteBusiness.build(new CartCleanCheckRequest()).setBizId(97).registeListener(listener)
                .reqMethod(MethodEnum.POST).startRequest(CartCleanCheckResponse.class);
    }
}
