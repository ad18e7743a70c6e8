/*
 * A list screen component that wraps a ListView whose adapter, paging and requests come from a
 * CommonListRequestFlow. The request flow reports back through a Handler bound to this object, and
 * handleMessage maps its message codes onto the DownLoadState footer, pull-to-refresh reset,
 * new-item tips and bus events. setDownloadState and setCanPullRefresh must be called before init,
 * because init and initView use the footer view and build the pull header. Scrolling to the last
 * row, or tapping the footer in some states, asks the request flow for the next page.
 */
package com.cyrarex.mobile.common.listview;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cyrarex.datalogic.resultdo.ListResultDO;
import com.cyrarex.mobile.common.adapter.CommonListRequestFlow;
import com.cyrarex.mobile.common.otto.BusProvider;
import com.cyrarex.util.NetWorkUtil;
import com.cyrarex.util.TaoHelper;
import com.cyrarex.util.ToastUtil;
import com.taobao.etao.R;
import com.taobao.etao.searchlist.DownLoadState;
import com.taobao.etao.subview.SearchSubView;
import com.taobao.statistic.TBS;
import com.taobao.tao.TaoApplication;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.TreeMap;

public abstract class CommonListViewWrapper extends SearchSubView implements Handler.Callback,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, View.OnClickListener {

    public static final int MSG_NOT_FIRST_PAGE_EMPTY = -41000; /*非第1页为空*/
    public static final int MSG_FIRST_PAGE_EMPTY = -40000; /*第1页为空*/

    public static final int MSG_REFRESH_LIST_VIEW_FOR_CACHE = 4444444; /* 缓存刷新后只有网络过来后刷新列表的消息*/
    public static final int NF_PAGEFINSH = 100; /*NF 在为后台返回的时候 向handle发送该信号*/
    public static final int MSG_DOWNLOAD_STATE_CLICK = 1009; /*下载更多的状态按钮被点击*/
    public static final int NF_TIMEOUT = 1004;
    /**
     * The view-based constructor stores an empty reference, so no pull header is built until init
     * supplies an activity.
     */
    protected WeakReference<Activity> mActivity;

    /*回传事件*/
    private static final int MESSAGE_TIME_OUT = -2;
    private static final int MESSAGE_REFRESH_LIST_VIEW = 400001;
    public Handler handler;
    public DownLoadState downloadState;
    protected CommonListRequestFlow requestFlow;

    protected ListView listView;
    private ImageView toListTop = null;
    private RefreshCountTipsView refreshView = null;

    private String filterKeyWord = "";
    private boolean canPullRefresh = true;
    private PullRefreshView pullRefresh;
    private int listAdapterType;

    /**
     * Posted on the bus when the first page comes back empty, carrying msg.obj's text as the
     * channel name when it is present.
     */
    public class EmptyListFirstEvent {
        private String channelName;

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }
    }

    public CommonListViewWrapper(int layoutID,
                                 Activity activity,
                                 int listAdapterType, String xmlConfig) {
        super(layoutID, activity);
        this.listAdapterType = listAdapterType;
        this.mActivity = new WeakReference(activity);
    }

    public CommonListViewWrapper(int layoutID,
                                 View view,
                                 int listAdapterType) {
        super(layoutID, view);
        this.listAdapterType = listAdapterType;
        this.mActivity = new WeakReference(null);
    }

    public void setFilterKeyWord(String keyword) {
        filterKeyWord = keyword;
    }

    public void setCanPullRefresh(boolean canPullRefresh) {
        this.canPullRefresh = canPullRefresh;
    }

    /**
     * Creates the handler, binds views and listeners, and builds the pull header, but starts no
     * request; initView must follow. An exception in any step is only printed, which leaves the
     * later steps undone.
     */
    public void init(Activity activity, TreeMap<String, String> paramMap, boolean
            isCacheOnly) {
        try {
            mActivity = new WeakReference(activity);
            // The handler must exist before PullRefreshView and the request flow receive it.
            handler = new Handler(this);
            findElementById();
            addEventListener();
            addPullRefreshHeadView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the same setup and then starts a full network request through initView.
     */
    protected void init(Activity activity, TreeMap<String, String> paramMap) {
        try {
            mActivity = new WeakReference(activity);
            handler = new Handler(this);
            findElementById();
            addEventListener();
            addPullRefreshHeadView();
            initView(activity, paramMap, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void findElementById() {
        // The layout's common_listview must be a ViewPagerListView, or the cast throws and init
        // stops here.
        listView = (ViewPagerListView) findViewById(R.id.common_listview);
        refreshView = (RefreshCountTipsView) findViewById(R.id.refresh_tips);
        toListTop = (ImageView) findViewById(R.id.common_to_top);
    }

    public ListView getListView() {
        return listView;
    }

    private void addEventListener() {
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        toListTop.setOnClickListener(this);
    }

    /**
     * Requires downloadState to be set. The footer is added before setAdapter because older
     * ListView versions reject addFooterView after an adapter is set.
     */
    public void initView(Activity activity, TreeMap<String, String> paramMap, boolean isChacheOnly) {
        requestFlow = new CommonListRequestFlow(listAdapterType, activity, handler, paramMap);
        listView.addFooterView(downloadState.toView());
        listView.setAdapter((ListAdapter) requestFlow.getListAdapter());
        if (isChacheOnly) {
            requestFlow.doStartRequestCacheOnly();
        } else {
            requestFlow.doStartRequest();
        }
        //供PULLRBRESHVIEW的REFRESH按钮title显示使用
        if (pullRefresh != null) {
            pullRefresh.setActivityName(requestFlow.getDataParser().getActivityName());
        }
        downloadState.Downloading();
    }

    /**
     * canPullRefresh is read only here, so changing it after init does not add or remove the
     * header.
     */
    private void addPullRefreshHeadView() {
        //下拉头部是否禁用
        if (canPullRefresh && mActivity.get() != null) {
            pullRefresh = new PullRefreshView(mActivity.get(), handler, listView);

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // With the network down, a tap only shows a toast.
        if (mActivity.get() != null && !NetWorkUtil.isNetworkAvailable
                (mActivity.get()))
            ToastUtil.getInstance().showSimpleToast(mActivity.get().getResources().getString
                    (R.string
                            .notice_networkerror));
        else if (id == -1) {
            // Only in footer states 2 or 4 does a tap switch to downloading and post
            // MSG_DOWNLOAD_STATE_CLICK, which handleMessage turns into nextPage.
            if (downloadState.getState() == 2
                    || downloadState.getState() == 4) {
                Message msg = Message.obtain();
                msg.what = MSG_DOWNLOAD_STATE_CLICK;
                this.downloadState.Downloading();

                handler.sendEmptyMessage(MSG_DOWNLOAD_STATE_CLICK);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int
            visibleItemCount, int totalItemCount) {
        // Position 0 is never recorded, so scrolling back to the top keeps the last nonzero value.
        if (firstVisibleItem > 0) {
            TaoHelper.listImageDownLoadId = firstVisibleItem;
        }

        if (view.getId() == R.id.common_listview) {
            if (requestFlow == null) {
                return;
            }
            ListAdapter adapter = (ListAdapter) requestFlow.getListAdapter();
            if (adapter == null) {
                return;
            }
            final int footerViewCount = ((ListView) view).getFooterViewsCount();
            final int headerViewCount = ((ListView) view).getHeaderViewsCount();
            final int adapterCount = adapter.getCount();

            // Paging runs only while the ListView's count equals the adapter rows plus headers and
            // footers. For example, 20 rows, 1 header and 1 footer give a total of 22.
            if (adapterCount == totalItemCount - footerViewCount - headerViewCount) {
                // With the first visible row at 15, 7 rows visible and a total of 22, 22 >= 22
                // requests the next page, provided results exist and the end has not been reached.
                if (firstVisibleItem + visibleItemCount >= totalItemCount
                        && requestFlow.getTotalResult() > 0 && !requestFlow.getRechEnd()) {

                    requestFlow.addDataParam("isRefresh", "false");
                    requestFlow.nextPage();
                    downloadState.Downloading();
                }
            }
        }
        // Subclass hook that runs for every scroll after the paging check, whichever list sent it.
        onChildScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    protected void onChildScroll(AbsListView view, int firstVisibleItem, int
            visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // When scrolling stops past row 12 the to-top button is shown; otherwise it is hidden.
        if (scrollState == SCROLL_STATE_IDLE) {
            if (view.getFirstVisiblePosition() > 12) {
                if (toListTop.getVisibility() == View.GONE)
                    toListTop.setVisibility(View.VISIBLE);
            } else {
                toListTop.setVisibility(View.GONE);
            }
        }
    }


    private void clearPullRereshView() {
        if (pullRefresh != null) {
            pullRefresh.onRefreshComplete();
            pullRefresh.getRefreshProgressBar().setVisibility(View.GONE);
        }
    }

    /**
     * Every message except MESSAGE_REFRESH_LIST_VIEW first ends any pull refresh and puts back the
     * footer that doStartSearchRefresh removes. Only 10010, NF_TIMEOUT and NF_PAGEFINSH return
     * true; the rest are handled and still return false.
     */
    public boolean handleMessage(Message msg) {
        if (msg.what != MESSAGE_REFRESH_LIST_VIEW) {
            clearPullRereshView();
            if (listView != null) {
                if (listView.getFooterViewsCount() == 0) {
                    listView.addFooterView(downloadState.toView());
                }
            }
        }

        // A total of 0 shows no results, with the filter keyword when one is set. Otherwise an
        // empty item list shows no results with the shared search text, and anything else marks
        // loading finished.
        if (10010 == msg.what) {
            if (requestFlow != null && requestFlow.getTotalResult() == 0) {
                if (TextUtils.isEmpty(filterKeyWord)) {
                    downloadState.NoResult();
                } else {
                    downloadState.NoResult(filterKeyWord);
                }
            } else {
                if (msg.obj instanceof ListResultDO) {
                    ListResultDO listResultDO = (ListResultDO) msg.obj;
                    if (listResultDO.getUpdateCount() > 0) {

                    }
                    if (listResultDO.getItemList() == null || listResultDO.getItemList().size() == 0) {
                        downloadState.NoResult(TaoApplication.sechEditText);
                    } else {
                        downloadState.Finsh();
                        downloadState.setText("亲爱的！所有信息都加载完毕咯！");
                    }
                } else {
                    downloadState.Finsh();
                    downloadState.setText("亲爱的！所有信息都加载完毕咯！");
                }
            }
            return true;
        } else if (NF_TIMEOUT == msg.what) {
            downloadState.Error();
            return true;
        } else if (NF_PAGEFINSH == msg.what) {
            return true;
        } else if (MESSAGE_TIME_OUT == msg.what) {
            downloadState.Error();
        } else if (MSG_DOWNLOAD_STATE_CLICK == msg.what) {
            requestFlow.nextPage();
        } else if (msg.what == MESSAGE_REFRESH_LIST_VIEW) {
            doStartSearchRefresh(null);
        } else if(msg.what == 70000){
            // msg.obj must be an Integer; a null value fails on unboxing.
            int count = (Integer) msg.obj;
            String tips = "距离上次浏览，为您找到" + count + "条新推荐";

            refreshView.show(tips);

        } else if (msg.what == MSG_REFRESH_LIST_VIEW_FOR_CACHE) {
            doStartSearchRefreshForFeedStream();
        } else if (msg.what == MSG_FIRST_PAGE_EMPTY) {
            EmptyListFirstEvent event = new EmptyListFirstEvent();
            if (msg.obj != null) {
                event.setChannelName(msg.obj.toString());
            }
            BusProvider.getInstance().post(event);
        } else if (msg.what == MSG_NOT_FIRST_PAGE_EMPTY) {
        }
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * After this, listView is null, so the footer step in handleMessage is skipped, and methods
     * that use listView directly must not be called.
     */
    public void onDestroy() {
        requestFlow.clearSearchResultData();
        requestFlow.destroy();
        // Clears the search text shared through TaoApplication, which handleMessage also reads.
        TaoApplication.sechEditText = null;
        listView.setAdapter(null);
        listView = null;
    }

    public void onStop() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_to_top:
                listView.setSelection(0);
                toListTop.setVisibility(View.GONE);
                TBS.Page.buttonClicked("top");
                break;
        }
    }

    /**
     * Requires pullRefresh, so pull refresh must have been enabled and an activity present at
     * init.
     */
    public void doStartSearchRefreshForFeedStream() {
        pullRefresh.startRefresh();
        downloadState.Downloading();
        toListTop.setVisibility(View.GONE);
    }

    /**
     * Scrolls to the top and drops the footer until the next reply re-adds it, then clears the
     * data without clearing the screen. Parameters are replaced only when a map is given, and the
     * request restarts.
     */
    public void doStartSearchRefresh(Map<String, String> paramMap) {
        if (listView != null) {
            listView.setSelection(0);
            listView.removeFooterView(downloadState.toView());
        }
        requestFlow.clearSeachResultDataNotClearScreen();
        if (paramMap != null) {
            requestFlow.setParam(paramMap);
        }
        requestFlow.doStartRequest(true, false);
        toListTop.setVisibility(View.GONE);
    }

    /**
     * Only notifies the request flow that a network load is starting.
     */
    public void startPullRefresh() {
        requestFlow.notifyNetWorkStart();
    }

    /**
     * Unlike doStartSearchRefresh, this clears all result data and always replaces the parameters
     * with the given map.
     */
    public void doStartSearch(Map<String, String> paramMap) {
        requestFlow.clearSearchResultData();
        requestFlow.setParam(paramMap);
        requestFlow.doStartRequest();
        downloadState.setText("正在为您查询信息，请稍候...");
        toListTop.setVisibility(View.GONE);
    }

    /**
     * Must be called before initView, which adds this state's view as the list footer.
     */
    public void setDownloadState(DownLoadState downloadState) {
        this.downloadState = downloadState;
    }
}
