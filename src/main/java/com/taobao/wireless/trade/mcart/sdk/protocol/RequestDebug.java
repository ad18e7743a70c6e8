package com.taobao.wireless.trade.mcart.sdk.protocol;

import mtopsdk.mtop.domain.MtopResponse;

/** Told of each answer a cart listener gets, for a debug view. */
public interface RequestDebug {

	void onResponse(MtopResponse response);
}
