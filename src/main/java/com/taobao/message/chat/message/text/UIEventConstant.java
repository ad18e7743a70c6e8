/*
 * Holds the event names and the data key used for quoting.
 */
package com.taobao.message.chat.message.text;

public class UIEventConstant {

    public static final String EVENT_QUOTE = "MPMEventQuote";
    public static final String EVENT_QUOTEAT = "MPMEventQuoteAT";
    public static final String DATA_QUOTE = "MPMDataQuote";

}
