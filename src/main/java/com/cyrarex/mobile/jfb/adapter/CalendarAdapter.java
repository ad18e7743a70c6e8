/*
 * Feeds a grid of day cells: the first seven positions are weekday labels and each later position
 * shows the CalendarCell at that position minus seven. The cell list is kept by reference from the
 * constructor, so getCount follows its current size plus seven. Each getView call inflates a new
 * view, picks a separate layout for today's cell, and applies the cell's text and background
 * colors only when they are nonzero.
 */
package com.cyrarex.mobile.jfb.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrarex.mobile.jfb.data.CalendarCell;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;

import java.util.List;

/**
 * 签到日历Adapter.
 *
 */
public class CalendarAdapter extends BaseAdapter {
    /**
     * Day cells in display order; index 0 is drawn at grid position 7.
     */
    private List<CalendarCell> cellList;
    private LayoutInflater layoutInflater;

    /**
     * 构造函数
     *
     */
    public CalendarAdapter(final List<CalendarCell> cellList) {
        this.cellList = cellList;

        // Built from the static context held by TaoApplication, so the constructor needs no
        // Context argument.
        this.layoutInflater = LayoutInflater.from(TaoApplication.context);
    }

    /**
     * 必须覆写的方法 返回适配器所表示的数据项的个数.
     */
    @Override
    public int getCount() {
        // Seven header slots come before the cells; an empty list still gives a grid of 7 header
        // positions.
        return this.cellList.size() + 7;
    }

    /**
     * 必须覆写的方法 返回与指定position位置相关的数据项.
     */
    @Override
    public Object getItem(int arg0) {
        return null;
    }

    /**
     * 必须覆写的方法 返回指定position位置的数据项的id值.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Header positions 0 to 6 index the label array, which runs from 一 to 日. Like a data
        // cell, each header gets a freshly inflated view, since a recycled one may be a day cell.
        if (position < 7) {
            convertView = layoutInflater.inflate(R.layout.calendar_item, null);
            TextView day_item = (TextView) convertView.findViewById(R.id.calendar_item_num);
            String[] days = { "一", "二", "三", "四", "五", "六", "日" };
            day_item.setText(days[position]);
        } else {
            try {
                // Position 10, for example, maps to cell index 3.
                CalendarCell calendarCell = cellList.get(position - 7);
                if (calendarCell.isToday()) {
                    // 今日
                    convertView = layoutInflater
                            .inflate(R.layout.calendar_item_day_num, null);
                } else {
                    convertView = layoutInflater
                            .inflate(R.layout.calendar_item, null);
                }
                TextView day_item = (TextView) convertView
                        .findViewById(R.id.calendar_item_num);
                if (calendarCell != null) {
                    day_item.setText(String.valueOf(calendarCell.getDay()));
                    // A color of zero means the layout's own color is kept.
                    if (calendarCell.getFrontColor() != 0) {
                        day_item.setTextColor(calendarCell.getFrontColor());
                    }
                    if (calendarCell.getBackgroundColor() != 0) {
                        convertView.setBackgroundColor(calendarCell.getBackgroundColor());
                    }
                }
            } catch (Exception e) {
                // Errors are only logged; the method still returns whatever convertView holds at
                // this point.
                e.printStackTrace();
            }
        }
        return convertView;
    }
}
