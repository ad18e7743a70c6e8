/*
 * Turns a failed roaming call's error code and reason into one readable failure text. It keeps the
 * latest text for getFailReason and reports it to the app monitor. handleFail prefers the caller's
 * reason, falls back to the code table in getErrorMessage, and finally to a default string from
 * resources. One instance, created when the class loads, is shared, so each failure overwrites the
 * text the previous one stored.
 */
package com.taobao.message.chat.component.expression.oldwangxin.roam.exception;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.message.chat.component.expression.oldwangxin.roam.IRoamServer;
import com.taobao.message.datasdk.ext.wx.utils.AppMonitorWrapper;
import com.taobao.message.datasdk.ext.wx.utils.SysUtil;
import com.taobao.message.kit.util.Env;

/**
 * 缺省情况下,接口失败的异常处理方式.
 */

public class DefaultRoamFailHandler {
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "DefaultRoamFailHandler";
    public static final String DEFAULT_FAIL_REASON = Env.getApplication().getString(R.string.aax);
    /**
     * Created eagerly when the class loads, after DEFAULT_FAIL_REASON so that failReason starts
     * as the default text.
     */
    private static DefaultRoamFailHandler instance = new DefaultRoamFailHandler();
    /**
     * Until the first handleFail call, getFailReason returns this default text.
     */
    private String failReason = DEFAULT_FAIL_REASON;

    public static DefaultRoamFailHandler getInstance() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? instance : (DefaultRoamFailHandler) ipChange.ipc$dispatch("getInstance.()Lcom/taobao/message/chat/component/expression/oldwangxin/roam/exception/DefaultRoamFailHandler;", new Object[0]);
    }

    public void handleFail(int errorCode, String reason) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The literal text "null" counts as a missing reason, so it still falls back to the
            // code table; for example, handleFail(106, "null") stores Error_TimestampNotExist.
            if (TextUtils.isEmpty(reason) || "null".equals(reason)) {
                reason = getErrorMessage(errorCode);
            }
            // getErrorMessage returns an empty string for codes outside its table, such as 105 or
            // 999, and that empty result becomes the default text here.
            if (TextUtils.isEmpty(reason)) {
                reason = DEFAULT_FAIL_REASON;
            }
            this.failReason = TextUtils.isEmpty(reason) ? SysUtil.getApplication().getString(R.string.aax) : reason;
            // Every failure is reported under the same fixed point name and code "100", whatever
            // errorCode was passed; only the message text changes.
            AppMonitorWrapper.alarmCommitFail(TAG, "flushRoamDirToDataBase", "100", this.failReason);
            return;
        }
        ipChange.ipc$dispatch("handleFail.(ILjava/lang/String;)V", new Object[]{this, new Integer(errorCode), reason});
    }

    private String getErrorMessage(int errorCode) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The nested switches cover 100 to 104, 106 to 110 and 1000 to 1002. Code 105 shares
            // the outer default and drops into the inner switches, where no case matches, so it
            // returns an empty string like any unknown code.
            switch (errorCode) {
                case 100:
                    return IRoamServer.MESSAGE.Error_ParamFormat;
                case 101:
                    return IRoamServer.MESSAGE.Error_MethodType;
                case 102:
                    return IRoamServer.MESSAGE.Error_PropertyNotExist;
                case 103:
                    return IRoamServer.MESSAGE.Error_SetProperty;
                case 104:
                    return IRoamServer.MESSAGE.Error_DelProperty;
                case 105:
                default:
                    switch (errorCode) {
                        case 106:
                            return IRoamServer.MESSAGE.Error_TimestampNotExist;
                        case 107:
                            return IRoamServer.MESSAGE.Error_SetPropertyAlready;
                        case 108:
                            return IRoamServer.MESSAGE.Error_ServerDegrade;
                        case 109:
                            return IRoamServer.MESSAGE.Error_PropertySizeLimit;
                        case 110:
                            return IRoamServer.MESSAGE.Error_GetPropertyAlready;
                        default:
                            switch (errorCode) {
                                case 1000:
                                    return IRoamServer.MESSAGE.NETWORK_UNCONNECT;
                                case 1001:
                                    return IRoamServer.MESSAGE.DATAPARSE_ERROR;
                                case 1002:
                                    return "文件不存在或者文件被上传到云端";
                                default:
                                    return "";
                            }
                    }
            }
        } else {
            return (String) ipChange.ipc$dispatch("getErrorMessage.(I)Ljava/lang/String;", new Object[]{this, new Integer(errorCode)});
        }
    }

    /**
     * Returns the text stored by the most recent handleFail call, or the default text before any
     * failure.
     */
    public String getFailReason() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.failReason : (String) ipChange.ipc$dispatch("getFailReason.()Ljava/lang/String;", new Object[]{this});
    }
}
