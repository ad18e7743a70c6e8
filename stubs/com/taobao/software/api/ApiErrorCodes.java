/* Stand-in for the app-store service's error codes (outside SDK): the codes its answers carry. */
package com.taobao.software.api;

public enum ApiErrorCodes {
    SUCCESS(0),
    SYSTEM_ERROR(1),
    ILLEGAL_SESSION(2),
    WAPSESSION_EXPIRED(3),
    UNKNOWN(-1);

    private final int value;

    ApiErrorCodes(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
