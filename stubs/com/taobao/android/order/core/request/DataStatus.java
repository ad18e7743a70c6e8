/* Stand-in for the order container SDK's DataStatus (outside SDK, a rendering engine): kind of data a load returned. */
package com.taobao.android.order.core.request;

public enum DataStatus {
    NORMAL_DATA, EMPTY_DATA, ERROR_DATA
}
