/* Stand-in for the older IM kit's search task (outside SDK): one kind of thing the search page looks through
 * (contacts, groups, messages ...). A task is named by its mark, finds its rows for a keyword (doSearch), draws them
 * (inflateView) and opens one (onItemClick). Each task gets its own list row type, numbered after the page's own
 * types 2, 4 and 8. */
package com.alibaba.mobileim.search.task;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.mobileim.search.SearchResultData;
import com.alibaba.mobileim.utility.UserContext;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSearchTask {

    private static int sOrder = 8;

    /**
     * A row that offers to search the keyword online.
     */
    public interface OnlineViewItemInflater {
        String getTitle();

        void onItemClick(SearchResultData data);
    }

    private final String taskMark;
    private final String title;
    private final int serialOrder;
    protected SearchParam searchParam = new SearchParam();
    protected UserContext userContext;
    protected Context context;
    private volatile SearchResult searchResult;

    protected BaseSearchTask(String taskMark, String title) {
        this.taskMark = taskMark;
        this.title = title;
        synchronized (BaseSearchTask.class) {
            serialOrder = ++sOrder;
        }
    }

    /** The highest row type given to a task so far. */
    public static synchronized int getOrder() {
        return sOrder;
    }

    public String getTaskMark() {
        return taskMark;
    }

    public String getTitle() {
        return title;
    }

    public int getSerialOrder() {
        return serialOrder;
    }

    /** How many rows the page shows before a "more" row when it shows more than one task. */
    public int getMoreLimit() {
        return 3;
    }

    public void init(SearchParam param, Object extra) {
        if (param != null) {
            searchParam = param;
        }
    }

    public void prepareData(UserContext userContext, Context context) {
        this.userContext = userContext;
        this.context = context;
    }

    /** Finds this task's rows for the keyword (at most searchParam.limit) and keeps them as its result. */
    public SearchResult search(String keyword) {
        List<SearchResultData> found = new ArrayList<SearchResultData>();
        for (SearchResultData data : doSearch(keyword)) {
            if (found.size() >= searchParam.limit) {
                break;
            }
            data.setSearchKeyword(keyword);
            found.add(data);
        }
        searchResult = new SearchResult(keyword, found);
        return searchResult;
    }

    public SearchResult getSearchResult() {
        return searchResult;
    }

    public OnlineViewItemInflater getOnlineViewItemInflater() {
        return null;
    }

    protected abstract List<SearchResultData> doSearch(String keyword);

    public abstract View inflateView(View convertView, ViewGroup parent, int position, SearchResultData data);

    public abstract void onItemClick(SearchResultData data);
}
