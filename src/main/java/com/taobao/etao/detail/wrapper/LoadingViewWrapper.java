/*
 * Supplies the loading-state view for the detail kit: a plain TextView showing the word "loading".
 */
package com.taobao.etao.detail.wrapper;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.detail.kit.inject.definition.ViewWrapper;

public class LoadingViewWrapper implements ViewWrapper {

    @Override
    public View getView(Context context) {
        TextView tv = new TextView(context);
        tv.setText("loading");
        return tv;
    }
}
