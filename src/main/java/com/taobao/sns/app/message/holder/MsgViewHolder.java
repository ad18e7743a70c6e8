/*
 * Renders a standard message row with an optional image and opens the message's link on tap.
 * createView inflates the row and caches five child views. onBindViewHolder relies on those
 * fields, fills them from a MessageBean and stores the jump URL as the row's tag. onClick reads
 * that tag back and passes it to the app's page router. One class serves both the no-image and
 * small-image view types, because image visibility is decided per bean.
 */
package com.taobao.sns.app.message.holder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.sns.app.message.item.MessageBean;
import com.taobao.sns.views.image.EtaoDraweeView;

public class MsgViewHolder implements View.OnClickListener, MsgViewHolderImpl<MessageBean> {
    public static transient volatile IpChange $ipChange;
    public View mTopView;
    public TextView mTitle;
    public TextView mMsgContent;
    public TextView mSubContent;
    public EtaoDraweeView mImg;
    public TextView mTime;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        // With the $ipChange hook set, the call is forwarded to ipc$dispatch with its signature
        // and arguments, and the local body does not run.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("createView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;)Landroid/view/View;", new Object[]{this, inflater, parent});
        }
        mTopView = inflater.inflate(R.layout.t0, parent, false);
        mTitle = mTopView.findViewById(R.id.c1c);
        mMsgContent = mTopView.findViewById(R.id.bzm);
        mSubContent = mTopView.findViewById(R.id.c11);
        mTime = mTopView.findViewById(R.id.c19);
        mImg = mTopView.findViewById(R.id.ak8);
        return mTopView;
    }

    @Override
    public void onBindViewHolder(int position, MessageBean bean) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onBindViewHolder.(ILcom/taobao/sns/app/message/item/MessageBean;)V", new Object[]{this, new Integer(position), bean});
            return;
        }
        mTitle.setText(bean.title);
        mSubContent.setText(bean.subContent);
        mMsgContent.setText(bean.msgContent);
        // A null or empty img hides the image with GONE so its space collapses. The else branch
        // must set VISIBLE again, because a recycled row may have been hidden by an earlier bean.
        if (TextUtils.isEmpty(bean.img)) {
            mImg.setVisibility(View.GONE);
        } else {
            mImg.setImageURI(Uri.parse(bean.img));
            mImg.setVisibility(View.VISIBLE);
        }
        mTime.setText(bean.dateTitle);
        // This replaces the URL of any bean previously bound to this recycled view, so a click
        // always follows the current bean.
        mTopView.setTag(bean.jumpUrl);
        mTopView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
            return;
        }
        String url = (String) v.getTag();
        EtaoComponentManager.getInstance().getPageRouter().gotoPage(url);
    }
}
