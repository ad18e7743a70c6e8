/*
 * Mutable view state for the quote input. It holds the Quote being shown, the styled text rendered
 * for it and the quoted sender's display name. It has plain getters and setters with no
 * validation, and every field starts as null.
 */
package com.taobao.message.chat.component.quoteinput;

import android.text.SpannableString;

import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.datasdk.facade.message.newmsgbody.Quote;

public class QuoteInputState extends BaseState {
    private Quote quote;
    private SpannableString showText;
    private String quoteDisplayName;


    public Quote getQuote() {
        return quote;
    }

    public void setQuote(Quote quote) {
        this.quote = quote;
    }

    public SpannableString getShowText() {
        return showText;
    }

    public void setShowText(SpannableString showText) {
        this.showText = showText;
    }

    public String getQuoteDisplayName() {
        return quoteDisplayName;
    }

    public void setQuoteDisplayName(String quoteDisplayName) {
        this.quoteDisplayName = quoteDisplayName;
    }
}
