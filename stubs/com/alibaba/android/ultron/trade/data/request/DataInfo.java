/* Stand-in for the trade framework's DataInfo (outside SDK): what a page answer held. */
package com.alibaba.android.ultron.trade.data.request;

public enum DataInfo {
    NORMAL_DATA,
    EMPTY_DATA,
    ERROR_DATA
}
