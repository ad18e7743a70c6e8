package com.taobao.message.uikit.provider;

import com.taobao.message.uikit.media.audio.ChattingPlayer;

/**
 * What the host app supplies for voice messages: its own player (null: the default player) and
 * whether speech-to-text is supported.
 */
public interface AudioMediaProvider {

    ChattingPlayer getChattingPlayer();

    boolean isSupportNls();
}
