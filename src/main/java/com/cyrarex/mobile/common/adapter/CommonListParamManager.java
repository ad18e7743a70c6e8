/*
 * Holds request parameters in a TreeMap, so they are ordered by key. getInputParam writes the
 * paging values s and n into that same map from the shared pager helper, so those keys stay in it
 * for later getData calls.
 */
package com.cyrarex.mobile.common.adapter;

import java.util.Map;
import java.util.TreeMap;

/**
 * 数据参数载体容器，封装滚动列表的参数存储以及服务器要求的s和n这个参数
 */
public class CommonListParamManager {

    /** 暴露给子类去用 */
    protected Map<String, String> data            = new TreeMap<String, String>();

    /**
     * Pager shared with CommonListRequestFlow; getInputParam reads the next page index and page
     * size from it.
     */
    protected CommonListPagerHelper      mPageMonitor = null;

    public CommonListParamManager(final CommonListPagerHelper pageHelper) {

        mPageMonitor = pageHelper;
    }

    public Map<String, String> getData() {
        return data;
    }

    public void addParam(final String key, final String value) {
        data.put(key, value);
    }

    /**
     * A null map leaves the existing parameters alone; otherwise all of them are replaced.
     */
    public void setParamSet(final Map<String, String> mParamSet) {
        if (mParamSet != null) {
            data.clear();
            data.putAll(mParamSet);
        }
    }

    /**
     * s is the zero-based offset: next start index 3 with page size 20 gives s=40 and n=20.
     */
    public Map<String, String> getInputParam() {
        data.put("s", Integer.toString((mPageMonitor.getNextStartIndex() - 1) * mPageMonitor.getPageSize()));
        data.put("n", Integer.toString(mPageMonitor.getPageSize()));
        return data;
    }

    /**
     * @param key
     *            获取data中缓存的数据
     * 
     * @return
     */
    public String getValue(final String key) {
        // data is always initialised, so a key that is absent returns null rather than "".
        return null == data ? "" : data.get(key);
    }
}
