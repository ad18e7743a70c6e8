/*
 * Renders a large-image message row and opens its link on tap. createView must run first: it
 * inflates the row and caches five child views in fields that onBindViewHolder then fills from a
 * MessageBean. Binding stores the bean's jump URL as the row's tag and registers this object as
 * the click listener. onClick reads the URL back from the tag and hands it to the app's page
 * router.
 */
package com.taobao.sns.app.message.holder;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.sns.app.message.item.MessageBean;
import com.taobao.sns.views.image.EtaoDraweeView;

public class MsgBigImgViewHolder implements View.OnClickListener, MsgViewHolderImpl<MessageBean> {
    public static transient volatile IpChange $ipChange;
    public View mTopView;
    public TextView mTitle;
    public TextView mMsgContent;
    public EtaoDraweeView mImg;
    public TextView mTime;
    public TextView mMsgTitle;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        // If the $ipChange hook is set, the call goes to ipc$dispatch and the local body is
        // skipped; the other methods follow the same pattern.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("createView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;)Landroid/view/View;", new Object[]{this, inflater, parent});
        }
        mTopView = inflater.inflate(R.layout.su, parent, false);
        mTitle = mTopView.findViewById(R.id.c1c);
        mMsgContent = mTopView.findViewById(R.id.bzm);
        mMsgTitle = mTopView.findViewById(R.id.bzn);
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
        // The field names cross here: mMsgTitle shows msgContent and mMsgContent shows subContent,
        // while bean.msgTitle is never displayed.
        mMsgTitle.setText(bean.msgContent);
        mMsgContent.setText(bean.subContent);
        // Unlike MsgViewHolder, this holder always sets the image and never hides it, whatever
        // bean.img holds.
        mImg.setImageURI(Uri.parse(bean.img));
        mTime.setText(bean.dateTitle);
        // The tag carries the URL to onClick. Because holders are reused, each bind overwrites it
        // with the current bean's link.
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
        // The tag is set only in onBindViewHolder, so the URL passed on is the one from the most
        // recent bind.
        String url = (String) v.getTag();
        EtaoComponentManager.getInstance().getPageRouter().gotoPage(url);
    }
}
