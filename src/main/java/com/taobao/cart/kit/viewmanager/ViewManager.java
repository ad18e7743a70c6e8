package com.taobao.cart.kit.viewmanager;

import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;

/**
 * A part of the cart screen that owns one view (inflated or from a ViewStub), its data and its
 * list-item clicks.
 */
public interface ViewManager {

    void initByViewStub();

    void initView();

    View getWrappedView();

    int getId();

    View findViewById(int resId);

    void setVisibility(int visibility);

    int getVisibility();

    void setIndex(int index);

    int getIndex();

    void setViewLayout(View view);

    void onItemClick(AdapterView<?> adapterView, View v, int index, long resVmId);

    boolean onItemLongClick(AdapterView<?> adapterView, View v, int index, long resVmId);

    Object getData();

    void refresh();

    void setData(Object data);

    void setTypeface(Typeface typeface);
}
