/* Stand-in for the mini-program container's Worker (outside SDK): the JS engine thread that runs a mini app's
 * logic. The JS engine is a stand-in, so no app has one. */
package com.alibaba.ariver.engine.api;

import android.os.Handler;

public interface Worker {
    Handler getWorkerHandler();

    void destroy();
}
