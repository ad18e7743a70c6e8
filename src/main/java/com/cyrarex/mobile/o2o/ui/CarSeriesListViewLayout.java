/*
 * Frame that inflates a layout holding a letter header and a CarSeriesListView, then forwards
 * responses to that list.
 */
package com.cyrarex.mobile.o2o.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrarex.mobile.haitao.util.request.event.RequestSuccessEvent;
import com.taobao.etao.R;

public class CarSeriesListViewLayout extends FrameLayout {
    private LinearLayout mLetterLayout;
    private TextView mLetterName;
    private CarSeriesListView mListView;

    public CarSeriesListViewLayout(Context context) {
        this(context, null);
    }

    public CarSeriesListViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarSeriesListViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView();
    }

    private void initView() {
        // Inflating with this as root adds the layout's views as children, so the findViewById
        // calls right after can find them; an id absent from that layout leaves its field null.
        LayoutInflater.from(getContext()).inflate(R.layout.car_series_listviw_layout, this);

        mLetterLayout = (LinearLayout) findViewById(R.id.letter_layout);
        mLetterName = (TextView) findViewById(R.id.letter_name);
        mListView = (CarSeriesListView) findViewById(R.id.listview);

    }

    /**
     * Only delegates, so all row handling lives in CarSeriesListView.notifyDataCome.
     */
    public void notifyDataCome(RequestSuccessEvent succEvent) {
        mListView.notifyDataCome(succEvent);
    }
}
