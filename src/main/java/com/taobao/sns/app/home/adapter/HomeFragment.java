/*
 * Shows one home-feed tab as a paged RecyclerView grid, keyed by a nav value that picks both the
 * data the model fetches and the events the fragment accepts. onActivityCreated builds a
 * HomeListDataModel for that nav value, wires the views, then asks for the first page. Results
 * come back as events through EventCenter, and onEvent copies the model's page list into the
 * adapter. Scrolling to the end asks the model for the next page, and that result takes the same
 * event path. The fragment is registered in onActivityCreated and onResume and unregistered in
 * onStop, so it only handles events in between.
 */
package com.taobao.sns.app.home.adapter;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.etao.R;
import com.taobao.sns.app.home.data.HomeListDataEvent;
import com.taobao.sns.app.home.data.HomeListDataModel;
import com.taobao.sns.app.home.data.HomeListDataUpdateEvent;
import com.taobao.sns.app.home.data.HomeListMoreActivityCatExpandDataEvent;
import com.taobao.sns.app.home.data.HomeListMoreActivityExpandDataEvent;
import com.taobao.sns.app.home.items.ItemForRebateItem;
import com.taobao.sns.app.home.items.ItemWrapper;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.model.DocModel;
import com.taobao.sns.util.UiUtils;
import com.taobao.sns.views.base.ISLoadMoreRecycleViewContainer;
import com.taobao.sns.views.base.ISViewContainer;

import in.srain.cube.views.list.CubeRecyclerViewAdapter;
import in.srain.cube.views.list.ListPageInfo;
import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;

public class HomeFragment extends Fragment {

    private HomeListDataModel mDataModel;
    private RecyclerView mRecyclerView;
    private ISViewContainer mISViewContainer;
    private ISLoadMoreRecycleViewContainer mLoadMoreListViewContainer;
    private View mBackToTop;
    private View mTopView;
    private int mPos;
    private String mNavValue;
    private HomeRecyclerViewAdapter mRecyclerViewAdapter;

    /**
     * The values are written to fields rather than to a Bundle of arguments, so they survive a
     * system re-creation only through onSaveInstanceState and the restore in onActivityCreated.
     */
    public static HomeFragment newInstance(int pos, String navValue) {
        HomeFragment fragment = new HomeFragment();
        fragment.mPos = pos;
        fragment.mNavValue = navValue;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent and kept in mTopView, because initView looks up every child
        // view from this root.
        mTopView = inflater.inflate(R.layout.fragment_home, null);
        return mTopView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restoring comes before the model is built, since mNavValue chooses the model's data and
        // filters every incoming event.
        if (savedInstanceState != null) {
            mPos = savedInstanceState.getInt("pos");
            mNavValue = savedInstanceState.getString("navValue");
        }

        // The guard is needed because onResume also registers. Registering before queryFirstPage
        // means the fragment is already listening when the first-page result is posted.
        if (!EventCenter.getInstance().isRegistered(this)) {
            EventCenter.getInstance().register(this);
        }

        mDataModel = new HomeListDataModel(mNavValue);
        // initView must run before the query so the adapter and the load-more container exist when
        // a data event arrives.
        initView();
        mDataModel.queryFirstPage();
    }

    private void initView() {
        mBackToTop = mTopView.findViewById(R.id.home_back_to_top);
        mBackToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.scrollToPosition(0);
            }
        });

        mISViewContainer = (ISViewContainer) mTopView.findViewById(R.id.home_list_view_container);
        mISViewContainer.setDataTag(mNavValue);

        // -------------------- LoadMore ListView Begin ---------------------------
        mRecyclerView = (RecyclerView) mTopView.findViewById(R.id.new_home_list_load_more_list);
        // The grid has 20 spans. The lookup below gives an ItemForRebateItem 10 spans, so two fit
        // in a row, and gives every other row, including a position with no data item, the full
        // 20.
        final GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 20);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerViewAdapter = new HomeRecyclerViewAdapter();
        mRecyclerViewAdapter.setOnItemClickListener(new CubeRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // A click is passed to the wrapper at that position, so each item type handles its
                // own click.
                ItemWrapper item = mRecyclerViewAdapter.getDataItem(position);
                item.onClick(view, position);
            }
        });
        ItemWrapper.registerViewHolders(this, mRecyclerViewAdapter);
        mRecyclerView.setAdapter(mRecyclerViewAdapter);
        // The decoration reads the same adapter, so its offsets are based on the same data items
        // the grid shows.
        mRecyclerView.addItemDecoration(new HomeItemDecoration(mRecyclerViewAdapter));
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int size = 20;
                ItemWrapper wrapper = mRecyclerViewAdapter.getDataItem(position);
                if (wrapper != null && wrapper.item instanceof ItemForRebateItem) {
                    size = 10;
                }
                return size;
            }
        });

        mLoadMoreListViewContainer = (ISLoadMoreRecycleViewContainer) mTopView
                .findViewById(R.id.home_list_load_more_list_container);
        mLoadMoreListViewContainer.setCubeRecyclerViewAdapter(mRecyclerViewAdapter);
        mLoadMoreListViewContainer.useDefaultFooter();
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Each load-more request moves the model to the next page; success or failure
                // comes back through onEvent(HomeListDataEvent).
                mDataModel.queryNextPage();
            }
        });
        mLoadMoreListViewContainer.setOnScrollListener(new RecyclerView.OnScrollListener() {

            // mVisible remembers the current state, so setVisibility is only called when the
            // threshold is crossed, not on every scroll step.
            private boolean mVisible = false;
            private int mFirstVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                mFirstVisiblePosition = mLayoutManager.findFirstVisibleItemPosition();
                // For example, a first visible position of 11 shows the back-to-top button, while
                // 10 or less hides it again.
                if (mFirstVisiblePosition > 10) {
                    if (!mVisible) {
                        mVisible = true;
                        mBackToTop.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mVisible) {
                        mVisible = false;
                        mBackToTop.setVisibility(View.GONE);
                    }
                }
            }
        });
        // -------------------- LoadMore ListView End ---------------------------
    }

    public void onEvent(final HomeListDataEvent event) {
        // Only events whose typeValue equals this fragment's nav value are handled; every other
        // tab's events are ignored here.
        if (event.typeValue.equals(mNavValue)) {
            ListPageInfo<ItemWrapper> listPageInfo = mDataModel.getListPageInfo();
            if (!event.success) {// 分页拉取失败
                // A start of 0 marks the first page, whose failure only shows a toast. A failed
                // later page is reported in the load-more footer 100 ms later.
                if (event.start == 0) {
                    UiUtils.showToast(event.getErrorMessage());
                } else {
                    mLoadMoreListViewContainer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mLoadMoreListViewContainer.loadMoreError(0, event.getErrorMessage());

                        }
                    }, 100);
                }
            } else if (event.list.isEmpty() && event.start == 0) { // 首页未获得数据
                String tip = DocModel.getInstance().getString("error_no_content");
                mISViewContainer.onEmptyData(tip);
            } else { // 首页正常获得数据
                mISViewContainer.onDataLoaded();
                // The adapter gets the model's whole list from getListPageInfo, not event.list,
                // and is redrawn as a whole. loadMoreFinish then uses the model's empty and
                // hasMore flags to set the footer.
                mRecyclerViewAdapter.setList(listPageInfo.getDataList());
                mRecyclerViewAdapter.notifyDataSetChanged();
                mLoadMoreListViewContainer.loadMoreFinish(listPageInfo.isEmpty(), listPageInfo.hasMore());
            }
        }
    }

    public void onEvent(HomeListMoreActivityExpandDataEvent event) {
        if (event.typeValue.equals(mNavValue)) {
            // Both 'more activity' expand events lead to the same model call, filtered by nav
            // value in the same way.
            mDataModel.expandForMoreActivity();
        }
    }

    public void onEvent(HomeListMoreActivityCatExpandDataEvent event) {
        if (event.typeValue.equals(mNavValue)) {
            mDataModel.expandForMoreActivity();
        }
    }

    public void onEvent(HomeListDataUpdateEvent event) {
        if (event.typeValue.equals(mNavValue)) {
            // Redraws the adapter's current list without reloading it from the model.
            mRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    public void doRefresh() {
        // The result arrives as a HomeListDataEvent and is handled like the first load.
        mDataModel.forceQueryFirstPage();
    }

    /**
     * Returns true when the list cannot scroll further up, and also when the view has not been
     * built yet (mRecyclerView still null).
     */
    public boolean listHasReachedTop() {
        boolean ret = true;

        if (mRecyclerView != null) {
            ret = ViewCompat.canScrollVertically(mRecyclerView, -1);
            ret = !ret;
        }
        return ret;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onActivityCreated.
        outState.putInt("pos", mPos);
        outState.putString("navValue", mNavValue);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!EventCenter.getInstance().isRegistered(this)) {
            EventCenter.getInstance().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The fragment unregisters on every stop and onResume registers it again, so events posted
        // while it is stopped are not handled here.
        EventCenter.getInstance().unregister(this);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public class HomeRecyclerViewAdapter extends CubeRecyclerViewAdapter<ItemWrapper> {
        @Override
        protected int getDataItemViewType(int position) {
            ItemWrapper item = getDataItem(position);
            // A position with no data item maps to view type 0.
            return item != null ? item.getViewType() : 0;
        }
    }
}
