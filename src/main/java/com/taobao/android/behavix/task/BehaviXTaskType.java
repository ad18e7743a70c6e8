package com.taobao.android.behavix.task;

/**
 * Kinds of behaviour tasks: run on the device (native), by a model, or as a python script.
 */
public enum BehaviXTaskType {
    NATIVE, MODEL, PYTHON
}
