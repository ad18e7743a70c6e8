/*
 * Keeps a bounded history of states with the newest first. popState pushes a state onto the front
 * and drops the oldest when full. lastState peeks at the newest, and listState copies them from
 * newest to oldest.
 */
package com.taobao.message.container.common.mvp;

import androidx.annotation.Nullable;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * DataPool数据BackTracker
 * @param <STATE>
 */
public class StateBackTracker<STATE extends BaseState> {

    private final Deque<STATE>  mStates;
    private int                 mMaxStateNum;

    public StateBackTracker(int maxNum) {
        // A non-positive limit becomes 1, so the latest state is always kept.
        mMaxStateNum = maxNum > 0 ? maxNum : 1;
        mStates = new ArrayDeque<>(mMaxStateNum);
    }

    public void popState(STATE state) {
        //先进后出
        if(mStates.size() >= mMaxStateNum) {
            mStates.pollLast();
        }
        // ArrayDeque rejects null elements, so passing null throws NullPointerException.
        mStates.addFirst(state);
    }

    @Nullable
    public STATE lastState() {
        if(mStates.isEmpty()) {
            // Returns null until the first popState.
            return null;
        }
        return mStates.getFirst();
    }

    public List<STATE> listState () {
        // Returns a copy in newest-first order, so changing it does not affect the tracker.
        return new ArrayList<>(mStates);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        for(STATE state : mStates) {
            stringBuilder.append("[");
            stringBuilder.append(state.toString());
            stringBuilder.append("]\n\n");
        }
        return stringBuilder.toString();
    }
}
