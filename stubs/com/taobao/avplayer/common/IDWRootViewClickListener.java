/* Stand-in for the video player SDK's root-view click hook (outside SDK, a device): returns true when it has handled the tap. */
package com.taobao.avplayer.common;

public interface IDWRootViewClickListener {

    boolean hook();
}
