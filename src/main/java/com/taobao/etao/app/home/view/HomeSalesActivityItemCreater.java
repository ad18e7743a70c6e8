/*
 * Inflates the R.layout.os layout with no parent view and returns it as the view for a sales
 * activity item.
 */
package com.taobao.etao.app.home.view;

import android.view.LayoutInflater;
import android.view.View;

import com.taobao.etao.R;
import com.taobao.etao.app.home.item.HomeSalesActivityItem;

public class HomeSalesActivityItemCreater {
    public static View create(LayoutInflater inflater, HomeSalesActivityItem.SalesActivityItem item) {
        return inflater.inflate(R.layout.os, null);
    }
}
