/*
 * Lays out every name passed to notifyDataCome as a 40 dp-high cell, four to a horizontal row,
 * with the rows stacked vertically. Each call rebuilds the panel from scratch. Each cell's tag is
 * its index in the list, and a tap posts a SuperRebateChooseEvent with that index.
 */
package com.taobao.sns.app.superrebate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.sns.app.superrebate.event.SuperRebateChooseEvent;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.util.LocalDisplay;

import java.util.ArrayList;

/**
 * The category panel under the arrow of the super rebate and nine pages: every tab name, four to a
 * row. A tap posts a SuperRebateChooseEvent with the tab's index.
 */
public class SuperRebateCateChooseView extends LinearLayout implements View.OnClickListener {
    private static final int COL_SIZE = 4;

    public SuperRebateCateChooseView(Context context) {
        this(context, null);
    }

    public SuperRebateCateChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void notifyDataCome(ArrayList<String> names) {
        // Clears the earlier rows so a repeated call does not add a second set of cells.
        removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < names.size(); i++) {
            // A new row starts at indices 0, 4, 8 and so on. With 6 names the rows hold 4 and 2
            // cells, and because the weights are shared only within a row, the last row's two
            // cells split its width in half.
            if (i % COL_SIZE == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(40)));
            }
            TextView item = new TextView(getContext());
            item.setText(names.get(i));
            item.setGravity(Gravity.CENTER);
            // Boxed to an Integer, which onClick casts back to get the index.
            item.setTag(i);
            item.setOnClickListener(this);
            row.addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    @Override
    public void onClick(View v) {
        EventCenter.getInstance().post(new SuperRebateChooseEvent((Integer) v.getTag()));
    }
}
