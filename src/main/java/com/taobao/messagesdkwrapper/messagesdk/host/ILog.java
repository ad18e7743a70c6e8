package com.taobao.messagesdkwrapper.messagesdk.host;

import androidx.annotation.Keep;

/**
 * Host log for the SDK; levels run from 0 (verbose) upwards, 3 and above are errors.
 */
@Keep
public interface ILog {

    boolean isEnabled(int level);

    void log(int level, String message);
}
