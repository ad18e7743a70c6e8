/* Stand-in for the ultron data model's page request (outside SDK): a built request that sends itself and
   answers through the callback; true when it was sent. */
package com.taobao.android.ultron.datamodel;

public interface IDMRequest {
    boolean execute(Object requestTag, AbsRequestCallback callback);
}
