/* Stand-in for the interactive container's view controller (outside SDK): only the hand-over slot for a player that a
 * page passes on to the next one. */
package com.taobao.android.interactive_common.viewcontroller;

import com.taobao.avplayer.TBHighPerformanceDWInstance;

public class CXViewController {
    public static TBHighPerformanceDWInstance sDWInstance;
}
