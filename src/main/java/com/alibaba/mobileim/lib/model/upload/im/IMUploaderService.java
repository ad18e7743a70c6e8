/*
 * Sets up the upload stack once per process. It installs a global network implementation with the
 * IM log proxy, then registers a SharkService under the name "upload". Finally it gives that
 * service a config holding the IM-specific thread pool, scheduler, file-history store, uploader
 * factory, exception handler, size strategy, result parser, filter and retry-policy factory.
 */
package com.alibaba.mobileim.lib.model.upload.im;

import com.alibaba.anynetwork.AnyNetworkManager;
import com.alibaba.anynetwork.common.ANConstants;
import com.alibaba.anynetwork.config.ANConfig;
import com.alibaba.anynetwork.impl.UnSupportUninstallAnyNetworkImpl;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.upload.im.IMLogProxy;
import com.alibaba.mobileim.channel.upload.im.exception.IMUploadExceptionHandler;
import com.alibaba.mobileim.channel.upload.im.retry.IMRetryPolicyFactory;
import com.alibaba.mobileim.channel.upload.im.strategy.IMSizeDecisionStratrgyFactory;
import com.taobao.message.chat.component.expression.oldwangxin.upload.threadpool.IMThreadPool;
import com.taobao.message.chat.component.expression.oldwangxin.upload.upload.IMUploaderFactory;
import com.taobao.message.chat.component.expression.oldwangxin.upload.upload.filter.IMUploadFilter;
import com.taobao.message.chat.component.expression.oldwangxin.upload.upload.parse.IMUploadResultParser;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.sharkupload.core.SharkScheduler;
import com.alibaba.sharkupload.core.SharkService;

import java.util.concurrent.atomic.AtomicBoolean;

public class IMUploaderService {

    /**
     * Public and static, so the flag is shared process-wide and visible to other code.
     */
    public static AtomicBoolean isInit = new AtomicBoolean(false);

    public static void init(){
        // getAndSet is atomic, so only one caller proceeds even under concurrent calls. Every
        // later call logs and returns.
        if(isInit.getAndSet(true)){
            WxLog.i("IMUpload", "已经初始化上传服务 IMUploaderService init()");
            return;
        }
        WxLog.i("IMUpload", "初始化上传服务 IMUploaderService init()");
        // Copies the IM debug flag into the network layer before anything is installed.
        ANConstants.DEBUG = IMChannel.DEBUG;
        // This instance becomes the global network, and the upload service is later installed into
        // it.
        UnSupportUninstallAnyNetworkImpl anyNetwork = new UnSupportUninstallAnyNetworkImpl();
        AnyNetworkManager.setGlobalAnyNetwork(anyNetwork);
        ANConfig anConfig = new ANConfig();
        anConfig.setLogProxy(new IMLogProxy());
        AnyNetworkManager.setConfig(anConfig);


        // The service is installed under the name "upload" before its config is applied.
        SharkService sharkService = new SharkService(YWChannel.getApplication());
        anyNetwork.installService("upload", sharkService);
        //更新组件配置
        ANConfig sharkServiceConfig = new ANConfig();
        sharkServiceConfig.setProperty("ISharkThreadPool", new IMThreadPool());
        sharkServiceConfig.setProperty("IScheduler", new SharkScheduler());
        sharkServiceConfig.setProperty("IFileHistoryDao", new IMFileHistoryDao());
        sharkServiceConfig.setProperty("ISharkUploaderFactory", new IMUploaderFactory());
        sharkServiceConfig.setProperty("IUploadExceptionHandler", new IMUploadExceptionHandler());
        sharkServiceConfig.setProperty("ISizeDecisionStrategyFactory", new IMSizeDecisionStratrgyFactory());
        sharkServiceConfig.setProperty("IUploadResultParser", new IMUploadResultParser());
        sharkServiceConfig.setProperty("IUploadFilter", new IMUploadFilter());
        sharkServiceConfig.setProperty("IUploaderRetryPolicyFac", new IMRetryPolicyFactory());
        // Applies the IM components to the already installed service in one update.
        sharkService.updateConfig(sharkServiceConfig);
        WxLog.i("IMUpload", "初始化上传服务成功 IMUploaderService init()");
    }

}
