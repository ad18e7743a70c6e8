package com.taobao.android.purchase.core.dinamcX.constructor;

/**
 * The "TradeCountDownTimer" view of the purchase page's templates, registered with the template engine; the
 * template engine is a stand-in here, so it draws nothing of its own.
 */
public class TradeCountDownConstructor {
}
