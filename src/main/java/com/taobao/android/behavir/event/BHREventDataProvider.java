package com.taobao.android.behavir.event;

import com.taobao.android.behavir.decision.BHRDecisionEngine;

/**
 * Gives a task the events it may read: the page view the user is on.
 */
public class BHREventDataProvider {

    public BHREvent currentEnterEvent() {
        return BHRDecisionEngine.getInstance().currentEnterEvent();
    }
}
