/* Stand-in for the unit center's foreground event (outside the first commit): the app came to the front or went
 * to the back. */
package com.taobao.unit.center.sync.tool;

public enum ForegroundEvent {
    BACK_2_FORE,
    FORE_2_BACK
}
