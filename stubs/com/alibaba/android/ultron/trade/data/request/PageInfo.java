/* Stand-in for the trade framework's PageInfo (outside SDK): which page of a paged answer arrived. */
package com.alibaba.android.ultron.trade.data.request;

public enum PageInfo {
    FIRST_PAGE,
    NEXT_PAGE,
    LAST_PAGE
}
