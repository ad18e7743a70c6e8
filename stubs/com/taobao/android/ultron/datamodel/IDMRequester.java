/* Stand-in for the ultron data model's requester (outside SDK): a built request that sends itself with the
   caller's parameters and answers through the callback (true when it was sent); cancel drops it. */
package com.taobao.android.ultron.datamodel;

public interface IDMRequester {
    boolean execute(Object requestParams, AbsRequestCallback callback);

    void cancel();
}
