/* Stand-in for the live SDK's small-window strategy (outside SDK): the app says what a tap on the floating
   small window of a room does (the room's id and its extra are handed over). */
package com.taobao.taolive.sdk.core.interfaces;

import android.view.View;

public interface ISmallWindowStrategy {

    void onSmallWindowClick(View view, String liveId, String extra);
}
