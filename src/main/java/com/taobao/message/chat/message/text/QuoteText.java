/*
 * Pairs a reply Text with the Quote shown above it; canQuote gates whether the view offers the
 * quote button.
 */
package com.taobao.message.chat.message.text;

import com.taobao.message.datasdk.facade.message.newmsgbody.Quote;

public class QuoteText {
    public Text text;
    public Quote quote;
    public boolean canQuote;

    public QuoteText(Text text, Quote quote) {
        this.text = text;
        this.quote = quote;
    }
}
