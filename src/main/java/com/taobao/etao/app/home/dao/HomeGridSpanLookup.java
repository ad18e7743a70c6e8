/*
 * Grid span lookup for home lists that takes on CommonGridSpanLookup's behaviour unchanged.
 */
package com.taobao.etao.app.home.dao;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.etao.common.dao.CommonGridSpanLookup;

public class HomeGridSpanLookup extends CommonGridSpanLookup {

    public HomeGridSpanLookup(RecyclerView.Adapter adapter) {
        super(adapter);
    }

}
