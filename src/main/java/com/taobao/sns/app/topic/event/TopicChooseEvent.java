package com.taobao.sns.app.topic.event;

/**
 * A sort was picked in the topic page's sort header: "new" (latest) or "replay" (most replied).
 */
public class TopicChooseEvent {
    /**
     * The sorts by pager position: page 0 lists the latest posts, page 1 the most replied.
     */
    private static final String[] SORT_ARRAY = new String[]{"new", "replay"};

    public String sort;

    public TopicChooseEvent(String sort) {
        this.sort = sort;
    }

    public static String[] getSortArray() {
        return SORT_ARRAY;
    }
}
