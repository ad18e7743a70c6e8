/*
 * Shows a paged live-room list in a recycler view that can hold header and footer views, driven by
 * a BaseListBusiness that a subclass supplies through onBusinessCreate, together with the adapter
 * and an optional header view. The constructor first creates the business and registers this
 * object as its page listener, then builds the view and marks the list ready. Only after that can
 * setVisible(true) start a first forced reload, and only while the adapter is empty. Pull-down and
 * pull-up drags call reload and loadMore on the business, whose page callbacks refresh the
 * adapter, stop the refresh indicator and switch a footer view between empty and error states.
 * Scroll events go to the visible BaseViewHolder items and to an optional outside listener, and
 * onDestroy releases holders, listeners, the footer and the business.
 */
package com.taobao.taolive.room.ui.blackboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardelix.adapter.uikit.TLiveLayoutInflater;
import com.gardelix.adapter.uikit.recyclerview.IOnDragToRefreshListener;
import com.gardelix.adapter.uikit.recyclerview.IRecyclerView;
import com.taobao.etao.R;
import com.taobao.taolive.room.business.BaseListBusiness;
import com.taobao.taolive.room.ui.component.BaseViewHolder;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;

/**
 * 直播上使用的ListView封装
 */
public abstract class BaseListFragment implements AdapterView.OnItemClickListener, BaseListBusiness.PageListener {

    /**
     * Values stored in mReason: ERROR shows the footer's reload button and error text, while EMPTY
     * hides the button and shows the emptyHintResId text.
     */
    public static final int ERROR = 0;
    public static final int EMPTY = 1;
    public IRecyclerView mRecyclerView;
    public Context mContext;
    public ViewGroup mParent;
    public View mErrorView;
    public int mReason;//显示的错误原因
    private RecyclerView.OnScrollListener mInnerScrollListener;
    /**
     * Optional outside listener, called by InnerScrollListener after the list's own scroll
     * handling.
     */
    public RecyclerView.OnScrollListener mOnScrollListener;

    public BaseListBusiness mListBusiness;
    public ReloadListener mReloadListener;
    /**
     * Set by init at the end of the constructor; until then lazyLoadData does nothing.
     */
    private boolean mInited = false;
    private View mHeadView;
    private static final String KEY_BUSINESS = "business";
    public RecyclerView.Adapter mListAdapter;
    public LinearLayoutManager mLayoutManager;

    /**
     * The business is created before initView so the page listener is in place before any drag can
     * start a request; onBusinessCreate runs from this superclass constructor, so subclass field
     * initializers have not run yet when it is called.
     */
    public BaseListFragment(Context context, ViewGroup container) {
        mContext = context;
        mParent = container;
        if (mListBusiness == null) {
            mListBusiness = onBusinessCreate();
        }
        if (mListBusiness != null) {
            mListBusiness.setPageListener(this);
        }
        initView();
        init();
    }

    public View initView() {
        TLiveLayoutInflater tLiveLayoutInflater = new TLiveLayoutInflater(mContext);
        tLiveLayoutInflater.setFactory();
        View view = tLiveLayoutInflater.inflate(com.taobao.etao.R.layout.z5, mParent, true);
        mRecyclerView = view.findViewById(com.taobao.etao.R.id.bhg);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The header is added before setAdapter, so the header count that OnPageReceived uses is
        // already fixed when rows arrive.
        mHeadView = onCreateHeadView();
        if (mHeadView != null) {
            mRecyclerView.addHeaderView(mHeadView);
        }
        mInnerScrollListener = new InnerScrollListener();
        mRecyclerView.setOnScrollListener(mInnerScrollListener);
        mRecyclerView.setOnItemClickListener(this);
        mRecyclerView.setDragToRefreshListener(new IOnDragToRefreshListener() {
            @Override
            public void onDragNegative() {
                // Resets the negative-refresh-finish flag to false before the reload; OnPageEnd
                // and forceReload set it back to true.
                mRecyclerView.setNegativeRefreshFinish(false);
                onReload();
            }

            @Override
            public void onDragPositive() {
                onLoadMore();
            }
        });
        // Dragging is enabled according to enablePullToRefresh, which hideErrorView also consults
        // when it turns pull-down back on.
        mRecyclerView.setDragable(mContext, enablePullToRefresh());
        mListAdapter = getAdapter();
        mRecyclerView.setAdapter(mListAdapter);
        return view;
    }

    public void init() {
        mInited = true;
    }

    public class InnerScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            BaseListFragment.this.onRecyclerViewScrollStateChanged(recyclerView, newState);
            if (mOnScrollListener != null) {
                mOnScrollListener.onScrollStateChanged(recyclerView, newState);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            BaseListFragment.this.onRecyclerViewScrolled(recyclerView, dx, dy);
            if (mOnScrollListener != null) {
                mOnScrollListener.onScrolled(recyclerView, dx, dy);
            }
        }
    }

    /**
     * Only a true value has any effect; hiding the list starts no request and cancels none.
     */
    public void setVisible(boolean enable) {

        if (enable) {
            lazyLoadData();
        }
    }

    /**
     * 延迟加载数据
     */
    private void lazyLoadData() {
        if (mInited) {
            // Example: with the hook returning true and an adapter of 0 items, forceReload runs;
            // with 5 items already loaded, nothing is requested again.
            if (loadDataIfNecessary()) {
                if (mListAdapter != null && mListAdapter.getItemCount() == 0) {
                    forceReload();
                }
            }
        }
    }

    /**
     * 统一加载逻辑
     */
    public boolean loadDataIfNecessary() {
        return true;
    }

    /**
     * Example: if the list holds 6 items after a page arrives, 6 < 10, so the business is asked at
     * once for the next page using the same response; at 10 or more nothing happens.
     */
    private void toogleLittleLoadMore(NetBaseOutDo netBaseOutDo) {
        //对于少于10条情况下，强制拉取下一页
        if (mRecyclerView.getItemCount() < 10) {
            mListBusiness.forceLoadMore(netBaseOutDo);
        }
    }

    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public abstract RecyclerView.Adapter getAdapter();

    public BaseListBusiness getBusiness() {
        return mListBusiness;
    }

    private void destroyViewHolder() {
        // Only holders the recycler view can currently find for a position are destroyed;
        // positions with no bound holder give null and fail the instanceof test.
        if (mListAdapter != null && mRecyclerView != null) {
                for (int i = 0; i < mListAdapter.getItemCount(); ++i) {
                    RecyclerView.ViewHolder itemViewHolder = mRecyclerView.findViewHolderForAdapterPosition(i);
                    if (itemViewHolder instanceof BaseViewHolder) {
                        ((BaseViewHolder)itemViewHolder).destroy();
                    }
                }
        }
    }

    public void onDestroy() {

        // Runs first, while the recycler view still has its adapter and bound holders, before
        // setAdapter(null) below drops them.
        destroyViewHolder();

        if (mRecyclerView != null) {
            mRecyclerView.setOnItemClickListener(null);
            mRecyclerView.removeOnScrollListener(mInnerScrollListener);
            mInnerScrollListener = null;
            mOnScrollListener = null;
            mRecyclerView.removeAllViews();
            mRecyclerView.clearFeatures();
            mRecyclerView.setAdapter(null);
            mRecyclerView.setDragToRefreshListener(null);
            mRecyclerView.clearDragable();
        }
        if (mErrorView != null) {
            View reloadBtn = mErrorView.findViewById(R.id.a4j);
            if (reloadBtn != null) {
                reloadBtn.setOnClickListener(null);
            }
            mErrorView = null;
        }
        // Afterwards mListBusiness is null, so onLoadMore, onReload and onForceReload do nothing.
        onBusinessDestroy();
        mReloadListener = null;
    }

    @Override
    public final void OnPageForceReload() {
        // Final, so subclasses cannot change it; a forced reload only redraws the whole list and
        // leaves the footer and drag state untouched.
        if (mListAdapter != null) {
            mListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void OnPageReload(NetBaseOutDo data) {

        if (mListAdapter != null) {
            mListAdapter.notifyDataSetChanged();
            // A reload that leaves no rows switches the footer to the empty hint.
            if (mListAdapter.getItemCount() == 0) {
                showErrorView(EMPTY);
            }
        }
        // Runs even when the adapter is null, so the pull-down indicator always stops before the
        // small-page check.
        mRecyclerView.onDragRefreshComplete();
        toogleLittleLoadMore(data);
    }

    @Override
    public void OnPageReceived(int count, NetBaseOutDo data) {
        if (mListAdapter != null) {
            // The adapter count already includes the new rows, so the start is old size plus
            // headers. Example: 25 rows after 10 new ones with 1 header gives start 25 - 10 + 1 =
            // 16 and count 10.
            mListAdapter.notifyItemRangeInserted(mListAdapter.getItemCount() - count + mRecyclerView.getHeaderViewsCount(), count);
            if (mListAdapter.getItemCount() == 0) {
                showErrorView(EMPTY);
            } else {
                hideErrorView();
            }
        }
        mRecyclerView.onDragRefreshComplete();
        toogleLittleLoadMore(data);
    }

    @Override
    public void OnPageError(String error) {
        mRecyclerView.onDragRefreshComplete();
        // On failure, rows already shown stay visible; the error footer appears only when there is
        // nothing to show.
        if (mListAdapter != null && mListAdapter.getItemCount() == 0) {
            showErrorView(ERROR);
        }
    }

    @Override
    public void OnPageEnd() {
        mRecyclerView.setNegativeRefreshFinish(true);
    }

    public void onLoadMore() {
        if (mListBusiness != null) {
            mListBusiness.loadMore();
        }
    }

    public void onReload() {
        if (mListBusiness != null) {
            mListBusiness.reload();
        }
    }

    public void onForceReload() {
        if (mListBusiness != null) {
            mListBusiness.forceReload();
        }
    }

    public void forceReload() {
        // Sets the negative-refresh-finish flag to true, asks the business for a forced reload,
        // and hides the footer so the drags are turned back on while loading.
        mRecyclerView.setNegativeRefreshFinish(true);
        onForceReload();
        hideErrorView();
    }

    public void showErrorView(int reason) {
        mReason = reason;
        TLiveAdapter.getInstance().getTLogAdapter().logi("ShowError", "start show error");
        // The footer is inflated and added only once; later calls reuse it and only switch its
        // content by reason.
        if (mErrorView == null) {
            mErrorView = LayoutInflater.from(mContext).inflate(com.taobao.etao.R.layout.z8, null);
            mRecyclerView.addFooterView(mErrorView);
            View reloadBtn = mErrorView.findViewById(R.id.a4j);
            reloadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mReason is read at click time, so the outside ReloadListener hears only
                    // about reloads from the error state, while forceReload runs in every case.
                    if (mReason == ERROR && mReloadListener != null) {
                        mReloadListener.onReload();
                    }
                    forceReload();
                }
            });
            reloadBtn.setVisibility(View.VISIBLE);
            TLiveAdapter.getInstance().getTLogAdapter().logi("ShowError", "mErrorView");
        }

        // The empty state hides the icon view and the reload button, so only the hint text is
        // left.
        if (EMPTY == reason) {
            mErrorView.findViewById(R.id.a4l).setVisibility(View.GONE);
            mErrorView.findViewById(R.id.a4j).setVisibility(View.GONE);
            ((TextView) mErrorView.findViewById(com.taobao.etao.R.id.a4o)).setText(emptyHintResId());
            TLiveAdapter.getInstance().getTLogAdapter().logi("ShowError", "reason = empty");
        } else {
            mErrorView.findViewById(R.id.a4l).setVisibility(View.VISIBLE);
            mErrorView.findViewById(R.id.a4j).setVisibility(View.VISIBLE);
            ((TextView) mErrorView.findViewById(R.id.a4o)).setText(com.taobao.etao.R.string.ae2);
            TLiveAdapter.getInstance().getTLogAdapter().logi("ShowError", "reason = other");
        }
        // Both drags stay off until hideErrorView, which turns pull-down back on only when
        // enablePullToRefresh allows it and always turns pull-up back on.
        mErrorView.setVisibility(View.VISIBLE);
        //禁用下拉刷新
        mRecyclerView.enableNegativeDrag(false);
        mRecyclerView.enablePositiveDrag(false);
    }

    /**
     * Does nothing before the footer has first been shown, so the drag settings made in initView
     * stay as they were.
     */
    private void hideErrorView() {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
            mRecyclerView.enableNegativeDrag(enablePullToRefresh());
            mRecyclerView.enablePositiveDrag(true);
        }
    }

    public View getRecyclerView() {
        // The field's type is an interface, so it is cast for callers that need a plain View.
        return (View)mRecyclerView;
    }

    public View getHeadView() {
        return mHeadView;
    }

    /**
     * Subclasses override this to change the text shown in the empty state.
     */
    public int emptyHintResId() {
        return R.string.ad8;
    }

    public boolean enablePullToRefresh() {
        return true;
    }

    public abstract BaseListBusiness onBusinessCreate();

    public abstract View onCreateHeadView();


    /**
     * Called only from the reload button while the footer shows the error state.
     */
    public interface ReloadListener {
        void onReload();
    }

    public final void setReloadListener(ReloadListener listener) {
        this.mReloadListener = listener;
    }

    public void onRecyclerViewScrollStateChanged(RecyclerView recyclerView, int newState) {
        notifyViewHolderOnScrollStateChanged(newState);
    }

    private void notifyViewHolderOnScrollStateChanged(int newState) {
        // The visible range comes from the layout manager and each position in it is looked up as
        // an adapter position; positions with no holder are skipped.
        int firstVisiblePostion = mLayoutManager.findFirstVisibleItemPosition();
        int lastVisiblePosition = mLayoutManager.findLastVisibleItemPosition();

        for (int i = firstVisiblePostion; i <= lastVisiblePosition; ++i) {
            RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(i);
            if (viewHolder != null && viewHolder instanceof BaseViewHolder) {
                ((BaseViewHolder)viewHolder).onScrollStateChanged(newState);
            }
        }
    }

    private void notifyViewHolerOnScroll(int state) {
        int firstVisiblePostion = mLayoutManager.findFirstVisibleItemPosition();
        int lastVisiblePosition = mLayoutManager.findLastVisibleItemPosition();

        for (int i = firstVisiblePostion; i <= lastVisiblePosition; ++i) {
            RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(i);
            if (viewHolder != null && viewHolder instanceof BaseViewHolder) {
                ((BaseViewHolder)viewHolder).onScroll(state);
            }
        }
    }

    public void onRecyclerViewScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Each scroll step passes the current scroll state, not dx or dy, to every visible
        // BaseViewHolder.
        notifyViewHolerOnScroll(recyclerView.getScrollState());
    }

    public void onBusinessDestroy() {
        if (mListBusiness != null) {
            mListBusiness.destroy();
            mListBusiness = null;
        }
    }

    /**
     * Empty by default; subclasses override it to react to clicks that the recycler view forwards.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


}
