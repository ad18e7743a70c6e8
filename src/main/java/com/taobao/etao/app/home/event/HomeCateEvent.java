package com.taobao.etao.app.home.event;

import android.widget.ImageView;

/**
 * Posted when the category button of a rebate title bar is tapped: the page opens or closes its
 * category panel; imageView is the button's arrow image, which the panel switches while open.
 */
public class HomeCateEvent {
    public ImageView imageView;
}
