package com.taobao.etao.newsearch.presenter;

/**
 * Shared state of the new search input page. resultTag holds the "maybe search" keywords of the
 * last result page, which the input page offers when it opens; null until a result page set it.
 */
public class SearchInputPresenter {

    public static String[] resultTag;
}
