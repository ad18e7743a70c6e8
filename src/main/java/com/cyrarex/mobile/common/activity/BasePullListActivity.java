/*
 * Shows one server API's results as pages in a pull-to-refresh list, with a back-to-top button and
 * a no-data footer. Subclasses supply the layout, views, API info, request parameters and adapter;
 * onCreate wires the views and listeners but sends no request. Pulling down calls refresh, which
 * resets to page zero, while pulling up or stopping at the last row calls loadNextPage, and both
 * go through loadData, which allows one request at a time through isRunning. ResultHandler
 * receives the reply, setDataList derives hasNext from the page size, and handleResult either
 * rebuilds the list or appends to it, depending on the refresh flag set when the request was sent.
 */
package com.cyrarex.mobile.common.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.cyrarex.mobile.common.adapter.BaseResultListAdapter;
import com.cyrarex.mobile.common.result.BaseMTopResult;
import com.cyrarex.mobile.common.view.PullListView;
import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.EtaoMtopStandardHandler;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.mobile.search.TitleBaseActivity;
import com.taobao.tao.TaoApplication;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * List抽象Activity.
 */
public abstract class BasePullListActivity<T extends BaseMTopResult<L>, A extends BaseResultListAdapter<L> , L> extends
        TitleBaseActivity {

    /** 初始化请求成功 */
    protected static final int INIT_SUCCESS = 0;
    /** 加载分页数据 */
    protected static final int PAGE_SUCCESS = 1;
    /** 加载分页数据失败 */
    protected static final int PAGE_FAILURE = 2;
    /** 加载结束 */
    protected static final int LOAD_FINISH = 3;
    /** 更新最后刷新时间 */
    protected static final int UPDATE_REFRESH_TIME = 4;
    /** 显示滚动总数 */
    protected static final int SHOW_UPDATE_COUNT = 5;
    /** 隐藏滚动总数 */
    protected static final int HIDE_UPDATE_COUNT = 6;
    /** 初始化数据失败 */
    protected static final int INIT_FAILURE = 7;
    /** 没有数据 */
    protected static final int NO_DATA = 8;
    /** 删除成功 */
    protected static final int DEL_SUCCESS = 20;
    /** 删除失败 */
    protected static final int DEL_FAILURE = 21;
    /** Adapter */
    protected A mAdapter;

    /** Bundle */
    protected Bundle mBundle;

    /** PullListView */
    protected PullListView mListView;
    /** Back2Top */
    protected ImageView mBack2Top;

    /** 错误操作时的提示文本. */
    protected static final String LIST_HINT_ERROR = "数据获取失败";

    /** Inflater */
    protected LayoutInflater mInflater;

    /** Data List */
    protected List<L> mDataList = Collections.emptyList();
    protected abstract void setContentView();

    /** Panel ID. */
    public abstract int getPanelID();

    /** Page Name */
    protected abstract String getPageName();

    protected abstract void initTitleView();

    /**
     * 执行ListAdapter赋值操作.
     */
    protected abstract void setAdapter();

    protected abstract ImageView getBack2TopView();

    protected abstract PullListView getPullListView();

    /**
     * 获取服务.
     */
    protected abstract MtopApiInfo getMtopApiInfo();

    /**
     * 获取请求参数.
     * 
     * @return map
     */
    protected abstract Map<String, String> getRequestParam();

    /**
     * The layout is set first, then getParam, findViews, initTitleView and onCreatePage run in
     * that order; no request is sent here, so a subclass must call initData or refresh to fill the
     * list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        // The inflater is built from the application context rather than from this activity.
        mInflater = LayoutInflater.from(TaoApplication.context);
        getParam();

        findViews();

        initTitleView();

        onCreatePage();
    }

    protected void getParam() {
        // ignore
    }

    /**
     * getBack2TopView and getPullListView must return non-null views, because listeners are
     * attached to them without checks; the back-to-top click reads mListView only when clicked,
     * after it has been assigned below.
     */
    @SuppressWarnings("static-access")
    protected void findViews() {
        mBack2Top = getBack2TopView();

        mBack2Top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListView.setSelection(0);
            }
        });

        mListNodataView = getNoDataView();

        mListView = getPullListView();
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);

        mListView.setOnScrollListener(scrollListener);
        mListView.setXListViewListener(loadListener);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks whose item is null are ignored, so onListItemClick only ever gets a real
                // item.
                mCurrnetItem = parent.getItemAtPosition(position);
                if (mCurrnetItem != null) {
                    onListItemClick(mCurrnetItem, position);
                }
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                boolean back = false;
                mCurrnetItem = parent.getItemAtPosition(position);
                // The stored index is one less than the list position: a long press on position 3
                // stores 2, which delSuccess later passes to mAdapter.remove. Returning true
                // consumes the press only when an item was found.
                mCurrnetPosition = position - 1;
                if (mCurrnetItem != null) {
                    onListItemLongClick(mCurrnetItem, position);
                    back = true;
                }
                return back;
            }
        });
    }

    /** 获取"无数据"提醒View. */
    protected View getNoDataView() {
        return null;
    }

    protected View mListNodataView;

    /**
     * While the no-data footer is shown, pull-up loading and dividers are turned off;
     * removeNoDataHint restores both, and ResultHandler calls it before handling every reply.
     */
    protected void addNoDataHint() {
        if (mListView != null && mListNodataView != null) {
            mListView.setPullLoadEnable(false);
            mListView.setDividerHeight(0);
            mListView.addFooterView(mListNodataView);
        }
    }

    protected void removeNoDataHint() {
        if (mListView != null && mListNodataView != null) {
            mListView.setPullLoadEnable(true);
            mListView.setDividerHeight(1);
            mListView.removeFooterView(mListNodataView);
        }
    }

    protected void showCount(int start, int end) {
        if (!isShowCount() && mDataList != null) {
            mDataList.size();
        }
    }

    /**
     * One Toast is reused, so a new message replaces the visible text instead of queuing another
     * toast.
     */
    private Toast mToast;

    protected void showMsg(String msg, int gravity, int xOffset, int yOffset) {
        if (mToast == null) {
            mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }

        mToast.setGravity(gravity, xOffset, yOffset);

        mToast.show();
    }

    /**
     * 显示Toast.
     * 
     * @param msg 提示消息
     */
    protected void showMsg(String msg) {
        showMsg(msg, Gravity.CENTER, 0, 0);
    }

    protected void showMsg(String msg, int gravity) {
        showMsg(msg, gravity, 0, 0);
    }

    protected boolean mTopButtonVisible;

    /**
     * 回到顶按钮展现/隐藏.
     * 
     */
    protected void displayTopButton() {
        if (mTopButtonVisible) {
            mBack2Top.setVisibility(View.GONE);
            mTopButtonVisible = false;
        } else {
            mBack2Top.setVisibility(View.VISIBLE);
            mTopButtonVisible = true;
        }
    }

    /**
     * 保存请求结果并根据返回条数判断是否还有下一页.
     */
    private void setDataList(EtaoMtopResult mtopResult) {
        // Only a full page counts as "more to come": with PAGE_SIZE 20, 20 items set hasNext and
        // 19 clear it. A null result skips handling but still stops loading and clears isRunning.
        mResult = (T) mtopResult.getData();
        if (mResult != null) {
            if(mResult.dataList != null && mResult.dataList.size() >= PAGE_SIZE){
                mResult.hasNext = true;
            }else{
                mResult.hasNext = false;
            }
            handleResult();
        } else {
            stopLoad();
        }
        isRunning = false;
    }

    /**
     * Removes the item recorded by the last long press; when mDataList then holds no items,
     * initData reloads the list from page zero.
     */
    protected void delSuccess() {
        mAdapter.remove(mCurrnetPosition);
        mAdapter.notifyDataSetChanged();
        if (mDataList != null && mDataList.size() <= 0) {
            /* 没有数据了 */
            initData();
        }

        showMsg("删除成功!");
    }

    protected void delFailed() {
        showMsg("亲,删除失败了,请稍候再试");
    }

    /**
     * 停止加载.
     * 
     */
    protected void stopLoad() {
        mListView.refreshComplete();
        mListView.stopLoadMore();
    }

    protected AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        private int lastVisibleItem;

        private int firstVisibleItem;

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // With firstVisibleItem 10 and 5 visible rows, lastVisibleItem is 14.
            this.lastVisibleItem = (firstVisibleItem + visibleItemCount - 1);
            this.firstVisibleItem = (firstVisibleItem);

            showCount(this.firstVisibleItem, this.lastVisibleItem);

            /** Display Top Button. */
            if (firstVisibleItem > 1 && !mTopButtonVisible || firstVisibleItem < 2 && mTopButtonVisible) {
                displayTopButton();
            }

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
                    showCount(this.firstVisibleItem, this.lastVisibleItem);
                    // Only after scrolling stops with the last row (header and footer included in
                    // the count) in view is the next page asked for; loadNextPage still checks
                    // isRunning and hasNext.
                    int maxCount = view.getCount() - 1;
                    if (maxCount == this.lastVisibleItem) {
                        loadNextPage();
                    }
                }
                    break;
                default:
                    break;
            }
        }
    };

    protected int mCurrentPage = 0;

    protected String mUpdatetime = "0";

    protected int mCurrnetPosition = -1;

    /**
     * 初始化数据.
     * 
     */
    protected void initData() {
        // Resets paging and the list's load state before loading; unlike refresh it does not check
        // isRunning itself, but loadData ignores the call while a request is running.
        mCurrentPage = 0;
        mUpdatetime = "0";
        /* 初始化LOAD状态. */
        mListView.initLoadState();

        loadData();
    }

    protected boolean refresh = true;

    protected PullListView.IXListViewListener loadListener = new PullListView.IXListViewListener() {

        @Override
        public void onRefresh() {
            // Both pull callbacks wait 1000 ms on a Handler bound to the calling thread before
            // acting.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    isPullRefresh = true;
                    refresh();
                }
            }, 1000);
        }

        @Override
        public void onLoadMore() {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    loadNextPage();
                }
            }, 1000);
        }
    };
    /** 更新列表或刷新时为true **/
    protected boolean isPullRefresh;

    protected boolean hasNext = true;

    protected boolean isRunning;
    
    protected T mResult;
    
    protected int PAGE_SIZE = 20;

    /**
     * Whether the reply rebuilds or appends is fixed here from mCurrentPage: page 0 sets refresh,
     * any later page clears it. getRequestParam is read at this moment, and mCurrentPage only
     * grows on success, so a failed page request is sent again for the same page.
     */
    protected void loadData() {
        if (!isRunning) {
            isRunning = true;
            mListView.loading();

            if (mCurrentPage > 0) {
                refresh = false;
            } else {
                refresh = true;
            }

            new EtaoMtopConnector(getMtopApiInfo()).asyncRequest(getRequestParam(), new ResultHandler());
        }
    }

    /**
     * mResult is never null here, since setDataList calls this only for a non-null result.
     */
    protected void handleResult() {
        if (refresh) {
            handleRefresh();
        } else {
            handlePage();
        }
    }

    /**
     * A successful first load moves mCurrentPage from 0 to 1 and builds the adapter through
     * setAdapter; a null data list shows the no-data hint and stops paging, and a failed result
     * shows LIST_HINT_ERROR.
     */
    protected void handleRefresh() {
        if (mResult != null) {
            if (mResult.isSuccess) {
                mCurrentPage += 1;
                hasNext = mResult.hasNext;
                if (mResult.dataList != null) {
                    setAdapter();
                    stopLoad();
                    if (!hasNext){
                        mListView.loadFinish();
                    }
                } else {
                    hasNext = false;
                    addNoDataHint();
                    stopLoad();
                }

            } else {
                mListView.loadError(LIST_HINT_ERROR);
                stopLoad();
            }
        }
    }

    /**
     * Appends the new page to the existing adapter; when the page is the last (hasNext false, or a
     * null data list), loadFinish is called on the list.
     */
    protected void handlePage() {

        if (mResult != null) {
            if (mResult.isSuccess) {

                mCurrentPage += 1;
                hasNext = mResult.hasNext;
                if (mResult.dataList != null) {
                    mAdapter.addNewList(mResult.dataList);
                    mAdapter.notifyDataSetChanged();
                    stopLoad();
                } else {
                    hasNext = false;
                }
                if (!hasNext) {
                    mListView.loadFinish();
                }
            } else {
                mListView.loadError(LIST_HINT_ERROR);
                stopLoad();
            }
        }
    }

    /**
     * Both callbacks clear isRunning first so the next request can be sent, and remove the no-data
     * hint; errors show LIST_HINT_ERROR and log the reply message.
     */
    private class ResultHandler extends EtaoMtopStandardHandler {

        @Override
        public void onSuccessInUI(EtaoMtopResult mtopResult) {
            isRunning = false;
            removeNoDataHint();
            setDataList(mtopResult);
        }

        @SuppressWarnings("rawtypes")
        @Override
        public void onErrorInUI(EtaoMtopResult mtopResult) {
            isRunning = false;
            removeNoDataHint();
            stopLoad();
            mListView.loadError(LIST_HINT_ERROR);
            Log.e("BasePullListActivity", mtopResult.getMessage());
        }
    }
    
    /**
     * Skips the request while one is running or after the last page has been reached.
     */
    protected void loadNextPage() {
        if (!isRunning && hasNext) {
            loadData();
        }
    }

    /**
     * Resetting mCurrentPage to 0 makes loadData take the refresh path, so the reply replaces the
     * list instead of extending it; the call is ignored while a request is running.
     */
    protected void refresh() {
        if (!isRunning) {
            mCurrentPage = 0;
            mUpdatetime = "0";
            loadData();
        }
    }

    protected Object mCurrnetItem;

    /**
     * ListItem Click Handler.
     * 
     * @param currnetItem 当前项object
     * @param position 位置
     */
    protected boolean onListItemClick(Object currnetItem, int position) {
        return true;
    }

    protected boolean onListItemLongClick(Object currnetItem, int position) {
        return true;
    }

    @Override
    protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    private boolean mShowCount = false;

    /**
     * A page is created only when getPageName returns a non-empty name.
     */
    protected void onCreatePage() {
        if(!TextUtils.isEmpty(getPageName())){
            createPage(getPageName());
        }
    }

    /**
     * isShowCount.
     * @return mShowCount
     * 
     */
    public boolean isShowCount() {
        return mShowCount;
    }

    /**
     * setShowCount.
     * 
     */
    public void setShowCount(boolean showCount) {
        this.mShowCount = showCount;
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
