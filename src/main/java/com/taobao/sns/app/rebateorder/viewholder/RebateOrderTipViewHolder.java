/*
 * Builds and fills the row that shows a tip in the rebate order list. createView inflates the
 * layout and keeps its text view, and onBindViewHolder then writes the item's text into that view,
 * so createView must run before any bind.
 */
package com.taobao.sns.app.rebateorder.viewholder;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.etao.common.holder.CommonBaseViewHolder;
import com.taobao.sns.app.rebateorder.CommonRebateOrderTipsItem;

public class RebateOrderTipViewHolder implements CommonBaseViewHolder<CommonRebateOrderTipsItem> {
    /**
     * When this hook is set, each method passes its call and arguments to it and returns that
     * result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;
    private View mTopView;
    private TextView mTextView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("createView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;)Landroid/view/View;", new Object[]{this, inflater, parent});
        }
        mTopView = inflater.inflate(R.layout.vt, parent, false);
        // The text view is kept in a field so each later bind can reuse it without looking it up
        // again.
        mTextView = (TextView) mTopView.findViewById(R.id.tq);
        return mTopView;
    }

    @Override
    public void onBindViewHolder(int position, CommonRebateOrderTipsItem data) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onBindViewHolder.(ILcom/taobao/sns/app/rebateorder/CommonRebateOrderTipsItem;)V", new Object[]{this, new Integer(position), data});
            return;
        }
        // data.text is parsed as HTML, so tags in it become styling rather than literal text; data
        // must not be null here.
        mTextView.setText(Html.fromHtml(data.text));
    }
}
