/*
 * Builds an index of letter buttons from a fixed character list and reports taps to one listener.
 * Each character gets a centered TextView showing it upper-cased, added to the inflated container
 * in array order. Its click sends the lowercase character, and a tap does nothing while no
 * listener is set.
 */
package com.cyrarex.mobile.o2o.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrarex.mobile.o2o.dao.LetterClickListener;
import com.cyrarex.util.DensityUtil;
import com.taobao.etao.R;

public class LetterSelectTab extends LinearLayout{

    /**
     * 24 entries in display order; '#' comes first and i, u and v are absent, so no button exists
     * for them.
     */
    private char[] letters = {'#','a','b','c','d','e','f','g','h','j','k','l','m','n','o','p','q','r','s','t','w','x','y','z',};

    private LinearLayout rootView;
    private LinearLayout allTabView;

    private LetterClickListener mListener;

    public LetterSelectTab(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public LetterSelectTab(Context context) {
        this(context, null);
    }

    private void initView() {
        // Inflating with this as root attaches the layout and returns this, so rootView is this
        // view itself.
        rootView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.letter_select_tab, this);
        allTabView = (LinearLayout) rootView.findViewById(R.id.all_letter_layout);

        for (char temp : letters) {
            TextView textView = new TextView(getContext());
            textView.setText(String.valueOf(temp).toUpperCase());
            textView.setTextColor(Color.parseColor("#0b82fa"));
            textView.setGravity(Gravity.CENTER);

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(DensityUtil.dip2px(20), LayoutParams.WRAP_CONTENT);
            allTabView.addView(textView, param);

            // The margin goes on the same params object passed to addView, so it still applies;
            // each button is 20dp wide with 5dp below it.
            param.setMargins(0, 0, 0, DensityUtil.dip2px(5));

            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.letterClick(String.valueOf(temp));
                    }
                }
            });
        }
    }

    public void setLetterClickListener(LetterClickListener listener) {
        mListener = listener;
    }
}
