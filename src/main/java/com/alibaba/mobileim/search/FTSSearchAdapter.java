/*
 * Adapts a flat list of search rows to a ListView, where each row's type code selects its view: 2
 * is a section header, 4 is a "more" link, 8 is an online-search entry, and 1 marks a result owned
 * by a search task. getItemViewType turns type-1 rows into their task's serial order, and getView
 * sends those orders to SearchTaskManager so the task can inflate its own row. The row list is
 * owned by the caller and read live on every call, so callers must call notifyDataSetChanged after
 * changing it. Rows with fixed types are bound through a ViewHolder stored as the view's tag.
 */
package com.alibaba.mobileim.search;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.search.task.BaseSearchTask;
import com.alibaba.mobileim.search.task.SearchTaskManager;
import com.alibaba.mobileim.ui.selectfriend.adapter.WwAsyncBaseAdapter;
import com.alibaba.mobileim.utility.UserContext;
import com.taobao.etao.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FTSSearchAdapter extends WwAsyncBaseAdapter {
    private static final String TAG = FTSSearchAdapter.class.getSimpleName();
    private LayoutInflater mlayoutInflater;
    private Activity mContext;
    private UserContext mUserContext;
    private List<SearchResultData> mSearchResultData;

    private LinkedHashMap<String, BaseSearchTask> taskHashMap;
    private int maxVisibleCount;

    /**
     * Positions double as ids, so ids are not stable across data changes.
     */
    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public void loadAsyncTask() {
    }

    public FTSSearchAdapter(Activity context, List<SearchResultData> mDataSource, UserContext userContext, LinkedHashMap<String, BaseSearchTask> taskHashMap) {
        this.taskHashMap = taskHashMap;
        mSearchResultData = mDataSource;
        mContext = context;
        mUserContext = userContext;
        mlayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A null source list counts as empty rather than failing.
     */
    @Override
    public int getCount() {
        return mSearchResultData != null ? mSearchResultData.size() : 0;
    }

    @Override
    public Object getItem(final int position) {
        return mSearchResultData != null ? mSearchResultData.get(position)
                : null;
    }

    /**
     * Android requires every value returned by getItemViewType to be below this count, so task
     * serial orders and the fixed codes 2, 4 and 8 must all stay under BaseSearchTask.getOrder() +
     * 1.
     */
    @Override
    public int getViewTypeCount() {
        return BaseSearchTask.getOrder() + 1;
    }

    @Override
    public int getItemViewType(final int position) {
        // Positions outside the list fall back to the base adapter's type instead of indexing out
        // of range.
        if (position < 0 || position >= mSearchResultData.size()) {
            return super.getItemViewType(position);
        }
        int dateType = mSearchResultData.get(position).getType();

        if (dateType == 1) {
            // task items take the view type of their task's serial order
            String searchMark = mSearchResultData.get(position).getSearchTaskMark();
            BaseSearchTask searchTask = SearchTaskManager.getSearchTask(searchMark);
            // With no registered task for the mark, the row keeps type 1 and the registered task
            // map is logged.
            if (searchTask == null) {
                WxLog.i(TAG,"searchTask is null,dateType="+dateType+",searchMark="+searchMark+"and int map=");
                Set<Map.Entry<String, BaseSearchTask>> set = SearchTaskManager.searchTasks.entrySet();
                for(Map.Entry<String, BaseSearchTask> entry : set) {
                    WxLog.i(TAG,"key="+entry.getKey()+",value="+entry.getValue());
                }
            } else {
                dateType = searchTask.getSerialOrder();
            }
        }
        return dateType;
    }

    /**
     * ListView only hands back a recycled convertView of the same type, so a non-null convertView
     * in the fixed-type branches already carries the ViewHolder set when it was inflated.
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == 2) {
            // section header
            if (convertView == null) {
                convertView = mlayoutInflater.inflate(
                        R.layout.nj, parent, false);
                ViewHolder holder = new ViewHolder();
                holder.sectionName = (TextView) convertView
                        .findViewById(R.id.b_m);
                convertView.setTag(holder);
            }
            handleSectionView(position, convertView);
        } else if (itemViewType == 4) {
            // "more" item
            if (convertView == null) {
                convertView = mlayoutInflater.inflate(
                        R.layout.ng, parent, false);
                ViewHolder holder = new ViewHolder();
                holder.sectionName = (TextView) convertView
                        .findViewById(R.id.asc);
                convertView.setTag(holder);
            }
            handleMoreView(position, convertView);
        } else if (itemViewType == 8) {
            // online search item
            if (convertView == null) {
                convertView = mlayoutInflater.inflate(
                        R.layout.ni, parent, false);
                ViewHolder holder = new ViewHolder();
                holder.middleContent = (TextView) convertView
                        .findViewById(R.id.ary);
                convertView.setTag(holder);
            }
            handleNetItemView(position, convertView);

        } else {
            //find task
            BaseSearchTask task = SearchTaskManager.getSearchTaskByOrder(itemViewType);
            // In debug builds an unknown order throws, otherwise an empty placeholder view is
            // returned so the list can keep drawing.
            if(task == null) {
                WxLog.d(TAG, "getView: " + itemViewType);
                if(IMChannel.DEBUG) {
                    throw new RuntimeException("getView with a not exist itemViewType" + itemViewType);
                }
                return convertView != null ? convertView : new View(mContext);
            }
            SearchResultData data = mSearchResultData.get(position);
            convertView = task.inflateView(convertView, parent, position, data);
        }

        return convertView;
    }

    /**
     * The header text comes from the row's extra, which the fragment fills with the section title.
     */
    private void handleSectionView(final int position, final View convertView) {
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        SearchResultData searchResultData = mSearchResultData.get(position);
        viewHolder.sectionName.setText((String) searchResultData.getExtra());
        // Visibility is set on both paths because recycled views keep whatever state the previous
        // row left.
        if (position == 0) {
            convertView.findViewById(R.id.b_n).setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.b_n).setVisibility(View.VISIBLE);
        }
    }

    private void handleMoreView(final int position, final View convertView) {
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        SearchResultData searchResultData = mSearchResultData
                .get(position);
        viewHolder.sectionName.setText((String) searchResultData.getExtra());
    }

    private void handleNetItemView(final int position, final View convertView) {
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        SearchResultData searchResultData = mSearchResultData
                .get(position);

        // The extra holds the online-search label plus the query, and it passes through
        // matcherSearchTitle before it is shown.
        viewHolder.middleContent.setText(searchResultData.matcherSearchTitle((String) searchResultData.getExtra()));
    }

    public int getMaxVisibleCount() {
        return maxVisibleCount;
    }

    /**
     * Written by the fragment when scrolling stops, using the largest visible row count it has
     * seen.
     */
    public void setMaxVisibleCount(int maxVisibleCount) {
        this.maxVisibleCount = maxVisibleCount;
    }

    private static class ViewHolder {
        TextView sectionName;
        TextView middleContent;
    }

}
