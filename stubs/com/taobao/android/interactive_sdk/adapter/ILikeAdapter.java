/* Stand-in for the interactive SDK's like adapter interface (outside SDK): the listener of like, dislike and
 * like-state requests, with the kinds of failure. */
package com.taobao.android.interactive_sdk.adapter;

import mtopsdk.mtop.domain.MtopResponse;

public interface ILikeAdapter {

    enum ErrorType {
        NETWORK_ERROR,
        SYSTEM_ERROR,
        BUSINESS_ERROR
    }

    interface ISocialBusinessListener {
        void onSuccess(MtopResponse response, Object context);

        void onError(ErrorType errorType, String errorCode, String errorMsg);
    }
}
