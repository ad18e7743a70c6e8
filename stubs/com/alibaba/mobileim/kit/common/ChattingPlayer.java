/* Stand-in for the IM kit's voice message player (outside SDK, an audio device): here only its
 * listener for the start and end of playback, which the voice mode switching follows. */
package com.alibaba.mobileim.kit.common;

public class ChattingPlayer {

    public interface AudioPlayListener {
        void onAudioStart();

        void onAudioEnd();
    }
}
