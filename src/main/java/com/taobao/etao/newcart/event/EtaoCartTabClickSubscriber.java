/*
 * Handles a click on a cart tab filter. It reads the tab name from the event's extra parameters,
 * uses the main filter name when that is empty, and stops if that tab is already current.
 * Otherwise it stores today's date under a per-tab key, switches the shared filter manager to the
 * tab, and requests the next cart page when more data exists. It then reports the click, filters
 * and refreshes, and sets the pull-to-refresh gestures. Errors thrown during the filtering steps
 * are uploaded rather than rethrown.
 */
package com.taobao.etao.newcart.event;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.ILSDB;
import telnenor.com.unwbase.interfaces.IUTAction;

import android.text.TextUtils;

import com.ali.protodb.lsdb.Key;
import com.alibaba.android.alicart.core.CartPresenter;
import com.alibaba.android.alicart.core.data.DataManager;
import com.alibaba.android.alicart.core.view.promotion.PromotionManager;
import com.alibaba.android.ultron.trade.event.BaseSubscriber;
import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.newcart.EtaoCartFragment;
import com.taobao.etao.newcart.EtaoFilterManager;
import com.taobao.etao.newcart.EtaoNewCartPresenter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 商品tab筛选点击回调
 */
public class EtaoCartTabClickSubscriber extends BaseSubscriber {
    @Override
    public void onHandleEvent(TradeEvent event) {
        // Casting a null presenter is allowed, so the cast cannot fail before the null check
        // below.
        final EtaoNewCartPresenter presenterTemp = (EtaoNewCartPresenter)this.mPresenter;

        if(mPresenter == null) return;
        DataManager dataManager = presenterTemp.getDataManager();

        if(dataManager == null) return;

        Object[] objectParams = (Object[]) event.getExtraData("extraParams");
        // The tab name sits at index 1, so at least two entries are required.
        if(objectParams == null || objectParams.length < 2) return;
        final String newTab = (String) objectParams[1];

        final String newTabTemp;
        if(!TextUtils.isEmpty(newTab)){
            newTabTemp = newTab;
        }else {
            newTabTemp = EtaoFilterManager.getInstance().getMainFilterName();
        }

        // Clicking the tab that is already selected does nothing, so the badge date, paging and
        // tracking are not repeated.
        if( TextUtils.equals(EtaoFilterManager.getInstance().getCurrentFilterName(), newTabTemp)){
            return;
        }

        //保存tabbadge状态
        saveBadgeStstus(newTabTemp);

        //设置tab名字
        EtaoFilterManager.getInstance().setCurrentTabFilteringItem(newTabTemp);

        if (dataManager.hasMore()) {
            ((CartPresenter) mPresenter).queryCartNextPage(false, true, null);
        }

        //进行埋点
        IUTAction utAction = UNWManager.getInstance().getService(IUTAction.class);
        if(utAction != null){
            HashMap<String,String> pageMap = new HashMap<String,String>();
            // Both values are read after the tab switch, so they report the newly selected tab and
            // not the previous one.
            pageMap.put("filterItems", EtaoFilterManager.getInstance().getCurrentFilterName());
            pageMap.put("curTab",EtaoFilterManager.getInstance().getCurrentFilterName());
            utAction.ctrlClicked("Page_NewCart", "tabClick", pageMap);
        }

        try {
            //进行筛选
            EtaoFilterManager.getInstance().filterItemsWithoutResponse();
            // Items are filtered first so that the refresh shows the filtered set.
            EtaoFilterManager.getInstance().updateDatasourceAndRefresh();

            //调整下拉刷新显隐
            changePullRefreshStatus(presenterTemp);

            PromotionManager promotionManager = presenterTemp.getPromotionManager();
            if (promotionManager != null) {
                promotionManager.dismissPromotionBubble(); // 先dismiss
            }
        } catch (Throwable e){
            EtaoComponentManager.getInstance().uploadThrowable("Cart","error",e);
        }

    }

    /**
     * Writes a key such as "dxetaofilter_<tab>" with the current day formatted as yyyy年MM月dd日.
     * Later clicks on the same tab overwrite the stored date.
     */
    private void saveBadgeStstus(String newTab) {
        ILSDB lsdb = UNWManager.getInstance().getService(ILSDB.class);
        if(lsdb != null){
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
            String date = format.format(new Date(System.currentTimeMillis()));
            lsdb.insertString(new Key("dxetaofilter_" + newTab), date);
        }

    }

    /**
     * 处理pullToRefresh状态
     * @param presenter
     */
    private void changePullRefreshStatus(EtaoNewCartPresenter presenter) {
        try{
            // The main filter with more pages enables both gestures. The main filter on its last
            // page disables pull only. Any other filter disables both. A fragment that is not an
            // EtaoCartFragment throws, and that error is swallowed.
            if(EtaoFilterManager.getInstance().isMainFiltering()){
                if(presenter.getDataManager().hasMore()){
                    ((EtaoCartFragment) presenter.getFragment()).enablePullAndPush();
                }else {
                    ((EtaoCartFragment) presenter.getFragment()).disablePull();
                }
            }else {
                ((EtaoCartFragment) presenter.getFragment()).disablePullAndPush();
            }
        } catch (Throwable e){
            //dont care
        }
    }
}
