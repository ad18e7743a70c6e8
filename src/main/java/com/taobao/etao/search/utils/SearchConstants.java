/*
 * Holds shared search constants: a request code for the search result screen, a space separator,
 * and tracking position strings for hot, history, suggested and typed keywords.
 */
package com.taobao.etao.search.utils;

public final class SearchConstants {

    private SearchConstants() {

    }

    /**
     * Request code used to identify the search result screen's reply.
     */
    public static final int SEARCH_RESULT_REQUEST_CODE = 1000;

    public static final String SPACE_CHAR = " ";

    public static final String SPM_HOT_KEY_WORD = "1002.8037780.1999201210.4922459";
    public static final String SPM_HISTORY_KEY_WORD = "1002.8037780.1999201210.4922460";
    public static final String SPM_SUGGEST_KEY_WORD = "1002.8037780.1999201210.4922458";
    public static final String SPM_INPUT_KEY_WORD = "1002.8037780.1999201210.4922457";


}
