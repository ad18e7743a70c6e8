/* Stand-in for the trade framework's BaseDataManager (outside SDK): keeps a trade page's data (the
 * parsed data context and the split data source) and its two requesters: the build requester that
 * loads the page and the adjust requester that sends a component's change to the server. The
 * subclass creates the requesters in initRequester. A page has a data context from the start (empty
 * until an answer replaces it), so a page that reads its global after a failed first request finds it. */
package com.alibaba.android.ultron.trade.presenter;

import android.content.Context;

import com.alibaba.android.ultron.trade.data.TradeDataSource;
import com.alibaba.android.ultron.trade.data.request.AbsRequester;
import com.alibaba.android.ultron.trade.data.request.DataInfo;
import com.alibaba.android.ultron.trade.data.request.PageInfo;
import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.AbsRequestCallback;
import com.taobao.android.ultron.datamodel.IDMContext;
import com.taobao.android.ultron.datamodel.imp.DMContext;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDataManager {
    public IPresenter mPresenter;
    public Context mContext;
    public IDMContext mDataContext;
    public AbsRequester mBuildRequester;
    public AbsRequester mAdjustRequester;
    public TradeDataSource mDataSource;
    private final List<BuildRequestPageListener> mBuildRequestPageListeners = new ArrayList<>();
    private final List<AdjustRequestPageListener> mAdjustRequestPageListeners = new ArrayList<>();

    public BaseDataManager(IPresenter presenter) {
        mPresenter = presenter;
        mContext = presenter.getContext();
        mDataContext = new DMContext(true, mContext);
    }

    public abstract void initRequester();

    public AbsRequester getBuildRequester() {
        return mBuildRequester;
    }

    public AbsRequester getAdjustRequester() {
        return mAdjustRequester;
    }

    public IDMContext getDataContext() {
        return mDataContext;
    }

    public void setDataContext(IDMContext dataContext) {
        mDataContext = dataContext;
    }

    public TradeDataSource getDataSource() {
        return mDataSource;
    }

    public void setDataSource(TradeDataSource dataSource) {
        mDataSource = dataSource;
    }

    /** Whether the page has further pages to load (a paged page says so; others have one page). */
    public boolean hasMore() {
        return false;
    }

    /** The requesters tell these when a page has loaded. set replaces the listeners held. */
    public void setBuildRequestPageListener(BuildRequestPageListener listener) {
        mBuildRequestPageListeners.clear();
        mBuildRequestPageListeners.add(listener);
    }

    public List<BuildRequestPageListener> getBuildRequestPageListeners() {
        return mBuildRequestPageListeners;
    }

    public List<AdjustRequestPageListener> getAdjustRequestPageListeners() {
        return mAdjustRequestPageListeners;
    }

    /**
     * A component changed: its change goes to the server, with the loading state shown.
     */
    public void respondToLinkage(IDMComponent component, TradeEvent event) {
        respondToLinkage(component, event, true, null, null);
    }

    public void respondToLinkage(IDMComponent component, TradeEvent event, boolean withLoading,
                                 AbsRequestCallback callback, Object endRequestTransferData) {
        sendRespondRequest(component, event, withLoading, callback, endRequestTransferData);
    }

    /**
     * Sends the page's data context through the adjust requester.
     */
    public void sendRespondRequest(IDMComponent component, TradeEvent event, boolean withLoading,
                                   AbsRequestCallback callback, Object endRequestTransferData) {
        if (mAdjustRequester != null) {
            mAdjustRequester.sendRequest(callback, mDataContext, endRequestTransferData);
        }
    }

    public interface BuildRequestPageListener {
        void onBuildRequestFinish(PageInfo pageInfo, DataInfo dataInfo);
    }

    public interface AdjustRequestPageListener {
        void onAdjustRequestFinish();
    }
}
