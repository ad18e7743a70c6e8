package com.taobao.android.tbsku.autotest.replay;

/**
 * The replay screen as the uploaders update it from the main thread: title text, description, progress bar.
 */
public interface IUIReplayUpdate {
    void mainHandlerShowText(CharSequence text);

    void mainHandlerShowDesc(CharSequence desc);

    void mainHandlerAppendDesc(CharSequence desc);

    void scrollToSelectionText(String text);

    void setProgressBarState(int visibility);
}
