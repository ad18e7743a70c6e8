/* Stand-in for the image library's scheduler setup (outside SDK): the image loader runs on its own executors here,
 * so there is nothing to set up. */
package com.taobao.phenix.compat;

public class TBScheduler4Phenix {
    public static void setupScheduler(boolean useNewThreadModel, boolean enableLowPriority) {
    }
}
