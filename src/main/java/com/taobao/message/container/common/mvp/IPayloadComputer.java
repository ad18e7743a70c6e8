package com.taobao.message.container.common.mvp;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * Returns partial refresh data from old and new state; null means none.
 */
public interface IPayloadComputer<STATE extends BaseState> {
    /**
     * 通过new State，old State，和具体View的State变化的时候，用以计算局部刷新数据接口
     *
     * @param oldState
     * @param newState
     * @return
     */
    @Nullable
    Bundle getChangePayload(STATE oldState, STATE newState);
}
