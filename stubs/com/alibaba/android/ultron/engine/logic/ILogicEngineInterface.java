/* Stand-in for the ultron logic engine's native interface (outside SDK, a JS engine): a native method that scripts
 * may call. */
package com.alibaba.android.ultron.engine.logic;

public interface ILogicEngineInterface {
    String invoke(String args);
}
