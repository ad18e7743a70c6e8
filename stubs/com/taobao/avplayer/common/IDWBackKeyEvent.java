/* Stand-in for the video player's back-key hook (outside SDK, a device): true means the back key was used up. */
package com.taobao.avplayer.common;

import android.view.KeyEvent;

public interface IDWBackKeyEvent {

    boolean onBackKeyDown(KeyEvent keyEvent);
}
