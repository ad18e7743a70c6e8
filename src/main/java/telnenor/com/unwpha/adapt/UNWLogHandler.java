/*
 * Sends the framework's log interface to TLog under the module "UNW_PHA". The one-argument forms
 * use a fixed default tag, the two-argument forms pass the caller's tag, and loggable returns true
 * for every call.
 */
package telnenor.com.unwpha.adapt;

import com.taobao.pha.core.ILogHandler;
import com.taobao.tao.log.TLog;

/**
 * 实现ILogHandler，将日志输出到TLog
 *
 */

public class UNWLogHandler implements ILogHandler {


    public static final String DEFAULT_MODULE = "UNW_PHA";
    private static final String DEFAULT_TAG = "UNWPHALogHandler";

    @Override
    public void logi(String s) {
        logi(DEFAULT_TAG, s);
    }

    @Override
    public void logi(String s, String s1) {
        TLog.logi(DEFAULT_MODULE, s, s1);
    }

    @Override
    public void logd(String s) {
        logd(DEFAULT_TAG, s);
    }

    @Override
    public void logd(String s, String s1) {
        TLog.logd(DEFAULT_MODULE, s, s1);
    }

    @Override
    public void logw(String s) {
        logw(DEFAULT_TAG, s);
    }

    @Override
    public void logw(String s, String s1) {
        TLog.logw(DEFAULT_MODULE, s, s1);
    }

    @Override
    public void loge(String s) {
        loge(DEFAULT_TAG, s);
    }

    @Override
    public void loge(String s, String s1) {
        TLog.loge(DEFAULT_MODULE, s, s1);
    }

    @Override
    public boolean loggable() {
        return true;
    }
}
