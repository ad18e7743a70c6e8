/* Stand-in for the video player's image loader hook (outside SDK, a device): loads an image address into a
   view. */
package com.taobao.avplayer.common;

import android.widget.ImageView;

public interface IDWImageAdapter {

    void setImage(String url, ImageView imageView);
}
