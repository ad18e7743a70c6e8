/*
 * Supplies the load-more footer row for the message list. createView inflates the footer layout
 * and keeps its ISLoadMoreFooterView in mFooterView for other code to drive, while binding does
 * nothing to the row itself.
 */
package com.taobao.sns.app.message.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.sns.app.message.item.MessageBean;
import com.taobao.sns.views.base.ISLoadMoreFooterView;

public class FootViewHolder implements MsgViewHolderImpl<MessageBean> {
    public static transient volatile IpChange $ipChange;
    public ISLoadMoreFooterView mFooterView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        // When the static $ipChange hook is set, each method passes its signature string and
        // arguments to ipc$dispatch instead of running its own body.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("createView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;)Landroid/view/View;", new Object[]{this, inflater, parent});
        }
        // attachToRoot is false because RecyclerView attaches the row itself.
        View topView = inflater.inflate(R.layout.wh, parent, false);
        mFooterView = topView.findViewById(R.id.bda);
        return topView;
    }

    @Override
    public void onBindViewHolder(int position, MessageBean bean) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // Apart from the forwarded call there is no binding, so the footer shows whatever
            // state mFooterView already holds.
            ipChange.ipc$dispatch("onBindViewHolder.(ILcom/taobao/sns/app/message/item/MessageBean;)V", new Object[]{this, new Integer(position), bean});
        }
    }
}
