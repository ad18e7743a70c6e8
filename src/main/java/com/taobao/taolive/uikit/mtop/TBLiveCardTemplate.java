package com.taobao.taolive.uikit.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The card template that comes with a v2 or v3 live detail answer; the cards only keep it.
 */
public class TBLiveCardTemplate implements IMTOPDataObject {
}
