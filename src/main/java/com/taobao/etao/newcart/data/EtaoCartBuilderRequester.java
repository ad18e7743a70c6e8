/*
 * Sends the cart query through an Ultron request builder and, on success, runs the returned data
 * context through empty-component handling, filtering, header insertion, splitting and composing
 * before passing it on. A request with no incoming IDMContext is treated as the first page;
 * otherwise the request is built as a follow-on page of that context. After an error or a success,
 * each non-null build-page listener is told which page finished and whether its data was normal,
 * empty or an error. Success handling reads and changes filter state held by the EtaoFilterManager
 * singleton and the cart presenter.
 */
package com.taobao.etao.newcart.data;

import android.content.Context;

import com.alibaba.android.alicart.core.CartPresenter;
import com.alibaba.android.alicart.core.data.DataManager;
import com.alibaba.android.alicart.core.data.DataParse;
import com.alibaba.android.alicart.core.data.config.bizRequest.QueryCartRequester;
import com.alibaba.android.alicart.core.utils.ComponentBizUtils;
import com.alibaba.android.ultron.trade.data.request.DataInfo;
import com.alibaba.android.ultron.trade.data.request.PageInfo;
import com.alibaba.android.ultron.trade.data.request.Request;
import com.alibaba.android.ultron.trade.presenter.BaseDataManager;
import com.taobao.android.ultron.datamodel.AbsRequestCallback;
import com.taobao.android.ultron.datamodel.DMRequestBuilder;
import com.taobao.android.ultron.datamodel.IDMContext;
import com.taobao.android.ultron.datamodel.IDMRequest;
import com.taobao.android.ultron.datamodel.imp.DMContext;
import com.taobao.etao.newcart.EtaoFilterManager;
import com.taobao.etao.newcart.data.mtop.EtaoCartDataHandler;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class EtaoCartBuilderRequester extends QueryCartRequester {
    private static final String TAG = "EtaoCartBuilderRequester";

    public EtaoCartBuilderRequester(BaseDataManager baseDataManager, Context context, Request request) {
        super(baseDataManager, context, request);
    }

    @Override
    public void sendRequest(final AbsRequestCallback callback, final IDMContext iDMContext, Object tag) {
        // Domain, API, version, params and flags come from mRequest; unitStrategy is called again
        // with "UNIT_TRADE" after the request's own value, and bizName is fixed to "carts".
        DMRequestBuilder dmRequestBuilder = new DMRequestBuilder(mContext).domain(mRequest.getDomain())
                .api(mRequest.getApiName()).version(mRequest.getApiVersion()).params(mRequest.getParams())
                .needEcode(mRequest.isNeedEcode()).needSession(mRequest.isNeedSession())
                .unitStrategy(mRequest.getUnitStrategy()).postMethod(mRequest.isPostMethod()).useWua(mRequest.isUseWua())
                .unitStrategy("UNIT_TRADE").bizId(mRequest.getBizId()).requestHeaders(mRequest.getHeaders())
                .bizName("carts");

        IDMRequest build = null;
        // A null context means a fresh first-page request; a non-null one is continued with
        // buildPage.
        if(iDMContext == null){
            build = dmRequestBuilder.build();
        }else{
            build = dmRequestBuilder.buildPage(iDMContext);
        }

        build.execute(tag, new AbsRequestCallback() {

            @Override
            public boolean isDealDataOuter(int successType, MtopResponse mtopResponse, Object requestTag) {
                // The caller decides whether it handles the raw response itself; with no caller
                // the base class default is used.
                if(callback != null){
                    return callback.isDealDataOuter(successType,mtopResponse,requestTag);
                }
                return super.isDealDataOuter(successType, mtopResponse, requestTag);
            }

            @Override
            public void onError(int errorType, MtopResponse mtopResponse, Object requestTag, boolean hasCache, Map<String, ?> dataMap) {
                if(callback != null){
                    callback.onError(errorType, mtopResponse, requestTag, hasCache, dataMap);
                }
                // Errors are reported as FIRST_PAGE when there was no incoming context and as
                // NEXT_PAGE otherwise, always with ERROR_DATA.
                PageInfo pageInfo = iDMContext == null ? PageInfo.FIRST_PAGE : PageInfo.NEXT_PAGE;
                notifyPageListener(pageInfo, DataInfo.ERROR_DATA);
            }

            @Override
            public void onSuccess(int successType, MtopResponse mtopResponse, Object requestTag, IDMContext newIDMContext, Map<String, ?> dataMap) {
                boolean hasEmptyComponent = false;
                // The empty component is added only when no further pages remain; its result later
                // selects EMPTY_DATA over NORMAL_DATA.
                if(newIDMContext instanceof DMContext && !ComponentBizUtils.hasMore((DMContext)newIDMContext)){
                    hasEmptyComponent = DataParse.addEmptyComponent(newIDMContext);
                }
                ((DataManager)mDataManager).updateCartGlobal(newIDMContext);

                CartPresenter presenter = ((DataManager)mDataManager).getCartPresenter();
                // The filtering state is read once here, before any filter calls below, and the
                // same value is reused for the header and for composing.
                boolean isManage = EtaoFilterManager.getInstance().isFiltering();

                //是否是第一页 || 删完全部 无组件
                boolean isFirstPage = (iDMContext == null ? true : false) || (getItemCount((DataManager)mDataManager) ==0  ? true : false);
                // getItemCount returns -1 when the cart global or its item info is missing, so
                // that case takes this branch; only a count of exactly 0 makes a later page take
                // the first-page path.
                if(!isFirstPage){ //非第一页 加载更多
                    if(presenter.isPopLayerFiltering()){//弹层状态 关闭
                        presenter.getIFilterSupportFragment().adjustViewWhenFilterStatusChange(false,false,false);
                        EtaoFilterManager.getInstance().filterItemsInResponse(newIDMContext);//过滤新数据
                        EtaoFilterManager.getInstance().reSetCornerType(newIDMContext.getComponents());//重新设置角标
                    }else{//没有弹层状态 过滤新数据
                        EtaoFilterManager.getInstance().filterItemsInResponse(newIDMContext);
                    }
                }else{//第一页 或 无商品
                    // Outside manage mode, the tab's main filter is made current before filtering,
                    // so the first page is filtered by the tab's selection.
                    if(!((DataManager)mDataManager).isManaging()){
                        EtaoFilterManager.getInstance().setCurrentTabFilteringItem(((DataManager)mDataManager).getFilterMain());
                    }
                    EtaoFilterManager.getInstance().filterItemsInResponse(newIDMContext);//过滤新数据
                    presenter.getIFilterSupportFragment().adjustViewWhenFilterStatusChange(true,false,true);
                }
                // The header is added after filtering and reads the popup-filtering state as it is
                // now, which may have just been closed in the later-page branch.
                DataParse.addHeadCompoent(newIDMContext, isManage,presenter.isPopLayerFiltering());

                DataParse.splitAndProcessComponent(newIDMContext, mContext);
                EtaoCartDataHandler.composeComponents((DataManager)mDataManager, newIDMContext, mContext, isManage);
                ((DataManager)mDataManager).updateHasMore((DMContext)newIDMContext);
                if(callback != null){
                    // The caller receives the data manager's data context, not newIDMContext
                    // itself.
                    callback.onSuccess(successType, mtopResponse, requestTag, mDataManager.getDataContext(), dataMap);
                }
                PageInfo pageInfo = getRequestPageInfo(iDMContext, newIDMContext, dataMap);
                notifyPageListener(pageInfo, hasEmptyComponent ? DataInfo.EMPTY_DATA : DataInfo.NORMAL_DATA);
            }
        });
    }

    /**
     * Returns -1 when the cart global or its all-item info is absent, so callers can tell
     * "unknown" from an empty cart.
     */
    public int getItemCount(DataManager dataManager){
        int value = -1;
        if(dataManager.getCartGlobal() != null
                && dataManager.getCartGlobal().getAllItemInfo() != null){
            value = dataManager.getCartGlobal().getAllItemInfo().getValue();
        }
        return value;
    }

    public PageInfo getRequestPageInfo(IDMContext oldContext, IDMContext currentContext, Map<String, ?> dataMap) {
        // LAST_PAGE takes priority: a first request (oldContext null) with no more data reports
        // LAST_PAGE, not FIRST_PAGE.
        if (!((DataManager) mDataManager).hasMore()) {
            return PageInfo.LAST_PAGE;
        } else {
            return oldContext == null ? PageInfo.FIRST_PAGE : PageInfo.NEXT_PAGE;
        }
    }

    public void notifyPageListener(PageInfo pageInfo, DataInfo dataInfo) {
        // A null listener list or null entries are skipped; the remaining listeners are called in
        // list order on the calling thread.
        List<BaseDataManager.BuildRequestPageListener> listeners = mDataManager.getBuildRequestPageListeners();
        if (listeners != null) {
            for (BaseDataManager.BuildRequestPageListener listener : listeners) {
                if (listener != null) {
                    listener.onBuildRequestFinish(pageInfo, dataInfo);
                }
            }
        }
    }
}
