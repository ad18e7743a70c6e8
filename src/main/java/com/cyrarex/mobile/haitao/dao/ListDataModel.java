/*
 * Base class for paged list loading: a subclass fills mParams in prepareFirstParams or
 * prepareNextParams, sendRequest passes them to the connector, and the inner handler clears
 * isLoading before passing the result to the subclass's success or failure hook. mParams is the
 * same map the ListQuery holds, so the prepare methods change the query's map in place. The
 * isLoading flag gates paging, so queryNextPage starts no new request while one is outstanding.
 */
package com.cyrarex.mobile.haitao.dao;

import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.EtaoMtopStandardHandler;
import com.cyrarex.mobile.mtop.MtopApiInfo;

import in.srain.cube.views.list.ListPageInfo;

import java.util.Map;

public abstract class ListDataModel<T> {
  protected ListPageInfo<T> mPageInfo;
  protected EtaoMtopConnector mMtopConnector;
  protected EtaoMtopStandardHandler mHandler;

  protected ListQuery mQuery;
  protected Map<String, String> mParams;
  protected boolean isLoading = false;
  protected int queryInterval = 300;

  private boolean isFlowOpen = false;

  public ListDataModel(MtopApiInfo mtopApiInfo, ListQuery query, int pageSize, boolean isFlowOpen) {

    mPageInfo = new ListPageInfo<T>(pageSize);
    mMtopConnector = new EtaoMtopConnector(mtopApiInfo);
    mHandler = new MtopResultHandler();
    this.mQuery = query;
    this.mParams = mQuery.params;

    this.isFlowOpen = isFlowOpen;
  }

  /**
   * The supplied handler replaces MtopResultHandler, so isLoading is cleared and the abstract
   * result hooks run only if that handler causes it; the page size here is fixed at 10.
   */
  public ListDataModel(MtopApiInfo mtopApiInfo, ListQuery query, EtaoMtopStandardHandler handler) {
    mPageInfo = new ListPageInfo<T>(10);
    this.mMtopConnector = new EtaoMtopConnector(mtopApiInfo);
    this.mQuery = query;
    this.mHandler = handler;
    this.mParams = mQuery.params;
  }

  public ListDataModel(MtopApiInfo mtopApiInfo, ListQuery query, int pageSize) {
    this(mtopApiInfo, query, pageSize, false);
  }

  /**
   * Sends a request every time, even while one is running, after resetting the page info to its
   * head.
   */
  public void queryFirstPage() {
    isLoading = true;
    mPageInfo.goToHead();
    prepareFirstParams();
    sendRequest();
  }

  protected abstract void prepareFirstParams();

  protected abstract void prepareNextParams();

  /**
   * isLoadingData also marks loading, so a second call made before the handler returns does
   * nothing.
   */
  public void queryNextPage() {
    if (!isLoadingData()) {
      if (!mPageInfo.hasMore()) {
        this.noMoreDataEvent();
        return;
      }
      mPageInfo.nextPage();
      prepareNextParams();
      sendRequest();
    }
  }

  protected void noMoreDataEvent() {
    // 到了最后一页
  }

  /**
   * With null params nothing is sent, and isLoading stays as the caller left it.
   */
  public void sendRequest() {
    if (mParams == null) {
      return;
    }
    mMtopConnector.asyncRequest(mParams, mHandler);
  }

  /**
   * Works as a test-and-set: it returns the old flag and leaves the flag true, e.g. false on the
   * first call, then true on later calls until the handler clears it.
   */
  protected boolean isLoadingData() {
    boolean isload = isLoading;
    if (!isLoading) {
      isLoading = true;
    }
    return isload;
  }

  public boolean isFirstPage() {
    return mPageInfo.getStart() == 0;
  }

  public boolean hasMorePage() {
    return mPageInfo.hasMore();
  }

  protected abstract void mtopRequestSuceess(EtaoMtopResult mtopResult);;

  protected abstract void mtopRequestFailed(EtaoMtopResult mtopResult);;

  private class MtopResultHandler extends EtaoMtopStandardHandler {

    @Override
    public void onSuccessInUI(EtaoMtopResult mtopResult) {
      // The flag is cleared before the hook runs, so the hook may call queryNextPage again.
      isLoading = false;
      mtopRequestSuceess(mtopResult);
    }

    @Override
    public void onErrorInUI(EtaoMtopResult mtopResult) {
      isLoading = false;
      mtopRequestFailed(mtopResult);
    }

  }
}
