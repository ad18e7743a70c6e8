/*
 * Lists a user's favourite topics above a load-more footer. The owning fragment hands in the
 * IndividualFavDataModel through init and pushes each result through notifyDataCome or
 * notifyDataError. In turn, the list asks the model for the next page when scrolled to the bottom
 * while the last result reported more. The footer shows a loading, empty, finished or error state,
 * and tapping a row opens that topic in TopicActivity. init must be called before the first result
 * or scroll, since both read the model.
 */
package com.taobao.sns.app.individual.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.sns.app.individual.dao.IndividualFavDataHandle;
import com.taobao.sns.app.individual.dao.IndividualFavDataModel;
import com.taobao.sns.app.individual.event.IndividualChooseEvent;
import com.taobao.sns.app.topic.TopicActivity;
import com.taobao.sns.app.topic.adater.GridListViewAdapter;
import com.taobao.sns.views.EtaoDraweeView;
import com.taobao.sns.views.base.ISLoadMoreFooterView;

public class IndividualFavListView extends ListView {

    private IndividualFavDataModel mFavDataModel;

    private ISLoadMoreFooterView mLoadMoreFooterView;

    private GridListViewAdapter mAdapter;

    public IndividualFavListView(Context context) {
        this(context, null);
    }

    public IndividualFavListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndividualFavListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        mLoadMoreFooterView = new ISLoadMoreFooterView(getContext());
        addFooterView(mLoadMoreFooterView);
        // The footer stays in the loading state until the first result or error arrives.
        mLoadMoreFooterView.onLoading();
        mLoadMoreFooterView.setTipLayoutBackground(0xFFFFFFFF);

        mAdapter = new GridListViewAdapter(1, new FavHolder());
        setAdapter(mAdapter);

        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int postion, long id) {
                // The footer is the row after the last data item, so positions at or beyond the
                // data size are ignored.
                if (postion < mAdapter.getData().size()) {
                    Object data = mAdapter.getData().get(postion);
                    IndividualFavDataHandle.Item tempData = (IndividualFavDataHandle.Item) data;

                    TopicActivity.start(tempData.id);
                }
            }
        });

        setOnScrollListener(mScrollListener);

    }

    public void init(IndividualFavDataModel dataModel) {
        mFavDataModel = dataModel;
    }

    /**
     * Set from each result. It is false until a result says more pages exist, so scrolling asks
     * for no page before the first answer.
     */
    private boolean hasMore;

    public void notifyDataCome(IndividualFavDataHandle.Result result) {
        // isFirstPage decides whether rows are replaced or appended. For example, page one with 10
        // items replaces the list, and page two with 10 more gives 20.
        boolean isFirstPage = mFavDataModel.isFirstPage();

        hasMore = result.hasMore;

        if (isFirstPage) {
            mAdapter.getData().clear();
        }

        mAdapter.getData().addAll(result.mItems);

        // The empty state applies only to page one; an empty later page shows loading or finished
        // according to hasMore.
        if (isFirstPage && result.mItems.size() == 0) {
            // empty view
            mLoadMoreFooterView.notifyEmptyResult(true);
        } else if (hasMore) {
            mLoadMoreFooterView.notifyLoading();
        } else {
            mLoadMoreFooterView.notifyLoadFinish();
        }

        mLoadMoreFooterView.postInvalidate();
        mAdapter.notifyDataSetChanged();
    }

    public void notifyDataError() {
        mLoadMoreFooterView.notifyErrorRequest();
    }

    private OnScrollListener mScrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // totalItemCount includes the footer row. Example: first 10, visible 6 and total 16
            // reach the end, so with hasMore set the next page is queried.
            if ((firstVisibleItem + visibleItemCount >= totalItemCount) &&
                    totalItemCount > getHeaderViewsCount() &&
                    hasMore) {
                mFavDataModel.queryNextPage();
            }
        }
    };

    /**
     * Swaps in a new footer whose empty tip the model derives from the current sort in
     * IndividualChooseEvent.sCurSort.
     */
    private void resetFootView() {
        removeFooterView(mLoadMoreFooterView);
        mLoadMoreFooterView = new ISLoadMoreFooterView(getContext());
        mLoadMoreFooterView.setEmptyTip(mFavDataModel.changeEmptyString(IndividualChooseEvent.sCurSort));
        mLoadMoreFooterView.setTipLayoutBackground(0xFFFFFFFF);
        addFooterView(mLoadMoreFooterView);
    }

    /**
     * Row holder for one favourite: createView inflates the row and keeps its views, and showData
     * fills them.
     */
    class FavHolder extends GridListViewAdapter.ViewHolder<IndividualFavDataHandle.Item> {

        private EtaoDraweeView mImageView;

        private TextView mTitle;

        private TextView mExtraInfo;

        @Override
        public GridListViewAdapter.ViewHolder newInstance() {
            return new FavHolder();
        }

        @Override
        public View createView(int position, LayoutInflater inflater) {
            View view = inflater.inflate(R.layout.topic_fav_listview_item, null);
            mImageView = (EtaoDraweeView) view.findViewById(R.id.image_show);
            mTitle = (TextView) view.findViewById(R.id.title);
            mExtraInfo = (TextView) view.findViewById(R.id.extra_info);
            return view;
        }

        @Override
        public void showData(int position, IndividualFavDataHandle.Item data) {
            // images is parsed as one image address. The extra line reads, for example, "12条参与"
            // plus three spaces and then displayCreate.
            Uri uri = Uri.parse(data.images);
            mImageView.setImageURI(uri);
            mTitle.setText(data.title);
            mExtraInfo.setText(data.discussNum + "条参与" + "   " + data.displayCreate);
        }


    }
}
