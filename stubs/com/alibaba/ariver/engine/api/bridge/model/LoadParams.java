/* Stand-in for the mini-program container's LoadParams (outside SDK): what a render is told to load. */
package com.alibaba.ariver.engine.api.bridge.model;

import android.os.Bundle;

public class LoadParams {
    public String url;
    public Bundle startParams;
    public boolean forceLoad;
}
