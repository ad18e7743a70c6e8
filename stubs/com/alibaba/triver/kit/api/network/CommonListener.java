/* Stand-in for the mini-app kit's request listener (outside SDK): told the parsed answer of an asynchronous call. */
package com.alibaba.triver.kit.api.network;

public interface CommonListener<T, E> {

    void onSuccess(T data);

    void onFailure(String errorCode, String errorMsg, E errorData);
}
