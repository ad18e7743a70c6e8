/*
 * Download or unzip error made of one of four codes and a message. getMsg returns a message set by
 * setMsg if there is one. Otherwise it looks the message up by code in a table of app string
 * resources.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.status;

import com.taobao.etao.R;
import com.taobao.message.kit.util.Env;

public class ExpressionPkgDownloadUnzipError {

    public static final int ERROR_NO_SDCARD = 0;
    public static final int ERROR_DOWNLOAD_ERROR = 1;
    public static final int ERROR_UNZIP_ERROR = 2;
    public static final int ERROR_OTHER = 3;
    private int code;
    /**
     * Filled once when the class is initialized, through the application context from Env. The
     * order of the entries follows the code constants 0 to 3.
     */
    private static final String[] msgs = {
            Env.getApplication().getString(R.string.t3),
            Env.getApplication().getString(R.string.t2),
            Env.getApplication().getString(R.string.x7),
            Env.getApplication().getString(R.string.x6)
    };

    private String msg;

    public ExpressionPkgDownloadUnzipError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        // With no message set, the code must be from 0 to 3. A code such as 4 would index past the
        // table and throw ArrayIndexOutOfBoundsException.
        return msg == null ? msgs[code] : msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
