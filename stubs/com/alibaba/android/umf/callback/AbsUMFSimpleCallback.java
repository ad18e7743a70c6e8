/* Stand-in for the UMF framework's result callback (outside SDK): a service hands its result or its error to it. */
package com.alibaba.android.umf.callback;

import com.alibaba.android.umf.datamodel.UMFError;

public abstract class AbsUMFSimpleCallback<T> {

    public abstract void onSuccess(T data);

    public abstract void onFailure(UMFError error);
}
