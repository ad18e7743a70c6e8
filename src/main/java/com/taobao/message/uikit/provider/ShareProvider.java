package com.taobao.message.uikit.provider;

/**
 * Share customization the host app may register; the message UI asks nothing of it yet.
 */
public interface ShareProvider {
}
