/*
 * Shows a line of text that opens a page through the app's page router when tapped; the target
 * comes from the bound item's src.
 */
package com.taobao.etao.common.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.etao.common.item.CommonBlockTailerItem;

/**
 * 尾部类型
 */
public class CommonBlockTailerViewHolder implements View.OnClickListener, CommonBaseViewHolder<CommonBlockTailerItem> {

    private View mTopView;
    private TextView mTextView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup viewGroup) {
        mTopView = inflater.inflate(R.layout.i8, null);
        mTextView = (TextView) mTopView.findViewById(R.id.rj);
        return mTopView;
    }

    @Override
    public void onBindViewHolder(int pos, CommonBlockTailerItem data) {
        mTextView.setText(data.text);
        mTextView.setOnClickListener(this);
        // The target is kept as the view's tag, so onClick reads whichever item was bound last to
        // this reused view.
        mTextView.setTag(data.src);
    }

    @Override
    public void onClick(View view) {
        // The tag set during binding is always a String, so the cast holds for views bound here.
        EtaoComponentManager.getInstance().getPageRouter().gotoPage((String) view.getTag());
    }
}
