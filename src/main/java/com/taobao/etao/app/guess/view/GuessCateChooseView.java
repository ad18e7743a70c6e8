/*
 * Lays out category names in rows of four equal-width cells and, on a tap, posts a GuessEvent
 * through EventCenter with the tapped cell's index. notifyDataCome rebuilds the panel from scratch
 * on each call, and onClick reads the index back from the view's tag.
 */
package com.taobao.etao.app.guess.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.etao.app.guess.event.GuessEvent;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.utils.LocalDisplay;

import java.util.List;

/**
 * The category panel of the guess page: all category names, four to a row; a tap posts a
 * GuessEvent with the category's tab.
 */
public class GuessCateChooseView extends LinearLayout implements View.OnClickListener {
    private static final int COL_SIZE = 4;

    public GuessCateChooseView(Context context) {
        this(context, null);
    }

    public GuessCateChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
    }

    public void notifyDataCome(List<String> names) {
        removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < names.size(); i++) {
            // A new 40dp row starts at index 0, 4, 8 and so on, so row is always set before the
            // first name is added to it.
            if (i % COL_SIZE == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(40)));
            }
            TextView item = new TextView(getContext());
            item.setText(names.get(i));
            item.setTextColor(0xFF333333);
            item.setTextSize(13);
            item.setGravity(Gravity.CENTER);
            // The tag holds the name's index, which onClick posts as the tab position.
            item.setTag(i);
            item.setOnClickListener(this);
            row.addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (row != null) {
            // Blank weighted cells fill out the last row so its names keep a quarter of the width.
            // For example, 6 names leave a remainder of 2 and add 2 blanks, while a multiple of
            // four adds none; an empty list leaves row null and adds nothing.
            for (int i = names.size() % COL_SIZE; i != 0 && i < COL_SIZE; i++) {
                row.addView(new View(getContext()), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof Integer) {
            EventCenter.getInstance().post(new GuessEvent((Integer) tag));
        }
    }
}
