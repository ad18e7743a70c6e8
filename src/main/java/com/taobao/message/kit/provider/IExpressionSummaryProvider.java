package com.taobao.message.kit.provider;

/**
 * Turns the expression codes in a message summary into their text.
 */
public interface IExpressionSummaryProvider {

    String convertExpressionSummary(String summary);
}
