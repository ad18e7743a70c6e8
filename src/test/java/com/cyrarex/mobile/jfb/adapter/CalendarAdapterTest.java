/*
 * Checks that CalendarAdapter re-binds a recycled day cell when the grid reuses it for a weekday
 * heading. A single day cell (day 15, white on blue) is bound at position 7 and then handed back
 * as convertView for position 2. The label must then read the Wednesday heading "三" in the heading
 * colour 0xFF333333, not keep the day's number or its white text.
 */
package com.cyrarex.mobile.jfb.adapter;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.cyrarex.mobile.jfb.data.CalendarCell;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CalendarAdapterTest {

    @Test
    public void weekdayHeaderOnRecycledDayCellShowsItsLabel() {
        TaoApplication.init(RuntimeEnvironment.getApplication());
        CalendarCell cell = new CalendarCell();
        cell.setDay(15);
        cell.setFrontColor(Color.WHITE);
        cell.setBackgroundColor(Color.BLUE);
        CalendarAdapter adapter = new CalendarAdapter(Collections.singletonList(cell));
        GridView grid = new GridView(RuntimeEnvironment.getApplication());

        // Position 2 showing "三" puts the headings at positions 0 to 6, so position 7 binds the
        // list's only day cell.
        View dayView = adapter.getView(7, null, grid);
        // the grid hands the day cell back for the Wednesday header when it scrolls or lays out again
        View header = adapter.getView(2, dayView, grid);

        TextView label = header.findViewById(R.id.calendar_item_num);
        assertEquals("三", label.getText().toString());
        // The colour is checked as well as the text, since the recycled view still carries the day
        // cell's white front colour.
        assertEquals(0xFF333333, label.getCurrentTextColor());
    }
}
