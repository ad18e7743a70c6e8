/* Stand-in for the update SDK's processor (outside SDK): one step of an update, run on its context. */
package com.taobao.update.framework;

public interface Processor<T> {

    void execute(T context);
}
