package com.taobao.etao.orderlist.widget.holder;

/**
 * Kinds of page frame (views laid over the order page's content).
 */
public enum FrameViewTypeEnum {
    LOADING_VIEW("loadingView"),
    ERROR_VIEW("errorView");

    private final String desc;

    FrameViewTypeEnum(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
