/* Stand-in for the mini-app kit's IRequestListener (outside SDK): the answer of one of the kit's requests. */
package com.alibaba.triver.kit.api.common;

public interface IRequestListener<T> {
    void onSuccess(T result);

    void onFailure(String errorCode, String errorMessage);
}
