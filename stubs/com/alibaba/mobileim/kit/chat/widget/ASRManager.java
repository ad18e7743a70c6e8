/* Stand-in for the older IM kit's speech recognizer (outside SDK, plain stand-in: device and speech engine): the
 * build records no sound and recognises no speech, so a recording ends at once with ERROR_UNAVAILABLE and a notice
 * text. */
package com.alibaba.mobileim.kit.chat.widget;

import android.content.Context;

public class ASRManager {

    public static final int ERROR_UNAVAILABLE = -1;

    /**
     * Told the recognised text (error code 0) or, with another code, a notice to show.
     */
    public interface IASRRecognizeListener {
        void onRecognizingResult(int errorCode, String result);
    }

    private final Context context;
    private final IASRRecognizeListener listener;

    public ASRManager(Context context, IASRRecognizeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void startRecording() {
        listener.onRecognizingResult(ERROR_UNAVAILABLE, "Speech recognition is not available");
    }
}
