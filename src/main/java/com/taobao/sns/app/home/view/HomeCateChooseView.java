/*
 * Lays out a list of names as a vertical stack of rows, with three equal-width centred labels per
 * row, and posts a HomeCateChooseEvent carrying the tapped label's index through EventCenter. Each
 * notifyDataCome call appends rows after any already present.
 */
package com.taobao.sns.app.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.sns.app.home.dao.HomeCateChooseEvent;
import com.taobao.sns.event.EventCenter;

import in.srain.cube.util.LocalDisplay;

import java.util.List;

public class HomeCateChooseView extends LinearLayout {
    private final int mColSize = 3;

    public HomeCateChooseView(Context context) {
        this(context, null);
    }

    public HomeCateChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * The list is copied into an array, so both overloads lay out the same way.
     */
    public void notifyDataCome(List<String> DataList) {
        notifyDataCome(DataList.toArray(new String[DataList.size()]));
    }

    public void notifyDataCome(String[] nameArray) {
        if (null == nameArray) {
            return;
        }

        final int padding = LocalDisplay.dp2px(30);
        // Ceiling division: 7 names give 7/3 = 2 plus 1 for the remainder, so 3 rows.
        final int rowSize = (nameArray.length / mColSize) + (nameArray.length % mColSize == 0 ? 0 : 1);
        LinearLayout curLayout = null;
        for (int i = 0; i < nameArray.length; ++i) {
            // A new row starts at i = 0, 3, 6, and so on, so curLayout is already set before the
            // first label is added.
            if (i % mColSize == 0) {
                curLayout = new LinearLayout(getContext());
                curLayout.setOrientation(LinearLayout.HORIZONTAL);
                // Every row gets 30dp of top padding. Only the row where i/3 equals rowSize-1,
                // which is the last row, also gets 30dp at the bottom.
                curLayout.setPadding(0, padding, 0, i / mColSize == (rowSize-1) ? padding : 0);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                addView(curLayout, layoutParams);
            }
            final String name = nameArray[i];
            TextView textView = new TextView(getContext());
            // The tag is the label's index in nameArray, which the click listener reads back.
            textView.setTag(i);
            textView.setText(name);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(15);
            textView.setTextColor(0xFF333333);
            textView.setOnClickListener(mClickListener);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
            // Width 0 with weight 1 makes the labels of a row share its width equally, so a short
            // last row keeps the same column widths.
            params.weight = 1;
            curLayout.addView(textView, params);
        }
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // This becomes mPos, the index of the tapped name in the array passed to
            // notifyDataCome.
            final int index = ((Integer) v.getTag()).intValue();
            HomeCateChooseEvent event = new HomeCateChooseEvent();
            event.mPos = index;
            EventCenter.getInstance().post(event);
        }
    };
}
