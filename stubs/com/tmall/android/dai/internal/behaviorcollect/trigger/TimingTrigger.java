/* Stand-in for the on-device compute SDK's timed trigger (outside SDK): with no engine, a model update schedules
   nothing. */
package com.tmall.android.dai.internal.behaviorcollect.trigger;

public class TimingTrigger {

    private static final TimingTrigger INSTANCE = new TimingTrigger();

    public static TimingTrigger getInstance() {
        return INSTANCE;
    }

    public void onModelUpadated() {
    }
}
