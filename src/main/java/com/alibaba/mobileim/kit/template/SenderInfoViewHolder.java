package com.alibaba.mobileim.kit.template;

import android.view.View;
import android.widget.TextView;

/**
 * The sender line above a card in a chat row: its layout and the sender's nick.
 */
public class SenderInfoViewHolder {
    public View senderInfoLayout;
    public TextView senderNick;
}
