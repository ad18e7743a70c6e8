/*
 * Provides a title-bar text button. getView inflates its layout once, setButton shows the text
 * view with a string resource and click listener, and setStyle picks a dark or light text color
 * and background.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.alibaba.triver.kit.api.widget.Action;
import com.taobao.etao.R;

public class TextAction extends Action {

    public TextView mTextView;
    private View mView;

    @Override
    public View getView(Context context) {
        if (mView == null) {
            mView = View.inflate(context, R.layout.a1o, null);
            mTextView = (TextView)mView.findViewById(R.id.ar0);
        }
        return mView;
    }

    /**
     * The call only has an effect after getView; earlier calls are not stored or replayed.
     */
    public void setButton(final int textId, final View.OnClickListener listener) {
        if (mTextView != null) {
            mTextView.setVisibility(View.VISIBLE);
            mTextView.setText(textId);
            mTextView.setOnClickListener(listener);
        }
    }

    @Override
    public void setStyle(String style) {
        super.setStyle(style);
        if (mTextView != null) {
            // When isDark(style) is true, the text turns black with one background; otherwise it
            // turns white with the other.
            mTextView.setTextColor(isDark(style) ? Color.BLACK : Color.WHITE);
            mTextView.setBackgroundResource(isDark(style) ? R.drawable.wb : R.drawable.w9);
        }
    }
}
