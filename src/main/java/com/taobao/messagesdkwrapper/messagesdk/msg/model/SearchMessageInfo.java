package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * What the search index keeps of a message: the text to search in and its tag ("Goods", "Link").
 */
@Keep
public class SearchMessageInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String searchText;

    private String searchTag;

    public SearchMessageInfo() {
    }

    public SearchMessageInfo(String searchText, String searchTag) {
        this.searchText = searchText;
        this.searchTag = searchTag;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public String getSearchTag() {
        return searchTag;
    }

    public void setSearchTag(String searchTag) {
        this.searchTag = searchTag;
    }
}
