package com.alibaba.mobileim.search;

import android.widget.Filter;

import com.alibaba.mobileim.search.task.BaseSearchTask;
import com.alibaba.mobileim.search.task.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs every task of the search page on the keyword, off the main thread; each task keeps its own result and the
 * rows of all of them are the page's current results.
 */
public class FTSSearchFilter extends Filter {

    private final List<BaseSearchTask> tasks = new ArrayList<BaseSearchTask>();

    public void addSearchTask(BaseSearchTask task) {
        if (task != null && !tasks.contains(task)) {
            tasks.add(task);
        }
    }

    public List<SearchResultData> getResultList() {
        return FTSSearchResultDataMgr.getInstance().getResults();
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        String keyword = constraint == null ? "" : constraint.toString().trim();
        List<SearchResultData> found = new ArrayList<SearchResultData>();
        for (BaseSearchTask task : tasks) {
            SearchResult result = task.search(keyword);
            if (result != null && result.getResult() != null) {
                found.addAll(result.getResult());
            }
        }
        FilterResults results = new FilterResults();
        results.values = found;
        results.count = found.size();
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        FTSSearchResultDataMgr.getInstance().setResults((List<SearchResultData>) results.values);
    }
}
