/*
 * Builds the order page layout by sorting each component of the returned data context into header,
 * body, footer, sticky-top and sticky-bottom lists, using its parsed position. The lists are then
 * installed on the manager as a TradeDataSource. Tag whitelists and blacklists come from
 * OrderOrange. A component outside the whitelist is only logged and is still placed. A blacklisted
 * component is dropped, but only when it would have gone into the body. Any Throwable during
 * composition is uploaded and swallowed.
 */
package com.telnenor.order.data;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.ultron.trade.data.TradeDataSource;
import com.alibaba.android.ultron.trade.data.request.Request;
import com.alibaba.android.ultron.trade.event.HideItemrSubscriber;
import com.alibaba.android.ultron.trade.presenter.BaseDataManager;
import com.alibaba.fastjson.JSONArray;
import com.telnenor.order.constants.OrderOrange;
import com.telnenor.order.log.OrderLog;
import com.taobao.android.purchase.core.data.DataManager;
import com.taobao.android.purchase.core.data.config.bizRequest.BuildOrderRequester;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.IDMContext;
import com.taobao.android.ultron.datamodel.imp.ParseModule;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class UNWBuildOrderRequester extends BuildOrderRequester {
    private JSONArray whiteArray;
    private JSONArray blackArray;

    public UNWBuildOrderRequester(DataManager dataManager, Context context, Request requestParams) {
        super(dataManager, context, requestParams);
        // Both arrays are fetched only here and reused by every composeComponents call. Either may
        // be null, which the checks below treat as no filtering.
        whiteArray = OrderOrange.getInstance().getWhiteComponents();
        blackArray = OrderOrange.getInstance().getBlackComponents();
    }

    @Override
    public void composeComponents(BaseDataManager baseManager, IDMContext iDMContext) {
        if (baseManager != null) {
            try {
                baseManager.setDataContext(iDMContext);
                if (iDMContext != null && iDMContext.getComponents() != null) {
                    List<IDMComponent> headList = new ArrayList();
                    List<IDMComponent> bodyList = new ArrayList();
                    List<IDMComponent> footList = new ArrayList();
                    List<IDMComponent> stickyTopList = new ArrayList();
                    List<IDMComponent> stickyBottomList = new ArrayList();
                    for (IDMComponent filter : iDMContext.getComponents()) {
                        if (filter != null) {
                            // The whitelist result only logs; nothing is skipped on it.
                            if(!isInComponents(filter)){
                                OrderLog.logError("errorComponent",filter.getTag());
                            }
                            // Visibility is processed for every non-null component before it is
                            // routed, including header, footer and sticky ones.
                            HideItemrSubscriber.processShouldItemShow(this.mContext, filter);
                            String position = ParseModule.getComponentPosition(filter);
                            // Fixed positions win, and each continue bypasses the blacklist. A
                            // blacklisted tag with position "footer" still lands in the footer
                            // list.
                            if ("footer".equals(position)) {
                                footList.add(filter);
                                continue;
                            }
                            if ("header".equals(position)) {
                                headList.add(filter);
                                continue;
                            }
                            if ("stickyTop".equals(position)) {
                                stickyTopList.add(filter);
                                continue;
                            }
                            if ("stickyBottom".equals(position)) {
                                stickyBottomList.add(filter);
                                continue;
                            }
                        }
                        // This check is reached by components with any other position, including a
                        // null one. A null entry skips the check and is added to the body list as
                        // null.
                        if(null!=filter&&null!=blackArray&&0<blackArray.size()&&blackArray.contains(filter.getTag())){
                            OrderLog.logInfo("errorComponent",filter.getTag());
                            continue;
                        }
                        bodyList.add(filter);
                    }
                    TradeDataSource tradeDataSource = new TradeDataSource(headList, bodyList, footList);
                    tradeDataSource.setStickyTop(stickyTopList);
                    tradeDataSource.setStickyBottom(stickyBottomList);
                    baseManager.setDataSource(tradeDataSource);
                }
            }catch (Throwable e){
                // If anything throws mid-loop, setDataSource is never reached, so the manager
                // keeps its earlier data source even though the new context was already set.
                OrderLog.uploadThrowable("throwable",e);
            }
        }
    }



    /**
     * Returns true when there is no whitelist, an empty whitelist, or a component whose type is
     * empty or contains "null". Only otherwise does it test the tag against the whitelist. For
     * example, with whitelist ["a"], type "x" and tag "b", it returns false and the caller logs
     * errorComponent.
     */
    private boolean isInComponents(@NotNull IDMComponent component){
       if(null==whiteArray){
           return true;
       }
       if(0>=whiteArray.size()){
           return true;
       }
       if(TextUtils.isEmpty(component.getType())){
           return true;
       }
       if(component.getType().contains("null")){
           return true;
       }
       if(whiteArray.contains(component.getTag())){
           return true;
       }
       return false;

    }
}
