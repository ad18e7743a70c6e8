/*
 * Inflates the stub into a horizontal RecyclerView with an adapter and a load-more delegate, and
 * keeps an empty view for when no products exist. Scrolling near the end calls onLoadMore, which
 * asks the presenter for the next page. The presenter answers with addData or loadFinish, and each
 * of them ends the delegate's loading state. Seek and hit-test calls go to the adapter, and every
 * scroll state change posts the seek-bar event, to which the frame answers by showing the list
 * again.
 */
package com.taobao.taolive.room.ui.timeshift;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardelix.adapter.uikit.recyclerview.OnLoadMore;
import com.gardelix.adapter.uikit.recyclerview.RecyclerViewLoadDelegate;
import com.taobao.etao.R;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.timeshift.model.LiveTimemovingModel;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import java.util.List;

public class TimeShiftView implements OnLoadMore, TimeShiftContract.View {

    private ViewGroup mRoot;
    private RecyclerView mList;
    private TimeShiftAdapter mAdapter;
    private Context mContext;
    private TimeShiftContract.Presenter mPresenter;
    private RecyclerViewLoadDelegate mLoadDelegate;
    private View mEmptyView;

    public TimeShiftView(Context context, ViewStub stub) {
        mContext = context;

        stub.setLayoutResource(R.layout.zn);
        mRoot = (ViewGroup) stub.inflate();
        mList = (RecyclerView) mRoot.findViewById(R.id.b8r);
        mAdapter = new TimeShiftAdapter(mContext);
        mList.setAdapter(mAdapter);
        // Horizontal and not reversed, so items run left to right in load order.
        mList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        mLoadDelegate = new RecyclerViewLoadDelegate(mList);
        mLoadDelegate.setOnLoadMore(this);

        mEmptyView = mRoot.findViewById(R.id.x9);
        // Hidden at start; only loadFinish with no items shows it, and it then takes the list's
        // place.
        mEmptyView.setVisibility(View.GONE);

        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                /**
                 * 此处使用了EventCenter
                 */
                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.video_bar_seek");
            }
        });
    }

    @Override
    public void setPresenter(TimeShiftContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void addData(List<LiveTimemovingModel> models) {
        mAdapter.addData(models);
        // Ending the load state lets the delegate ask for more when the user reaches the end
        // again.
        mLoadDelegate.loadEnd();
    }

    /**
     * 主要有两种情况
     *
     * 一种是取商品失败，另一种是没有更多商品
     */
    @Override
    public void loadFinish() {
        // The empty view appears only when nothing was ever loaded; with items present, an end or
        // a failure just stops loading.
        if (mAdapter.getItemCount() <= 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mList.setVisibility(View.GONE);
        }
        mLoadDelegate.loadEnd();
    }

    @Override
    public void show() {
        mRoot.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        mRoot.setVisibility(View.GONE);
    }

    @Override
    public void seekTo(int position, boolean isActive) {
        if (mAdapter != null) {
            mAdapter.seekTo(position, isActive);
            // The adapter first marks the seek position, then a highlighting hit test gives the
            // index to scroll to.
            mList.scrollToPosition(mAdapter.hitTesting(position, true));
        }
    }

    @Override
    public int getItemCount() {
        return mAdapter != null ? mAdapter.getItemCount() : 0;
    }

    @Override
    public int hitTesting(int seekTo) {
        // Returns -1 without an adapter, matching the frame's check for a non-negative index.
        return mAdapter != null ? mAdapter.hitTesting(seekTo, false) : -1;
    }

    @Override
    public LiveTimemovingModel getData(int index) {
        if (mAdapter != null) {
            return mAdapter.getData(index);
        }
        return null;
    }

    @Override
    public void onLoadMore(RecyclerView recyclerView) {
        // Loads use the current global video's live id and do nothing when it is null;
        // setPresenter must have been called before the first scroll.
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo != null) {
            mPresenter.loadData(videoInfo.liveId);
        }
    }
}
