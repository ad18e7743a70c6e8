/*
 * Frame that inflates a layout holding the floating letter header and an IosStyleListView, hands
 * the header views to the list and forwards responses and letter jumps to it.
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

public class IosStyleListViewLayout extends FrameLayout {
    private LinearLayout mLetterLayout;
    private TextView mLetterName;
    private IosStyleListView mListView;

    public IosStyleListViewLayout(Context context) {
        this(context, null);
    }

    public IosStyleListViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IosStyleListViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.ios_style_layout, this);

        mLetterLayout = (LinearLayout) findViewById(R.id.letter_layout);
        mLetterName = (TextView) findViewById(R.id.letter_name);
        mListView = (IosStyleListView) findViewById(R.id.listview);
        // Called in the constructor right after lookup, so the header views are set before any
        // response can make onScroll write to them.
        mListView.initFrameView(mLetterLayout, mLetterName);
    }

    public void notifyDataCome(RequestSuccessEvent succEvent) {
        mListView.notifyDataCome(succEvent);
    }

    /**
     * Pass-through; upper-casing and unknown letters are handled in
     * IosStyleListView.setSelectLetter.
     */
    public void setSelectLetter(String letter) {
        mListView.setSelectLetter(letter);
    }


}
