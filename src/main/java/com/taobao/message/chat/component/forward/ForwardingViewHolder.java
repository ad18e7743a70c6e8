package com.taobao.message.chat.component.forward;

import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.uikit.extend.feature.view.TUrlImageView;

/**
 * The views of one row of the forward list. A title row only has displayTitleName; a target row has
 * userLogo, name, friendName and the selection mark shown in multi-choose mode. Absent views are
 * null.
 */
public class ForwardingViewHolder {
    public TextView displayTitleName;
    public TUrlImageView userLogo;
    public TextView name;
    public TextView friendName;
    public ImageView selectMark;
}
