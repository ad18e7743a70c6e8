/* Stand-in for the ultron logic engine's call-back (outside SDK, a JS engine): the answer of a script method. */
package com.alibaba.android.ultron.engine.logic;

public interface LogicCallBack {
    void onResult(String result);
}
