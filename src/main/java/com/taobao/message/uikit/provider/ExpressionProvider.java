package com.taobao.message.uikit.provider;

/**
 * Expression (emoji) customization the host app may register; the message UI asks nothing of it yet.
 */
public interface ExpressionProvider {
}
