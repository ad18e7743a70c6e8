/* Stand-in for the trade framework's BaseViewManager (outside SDK): puts a trade page on the
 * screen through the page's ViewEngine: binds the header, list and footer views, rebuilds them
 * from the data source, refreshes them, and shows a popup list over the page (FloatViewManager).
 * The template engine's parsers and widgets (DinamicX registrations) are taken and not used: the
 * template engine itself is a stand-in. */
package com.alibaba.android.ultron.trade.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.ultron.trade.data.TradeDataSource;
import com.alibaba.android.ultron.trade.event.model.OpenPopupWindowEventModel;
import com.alibaba.android.ultron.trade.popupwindow.FloatViewManager;
import com.alibaba.android.ultron.vfw.adapter.RecyclerViewAdapter;
import com.alibaba.android.ultron.vfw.core.DataSource;
import com.alibaba.android.ultron.vfw.core.ViewEngine;
import com.alibaba.android.ultron.vfw.popupwindow.PopupWindowManager;
import com.alibaba.android.ultron.vfw.viewholder.IViewHolderCreator;
import com.taobao.android.dinamicx.expression.parser.IDXDataParser;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseViewManager {
    /** Share of the screen height that a popup list takes. */
    private static final float POPUP_HEIGHT = 0.6f;

    protected IPresenter mPresenter;
    protected Activity mContext;
    protected ViewEngine mViewEngine;
    private ViewGroup mFooterView;
    private FloatViewManager mFloatViewManager;
    private String mStickyTopTag;
    private String mStickyBottomTag;

    public BaseViewManager(IPresenter presenter) {
        mPresenter = presenter;
        mContext = presenter.getContext();
        mViewEngine = new ViewEngine(mContext);
    }

    /**
     * Binds the views and gives the list its adapter.
     */
    public void initView(LinearLayout headerView, RecyclerView recyclerView, LinearLayout footerView) {
        bindViewTree(headerView, recyclerView, footerView);
        setAdapter(new RecyclerViewAdapter(mViewEngine));
    }

    public void bindViewTree(LinearLayout headerView, RecyclerView recyclerView, LinearLayout footerView) {
        mFooterView = footerView;
        mViewEngine.bindViewTree(headerView, recyclerView, footerView);
    }

    public void setAdapter(RecyclerViewAdapter adapter) {
        mViewEngine.setAdapter(adapter);
    }

    public ViewEngine getViewEngine() {
        return mViewEngine;
    }

    public ViewGroup getFooterView() {
        return mFooterView;
    }

    /** The activity's content view, which popups are laid over. */
    public ViewGroup getFloatViewParent() {
        return (ViewGroup) mContext.findViewById(android.R.id.content);
    }

    public void registerViewHolderCreator(String type, IViewHolderCreator creator) {
        mViewEngine.registerNativeViewHolderCreator(type, creator);
    }

    public void setMarkType(int markType) {
        mViewEngine.setMarkType(markType);
    }

    /**
     * Components with these tags are also kept at the top and at the bottom of the screen.
     */
    public void setRelatedStickyTags(String stickyTopTag, String stickyBottomTag) {
        mStickyTopTag = stickyTopTag;
        mStickyBottomTag = stickyBottomTag;
    }

    /**
     * Shows the components of dataSource from scratch.
     */
    public void rebuild(TradeDataSource dataSource) {
        DataSource source = new DataSource();
        source.setHeaderList(orEmpty(dataSource.getHeader()));
        source.setBodyList(orEmpty(dataSource.getBody()));
        source.setFooterList(orEmpty(dataSource.getFooter()));
        List<IDMComponent> stickyTop = new ArrayList<>(orEmpty(dataSource.getStickyTop()));
        List<IDMComponent> stickyBottom = new ArrayList<>(orEmpty(dataSource.getStickyBottom()));
        for (IDMComponent component : source.getAllList()) {
            if (mStickyTopTag != null && mStickyTopTag.equals(component.getTag()) && !stickyTop.contains(component)) {
                stickyTop.add(component);
            }
            if (mStickyBottomTag != null && mStickyBottomTag.equals(component.getTag()) && !stickyBottom.contains(component)) {
                stickyBottom.add(component);
            }
        }
        source.setStickyTopList(stickyTop);
        source.setStickyBottomList(stickyBottom);
        mViewEngine.setDataSource(source);
        mViewEngine.rebuild(ViewEngine.ALL);
    }

    private static List<IDMComponent> orEmpty(List<IDMComponent> list) {
        return list == null ? new ArrayList<IDMComponent>() : list;
    }

    /** Redraws every part with the components' current data. */
    public void refresh() {
        mViewEngine.refresh(ViewEngine.ALL);
    }

    /** flag: ViewEngine.HEADER, BODY, FOOTER, STICKY_TOP, STICKY_BOTTOM, or their sum. */
    public void refresh(int flag) {
        mViewEngine.refresh(flag);
    }

    public void scrollToPosition(int position) {
        mViewEngine.scrollToPosition(position);
    }

    /** -1 when the list has no linear layout or shows nothing. */
    public int findFirstVisibleItemPosition() {
        RecyclerView recyclerView = mViewEngine.getRecyclerView();
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        }
        return RecyclerView.NO_POSITION;
    }

    public void showPopup(List<IDMComponent> components, OpenPopupWindowEventModel model,
                          PopupWindowManager.OnCancelListener listener) {
        DataSource dataSource = new DataSource();
        dataSource.setBodyList(components);
        showPopup(dataSource, model, listener);
    }

    public void showPopup(DataSource dataSource, OpenPopupWindowEventModel model,
                          PopupWindowManager.OnCancelListener listener) {
        if (mFloatViewManager == null) {
            mFloatViewManager = new FloatViewManager(mViewEngine);
        }
        mFloatViewManager.setDataSource(dataSource);
        mFloatViewManager.setOnCancelListener(listener);
        PopupWindowManager.WindowConfig windowConfig = new PopupWindowManager.WindowConfig();
        windowConfig.setWindowHeight(POPUP_HEIGHT);
        windowConfig.setShowLocation(Gravity.BOTTOM);
        mFloatViewManager.show(windowConfig, getFloatViewParent());
    }

    public boolean isPopupShowing() {
        return mFloatViewManager != null && mFloatViewManager.isShowing();
    }

    public void closePopupWindow(boolean confirmed) {
        if (mFloatViewManager != null) {
            mFloatViewManager.dismiss(confirmed);
        }
    }

    /** Redraws the popup list from the page's current data. */
    public void refreshPopupContainer() {
        if (isPopupShowing()) {
            mFloatViewManager.refreshBody(mPresenter.getDataManager().getDataContext());
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mViewEngine.onActivityResult(requestCode, resultCode, data);
    }

    public void v2registerDinamicXView(String name, Object viewConstructor) {
    }

    public void v3RegisterDinamicXParser(long key, IDXDataParser parser) {
    }

    public void v3RegisterDinamicXView(long key, Object widgetNodeBuilder) {
    }
}
