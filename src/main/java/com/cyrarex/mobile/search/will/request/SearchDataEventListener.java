/*
 * Callback for search data loading and for first-page or further-page results.
 */
package com.cyrarex.mobile.search.will.request;

public interface SearchDataEventListener<T> {
    enum SearchDataEventName{
        first_page_loaded,
        more_data_loade
    }
    void onLoadingData();
    void onSearchDataEvent(SearchDataEventName eventName,T data);
}
