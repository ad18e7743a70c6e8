/*
 * Sets up the shared network engine and registers the chunked upload service that IMUploadRequest
 * targets by the service key "upload". init runs its setup at most once. It ensures a global
 * network engine exists, routes the library's logging through IMLogProxy and installs a
 * SharkService. It then fills one configuration with the thread pool, scheduler, history store,
 * uploader factory, exception handler, size strategy, result parser, filter and retry policy
 * before applying it.
 */
package com.taobao.message.chat.component.expression.oldwangxin.upload;

import com.alibaba.anynetwork.AnyNetworkManager;
import com.alibaba.anynetwork.IAnyNetwork;
import com.alibaba.anynetwork.common.ANConstants;
import com.alibaba.anynetwork.config.ANConfig;
import com.alibaba.anynetwork.impl.UnSupportUninstallAnyNetworkImpl;
import com.alibaba.sharkupload.core.SharkScheduler;
import com.alibaba.sharkupload.core.SharkService;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.component.expression.oldwangxin.upload.exception.IMUploadExceptionHandler;
import com.taobao.message.chat.component.expression.oldwangxin.upload.retry.IMRetryPolicyFactory;
import com.taobao.message.chat.component.expression.oldwangxin.upload.strategy.IMSizeDecisionStratrgyFactory;
import com.taobao.message.chat.component.expression.oldwangxin.upload.threadpool.IMThreadPool;
import com.taobao.message.chat.component.expression.oldwangxin.upload.upload.IMFileHistoryDao;
import com.taobao.message.chat.component.expression.oldwangxin.upload.upload.IMUploaderFactory;
import com.taobao.message.chat.component.expression.oldwangxin.upload.upload.filter.IMUploadFilter;
import com.taobao.message.chat.component.expression.oldwangxin.upload.upload.parse.IMUploadResultParser;
import com.taobao.message.datasdk.ext.wx.log.WxLog;
import com.taobao.message.datasdk.ext.wx.utils.SysUtil;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * sharkupload服务入口
 */
public class IMUploaderService {
    public static transient volatile /* synthetic */ IpChange $ipChange;

    /************************************************************ data **************************************************/

    public static AtomicBoolean isInit = new AtomicBoolean(false);

    /************************************************************ public method ************************************************/

    /**
     * 使用前必须要先调用{@link #init()}方法进行初始化
     */
    public static void init() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("init.()V", new Object[0]);
            return;
        }
        // getAndSet makes the check and the set one atomic step, so only the first of several
        // concurrent callers proceeds.
        if (isInit.getAndSet(true)) {
            WxLog.e(IMUploadRequest.TAG, "已经初始化上传服务 IMUploaderService init()");
            return;
        } else {
            WxLog.e(IMUploadRequest.TAG, "初始化上传服务 IMUploaderService init()");
        }

        //初始化全局配置
        ANConstants.DEBUG = SysUtil.isDebug();

        //初始化any network sdk of global
        IAnyNetwork globalInst = AnyNetworkManager.getGlobalAnyNetwork();
        // 没有获取到全局网络引擎，初始化一个不支持网络卸载的引擎
        if (globalInst == null) {
            globalInst = new UnSupportUninstallAnyNetworkImpl();
            AnyNetworkManager.setGlobalAnyNetwork(globalInst);
        }
        ANConfig anConfig = new ANConfig();
        anConfig.setLogProxy(new IMLogProxy());
        AnyNetworkManager.setConfig(anConfig);

        SharkService sharkService = new SharkService(SysUtil.getApplication());
        // The name "upload" matches the service key that IMUploadRequest sets.
        globalInst.installService("upload", sharkService);

        //初始化sharkupload的配置
        ANConfig sharkconfig = new ANConfig();

        //threadpool:
        sharkconfig.setProperty("ISharkThreadPool", new IMThreadPool());

        //scheduler:
        sharkconfig.setProperty("IScheduler", new SharkScheduler());

        //history
        sharkconfig.setProperty("IFileHistoryDao", new IMFileHistoryDao());
        // Each plug-in goes in under a string key on this local config, and none of them reach the
        // service until updateConfig applies the whole config below.
        sharkconfig.setProperty("ISharkUploaderFactory", new IMUploaderFactory());

        //exeption handler:
        sharkconfig.setProperty("IUploadExceptionHandler", new IMUploadExceptionHandler());
        sharkconfig.setProperty("ISizeDecisionStrategyFactory", new IMSizeDecisionStratrgyFactory());

        sharkconfig.setProperty("IUploadResultParser", new IMUploadResultParser());
        sharkconfig.setProperty("IUploadFilter", new IMUploadFilter());

        //Retry
        sharkconfig.setProperty("IUploaderRetryPolicyFac", new IMRetryPolicyFactory());

        // Applied once, after every property is set, so the service gets the complete set in a
        // single update.
        sharkService.updateConfig(sharkconfig);

        // Both this success line and the start line are logged at error level.
        WxLog.e(IMUploadRequest.TAG, "初始化上传服务成功 IMUploaderService init()");
    }
}
