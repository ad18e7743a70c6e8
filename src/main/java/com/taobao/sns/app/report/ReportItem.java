/*
 * Wraps one selectable reason row. It inflates the row, stores itself as the view's tag, and draws
 * a filled or an empty icon from its selected flag. Setting selected alone does not redraw the
 * row, so callers must then call updateIcon.
 */
package com.taobao.sns.app.report;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.etao.R;

public class ReportItem {
    private View mView;
    private TextView mIconTextView;
    public boolean selected;
    public int index;

    public ReportItem(LayoutInflater layoutInflater, String text, int i) {
        this.index = i;

        mView = layoutInflater.inflate(R.layout.is_report_item, null);
        // The tag lets click listeners get this item back from the clicked view.
        mView.setTag(this);
        TextView mTextView = (TextView) mView.findViewById(R.id.is_report_item_title);
        mTextView.setText(text);
        mIconTextView = (TextView) mView.findViewById(R.id.is_report_item_icon);

        updateIcon();
    }

    public void updateIcon() {

        if (selected) {
            mIconTextView.setText(R.string.icon_font_selectfill);
            mIconTextView.setTextColor(0xFFF20044);
        } else {
            mIconTextView.setText(R.string.icon_font_select);
            mIconTextView.setTextColor(0xFF999999);
        }
    }

    public View getView() {
        return mView;
    }
}
