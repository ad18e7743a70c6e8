/* Stand-in for the UMF framework's service node (outside SDK): runs on an input and answers through a callback. */
package com.alibaba.android.umf.node.service.impl;

import com.alibaba.android.umf.callback.AbsUMFSimpleCallback;
import com.alibaba.android.umf.datamodel.UMFRuntimeContext;

public abstract class AbsUMFService<INPUT, OUTPUT> {

    public abstract void onExecute(INPUT input, UMFRuntimeContext context, AbsUMFSimpleCallback<OUTPUT> callback);

    public void onDestroy() {
    }
}
