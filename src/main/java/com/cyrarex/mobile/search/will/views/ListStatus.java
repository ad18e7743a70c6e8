/*
 * Immutable pair of a list state and its footer text. There is one static factory per state, and
 * each factory sets fixed text; the loaded state's text is empty.
 */
package com.cyrarex.mobile.search.will.views;

import android.content.Context;

/**
 * State of a result list shown in its footer: loading, all loaded, no more pages, or nothing
 * found, with the footer's text.
 */
public class ListStatus {

    public enum Status {
        loading, list_data_loaded, list_data_no_more, list_data_empty
    }

    private final Status status;
    private final String text;

    public ListStatus(Status status, String text) {
        this.status = status;
        this.text = text;
    }

    public static ListStatus createLoadingStatus(Context context) {
        return new ListStatus(Status.loading, "正在加载...");
    }

    public static ListStatus createDataLoaed(Context context) {
        return new ListStatus(Status.list_data_loaded, "");
    }

    public static ListStatus createNoMoreStatus(Context context) {
        return new ListStatus(Status.list_data_no_more, "没有更多了");
    }

    public static ListStatus createNotFoundStatus(Context context, String keyword) {
        // A null keyword becomes an empty string, so the text shows empty quotes rather than
        // "null".
        return new ListStatus(Status.list_data_empty, "没有找到与“" + (keyword == null ? "" : keyword) + "”相关的结果");
    }

    public Status getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }
}
