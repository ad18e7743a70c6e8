package com.taobao.android.cart.core.viewmanager;

import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;

import com.taobao.android.cart.core.ui.dialog.DialogConfig;

/**
 * A part of the cart core's screen that owns one view (inflated or from a ViewStub), its data,
 * its list-item clicks and the dialogs it shows.
 */
public interface ViewManager {

    void initByViewStub();

    void initView();

    View getWrappedView();

    int getId();

    View findViewById(int resId);

    void setVisibility(int visibility);

    int getVisibility();

    DialogConfig.DialogHandle showDialog(DialogConfig config);

    void hideDialog(DialogConfig.DialogHandle handle);

    void refresh();

    void setViewLayout(View view);

    void setIndex(int index);

    int getIndex();

    void setTypeface(Typeface typeface);

    void setData(Object data);

    Object getData();

    void onItemClick(AdapterView<?> parent, View view, int position, long id);

    boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id);
}
