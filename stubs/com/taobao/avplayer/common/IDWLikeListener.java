/* Stand-in for the video player SDK's like-request listener (outside SDK): told of a like request's answer or its error text. */
package com.taobao.avplayer.common;

public interface IDWLikeListener {

    void onSuccess(Object response);

    void onError(String errorCodeAndMsg);
}
