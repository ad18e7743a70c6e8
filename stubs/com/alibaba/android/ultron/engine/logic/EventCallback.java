/* Stand-in for the ultron logic engine's event call-back (outside SDK, a JS engine): told of an event a script raises. */
package com.alibaba.android.ultron.engine.logic;

public interface EventCallback {
    void onEvent(String data);
}
