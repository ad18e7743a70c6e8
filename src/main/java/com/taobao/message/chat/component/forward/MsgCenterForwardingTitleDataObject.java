/*
 * Holds a section header label for the forward list and renders it into a ForwardingViewHolder's
 * displayTitleName view. An empty title only resizes the view to a 12dp spacer; otherwise the view
 * becomes 24dp tall and shows the text.
 */
package com.taobao.message.chat.component.forward;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.uikit.util.DisplayUtil;

public class MsgCenterForwardingTitleDataObject {

    public static transient volatile IpChange $ipChange;
    private String title;

    public String getTitle() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("getTitle.()Ljava/lang/String;", new Object[]{this}) : this.title;
    }

    public void setTitle(String title) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setTitle.(Ljava/lang/String;)V", new Object[]{this, title});
        } else {
            this.title = title;
        }
    }

    public void bindView(ForwardingViewHolder forwardingViewHolder) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("bindView.(Lcom/taobao/message/chat/component/forward/ForwardingViewHolder;)V", new Object[]{this, forwardingViewHolder});
        } else if (forwardingViewHolder != null && forwardingViewHolder.displayTitleName != null) {
            ViewGroup.LayoutParams layoutParams = forwardingViewHolder.displayTitleName.getLayoutParams();
            // dip2px turns the dp height into pixels; with an empty title no text is set, so the
            // view keeps whatever text it had.
            if (TextUtils.isEmpty(this.title)) {
                layoutParams.height = DisplayUtil.dip2px(12.0f);
            } else {
                layoutParams.height = DisplayUtil.dip2px(24.0f);
                forwardingViewHolder.displayTitleName.setText(this.title);
            }
            // Setting the params back makes the view lay out again with the new height.
            forwardingViewHolder.displayTitleName.setLayoutParams(layoutParams);
        }
    }
}
