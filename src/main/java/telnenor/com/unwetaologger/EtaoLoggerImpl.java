/*
 * Formats each call as one pipe-separated line, module first, and writes it to the Android log
 * under the tag EtaoLogger. success and info go out at INFO, fail at WARN and error at ERROR. A
 * line is written only when its priority is at least the level last given to setLevel.
 */
package telnenor.com.unwetaologger;

import android.util.Log;

import java.util.Map;

import telnenor.com.unwetaologger.impl.IUNWWrapLogger;

public class EtaoLoggerImpl implements IUNWWrapLogger {
    private static final String TAG = "EtaoLogger";

    /** The lowest android.util.Log priority written: all of them until setLevel says otherwise. */
    private volatile int mLevel = Log.VERBOSE;

    @Override
    public void setLevel(int level) {
        // Takes android.util.Log priorities; for example, setLevel(Log.WARN) keeps fail and error
        // lines and drops success and info lines.
        mLevel = level;
    }

    @Override
    public void success(String module, String point) {
        log(Log.INFO, module + "|" + point + "|success");
    }

    @Override
    public void success(String module, String point, Map<String, String> args) {
        log(Log.INFO, module + "|" + point + "|success|" + args);
    }

    @Override
    public void fail(String module, String point, String msg) {
        log(Log.WARN, module + "|" + point + "|fail|" + msg);
    }

    @Override
    public void fail(String module, String point, String msg, Map<String, String> args) {
        log(Log.WARN, module + "|" + point + "|fail|" + msg + "|" + args);
    }

    @Override
    public void info(String module, String point, String msg) {
        log(Log.INFO, module + "|" + point + "|" + msg);
    }

    @Override
    public void info(String module, String point, String msg, Map<String, String> args) {
        log(Log.INFO, module + "|" + point + "|" + msg + "|" + args);
    }

    @Override
    public void error(String module, String point, String msg) {
        log(Log.ERROR, module + "|" + point + "|" + msg);
    }

    @Override
    public void error(String module, String point, String msg, String errorCode) {
        // The error code comes before the message in the line, the reverse of the parameter order.
        log(Log.ERROR, module + "|" + point + "|" + errorCode + "|" + msg);
    }

    @Override
    public void error(String module, String point, String msg, String errorCode, String type, Map<String, String> args) {
        log(Log.ERROR, module + "|" + point + "|" + errorCode + "|" + type + "|" + msg + "|" + args);
    }

    private void log(int priority, String text) {
        // Every call logs at INFO or above, so a level of VERBOSE, DEBUG or INFO lets all lines
        // through.
        if (priority >= mLevel) {
            Log.println(priority, TAG, text);
        }
    }
}
