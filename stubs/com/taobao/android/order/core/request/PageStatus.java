/* Stand-in for the order container SDK's PageStatus (outside SDK, a rendering engine): which page a load returned. */
package com.taobao.android.order.core.request;

public enum PageStatus {
    FIRST_PAGE, NEXT_PAGE, LAST_PAGE
}
