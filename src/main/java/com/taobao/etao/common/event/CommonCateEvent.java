/*
 * Event that hands a single ImageView reference to its subscribers.
 */
package com.taobao.etao.common.event;

import android.widget.ImageView;

public class CommonCateEvent {
    public ImageView imageView;
}
