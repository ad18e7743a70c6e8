package com.alibaba.mobileim.kit.dynamiccard;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mobileim.extra.xblink.webview.XBHybridWebView;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.kit.template.SenderInfoViewHolder;

/**
 * The views of the chat list's dynamic cards.
 */
public class DynamicCardViewManager {

    /**
     * The views of one web (H5) card row: the card's page, its sender's heads and name, its send state, time, tips
     * and read count.
     */
    public static class H5ViewHolder {
        public View msgItemRootLayout;
        public View contentLayout;
        public XBHybridWebView content;
        public TextView tips;
        public TextView time;
        public WXNetworkImageView leftHead;
        public WXNetworkImageView rightHead;
        public View sendStatus;
        public View sendStateProgress;
        public TextView leftFrom;
        public TextView rightFrom;
        public TextView leftName;
        public CheckBox mSelectBox;
        public View progress;
        public SenderInfoViewHolder senderInfoViewHolder = new SenderInfoViewHolder();
        public TextView unReadCount;
        public LinearLayout unReadLayout;
    }
}
