package com.alibaba.android.alicart.core.groupcharge;

/**
 * The kinds of goods that are settled apart when the server names no group titles: ordinary goods and the
 * supermarket's (whose keys start with its code). A lower priority is listed first.
 */
public enum GroupChargeType {
    BC("B&C", "普通商品", 0),
    SM("SM", "天猫超市", 1);

    private final String code;
    private final String title;
    private final int priority;

    GroupChargeType(String code, String title, int priority) {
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
