package com.taobao.etao.orderlist.constants;

/**
 * Tab codes of the order list, as the request's tabCode takes them.
 */
public enum TabType {
    ALL("all"),
    WAIT_PAY("waitPay"),
    WAIT_SEND("waitSend"),
    WAIT_CONFIRM("waitConfirm"),
    WAIT_RATE("waitRate");

    private final String value;

    TabType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
