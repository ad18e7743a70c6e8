/* Stand-in for the mini-app engine's bridge call status (outside SDK): the results a bridge call reports, each with its text. */
package com.taobao.windmill.module.base;

public enum Status {
    SUCCESS("success"),
    FAILED("failed"),
    EXCEPTION("exception"),
    NOT_SUPPORTED("not_supported"),
    NO_PERMISSION("no_permission"),
    PARAM_ERR("param_err"),
    USER_CANCELED("user_canceled");

    private final String text;

    Status(String text) {
        this.text = text;
    }

    public String statusText() {
        return text;
    }
}
