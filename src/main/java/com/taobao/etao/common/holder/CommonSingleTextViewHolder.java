/*
 * Shows one line of HTML text: createView inflates the layout and caches its TextView, and
 * onBindViewHolder sets the parsed text from a CommonSingleTextItem.
 */
package com.taobao.etao.common.holder;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.etao.common.item.CommonSingleTextItem;

public class CommonSingleTextViewHolder implements CommonBaseViewHolder<CommonSingleTextItem> {

    private View mTopView;

    private TextView mTextView;

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup parent) {
        mTopView = layoutInflater.inflate(R.layout.j4, parent, false);
        mTextView = mTopView.findViewById(R.id.tq);
        return mTopView;
    }

    @Override
    public void onBindViewHolder(int i, CommonSingleTextItem commonSingleTextItem) {
        // Html.fromHtml turns the markup into styled spans instead of showing the tags as text.
        mTextView.setText(Html.fromHtml(commonSingleTextItem.text));
    }
}
