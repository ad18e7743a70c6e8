/* Stand-in for the mini-program container's InitParams (outside SDK): what an engine is started with, the start
 * parameters of its app. */
package com.alibaba.ariver.engine.api.bridge.model;

import android.os.Bundle;

public class InitParams {
    public Bundle startParams;
}
