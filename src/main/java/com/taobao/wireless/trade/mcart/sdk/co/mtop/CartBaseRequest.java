package com.taobao.wireless.trade.mcart.sdk.co.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** A cart request sent through the gateway. */
public interface CartBaseRequest extends IMTOPDataObject {
}
