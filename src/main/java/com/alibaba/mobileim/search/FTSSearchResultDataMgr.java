package com.alibaba.mobileim.search;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows the search page found for its current keyword, across all its tasks. Emptied when the search view
 * hides.
 */
public class FTSSearchResultDataMgr {

    private static final FTSSearchResultDataMgr INSTANCE = new FTSSearchResultDataMgr();

    private final List<SearchResultData> results = new ArrayList<SearchResultData>();

    public static FTSSearchResultDataMgr getInstance() {
        return INSTANCE;
    }

    public synchronized void setResults(List<SearchResultData> found) {
        results.clear();
        results.addAll(found);
    }

    public synchronized List<SearchResultData> getResults() {
        return new ArrayList<SearchResultData>(results);
    }

    public synchronized void clear() {
        results.clear();
    }
}
