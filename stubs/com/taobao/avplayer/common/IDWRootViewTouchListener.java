/* Stand-in for the video player's root-view touch hook (outside SDK, a device): sees every touch on the player
   view first; true means the touch is used up. */
package com.taobao.avplayer.common;

import android.view.MotionEvent;

public interface IDWRootViewTouchListener {

    boolean onTouch(MotionEvent event);
}
