/*
 * Carries one page of a list result on top of ResultDo: the item list, paging and refresh flags,
 * an update count and several time strings. All of these are plain getters and setters with no
 * checks, and the only derived value is the page size.
 */
package com.cyrarex.datalogic.resultdo;

import com.cyrarex.datalogic.ResultDo;

import java.util.List;

public class ListResultDO  extends ResultDo {
    
    private boolean refresh;
    
    private boolean hasNext;
    
    private int updateCount;
    
    private String updateTime;
    
    private List<Object> itemList;
    
    private String refreshTime;

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public int getUpdateCount() {
        return updateCount;
    }

    public void setUpdateCount(int updateCount) {
        this.updateCount = updateCount;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Returns the stored list reference, so changes a caller makes to it show up in this result
     * and in getCurSize.
     */
    public List<Object> getItemList() {
        return itemList;
    }

    public void setItemList(List<Object> itemList) {
        this.itemList = itemList;
    }

    public String getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(String refreshTime) {
        this.refreshTime = refreshTime;
    }
    
    private String timeStamp;

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * The number of items this page brought.
     */
    public int getCurSize() {
        // A null list counts as an empty page, so callers get 0 instead of a NullPointerException;
        // a list holding 20 items gives 20.
        return itemList == null ? 0 : itemList.size();
    }
}
