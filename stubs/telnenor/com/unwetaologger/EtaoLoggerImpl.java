/* Stand-in for the unw framework's business logger (outside SDK): logging upload, so the records only go to
   the android log. */
package telnenor.com.unwetaologger;

import android.util.Log;

import java.util.HashMap;

import telnenor.com.unwbase.interfaces.IEtaoLogger;

public class EtaoLoggerImpl implements IEtaoLogger {
    private static final String TAG = "EtaoLogger";

    @Override
    public void success(String module, String point) {
        Log.i(TAG, module + "|" + point + "|success");
    }

    @Override
    public void success(String module, String point, Object args) {
        Log.i(TAG, module + "|" + point + "|success|" + args);
    }

    @Override
    public void fail(String module, String point, String errorMsg) {
        Log.w(TAG, module + "|" + point + "|fail|" + errorMsg);
    }

    @Override
    public void fail(String module, String point, String errorMsg, Object args) {
        Log.w(TAG, module + "|" + point + "|fail|" + errorMsg + "|" + args);
    }

    @Override
    public void fail(String module, String point, Object errorCode, Object errorMsg) {
        Log.w(TAG, module + "|" + point + "|fail|" + errorCode + "|" + errorMsg);
    }

    @Override
    public void info(String module, String point, String msg) {
        Log.i(TAG, module + "|" + point + "|" + msg);
    }

    @Override
    public void info(String module, String point, String msg, Object args) {
        Log.i(TAG, module + "|" + point + "|" + msg + "|" + args);
    }

    @Override
    public void error(String module, String point, String msg) {
        Log.e(TAG, module + "|" + point + "|" + msg);
    }

    @Override
    public void error(String module, String point, String errorCode, String msg) {
        Log.e(TAG, module + "|" + point + "|" + errorCode + "|" + msg);
    }

    @Override
    public void error(String module, String point, String errorCode, String msg, String extra, HashMap<String, String> args) {
        Log.e(TAG, module + "|" + point + "|" + errorCode + "|" + msg + "|" + extra + "|" + args);
    }
}
