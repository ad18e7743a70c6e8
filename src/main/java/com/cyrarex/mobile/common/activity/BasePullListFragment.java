/*
 * Base fragment that drives a paged pull-to-refresh list from an asynchronous request. Subclasses
 * supply the layout, list view, back-to-top view, API info and request parameters, and they
 * install the adapter. findViews, run from onViewCreated, wires the scroll, refresh/load-more and
 * click listeners. initData, refresh and loadNextPage all lead to loadData, which sends at most
 * one request at a time, guarded by isRunning. The ResultHandler callback passes the result to
 * setDataList, which sets hasNext by comparing against the page size and hands off to
 * handleRefresh for page one or handlePage for later pages. Both advance mCurrentPage only on
 * success.
 */
package com.cyrarex.mobile.common.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.cyrarex.mobile.cache.CacheCenterModule;
import com.cyrarex.mobile.cache.CacheMtopHandler;
import com.cyrarex.mobile.common.adapter.BaseResultListAdapter;
import com.cyrarex.mobile.common.result.BaseMTopResult;
import com.cyrarex.mobile.common.uicomponent.dialog.LoadingDialog;
import com.cyrarex.mobile.common.view.PullListView;
import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.taobao.tao.TaoApplication;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Adapter为{@link BaseResultListAdapter}、Result为{@link BaseMTopResult}的通用父类
 */
public abstract class BasePullListFragment<T extends BaseMTopResult<L>, A extends BaseResultListAdapter<L>, L>
        extends Fragment {

    /** < 初始化数据成功 */
    protected static final int INIT_SUCCESS = 0;
    /** < 加载分页数据成功 */
    protected static final int PAGE_SUCCESS = 1;
    /** < 加载分页数据失败 */
    protected static final int PAGE_FAILURE = 2;
    /** < 加载完毕 */
    protected static final int LOAD_FINISH = 3;
    /** < 更新刷新时间 */
    protected static final int UPDATE_REFRESH_TIME = 4;
    /** < 显示当前位置和总记录数 */
    protected static final int SHOW_UPDATE_COUNT = 5;
    /** < 隐藏当前位置和总记录数 */
    protected static final int HIDE_UPDATE_COUNT = 6;
    /** < 初始化数据失败 */
    protected static final int INIT_FAILURE = 7;
    /** < 无数据 */
    protected static final int NO_DATA = 8;
    /** < 删除成功 */
    protected static final int DEL_SUCCESS = 20;
    /** < 删除失败 */
    protected static final int DEL_FAILURE = 21;

    /**
     * Shown by the list view through loadError whenever a request fails or returns an unsuccessful
     * result.
     */
    protected static final String LIST_HINT_ERROR = "数据获取失败";

    /**
     * Rows backing the adapter; until a subclass assigns its own list, this is an immutable empty
     * list.
     */
    protected List<L> mDataList = Collections.emptyList();

    /** < 数据结果 */
    protected T mResult;
    /** < 数据列表 */
    protected PullListView mListView;
    /** < 返回顶端 */
    protected ImageView mBack2Top;
    /** < 外部Activity */
    protected Activity mActivity;
    /** < LayoutInflater实例 */
    protected LayoutInflater mInflater;
    /** < 根入口View */
    protected View mView;
    /** < 加载ProgressDialog */
    protected ProgressDialog mProgressDialog;
    /** < 加载提示 */
    protected Dialog loadingDialog;
    /** < 无数据时的提示View */
    protected View mListNodataView;
    /** < Adapter */
    protected A mAdapter;
    /** < 是否运行中 */
    protected volatile boolean isRunning;
    /** < 当前页 */
    protected volatile int mCurrentPage = 1;
    /** < 当前时间 */
    protected String mUpdatetime = "0";
    /** < 当前的对象 */
    protected Object mCurrnetItem;
    /** < 当前位置 */
    protected int mCurrnetPosition = -1;
    /** < 是否刷新 */
    protected boolean refresh = true;
    /** < 是否下拉 */
    protected boolean isPullRefresh;
    /** < 是否显示返回顶部按钮 */
    protected boolean mTopButtonVisible;
    /** < Bundle */
    protected Bundle mBundle;

    /**
     * 设置该界面上需要请求的MTOPAPI信息
     */
    protected abstract MtopApiInfo getMtopApiInfo();

    /**
     * 请求MTOPAPI时的参数设置
     */
    protected abstract Map<String, String> getRequestParam();

    /**
     * PullListView被分页调用
     */
    protected PullListView.IXListViewListener loadListener = new PullListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            // Posted with a 100 ms delay on a Handler bound to the calling thread's looper;
            // isPullRefresh is set first, then refresh() restarts from page one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isPullRefresh = true;
                    refresh();
                }
            }, 100);
        }

        @Override
        public void onLoadMore() {
            // Load-more is also deferred 100 ms; loadNextPage drops the call if a request is
            // running or hasNext is false.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadNextPage();
                }
            }, 100);
        }
    };
    /** < 是否还有下一页 */
    protected boolean hasNext = true;
    /** < 每页请求数据数量 */
    protected int PAGE_SIZE = 20;
    /** < 滚动监听事件 */
    protected AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        // 首次可见索引
        private int firstVisibleItem;
        // 最后可见索引
        private int lastVisibleItem;

        @Override
        public void onScroll(AbsListView view, int pfirstVisibleItem, int pvisibleItemCount,
                int ptotalItemCount) {
            // Index of the last visible row, e.g. first 10 with 5 visible gives 14; the raw values
            // are also forwarded to the onWhenScroll hook.
            this.lastVisibleItem = pfirstVisibleItem + pvisibleItemCount - 1;
            this.firstVisibleItem = pfirstVisibleItem;
            BasePullListFragment.this.onWhenScroll(view, pfirstVisibleItem, pvisibleItemCount,
                    ptotalItemCount);
        }

        @Override
        public void onScrollStateChanged(final AbsListView v, int scrollState) {
            // 0 and 2 are AbsListView's idle and fling states; the touch-scroll state 1 falls to
            // default and triggers no hook.
            switch (scrollState) {
                case 0:
                    BasePullListFragment.this.onScrollIdle(v);
                    break;
                case 2:
                    BasePullListFragment.this.onScrollFling(v);
                    break;
                default:
                    break;
            }
        }
    };
    // / 是否显示总数和当前位置
    private boolean mShowCount = false;
    // /Toast提示
    private Toast mToast;

    /**
     * Set by initData so callers can tell through isInit whether a first load was started.
     */
    private boolean mIsInit = false;
    CacheCenterModule cacheModule = new CacheCenterModule();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored before getContextView runs, so subclasses can already use mActivity while
        // inflating.
        mActivity = getActivity();
        mView = getContextView(inflater, container, savedInstanceState);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getParam runs before findViews so subclasses can read their arguments before the views
        // are looked up.
        getParam();
        findViews();
    }

    /**
     * 获取子类传入参数
     */
    protected void getParam() {
    }

    protected abstract View getContextView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState);

    /**
     * 初始化View
     */
    protected void findViews() {

        // 设置返回顶部View
        mBack2Top = getBack2TopView();
        // getBack2TopView must return a non-null view here; tapping it jumps the list to its first
        // position.
        mBack2Top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListView.setSelection(0);
            }
        });

        mListNodataView = getNoDataView();

        // getPullListView must return a non-null view; both pull-to-refresh and load-more are
        // enabled and routed to loadListener.
        mListView = getPullListView();
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setOnScrollListener(scrollListener);
        mListView.setXListViewListener(loadListener);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mCurrnetItem = parent.getItemAtPosition(position);
                // When getItemAtPosition returns null, the subclass hook is not called.
                if (mCurrnetItem != null) {
                    onListItemClick(mCurrnetItem, position);
                }
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                boolean result = false;
                mCurrnetItem = parent.getItemAtPosition(position);
                // Stores one less than the list view position; delSuccess later removes this index
                // from the adapter.
                mCurrnetPosition = position - 1;
                if (mCurrnetItem != null) {
                    onListItemLongClick(mCurrnetItem, position);
                    result = true;
                }
                // The long press is consumed only when an item existed; the hook's own return
                // value is not used.
                return result;
            }
        });
    }

    /**
     * Returning null leaves showNoDataHint and hideNoDataHint with nothing to do.
     */
    protected View getNoDataView() {
        return null;
    }

    /**
     * 获取PullListView
     */
    protected abstract PullListView getPullListView();

    /**
     * 获取返回顶部View
     */
    protected abstract ImageView getBack2TopView();

    /**
     * 无数据时显示提示语View<br/>
     * 在调用前，必须初始化{@link #mListNodataView}
     */
    protected void showNoDataHint() {
        if (mListNodataView != null) {
            if (mListNodataView.getVisibility() == View.GONE) {
                mListNodataView.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * 隐藏无数据时显示提示语View<br/>
     * 在调用前，必须初始化{@link #mListNodataView}
     */
    protected void hideNoDataHint() {
        if (mListNodataView != null) {
            if (mListNodataView.getVisibility() != View.GONE) {
                mListNodataView.setVisibility(View.GONE);
            }
        }
    }

    protected void onWhenScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
    }

    protected void onScrollFling(AbsListView v) {
    }

    protected void onScrollIdle(AbsListView v) {
    }

    /**
     * 设置Adapter
     */
    protected abstract void setAdapter();

    protected void showCount(int firstVisibleItem, int lastVisibleItem) {
        if (!isShowCount() && mDataList != null) {
            mDataList.size();
        }
    }

    protected void showMsg(String message, int gravity, int xOffset, int yOffset) {
        // A single Toast is reused so that repeated messages replace the text instead of queuing
        // new toasts; it is built from the static application context rather than the activity.
        if (mToast == null) {
            mToast = Toast.makeText(TaoApplication.context, message, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(message);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.setGravity(gravity, xOffset, yOffset);

        mToast.show();
    }

    protected void showMsg(String message) {
        // Defaults to a centred toast with no offset.
        showMsg(message, Gravity.CENTER, 0, 0);
    }

    protected void showMsg(String message, int gravity) {
        showMsg(message, gravity, 0, 0);
    }

    protected void displayTopButton() {
        // Toggles on every call, so mTopButtonVisible must match the view's real visibility for
        // the toggle to be correct.
        if (mTopButtonVisible) {
            mBack2Top.setVisibility(View.GONE);
            mTopButtonVisible = false;
        } else {
            mBack2Top.setVisibility(View.VISIBLE);
            mTopButtonVisible = true;
        }
    }

    protected void clearDataList() {
        if (mAdapter != null && mDataList != null) {
            mDataList.clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    private void setDataList(T data) {
        mResult = data;
        if (mResult != null) {
            // With PAGE_SIZE 20, a page of 20 or more rows marks hasNext true and 19 or fewer
            // marks it false; the flag is written onto the result before handleResult reads it.
            if (mResult.dataList != null && mResult.dataList.size() >= PAGE_SIZE) {
                mResult.hasNext = true;
            } else {
                mResult.hasNext = false;
            }
            handleResult();
        } else {
            // A null result has nothing to render, so only the refresh and load-more indicators
            // are stopped.
            stopLoad();
        }
        // Clears the busy flag after handling on both branches, allowing the next load.
        isRunning = false;
    }

    protected void onAfterSuccessInUI(T dataResult) {
    }

    protected void onAfterErrorInUI(T dataResult) {
    }

    /**
     * Callback for loadData's request: it declines cache reads, ignores cache writes and forwards
     * success or error to the paging logic.
     */
    private class ResultHandler extends CacheMtopHandler {

        @Override
        public boolean readCache() {
            return false;
        }

        @Override
        public void writeCache(EtaoMtopResult mtopResult) {

        }

        @Override
        public void onSuccessInUIForCache(EtaoMtopResult mtopResult) {
            // isRunning is cleared before the data is processed; the casts to T are unchecked and
            // rely on the API returning the subclass's result type.
            isRunning = false;
            setDataList((T) mtopResult.getData());
            onAfterSuccessInUI((T) mtopResult.getData());
        }

        @Override
        public void onErrorInUI(EtaoMtopResult mtopResult) {
            // mCurrentPage is left unchanged on error, so the next load requests the same page
            // again.
            isRunning = false;
            stopLoad();
            mListView.loadError(LIST_HINT_ERROR);
            onAfterErrorInUI((T) mtopResult.getData());
            
            Log.e("BasePullListFragment mtopResult返回异常"
                    , mtopResult.getMessage());
        }

    }

    protected void delSuccess() {
        // Removes the row recorded by the last long press; if the list is then empty, initData
        // reloads from page one.
        mAdapter.remove(mCurrnetPosition);
        mAdapter.notifyDataSetChanged();
        if (null != mDataList && mDataList.size() <= 0) {
            initData();
        }
        showMsg("删除成功!");
    }

    protected void delFailed() {
        showMsg("亲,删除失败了,请稍候再试");
    }

    protected void stopLoad() {
        mListView.refreshComplete();
        mListView.stopLoadMore();
    }

    public void initData() {
        // Resets paging to page one and marks the fragment initialised; loadData still ignores the
        // call while a request is running.
        mCurrentPage = 1;
        mUpdatetime = "0";
        mIsInit = true;
        loadData();
    }

    public boolean isInit() {
        return mIsInit;
    }

    /**
     * 加载数据
     */
    protected void loadData() {
        // A call made while isRunning is true is dropped, not queued.
        if (!isRunning) {
            hideNoDataHint();
            isRunning = true;
            // Any page after the first appends, so handleResult routes it to handlePage; page one
            // goes to handleRefresh.
            if (mCurrentPage > 1) {
                refresh = false;
            } else {
                refresh = true;
            }
            
            // A new connector is built per request, and getRequestParam is called at send time, so
            // it sees the current mCurrentPage.
            EtaoMtopConnector mTopConnector = new EtaoMtopConnector(getMtopApiInfo());
            mTopConnector.asyncRequest(getRequestParam(), new ResultHandler());

        }
    }

    /**
     * 结果处理入口
     */
    protected void handleResult() {
        if (refresh) {
            handleRefresh();
        } else {
            handlePage();
        }
    }

    /**
     * 刷新第一页时，处理.<br/>
     * <p>
     * 可通过该处理添加统计数据等操作
     * </p>
     */
    protected void handleRefresh() {
        // Only a non-null result is handled; on success the counter moves from 1 to 2 and
        // setAdapter lets the subclass install the new list.
        if (mResult != null) {
            if (mResult.isSuccess) {
                mCurrentPage++;
                hasNext = mResult.hasNext;
                if (mResult.dataList != null) {
                    setAdapter();
                    stopLoad();
                    if (!hasNext) {
                        // When the first page is already short, the footer shows the finished
                        // state straight away.
                        mListView.loadFinish();
                    }
                } else {
                    // A successful reply without a list counts as no data: paging ends and the
                    // no-data hint is shown.
                    hasNext = false;
                    showNoDataHint();
                    stopLoad();

                }
            } else {
                mListView.loadError(LIST_HINT_ERROR);
                stopLoad();
            }
        }
    }

    /**
     * 结果处理
     */
    protected void handlePage() { // 只处理第二页以后的数据

        if (mResult != null) {
            if (mResult.isSuccess) {
                // Advances only on success, e.g. page 2 loaded makes it 3; new rows are appended
                // through the adapter.
                mCurrentPage++;
                hasNext = mResult.hasNext;
                if (mResult.dataList != null) {
                    mAdapter.addNewList(mResult.dataList);
                    mAdapter.notifyDataSetChanged();
                    stopLoad();
                } else {
                    // A successful reply without a list is treated as the last page.
                    hasNext = false;
                }

                if (!hasNext) {
                    mListView.loadFinish();
                }
            } else {
                // hasNext is unchanged on failure, so a later load-more asks for the same page
                // again.
                mListView.loadError(LIST_HINT_ERROR);
                stopLoad();
            }
        }
    }

    /**
     * 加载下一页
     */
    protected void loadNextPage() {
        // In addition to the busy check, pagination stops once hasNext is false.
        if (!isRunning && hasNext) {
            loadData();
        }
    }

    /**
     * 刷新重新获取
     */
    protected void refresh() {
        if (!isRunning) {
            // Page one makes loadData set refresh to true, so the result replaces the list instead
            // of appending.
            mCurrentPage = 1;
            mUpdatetime = "0";
            loadData();
        }
    }

    /**
     * List条目点击事件
     * 
     * @param item
     *            当前列表数据项
     * @param position
     *            当前条目位置
     */
    protected boolean onListItemClick(Object item, int position) {
        // Default hooks do nothing; the listeners in findViews ignore the returned value.
        return true;
    }

    /**
     * List条目长点击事件
     * 
     * @param item
     *            当前列表数据项
     * @param position
     *            当前条目位置
     */
    protected boolean onListItemLongClick(Object item, int position) {
        return true;
    }

    public boolean isShowCount() {
        return mShowCount;
    }

    public void setShowCount(boolean showCount) {
        this.mShowCount = showCount;
    }

    /**
     * 显示加载Dialog
     */
    protected void showLoadingDialog(String title) {
        // The dialog is created lazily on first use, and the method returns early if the dialog is
        // already on screen.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        } else if (loadingDialog.isShowing()) {
            return;
        }
        // A null title keeps whatever title was set before.
        if (title != null) {
            loadingDialog.setTitle(title);
        }
        loadingDialog.dismiss();
        loadingDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void onStop() {
        super.onStop();
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
}
