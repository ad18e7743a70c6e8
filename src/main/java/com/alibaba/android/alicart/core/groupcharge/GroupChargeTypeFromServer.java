package com.alibaba.android.alicart.core.groupcharge;

/**
 * The settlement group of some cart items: its key, the title shown for it and its place in the list (lower first).
 */
public class GroupChargeTypeFromServer {
    private final String code;
    private final String title;
    private final int priority;

    public GroupChargeTypeFromServer(String code, String title, int priority) {
        this.code = code;
        this.title = title;
        this.priority = priority;
    }

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public int getPriority() {
        return priority;
    }
}
