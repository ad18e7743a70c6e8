/* Stand-in for the unit center's foreground listener (outside the first commit): told when the app comes to the
 * front or goes to the back. */
package com.taobao.unit.center.sync.tool;

public interface ForegroundEventListener {

    void onEvent(ForegroundEvent event);
}
