/* Stand-in for the log service SDK's upload error (outside SDK). */
package com.taobao.taobao.message.monitor.upload.sls;

public class LogException extends Exception {
    public LogException(String message) {
        super(message);
    }
}
