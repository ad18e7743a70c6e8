/*
 * Builds the header in code rather than from a layout: a horizontal row, vertically centred, that
 * holds one grey title TextView showing the history title string.
 */
package com.taobao.etao.search.input.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.etao.R;

/**
 * The title row above the search history list.
 */
public class HistoryListHeaderView extends LinearLayout {

    public HistoryListHeaderView(Context context) {
        // Passing null attributes lets both code and XML inflation go through the one setup path
        // below.
        this(context, null);
    }

    public HistoryListHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12dp is converted to pixels for the screen density, for example 24px at density 2.0; the
        // bottom padding gets half of that, 12px in this case.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding / 2);
        TextView title = new TextView(context);
        title.setText(R.string.etao_search_history_title);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        title.setTextColor(Color.parseColor("#999999"));
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
