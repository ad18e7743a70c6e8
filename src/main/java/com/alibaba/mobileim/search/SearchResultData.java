package com.alibaba.mobileim.search;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * One row of the search list: a result of the task named by its mark (type 1), or a row the page adds around a
 * task's results (2 header, 4 "more", 8 online search) with its text in extra.
 */
public class SearchResultData {

    private static final int KEYWORD_COLOR = Color.parseColor("#FF5000");

    private final String searchTaskMark;
    private final Object data;
    private int type = 1;
    private Object extra;
    private String searchKeyword;

    public SearchResultData(String searchTaskMark, Object data) {
        this.searchTaskMark = searchTaskMark;
        this.data = data;
    }

    public String getSearchTaskMark() {
        return searchTaskMark;
    }

    public Object getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public String getSearchKeyword() {
        return searchKeyword;
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    /**
     * The title with each occurrence of the search keyword coloured (case ignored).
     */
    public CharSequence matcherSearchTitle(String title) {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(searchKeyword)) {
            return title;
        }
        SpannableString text = new SpannableString(title);
        String lowerTitle = title.toLowerCase();
        String lowerKeyword = searchKeyword.toLowerCase();
        int from = lowerTitle.indexOf(lowerKeyword);
        while (from >= 0) {
            text.setSpan(new ForegroundColorSpan(KEYWORD_COLOR), from, from + lowerKeyword.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = lowerTitle.indexOf(lowerKeyword, from + lowerKeyword.length());
        }
        return text;
    }
}
