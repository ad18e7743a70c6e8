/*
 * Shows one tab of a paged product list whose items the DX container engine renders into a grid
 * RecyclerView, with pull-to-refresh, load-more and a back-to-top button. onActivityCreated builds
 * the views and engine, registers for events, reads the tab arguments, wires refresh and
 * load-more, then creates the data model and asks for the first page. Each request runs through
 * setQueryParams, which builds the query from the shared pageIndex, and then through the data
 * model. Results arrive later as DXCLimitDataEvent on onEvent, which parses the JSON and hands it
 * to pageRender. pageRender either replaces the engine's data or appends to it, and advances
 * pageIndex.
 */
package com.taobao.etao.common.adapter;

import telnenor.com.unwbase.UNWManager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welsaNo.diywidget.DXUNWBigSalesViewWidgetNode;
import com.welsaNo.diywidget.DXUNWCouponViewWidgetNode;
import com.welsaNo.diywidget.DXUNWFinalPriceViewWidgetNode;
import com.welsaNo.diywidget.DXUNWPageTimerTipViewWidgetNode;
import com.welsaNo.diywidget.DXUNWProgressViewWidgetNode;
import com.welsaNo.diywidget.DXWNWDiscountTagViewWidgetNode;
import com.welsaNo.event.DXUNWCommonClickEventHandler;
import com.taobao.android.dxcontainer.AliDXContainerDataChange;
import com.taobao.android.dxcontainer.DXContainerEngine;
import com.taobao.android.dxcontainer.DXContainerEngineConfig;
import com.taobao.android.dxcontainer.life.EngineMainLoadMoreListener;
import com.taobao.android.dxcontainer.loadmore.IDXContainerLoadMoreController;
import com.taobao.android.dxcontainer.loadmore.IDXContainerLoadMoreStateText;
import com.taobao.etao.R;
import com.taobao.etao.common.dao.CommonGridSpanLookup;
import com.taobao.etao.common.dao.DXCLimitRobDataModel;
import com.taobao.etao.common.event.DXCLimitDataEvent;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.model.DocModel;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.usertrack.EtaoUNWLogger;
import com.taobao.sns.utils.ContentRefresher;
import com.taobao.sns.utils.RecyclerViewUtils;
import com.taobao.sns.views.base.ISLoadMoreFooterView;
import com.taobao.sns.views.base.ISViewContainer;
import com.taobao.sns.views.base.ViewContainerRefreshDataEvent;
import com.taobao.sns.views.recycler.EndlessRecyclerOnScrollListener;

import in.srain.cube.ptr.PtrDefaultHandler;
import in.srain.cube.ptr.PtrFrameLayout;

import java.util.HashMap;
import java.util.Map;

public class DXCLimitRobFragment extends Fragment implements ContentRefresher.OnContentRefresher {

  //保存的位置
  private static final String SAVE_POS = "pos";
  /**
   * Bundle keys for the tab's arguments, written by newInstance and read back in
   * onActivityCreated.
   */
  private static final String API_INFO = "apiInfo";
  private static final String TAB_PARAM_NAME = "tabType";
  private static final String TAB_PARAM_VALUE = "tabValue";
  private static final String TAB_STATUS_VALUE = "tabStatus";
  private static final String API_VERSION = "apiVersion";
  private static final String API_NAME = "apiName";

  /**
   * Also set as the container's tag, so a ViewContainerRefreshDataEvent carrying this tag is
   * matched to this fragment.
   */
  private final String TAG = "DXCLimitRobFragment";

  //外层的View
  private View mTopView;


  public RecyclerView mRecyclerView;
  public DXCLimitRobDataModel mDataModel;

  //当前Fragment的position
  private int mPos;
  private String mParamName;
  private String mParamValue;

  private ISLoadMoreFooterView mLoadMoreFooterView;
  private PtrFrameLayout mPtrFrameLayout;
  private ISViewContainer mContainer;
  public View mBackToTop;

  public CustomGridLayoutManager mLayoutManager;
  public RecyclerView.Adapter mAdapter;
  private FrameLayout mView;
  private DXContainerEngine containerEngine;

  private Map<String,String> mExtraInfo;
  private ApiInfo mApiInfo;
  private Map<String ,String > mOuterExtraInfo;
  private boolean mItemNeedTheme= false;
  /**
   * Page number sent in the next request: 1 means first page. It only advances after a page
   * renders and more data exists, so a failed page is asked for again with the same number.
   */
  private int pageIndex = 1;

  /**
   * Stays null until the engine's first load-more callback, so updateDXCLoadMoreState does nothing
   * before that.
   */
  public IDXContainerLoadMoreController mDXCLoadMoreState;
  /**
   * Read by the engine through the load-more listener and overwritten from the "loadmore" flag of
   * each response.
   */
  public boolean isEnableLoadMore = true;

  private String mStatus;

  /**
   * The theme flag and outer info are set on the instance only, not in the arguments bundle. Reads
   * "clickItemKey" from outInfo when the query is built.
   */
  public static DXCLimitRobFragment newInstance(int pos, ApiInfo apiInfo, String paramName, String paramValue, String status, boolean itemNeedTheme, Map<String,String> outInfo){
    DXCLimitRobFragment fragment = newInstance(pos, apiInfo, paramName, paramValue, status);
    fragment.mItemNeedTheme = itemNeedTheme;
    fragment.mOuterExtraInfo = outInfo;
    return fragment;
  }

  /**
   * Everything the tab needs goes into the arguments bundle, where onActivityCreated reads it
   * back.
   */
  public static DXCLimitRobFragment newInstance(int pos, ApiInfo apiInfo, String paramName, String paramValue, String status){
    DXCLimitRobFragment f = new DXCLimitRobFragment();
    Bundle args = new Bundle();
    args.putInt(SAVE_POS,pos);
    args.putParcelable(API_INFO,apiInfo);
    args.putString(TAB_PARAM_NAME, paramName);
    args.putString(TAB_PARAM_VALUE, paramValue);
    args.putString(TAB_STATUS_VALUE, status);
    f.setArguments(args);
    return f;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    mTopView = inflater.inflate(R.layout.etao_home_fragment_item, container, false);
    return mTopView;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Must come before initRefresh, which uses the engine and mRecyclerView that initView creates.
    initView();

    // The guard avoids registering twice, because onResume registers too.
    if (!EventCenter.getInstance().isRegistered(this)) {
      EventCenter.getInstance().register(this);
    }

    if (getArguments() != null) {
      mPos = getArguments().getInt(SAVE_POS);
      mParamName = getArguments().getString(TAB_PARAM_NAME);
      mParamValue = getArguments().getString(TAB_PARAM_VALUE);
      mStatus = getArguments().getString(TAB_STATUS_VALUE);
      mApiInfo = getArguments().getParcelable(API_INFO);
    }
    mApiInfo = ApiInfo.API_DXC_LIMIT;
    initRefresh();

    // Created after initRefresh, but the load-more listener only reads mDataModel when the engine
    // calls it back, so the order holds.
    mDataModel = new DXCLimitRobDataModel(mPos,mApiInfo,mParamName,mParamValue);
    mDataModel.setItemNeedTheme(this.mItemNeedTheme);
    queryFirstPage();
    // ContentRefresher calls back startRefresh, which leads to queryFirstPage.
    getLifecycle().addObserver(new ContentRefresher(this));
  }




  /**
   * true shows the footer in its loading state; false ends loading and hides it. onEvent always
   * passes false once a response arrives.
   */
  private void updateLoadingHeadView(boolean flag){
    if (!flag ){
      mLoadMoreFooterView.notifyLoadFinish();
      mLoadMoreFooterView.setVisibility(View.GONE);
    }else {
      mLoadMoreFooterView.setVisibility(View.VISIBLE);
      mLoadMoreFooterView.onLoading();
    }
  }


  private void initView(){
    mLoadMoreFooterView = mTopView.findViewById(R.id.loading_layout);
    updateLoadingHeadView(true);
    mPtrFrameLayout = mTopView.findViewById(R.id.ptr);
    mContainer = mTopView.findViewById(R.id.etao_home_cotainer_view);
    // Tags the container with TAG so that onEvent(ViewContainerRefreshDataEvent) recognises
    // refresh requests for this fragment.
    mContainer.setTag(TAG);
    mView = mTopView.findViewById(R.id.tab_category_fragment);

    renderRootContainer();

    /**
     * 返回顶部 按钮显示
     */
    mBackToTop = mTopView.findViewById(R.id.uniform_back_top);

    //回到顶部
    mBackToTop.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        if (mRecyclerView != null) {
          //超过15个位置时先跳到第15个，再平滑滚动到顶部
          if (RecyclerViewUtils.getFirstVisibleItemPosition(mRecyclerView) >= 15) {
            // For example, with the first visible item at 40, the list jumps to 15, so the smooth
            // scroll only has to cover 15 rows.
            mRecyclerView.scrollToPosition(15);
          }

          mRecyclerView.smoothScrollToPosition(0);
        }
      }
    });
  }



  public void setQueryParams(){
    mExtraInfo = new HashMap<>();
    mExtraInfo.put("bizType","etaoLimitRob");
    mExtraInfo.put("platform","android");
    mExtraInfo.put("appId","etao");
    mExtraInfo.put("appVersion",UNWManager.getInstance().getAppVersion());
    // The first page starts with an empty lastData. Later pages send whatever lastData the data
    // model holds at that point.
    if(pageIndex == 1){
      mExtraInfo.put("name","firstPage_page_etao_etaoLimitRob");
      mDataModel.mLastData = "";
    }else {
      mExtraInfo.put("name","loadmore_Page_page_etao_etaoLimitRob");
    }

    // If the map exists but has no such key, get returns null and the concatenation below writes
    // the text null into the args.
    String clickItemKey = mOuterExtraInfo != null ? mOuterExtraInfo.get("clickItemKey") : "";

    // For pageIndex 2 this yields {"startTime":"<tab
    // value>","page":2,"pageSize":20,"status":"<status>","clickItemKey":"...","lastData":"..."}.
    String args = "{\"startTime\":\"" + mParamValue + "\","
        + "\"page\":" + pageIndex + ","
        + "\"pageSize\":20,"
        + "\"status\":\"" + mStatus +"\","
        + "\"clickItemKey\":\"" + clickItemKey +"\","
        + "\"lastData\":\"" + mDataModel.mLastData +"\"}";
    mExtraInfo.put("args",args);
    if (mExtraInfo != null && mExtraInfo.size() != 0){
      mDataModel.appendParam(mExtraInfo);
    }
  }

  /**
   * render dxc root view
   */
  private void renderRootContainer() {

    // Namespace, root view, default tab and footer texts are set once here; the engine is built
    // from this config right after.
    DXContainerEngineConfig config = new DXContainerEngineConfig
        .Builder("etaoLimitRob")    //命名空间
        .withEnableDXCRootView(true)  //开启 Root View 容器
        .withDefaultSelectedTab(1)    //打开 Root View 时默认选中的 Tab
        .withIDXCLoadMoreStateText(new IDXContainerLoadMoreStateText() {
          @Override
          public String getLoadingText() {
            return "上一淘，能省会赚";
          }

          @Override
          public String getNoMoreText() {
            return "没有更多啦";
          }

          @Override
          public String getFailedText() {
            return "加载失败，稍后重试";
          }

          @Override
          public String getNormalText() {
            return "上一淘，能省会赚";
          }
        })       //自定义dxc上拉加载更多，加载失败，没有更多等状态提示文本
        .build();

    containerEngine = new DXContainerEngine(getContext(), config);

    // Custom widgets and the click handler are bound to the engine by these fixed ids before any
    // data is rendered.
    containerEngine.registerDXWidget(6012361638446792206L,new DXWNWDiscountTagViewWidgetNode.Builder());
    containerEngine.registerDXWidget(968253645300362262L,new DXUNWCouponViewWidgetNode.Builder());
    containerEngine.registerDXWidget(-7077938547156657671L,new DXUNWProgressViewWidgetNode.Builder());
    containerEngine.registerDXWidget(-2994581161636737965L,new DXUNWPageTimerTipViewWidgetNode.Builder());
    containerEngine.registerDXWidget(-8998589662073722194L,new DXUNWBigSalesViewWidgetNode.Builder());
    containerEngine.registerDXWidget(8715072507900618115L,new DXUNWFinalPriceViewWidgetNode.Builder());
    containerEngine.registerDXEventHandler(2391353566828719191L,new DXUNWCommonClickEventHandler());

    mRecyclerView = (RecyclerView) containerEngine.getContentView();
    mAdapter = mRecyclerView.getAdapter();
    // The grid has 20 spans. How many spans each item takes is decided by CommonGridSpanLookup
    // over the engine's adapter.
    mLayoutManager = new CustomGridLayoutManager(getActivity(), 20);
    mRecyclerView.setLayoutManager(mLayoutManager);
    mLayoutManager.setSpanSizeLookup(new CommonGridSpanLookup(mAdapter));
    mView.addView(mRecyclerView);

  }

  /**
   * 下拉刷新、滑动监听与加载更多的设置
   */
  private void initRefresh() {
    mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {

      @Override
      public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        queryFirstPage();
      }

      @Override
      public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Passes mRecyclerView in place of the given content view, so the pull check is made
        // against the list itself.
        return super.checkCanDoRefresh(frame, mRecyclerView, header);
      }
    });

    // 滑动停止时控制返回顶部按钮的显示
    mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
      @Override
      public void onLoadMore(int currentPage) {

      }

      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView,newState);
        if(newState == RecyclerView.SCROLL_STATE_IDLE){
          // Any first visible position above 0 means the top row has scrolled away, so the button
          // shows.
          if (mLayoutManager.findFirstVisibleItemPosition() > 0) {
            mBackToTop.setVisibility(View.VISIBLE);
          } else {
            mBackToTop.setVisibility(View.INVISIBLE);
          }
        }
      }
    });

    // Only registers the engine's load-more listener; no request is sent here.
    loadMore();
  }

  /**
   * 使用 DXC 异步加载的方式
   */
  private void loadMore() {
    containerEngine.setPreLoadMoreListener(new EngineMainLoadMoreListener() {
      @Override
      public void onLoadMore(IDXContainerLoadMoreController iDXContainerLoadMoreController) {
        // Kept before the loading check, so later state updates reach the most recent controller.
        mDXCLoadMoreState = iDXContainerLoadMoreController;
        if(!mDataModel.isLoading()){
          // State values used in this class: 1 when a request starts, 0 after a page rendered with
          // more to come, 2 when the response says no more, 3 on failure.
          updateDXCLoadMoreState(1);
          setQueryParams();
          mDataModel.queryNextPage();
        }
      }

      /**
       * 是否开启上拉加载的功能
       * @return 是否开启
       */
      @Override
      public boolean isEnableLoadMore() {
        return isEnableLoadMore;
      }

      /**
       * 是否开启上拉加载的布局
       */
      @Override
      public boolean isShowBottomView() {
        return true;
      }

    });
  }

  /**
   * 网络返回之后需要解除加载更多。由于组件支持多状态(有更多加载中、加载失败、无更多)，所以需要用户手动调用对应API
   */
  public void onEvent(DXCLimitDataEvent event){
    // Every registered tab receives each event, so only the tab whose position matches handles it.
    if (mPos != event.pos){
      return;
    }
    // The loading flag, pull-refresh spinner and footer are reset on every matching response,
    // success or not, before branching.
    mDataModel.clearLoadingState();
    mPtrFrameLayout.refreshComplete();
    updateLoadingHeadView(false);
    // On the first page, a failed or empty response replaces the content with the network error
    // view. On later pages it only turns the footer into the failed state.
    if (mDataModel.isFirstPage() && (!event.isSuccess || event.dxcResult == null || TextUtils.isEmpty(event.dxcResult.dxcUltronageData))) {
      renderFailed();
    } else {
      if(event.isSuccess && event.dxcResult != null && !TextUtils.isEmpty(event.dxcResult.dxcUltronageData)){
        JSONObject ultronResultData = JSON.parseObject(event.dxcResult.dxcUltronageData);
        // The flags are read from data.global. An "emptylist" of "true" counts only on the first
        // page; on later pages the response still goes on to render.
        String emptylist = ultronResultData.getJSONObject("data").getJSONObject("global").getString("emptylist");
        if (mDataModel.isFirstPage() && TextUtils.equals(emptylist, "true")) {
          dataEmpty();
          return;
        }
        // Only the exact string "true" enables further loading; a missing flag turns it off.
        isEnableLoadMore = TextUtils.equals(ultronResultData.getJSONObject("data").getJSONObject("global").getString("loadmore"), "true");
        mDataModel.setHasMore(isEnableLoadMore);
        pageRender(ultronResultData);
      }else {
        updateDXCLoadMoreState(3);
      }
    }

  }

  public void updateDXCLoadMoreState(int state){
    if (mDXCLoadMoreState != null) {
      mDXCLoadMoreState.setState(state);
    }
  }

  private void pageRender(JSONObject ultronResultData){
    // 在tab 渲染前调用以下方法，解除当前页面异常状态
    mContainer.onDataLoaded();
    // initData replaces the engine's content for the first page. Later pages are appended under
    // the root model's id.
    boolean rending = false;
    if(pageIndex == 1){
      rending = containerEngine.initData(AliDXContainerDataChange.exchange(ultronResultData));
    } else {
      rending = containerEngine.append(AliDXContainerDataChange.exchange(ultronResultData),containerEngine.getRootDXCModel().getId());
    }

    // When no more pages exist, the footer shows "no more" whether or not rendering succeeded. For
    // example, page 1 renders with loadmore true: state 0, pageIndex becomes 2.
    if(!isEnableLoadMore){
      updateDXCLoadMoreState(2);
    }else {
      if (rending) {
        updateDXCLoadMoreState(0);
        pageIndex++;
      }else {
        updateDXCLoadMoreState(3);
        EtaoUNWLogger.DinamicX.dxRenderFail(TAG, "ultronge data: " + ultronResultData.toString());
      }
    }
  }

  private void dataEmpty(){
    mContainer.onEmptyData(DocModel.getInstance().getString("cate_empty_tip"));
  }

  private void renderFailed() {
    // Shows the full-page error and also marks the footer as failed, in case a load-more
    // controller exists.
    mContainer.onNetworkError(DocModel.getInstance().getString("error_network_available"),R.drawable.ae2);
    updateDXCLoadMoreState(3);

  }

  @Override
  public void startRefresh() {
    queryFirstPage();
  }

  /**
   * 进入Fragment时以及下拉刷新时调用此方法
   */
  public void queryFirstPage(){
    // Returns when called before onActivityCreated has created the data model, or while a
    // first-page request is already running.
    if (mDataModel == null || mDataModel.isRefreshing()){
      return;
    }

    if (mRecyclerView != null){
      mRecyclerView.scrollToPosition(0);
    }
    // Reset before setQueryParams, which picks the first-page name and clears lastData only when
    // pageIndex is 1.
    pageIndex = 1;
    setQueryParams();

    mDataModel.queryFirstPage();
  }

  public void onEvent(ViewContainerRefreshDataEvent event){
    if (TextUtils.equals(event.tag.toString(), TAG)){
      queryFirstPage();
    }
  }

  @Override
  public void onResume(){
    super.onResume();
    // Registers again if the fragment was unregistered while its view was gone.
    if (!EventCenter.getInstance().isRegistered(this)){
      EventCenter.getInstance().register(this);
    }
  }

  @Override
  public void onDestroyView() {
    // Unregistered when the view is destroyed; onActivityCreated registers it with the new view.
    EventCenter.getInstance().unregister(this);
    super.onDestroyView();
  }
}
