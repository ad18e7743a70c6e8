/* Stand-in for the trade framework's BasePresenter (outside SDK): the base of a trade page's presenter. It holds
 * the screen, the data and view managers (given in init) and the event handler that the subscribers are added
 * to; it hands page life-cycle calls, component changes and rebuilds on to the managers. The subclass registers
 * its own holders, template parsers and views through the hooks called from init. */
package com.alibaba.android.ultron.trade.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.ultron.trade.data.TradeDataSource;
import com.alibaba.android.ultron.trade.event.OpenPopupWindowSubscriber;
import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.alibaba.android.ultron.trade.event.base.TradeEventHandler;
import com.alibaba.android.ultron.vfw.perf.PerfOpt;
import com.alibaba.android.ultron.vfw.viewholder.IViewHolderCreator;
import com.alibaba.android.ultron.vfw.web.IWebEventBridge;
import com.taobao.android.tbtheme.kit.ThemeManager;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.model.IDMEvent;
import com.taobao.android.ultron.datamodel.IDMContext;

import java.util.HashSet;
import java.util.Set;

public abstract class BasePresenter implements IPresenter {
    protected Activity mContext;
    protected TradeEventHandler mTradeEventHandler;
    private BaseDataManager mBaseDataManager;
    private BaseViewManager mBaseViewManager;
    private final ThemeManager mThemeManager = new ThemeManager();
    private final Set<String> mBoundAccsServices = new HashSet<>();
    private String mBizName;

    public BasePresenter(Activity context) {
        mContext = context;
        mTradeEventHandler = new TradeEventHandler(this);
    }

    /**
     * Takes the page's managers, then lets the subclass add its subscribers, bridges, template parsers and views.
     */
    public void init(BaseDataManager dataManager, BaseViewManager viewManager) {
        mBaseDataManager = dataManager;
        mBaseViewManager = viewManager;
        if (mBizName != null && viewManager != null) {
            viewManager.getViewEngine().setBizName(mBizName);
        }
        if (dataManager != null) {
            dataManager.initRequester();
        }
        initEventSubscriber();
        registerBridge();
        registerDinamicXParser();
        registerDinamicXView();
    }

    /** The subscribers every trade page has: the popup list. */
    public void initEventSubscriber() {
        mTradeEventHandler.addSubscriber("openPopupWindow", new OpenPopupWindowSubscriber());
    }

    public void registerBridge() {
    }

    public void registerDinamicXParser() {
    }

    public void registerDinamicXView() {
    }

    public void initView(LinearLayout headerView, RecyclerView recyclerView, LinearLayout footerView) {
        getViewManager().initView(headerView, recyclerView, footerView);
    }

    @Override
    public Activity getContext() {
        return mContext;
    }

    @Override
    public BaseDataManager getDataManager() {
        return mBaseDataManager;
    }

    @Override
    public BaseViewManager getViewManager() {
        return mBaseViewManager;
    }

    @Override
    public TradeEventHandler getTradeEventHandler() {
        return mTradeEventHandler;
    }

    public TradeEvent buildTradeEvent() {
        return mTradeEventHandler.buildTradeEvent();
    }

    @Override
    public IDMContext getDataContext() {
        return getDataManager() == null ? null : getDataManager().getDataContext();
    }

    public IDMContext getDmContext() {
        return getDataContext();
    }

    @Override
    public String getModuleName() {
        return mBizName;
    }

    public void setBizName(String bizName) {
        mBizName = bizName;
        if (getViewManager() != null) {
            getViewManager().getViewEngine().setBizName(bizName);
        }
    }

    public void setMarkType(int markType) {
        getViewManager().setMarkType(markType);
    }

    /** A component changed: its change goes to the server. */
    @Override
    public void respondToLinkage(IDMComponent component) {
        getDataManager().respondToLinkage(component, mTradeEventHandler.getCurrentEvent());
    }

    public void rebuild(TradeDataSource dataSource) {
        getViewManager().rebuild(dataSource);
    }

    /**
     * Changes made on this device and not yet answered by the server would be laid over a fresh answer here; this
     * framework keeps none, so the page shows the answer as it is.
     */
    public void patchLocalAndRefresh() {
    }

    public void clearPatchData() {
    }

    public void registerViewHolderCreator(String type, IViewHolderCreator creator) {
        getViewManager().registerViewHolderCreator(type, creator);
    }

    public void registerWebEventListener(String tag, IWebEventBridge bridge) {
        getViewManager().getViewEngine().registerWebBridge(tag, bridge);
    }

    /** The popup of an "openPopupWindow" event: a plain popup unless the subclass sets otherwise. */
    public OpenPopupWindowSubscriber.PopupConfig getPopupConfig(IDMEvent event) {
        return new OpenPopupWindowSubscriber.PopupConfig();
    }

    /** No render-speed options unless the subclass gives them. */
    public PerfOpt.Config getPerfOptConfig() {
        return null;
    }

    public ThemeManager getThemeManager() {
        return mThemeManager;
    }

    /**
     * The page listens on the push channel under serviceId; the push channel is a stand-in, so nothing arrives.
     */
    public void bindAccs(String serviceId) {
        mBoundAccsServices.add(serviceId);
    }

    public void unbindAccs(String serviceId) {
        mBoundAccsServices.remove(serviceId);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
        if (getViewManager() != null) {
            getViewManager().getViewEngine().onResume();
        }
    }

    public void onPause() {
        if (getViewManager() != null) {
            getViewManager().getViewEngine().onPause();
        }
    }

    public void onDestroy() {
        if (getViewManager() != null) {
            getViewManager().getViewEngine().destroy();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
