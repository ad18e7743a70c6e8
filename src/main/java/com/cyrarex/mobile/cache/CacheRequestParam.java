/*
 * Plain option holder for a cached request: forced refresh, lifetime, whether to store, and field
 * names to filter.
 */
package com.cyrarex.mobile.cache;

public class CacheRequestParam {
    private boolean refresh;// 是否强制刷新
    private long duringTime = 1L;// 缓存过期时间,默认1毫秒
    private boolean needStore = true;// 是否需要存储
    /**
     * The array is kept by reference, and getFilterParams returns that same array, so later
     * changes by the caller show through.
     */
    private java.lang.String[] filterParams;// 数据过滤字段

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public java.lang.String[] getFilterParams() {
        return filterParams;
    }

    public void setFilterParams(java.lang.String[] filterParams) {
        this.filterParams = filterParams;
    }

    public boolean isNeedStore() {
        return needStore;
    }

    public void setNeedStore(boolean needStore) {
        this.needStore = needStore;
    }

    public long getDuringTime() {
        return duringTime;
    }

    public void setDuringTime(long duringTime) {
        this.duringTime = duringTime;
    }

}
