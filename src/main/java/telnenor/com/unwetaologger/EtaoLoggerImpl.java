package telnenor.com.unwetaologger;

import android.util.Log;

import java.util.Map;

import telnenor.com.unwbase.interfaces.IEtaoLogger;

public class EtaoLoggerImpl implements IEtaoLogger {
    private static final String TAG = "EtaoLogger";

    @Override
    public void success(String module, String point) {
        Log.i(TAG, module + "|" + point + "|success");
    }

    @Override
    public void success(String module, String point, Map<String, String> args) {
        Log.i(TAG, module + "|" + point + "|success|" + args);
    }

    @Override
    public void fail(String module, String point, String msg) {
        Log.w(TAG, module + "|" + point + "|fail|" + msg);
    }

    @Override
    public void fail(String module, String point, String msg, Map<String, String> args) {
        Log.w(TAG, module + "|" + point + "|fail|" + msg + "|" + args);
    }

    @Override
    public void info(String module, String point, String msg) {
        Log.i(TAG, module + "|" + point + "|" + msg);
    }

    @Override
    public void info(String module, String point, String msg, Map<String, String> args) {
        Log.i(TAG, module + "|" + point + "|" + msg + "|" + args);
    }

    @Override
    public void error(String module, String point, String msg) {
        Log.e(TAG, module + "|" + point + "|" + msg);
    }

    @Override
    public void error(String module, String point, String msg, String errorCode) {
        Log.e(TAG, module + "|" + point + "|" + errorCode + "|" + msg);
    }

    @Override
    public void error(String module, String point, String msg, String errorCode, String type, Map<String, String> args) {
        Log.e(TAG, module + "|" + point + "|" + errorCode + "|" + type + "|" + msg + "|" + args);
    }
}
