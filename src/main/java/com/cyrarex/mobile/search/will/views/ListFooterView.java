/*
 * A centred grey 14sp TextView that fills the width, with equal top and bottom padding.
 */
package com.cyrarex.mobile.search.will.views;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.TextView;

/**
 * The footer line of a result list that shows the list's status text.
 */
public class ListFooterView extends TextView {

    public ListFooterView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.GRAY);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // 12dp converted to pixels, e.g. 36 px of padding on a 3.0-density screen.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        // AbsListView.LayoutParams are the kind a ListView expects for its rows and footers.
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
    }
}
