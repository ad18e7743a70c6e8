/*
 * Configures remote-debug logging and its file uploads for the current process. The log store is
 * built first, inside a try, so a failure there is only logged. The uploader, the message sender
 * and the upload component are then wired either way, with the upload environment mapped from
 * SdkInit.sEnvModeEnum.
 */
package com.taobao.prometheus;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.ali.user.mobile.log.TLogAdapter;
import com.taobao.android.tlog.message.TLogTaobaoMessage;
import com.taobao.android.tlog.uploader.TLogUploader;
import com.taobao.login4android.Login;
import com.taobao.tao.log.LogLevel;
import com.taobao.tao.log.TLogInitializer;
import com.uploader.export.UploaderGlobal;
import com.uploader.portal.UploaderDependencyImpl;
import com.uploader.portal.UploaderEnvironmentImpl2;
import com.ut.device.UTDevice;

import mtopsdk.mtop.domain.EnvModeEnum;

public class InitTLog {

    public static void init(Context context, boolean isFromMainProcess) {
        // Process tag for the log setup: "etao" for the main process, "channel" for any other.
        String processName = isFromMainProcess ? "etao" : "channel";//主进程为 etao，其他为 channel

        try {
            TLogInitializer.getInstance().accsServiceId = "ha-remote-debug";
            TLogInitializer.getInstance().ossBucketName = "motu-debug-log";
            TLogInitializer.getInstance().changeRsaPublishKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDPbNLwPGiD+KRQij7z1a7tH69ciWuozTqA6ysPA5QwE3+R/ITM3LQf27phHI7wGLo8V4JRv/LW6Ut2brmq+OEq+ZVInctA/Q1H214ObzdcoCxkuXVz17lm1sfNrFUxhUK7/i3nOJENK+IyrOK4riCpLECXCYiY221Ugg2KUWWZaQIDAQAB");
            TLogInitializer.getInstance().accsTag = "default";
            // Sets debug level and above, written under "logs". The context must be an
            // Application; otherwise the cast throws and the rest of this builder chain is
            // skipped.
            TLogInitializer.getInstance().builder(context, LogLevel.D, "logs", processName, SdkInit.getAppKey(), SdkInit.sAppVersion)
                    .setApplication((Application) context).setSecurityKey("YOUR_TLOG_SECURITY_KEY")
                    .setUserNick(Login.getNick()).setUtdid(UTDevice.getUtdid(context)).init();
        } catch (Exception e) {
            // A failure here is logged under the ACCS tag, and setup continues below.
            Log.d("ACCSInitAction", "e: " + e.getMessage());
        }

        //配置自定义日志上传器
        TLogUploader tLogUploader = new TLogUploader();
        TLogInitializer.getInstance().setLogUploader(tLogUploader);

        //配置tlog消息发送器
        TLogTaobaoMessage tLogTaobaoMessage = new TLogTaobaoMessage();
        TLogInitializer.getInstance().setMessageSender(tLogTaobaoMessage);

        //配置上传组件
        UploaderGlobal.setContext(context);
        // ONLINE maps to 0 and PREPARE to 1. TEST or any other mode, including null, maps to 2.
        int env = (SdkInit.sEnvModeEnum == EnvModeEnum.ONLINE) ? 0 :
                (SdkInit.sEnvModeEnum == EnvModeEnum.PREPARE ? 1 : 2);
        // Slots 0 and 1 both receive the same app key.
        UploaderGlobal.putElement(0, SdkInit.getAppKey());
        UploaderGlobal.putElement(1, SdkInit.getAppKey());
        UploaderEnvironmentImpl2 environment = new UploaderEnvironmentImpl2(context);
        environment.setEnvironment(env);
        // The dependency wraps the environment chosen above, so setEnvironment must run before
        // this call.
        UploaderGlobal.putDependency(new UploaderDependencyImpl(context, environment));

        TLogAdapter.d("etao.application.onCreate", " [etao] application.onCeate");
    }
}
