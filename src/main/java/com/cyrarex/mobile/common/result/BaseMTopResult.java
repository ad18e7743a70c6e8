/*
 * Serializable holder for a paged list response: success flag and message, paging and update
 * counters, and the item list.
 */
package com.cyrarex.mobile.common.result;

import java.io.Serializable;
import java.util.List;

public class BaseMTopResult<L> implements Serializable {
    public boolean isSuccess;

    public String msg;

    public boolean hasNext;

    public int updateCount;

    public long totalCount;

    public long updateTime;

    public List<L> dataList;
}
