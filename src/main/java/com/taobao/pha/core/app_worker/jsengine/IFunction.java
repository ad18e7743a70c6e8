/*
 * Handle to a JS function that native code can call with an argument list and then release.
 */
package com.taobao.pha.core.app_worker.jsengine;

import java.util.ArrayList;

public interface IFunction {

    /**
     * 调用JS提供的Function
     */
    void call(ArrayList<Object> params);

    /**
     * 释放该函数引用的JS值。
     */
    void release();
}
