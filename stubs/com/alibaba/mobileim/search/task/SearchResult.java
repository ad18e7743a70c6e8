/* Stand-in for the older IM kit's search result (outside SDK): the rows one task found for one keyword. */
package com.alibaba.mobileim.search.task;

import com.alibaba.mobileim.search.SearchResultData;

import java.util.List;

public class SearchResult {

    private final String keyword;
    private final List<SearchResultData> result;

    public SearchResult(String keyword, List<SearchResultData> result) {
        this.keyword = keyword;
        this.result = result;
    }

    public String getKeyword() {
        return keyword;
    }

    public List<SearchResultData> getResult() {
        return result;
    }
}
