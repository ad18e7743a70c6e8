/*
 * Shows the user's footprint list as a three-column staggered grid under a title bar, with a
 * delete button, a date header pinned at the top and pull-to-refresh. Data comes from the
 * FootprintDataModel singleton: the activity and its pull handler call queryFirstPage, and the
 * result comes back as a FootprintDataReadyEvent through EventCenter. The activity listens for
 * events only between onStart and onStop. The mStopped and mFirstPagePending flags let a load
 * whose result was missed while stopped be repeated. After each data change, refresh() updates the
 * empty or loaded state, redraws the adapter and realigns the pinned date header with a date cell
 * in the list.
 */
package com.taobao.sns.footprint;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.taobao.etao.R;
import com.taobao.sns.activity.ISTitleBaseActivity;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.model.DocModel;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.utils.StatusBarUtil;
import com.taobao.sns.views.base.ISPtrFrameLayout;
import com.taobao.sns.views.base.ISViewContainer;
import com.taobao.sns.views.base.ViewContainerRefreshDataEvent;

import in.srain.cube.ptr.PtrFrameLayout;
import in.srain.cube.ptr.PtrUIHandler;
import in.srain.cube.ptr.indicator.PtrIndicator;

import java.util.List;

public class FootprintActivity extends ISTitleBaseActivity {
    public FixedHeaderDeleteContainer mFixedHeaderDeleteContainer;
    public RecyclerView mRecyclerView;
    private FootprintAdapter mAdapter;
    private StaggeredGridLayoutManager mLayoutmanager;
    private FootprintOnScrollListener mOnScrollListener;
    private ISViewContainer mContainer;
    private ISPtrFrameLayout mPtr;
    public TextView mDeleteBtn;
    private boolean mStopped;
    private boolean mFirstPagePending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopHeaderLayout();
        // The model needs the activity before createContentView calls queryFirstPage on it.
        FootprintDataModel.getInstance().init(this);
    }

    private void setTopHeaderLayout() {
        setHeaderTitle(getString(R.string.a77));
        getTitleHeaderBar().setHeaderBarBackGroudResource(R.drawable.iz);
        getTitleHeaderBar().setCommonTextColor(getResources().getColor(R.color.t2));
    }


    @Override
    public View createContentView(Bundle savedInstanceState) {
        // The button stores the view it returns, so other code can change its alpha while in edit
        // mode.
        mDeleteBtn = getTitleHeaderBar().addRightFunction(getString(R.string.xt), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is ignored while already editing or when the model has no items, so edit
                // mode is never entered on an empty list.
                if (FootprintEditManager.getInstance().isEditting() || FootprintDataModel.getInstance().getItems().isEmpty()) {
                    return;
                }
                FootprintEditManager.getInstance().startEditting();
                mDeleteBtn.setAlpha(0.5f);
                AutoUserTrack.Footprint.triggerDeleteAll();
            }
        });
        View root = LayoutInflater.from(this).inflate(R.layout.b6, null, false);
        mPtr = root.findViewById(R.id.b2w);
        mPtr.setPtrHandler(new FootprintPtrHandler(this));
        mPtr.addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                // Hides the pinned date header as soon as a pull begins, so it does not overlap
                // the refresh header.
                mFixedHeaderDeleteContainer.getFixedHeader().setVisibility(View.INVISIBLE);
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
            }

            @Override
            public void onUIReset(PtrFrameLayout frame) {
            }
        });
        mContainer = (ISViewContainer) root.findViewById(R.id.a8v);
        // This tag lets onEvent(ViewContainerRefreshDataEvent) accept reload requests meant only
        // for this container.
        mContainer.setTag("footprint");
        mRecyclerView = root.findViewById(R.id.a8u);
        mFixedHeaderDeleteContainer = new FixedHeaderDeleteContainer(mDeleteBtn, root.findViewById(R.id.aog), root.findViewById(R.id.aof));
        mAdapter = new FootprintAdapter(FootprintDataModel.getInstance().getItems());
        // Three spans here match the three-slot array used by findCurrentTitleItem.
        mLayoutmanager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        mLayoutmanager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mOnScrollListener = new FootprintOnScrollListener(mFixedHeaderDeleteContainer, mLayoutmanager, mAdapter);
        mRecyclerView.addItemDecoration(new FootprintRecyclerViewDecoration(mAdapter));
        mRecyclerView.setLayoutManager(mLayoutmanager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        // Stays true until the first FootprintDataReadyEvent arrives, so onStart can repeat a
        // first load whose result was missed.
        mFirstPagePending = true;
        FootprintDataModel.getInstance().queryFirstPage();
        AutoUserTrack.Footprint.createForActivity(this);
        return root;
    }

    public void onEvent(FootprintDataModel.FootprintDataReadyEvent event) {
        mFirstPagePending = false;
        // Runs on both success and failure, so the pull header always closes.
        mPtr.refreshComplete();
        if (event.isReqSuccess) {
            List<FootprintDataModel.FootprintItem> data = FootprintDataModel.getInstance().createDataForAdapter();
            FootprintDataModel.getInstance().updateDateInfo(data);
            mAdapter.setData(data);
            // The footer is added only when the model reports no further pages and the list is not
            // empty.
            if (!FootprintDataModel.getInstance().isHasMore() && mAdapter.getItemCount() > 0) {
                mAdapter.setFooterView();
            }
            // On the first page, if the adapter list is empty while the model still has items, the
            // scroll listener's date is taken from the model's first item.
            if (FootprintDataModel.getInstance().isFirstPage() && mAdapter.getItemCount() == 0 && mOnScrollListener != null && !FootprintDataModel.getInstance().getItems().isEmpty()) {
                mOnScrollListener.updateDateInfo(FootprintDataModel.getInstance().getItems().get(0));
            }
            refresh();
        } else {
            // On failure the adapter data is kept and the container shows the network error view
            // instead.
            mContainer.onNetworkError(DocModel.getInstance().getString("error_network_available"), R.drawable.ae2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventCenter.getInstance().register(this);
        // A result that arrived while stopped was not delivered, so the load is repeated.
        if (mStopped && (mFirstPagePending || (mPtr != null && mPtr.isRefreshing()))) {
            FootprintDataModel.getInstance().queryFirstPage();
        }
        mStopped = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        mStopped = true;
        EventCenter.getInstance().unregister(this);
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setGradientColor(this, R.drawable.iz);
    }

    private FootprintDataModel.FootprintItem findCurrentTitleItem() {
        // Gets one first-visible position per span, three in all, and takes the smallest as the
        // top of the screen.
        int[] items = new int[3];
        mLayoutmanager.findFirstVisibleItemPositions(items);
        int firstVisblePosition = FootprintUtils.getMinVisablePosition(items);
        if (firstVisblePosition < 0)
            return null;
        // Passes the model's date-item size and the first visible position. Any result that is
        // negative, including Integer.MIN_VALUE, means no date cell was found.
        int nearestDateCellPosition = FootprintUtils.findRecentMinValue(FootprintDataModel.getInstance().getDateItemSize(), firstVisblePosition);

        if (nearestDateCellPosition == Integer.MIN_VALUE || nearestDateCellPosition < 0)
            return null;

        // 257 marks a date header cell
        for (int i = nearestDateCellPosition; i < FootprintDataModel.getInstance().getItems().size(); i++) {
            FootprintDataModel.FootprintItem footprintItem = FootprintDataModel.getInstance().getItems().get(i);
            if (null != footprintItem && footprintItem.type == 257)
                return footprintItem;
        }
        return null;
    }

    public void refresh() {
        if (mAdapter != null) {
            // Chooses between the loaded view and the empty view using the adapter's item count.
            if (mAdapter.getItemCount() > 0) {
                mContainer.onDataLoaded();
            } else {
                mContainer.onDataEmpty("暂时没有足迹数据~", R.drawable.ae2);
            }
            mAdapter.notifyDataSetChanged();
            // Keep the fixed date header in sync with the list, scrolling to the matching date cell if needed
            if (mFixedHeaderDeleteContainer != null && mOnScrollListener != null) {
                FootprintDataModel.FootprintItem currentItem = mOnScrollListener.getCurrentItem();
                if (currentItem == null) {
                    List<FootprintDataModel.FootprintItem> tmpItems = FootprintDataModel.getInstance().getItems();
                    // With only one item the fallback is skipped, so currentItem can stay null.
                    if (tmpItems != null && tmpItems.size() > 1) {
                        currentItem = tmpItems.get(0);
                    }
                }
                if (FootprintDataModel.getInstance().getItems() == null || FootprintDataModel.getInstance().getItems().isEmpty())
                    currentItem = null;

                FootprintDataModel.FootprintItem titleItem = findCurrentTitleItem();

                // When the visible date header has the same day, it replaces currentItem, so the
                // pinned header uses the item that is actually in the list.
                if (titleItem != null && currentItem != null && currentItem.day == titleItem.day) {
                    currentItem = titleItem;
                }
                if (FootprintDataModel.getInstance().getItems() != null && currentItem != null) {
                    int currentItemIndex = 0;
                    FootprintDataModel.FootprintItem sameTypeItem = null;
                    FootprintDataModel.FootprintItem differTypeItem = null;
                    FootprintDataModel.FootprintItem laterDayItem = null;
                    int itemsSize = mAdapter.getItems().size();
                    // Only date headers are compared. A header with the same day or a smaller day
                    // ends the loop, and one with a larger day is remembered and the scan goes on.
                    // Example: with current day 5 and headers for days 7, 6 and 4, the loop stops
                    // at 4 and the list scrolls there. With headers 7 and 6 only, laterDayItem is
                    // 6, but currentItemIndex ends at the last adapter position.
                    for (int i = 0; i < itemsSize; i++) {
                        FootprintDataModel.FootprintItem item = mAdapter.getItems().get(i);
                        if (item.type != 257) {
                            currentItemIndex = i;
                            continue;
                        } else {
                            if (item.day == currentItem.day) {
                                sameTypeItem = item;
                                currentItemIndex = i;
                                break;
                            }
                            if (item.day < currentItem.day) {
                                differTypeItem = item;
                                currentItemIndex = i;
                                break;
                            }
                            laterDayItem = item;
                            currentItemIndex = i;
                        }
                    }
                    // When the same day is still present, no scroll is done and currentItem is
                    // kept.
                    if (null == sameTypeItem && differTypeItem != null) {
                        currentItem = differTypeItem;
                        mRecyclerView.scrollToPosition(currentItemIndex);
                    } else if (null == sameTypeItem && null == differTypeItem) {
                        currentItem = laterDayItem;
                        mRecyclerView.scrollToPosition(currentItemIndex);
                    }
                }
                // A null here, from an empty model, is passed on to the pinned header.
                mFixedHeaderDeleteContainer.refresh(currentItem);
            }
        }
    }

    /**
     * Replaces the adapter data with the list left after deletion, then runs the same empty-state
     * and header realignment as a normal load.
     */
    public void refreshAfterDelete(List<FootprintDataModel.FootprintItem> items) {
        if (mAdapter != null) {
            mAdapter.setData(items);
            refresh();
        }
    }

    public void onEvent(ViewContainerRefreshDataEvent event) {
        if ("footprint".equals(event.tag)) {
            FootprintDataModel.getInstance().queryFirstPage();
        }
    }
}
