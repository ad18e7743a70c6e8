package com.taobao.message.zhouyi.mvvm.support.net.mtop;

/**
 * Merges the data of the next page into the data already loaded.
 */
public interface IDataMerge {
    void merge(Object localData, Object newData);
}
