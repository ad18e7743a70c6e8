/*
 * Plain holder for a search result's list of InnBase items, with a getter and a setter.
 */
package com.cyrarex.mobile.search.wanke.data;

import com.cyrarex.mobile.wanke.data.InnBase;

import java.util.List;

/**
 * 玩客搜索结果
 */
public class WankeInfo {

    private List<InnBase> items;

    public List<InnBase> getItems() {
        return items;
    }

    public void setItems(List<InnBase> items) {
        this.items = items;
    }
}
