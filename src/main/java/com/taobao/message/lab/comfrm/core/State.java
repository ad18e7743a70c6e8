/*
 * Data-model state for components that carries only a change flag, which stays false until
 * setChangedFlag is called.
 */
package com.taobao.message.lab.comfrm.core;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 组件使用的数据Model状态
 */
@Keep
public class State implements Serializable {
    private boolean changedFlag = false;//数据是否有变化
    public boolean isChangedFlag() {
        return changedFlag;
    }

    public void setChangedFlag(boolean changedFlag) {
        this.changedFlag = changedFlag;
    }
}
