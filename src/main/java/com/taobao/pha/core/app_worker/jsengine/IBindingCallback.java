/*
 * Native function that JS calls by name, taking the call's arguments as IParams and returning an
 * Object.
 */
package com.taobao.pha.core.app_worker.jsengine;

public interface IBindingCallback {

    /**
     * application worker 层js的callback函数，该函数需要被js层来根据名字调用的
     */
    Object onCallback(IParams params);
}
