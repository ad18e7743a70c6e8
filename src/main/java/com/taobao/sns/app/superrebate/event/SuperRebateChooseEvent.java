package com.taobao.sns.app.superrebate.event;

/**
 * A category picked in SuperRebateCateChooseView; mPos is its index in the tab list.
 */
public class SuperRebateChooseEvent {
    public int mPos;

    public SuperRebateChooseEvent(int pos) {
        mPos = pos;
    }
}
