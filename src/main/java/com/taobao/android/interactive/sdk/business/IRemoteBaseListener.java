package com.taobao.android.interactive.sdk.business;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Told of a gateway request's end: success with the parsed output, a business error, or a system
 * error (network, session, server).
 */
public interface IRemoteBaseListener {

    void onSuccess(int requestType, MtopResponse response, BaseOutDo output, Object context);

    void onError(int requestType, MtopResponse response, Object context);

    void onSystemError(int requestType, MtopResponse response, Object context);
}
