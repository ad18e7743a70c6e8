/*
 * Presenter for the order-confirmation page, built on PurchasePresenter. Its create methods return
 * this module's own data, view, status and downgrade managers, each bound to this presenter.
 * initApi prepares the request settings, optionally adding create-order parameters taken from the
 * launching Intent. initView, registerBridge and init then register view renderers, web bridge
 * plugins and event subscribers. An optional IShowBottomTip can be set and triggered through
 * showTip.
 */
package com.telnenor.order.presenter;

import android.app.Activity;
import android.content.Intent;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.ultron.trade.data.request.ApiSetting;
import com.alibaba.android.ultron.trade.presenter.BaseDataManager;
import com.alibaba.android.ultron.trade.presenter.BaseViewManager;
import com.telnenor.order.address.TMAddressListBridgeComponent;
import com.telnenor.order.constants.OrderOrange;
import com.telnenor.order.data.UNWDataManager;
import com.telnenor.order.interfaces.IShowBottomTip;
import com.telnenor.order.view.OrderViewManager;
import com.taobao.android.dinamic.constructor.DImageViewConstructor;
import com.taobao.android.dinamic.constructor.DTextViewConstructor;
import com.taobao.android.dinamicx.template.utils.DXHashUtil;
import com.taobao.android.dinamicx.widget.DXImageWidgetNode;
import com.taobao.android.dinamicx.widget.DXTextViewWidgetNode;
import com.taobao.android.dinamicx.widget.IconFontWidgetNode;
import com.taobao.android.purchase.core.PurchasePresenter;
import com.taobao.android.purchase.core.bridge.BuyBridge;
import com.taobao.android.purchase.core.data.DataManager;
import com.taobao.android.purchase.core.downgrade.DowngradeManager;
import com.taobao.android.purchase.core.utils.ApiUtils;
import com.taobao.android.purchase.core.utils.ParamsMaker;
import com.taobao.android.purchase.core.view.ViewManager;
import com.taobao.android.purchase.core.view.status.StatusManager;
import com.taobao.android.purchase.ext.event.subscriber.DatePickerSubscriber;
import com.taobao.android.purchase.ext.event.subscriber.InstallmentPickerSubscriber;
import com.taobao.android.purchase.ext.event.subscriber.SelectDeliveryTimeSubscriber;
import com.taobao.android.purchase.ext.event.subscriber.SelectGiftSubscriber;

import java.util.Map;

public class UNWOrderPresenter extends PurchasePresenter {
    private static final String TAG = "PurchasePresenter";

    private String mBizName = "page_buy";

    /**
     * Stays null until setShowBottomTip is called; showTip does nothing while it is null.
     */
    private IShowBottomTip showBottomTip;

    public UNWOrderPresenter(Activity host) {
        super(host);
    }

    /**
     * Module name that getModuleName reports.
     */
    public static final String KEY_MODULE_NAME = "purchase";

    @Override
    public DataManager createDataManager() {
        return new UNWDataManager(this);
    }

    @Override
    public ViewManager createViewManager() {
        return new OrderViewManager(this);
    }

    @Override
    public StatusManager createStatusManager() {
        return new StatusManager(this);
    }

    @Override
    public DowngradeManager createDowngradeManager() {
        // Returns the subclass that adds load logging to the downgrade decision.
        return new EtaoDowngradeManager();
    }

    @Override
    public void initApi() {
        ApiSetting apiSetting =  ApiUtils.prepareApiSetting(getContext());
        // Create-order parameters are replaced only when the OrderOrange flag is on and both the
        // Activity and its Intent exist; otherwise the defaults from ApiUtils are kept.
        if(OrderOrange.getInstance().isUseCreateWithExt() && getContext() != null && getContext().getIntent() != null) {
            Map<String,String> params = ParamsMaker.makeCreateOrderParams(getContext());
            // getStringExtra yields null when the Intent has no "exParams" extra, so the parameter
            // may be null.
            params.put("exParams",getContext().getIntent().getStringExtra("exParams"));
            apiSetting.getCreateOrder().setParams(params);
        }
        setApiSetting(apiSetting);
    }

    @Override
    public void initView(LinearLayout bottombar, RecyclerView recyclerView, LinearLayout popupWindowContainer) {
        // The view manager receives its containers before any renderers are registered.
        getViewManager().initView(bottombar,recyclerView,popupWindowContainer);
        // The v2 renderers are registered under plain type names.
        getViewManager().v2registerDinamicXView("DImageView", new DImageViewConstructor());
        getViewManager().v2registerDinamicXView("DTextView", new DTextViewConstructor());

        //通过dinamicx渲染
        getViewManager().v3RegisterDinamicXView(DXHashUtil.hash("ImageView"), new DXImageWidgetNode.Builder());
        // The v3 renderers are registered under a hash of the type name computed through
        // DXHashUtil.
        getViewManager().v3RegisterDinamicXView(DXHashUtil.hash("TextView"), new DXTextViewWidgetNode.Builder());
        // This renderer uses a precomputed long key rather than a hash computed here.
        getViewManager().v3RegisterDinamicXView(-4224482009255257824L, new IconFontWidgetNode.Builder());
    }


    @Override
    public void registerBridge() {
        super.registerBridge();
        // Exposes these classes to web content as WindVane plugins under the given names, after
        // the base class has registered its own plugins.
        WVPluginManager.registerPlugin("TMAddressListBridgeComponent", TMAddressListBridgeComponent.class, true);
        WVPluginManager.registerPlugin("BuyBridgeComponent", BuyBridge.class, true);
    }


    @Override
    public void init(BaseDataManager dataManager, BaseViewManager viewManager) {
        super.init(dataManager, viewManager);
        //注册一些订单确认中需要用到的事件处理器
        getTradeEventHandler().addSubscriber("selectDeliveryTime",new SelectDeliveryTimeSubscriber());
        // Each subscriber is keyed by the event name that triggers it, and all of them are added
        // after super.init has run.
        getTradeEventHandler().addSubscriber("selectGift",new SelectGiftSubscriber());
        getTradeEventHandler().addSubscriber("datePicker",new DatePickerSubscriber());
        getTradeEventHandler().addSubscriber("installmentPicker",new InstallmentPickerSubscriber());

    }

    /**
     * Set by the host; replaces any earlier tip handler.
     */
    public void setShowBottomTip(IShowBottomTip showBottomTip) {
        this.showBottomTip = showBottomTip;
    }

    public void showTip() {
        if(showBottomTip != null) {
            showBottomTip.show();
        }
    }

    /**
     * This override and the lifecycle overrides below only delegate to the superclass and add no
     * behavior of their own.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public String getModuleName() {
        return KEY_MODULE_NAME;
    }

}
