package com.taobao.messagesdkwrapper.messagesdk.msg.model;

/**
 * A message found by the message search, with the text and tag it was indexed under and the time
 * it is sorted by (a page's last item is handed back as the cursor of the next page).
 */
public class SearchMessage extends Message {

    private static final long serialVersionUID = 1L;

    private String searchText;
    private String searchTag;
    private long sortedTime;

    public SearchMessage() {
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

    public long getSortedTime() {
        return sortedTime;
    }

    public void setSortedTime(long sortedTime) {
        this.sortedTime = sortedTime;
    }
}
