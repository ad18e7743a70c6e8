/*
 * Accepts upload requests, wraps each one in a SharkUploadUnit, and either runs it on the caller's
 * thread or passes it to a FilterCenter. init and updateConfig read the same optional
 * collaborators from an ANConfig by string key, and a missing key keeps the current value. The
 * thread pool, history DAO and exception handler go into process-wide proxies; the other
 * collaborators stay on this instance and are handed to each new unit. Because the factories are
 * set only from config, init (or updateConfig) must supply them before any request is made. One
 * static connectivity receiver is shared by all instances, registered once and released by unInit.
 */
package com.alibaba.sharkupload.core;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;

import com.alibaba.anynetwork.IANService;
import com.alibaba.anynetwork.config.ANConfig;
import com.alibaba.anynetwork.log.LogProxy;
import com.alibaba.sharkupload.core.exception.IUploadExceptionHandler;
import com.alibaba.sharkupload.core.exception.UploadException;
import com.alibaba.sharkupload.core.exception.UploadExceptionHandlerProxy;
import com.alibaba.sharkupload.core.history.dao.FileHistoryDaoProxy;
import com.alibaba.sharkupload.core.history.dao.IFileHistoryDao;
import com.alibaba.sharkupload.core.netstatus.NetworkStatusChangedReceiver;
import com.alibaba.sharkupload.core.retry.IRetryPolicyFactory;
import com.alibaba.sharkupload.core.schedule.IScheduler;
import com.alibaba.sharkupload.core.segment.SizeDecisionMaker;
import com.alibaba.sharkupload.core.segment.strategy.ISizeDecisionStrategyFactory;
import com.alibaba.sharkupload.core.threadpool.IThreadPool;
import com.alibaba.sharkupload.core.threadpool.ThreadPoolProxy;
import com.alibaba.sharkupload.core.upload.IUploaderFactory;
import com.alibaba.sharkupload.core.upload.filter.IUploadFilter;
import com.alibaba.sharkupload.core.upload.parse.IUploadResultParser;
import com.alibaba.sharkupload.core.util.AppUtil;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 上传服务
 *
 */
public class SharkService implements IANService<UploadRequest> {


    /**
     * 上传调度器
     */
    private IScheduler uploadScheduler;

    /**
     * 文件过滤器
     */
    private IUploadFilter uploadFilter;

    /**
     * 分片大小工厂
     */
    private ISizeDecisionStrategyFactory sizeDecisionStrategyFactory;

    /**
     * 上传结果解析器
     */
    private IUploadResultParser uploadResultParser;

    /**
     * 上传器重试策略工厂
     */
    private IRetryPolicyFactory retryPolicyFactory;

    /**
     * 上传器工厂
     */
    private IUploaderFactory uploaderFactory;
    /**
     * Starts with no filter and no scheduler. init and updateConfig fill these in when the
     * matching config entries appear, and asyncRequest and cancelRequest route their units through
     * this object.
     */
    private FilterCenter filterCenter = new FilterCenter(null, null);
    /**
     * Static, so one receiver is shared by every SharkService in the process; null means none is
     * currently held.
     */
    private static NetworkStatusChangedReceiver netReceiver;
    private static final String TAG = "SharkUploadService";
    /**
     * Set only at the very end of init, so an init that throws part way, for example on a failed
     * cast, leaves it false.
     */
    private AtomicBoolean isInit = new AtomicBoolean(false);

    /**
     * Stores the Application in AppUtil so that init and unInit can later register and unregister
     * the network receiver against it.
     */
    public SharkService(Application application) {
        AppUtil.setApplication(application);
    }

    @Override
    public void init(ANConfig config) {
        // A second init after a completed one throws an UploadException generated from its code
        // instead of reconfiguring; updateConfig is the route for replacing collaborators.
        if (isInit.get()) {
            throw UploadException.generateAndHandleExceptionByCode(65280);
        }

        // Runs before any collaborator is read; a registration failure is only logged, and init
        // carries on.
        registerReceive(AppUtil.getApplication());
        //设置线程池
        IThreadPool threadpool = (IThreadPool) config.getProperty("ISharkThreadPool");
        if (threadpool != null) {
            // Installed into a process-wide proxy singleton, so it applies beyond this instance.
            ThreadPoolProxy.getInstance().setProxy(threadpool);
        }

        //设置文件历史记录数据库
        IFileHistoryDao iFileHistoryDao = (IFileHistoryDao) config.getProperty("IFileHistoryDao");
        if (iFileHistoryDao != null) {
            FileHistoryDaoProxy.getInstance().setProxy(iFileHistoryDao);
        }

        //设置上传器
        IUploaderFactory iUploaderFactory = (IUploaderFactory) config.getProperty("ISharkUploaderFactory");
        if (iUploaderFactory != null) {
            uploaderFactory = iUploaderFactory;
        }

        //设置异常处理器
        IUploadExceptionHandler iUploadExceptionHandler = (IUploadExceptionHandler) config.getProperty("IUploadExceptionHandler");
        if (iUploadExceptionHandler != null) {
            UploadExceptionHandlerProxy.getInstance().setProxy(iUploadExceptionHandler);
        }

        //设置文件过滤器
        IUploadFilter iUploadFilter = (IUploadFilter) config.getProperty("IUploadFilter");
        if (iUploadFilter != null) {
            uploadFilter = iUploadFilter;
            // Also pushed into filterCenter, because asyncRequest filters through filterCenter
            // rather than through this field.
            filterCenter.setUploadFilter(uploadFilter);
        }

        //设置调度策略
        IScheduler iScheduler = (IScheduler) config.getProperty("IScheduler");
        if (iScheduler != null) {
            uploadScheduler = iScheduler;
            // Goes both to filterCenter and to the field handed to each new unit, which uses it
            // for finish and delayed retry.
            filterCenter.setScheduler(uploadScheduler);
        }

        //设置分片大小工厂
        ISizeDecisionStrategyFactory iSizeDecisionStrategyFactory = (ISizeDecisionStrategyFactory) config.getProperty("ISizeDecisionStrategyFactory");
        if (iSizeDecisionStrategyFactory != null) {
            this.sizeDecisionStrategyFactory = iSizeDecisionStrategyFactory;
        }

        //设置上传结果解析器
        IUploadResultParser iUploadResultParser = (IUploadResultParser) config.getProperty("IUploadResultParser");
        if (iUploadResultParser != null) {
            this.uploadResultParser = iUploadResultParser;
        }

        //设置重试策略
        IRetryPolicyFactory policyFactory = (IRetryPolicyFactory) config.getProperty("IUploaderRetryPolicyFac");
        if (policyFactory != null) {
            this.retryPolicyFactory = policyFactory;
        }
        isInit.set(true);
    }

    @Override
    public void unInit() {
        // Only the shared receiver is released; the configured collaborators and the init flag are
        // left as they are.
        unRegisterReceive(AppUtil.getApplication());
    }

    private static void registerReceive(Context context) {
        // Guarded by the static field, so repeated calls from any instance register at most one
        // receiver. The field is assigned before registering, so it stays non-null even if
        // registration throws, and later calls do not try again.
        if (netReceiver == null) {
            netReceiver = new NetworkStatusChangedReceiver();
            try {
                IntentFilter filter = new IntentFilter();
                // Listens for the platform connectivity-change broadcast, which
                // NetworkStatusChangedReceiver receives.
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                context.registerReceiver(netReceiver, filter);
            } catch (Throwable e1) {
                LogProxy.getInstance().e(TAG, "[registerReceive]registerReceive failed", e1);
            }
        }
    }

    private static void unRegisterReceive(Context context) {
        try {
            if (netReceiver != null) {
                // The field is cleared only after a successful unregister; if the call throws, the
                // old receiver stays in the field.
                context.unregisterReceiver(netReceiver);
                netReceiver = null;
            }
        } catch (Throwable e1) {
            LogProxy.getInstance().e(TAG, "[unRegisterReceive]unRegisterReceive failed", e1);
        }
    }

    /**
     * Applies the same keys as init, but without the once-only check or receiver registration, so
     * it can be called any number of times. Each non-null entry replaces the collaborator used by
     * units created afterwards; units already built keep what they were given.
     */
    @Override
    public void updateConfig(ANConfig config) {
        //设置线程池
        IThreadPool threadpool = (IThreadPool) config.getProperty("ISharkThreadPool");
        if (threadpool != null) {
            ThreadPoolProxy.getInstance().setProxy(threadpool);
        }

        //设置文件历史记录数据库
        IFileHistoryDao iFileHistoryDao = (IFileHistoryDao) config.getProperty("IFileHistoryDao");
        if (iFileHistoryDao != null) {
            FileHistoryDaoProxy.getInstance().setProxy(iFileHistoryDao);
        }

        //设置上传器
        IUploaderFactory iUploaderFactory = (IUploaderFactory) config.getProperty("ISharkUploaderFactory");
        if (iUploaderFactory != null) {
            uploaderFactory = iUploaderFactory;
        }

        //设置异常处理器
        IUploadExceptionHandler iUploadExceptionHandler = (IUploadExceptionHandler) config.getProperty("IUploadExceptionHandler");
        if (iUploadExceptionHandler != null) {
            UploadExceptionHandlerProxy.getInstance().setProxy(iUploadExceptionHandler);
        }

        //设置文件过滤器
        IUploadFilter iUploadFilter = (IUploadFilter) config.getProperty("IUploadFilter");
        if (iUploadFilter != null) {
            uploadFilter = iUploadFilter;
            filterCenter.setUploadFilter(uploadFilter);
        }

        //设置调度策略
        IScheduler iScheduler = (IScheduler) config.getProperty("IScheduler");
        if (iScheduler != null) {
            uploadScheduler = iScheduler;
            filterCenter.setScheduler(uploadScheduler);
        }

        //设置分片大小工厂
        ISizeDecisionStrategyFactory iSizeDecisionStrategyFactory = (ISizeDecisionStrategyFactory) config.getProperty("ISizeDecisionStrategyFactory");
        if (iSizeDecisionStrategyFactory != null) {
            this.sizeDecisionStrategyFactory = iSizeDecisionStrategyFactory;
        }

        //设置上传结果解析器
        IUploadResultParser iUploadResultParser = (IUploadResultParser) config.getProperty("IUploadResultParser");
        if (iUploadResultParser != null) {
            this.uploadResultParser = iUploadResultParser;
        }

        //设置重试策略
        IRetryPolicyFactory policyFactory = (IRetryPolicyFactory) config.getProperty("IUploaderRetryPolicyFac");
        if (policyFactory != null) {
            this.retryPolicyFactory = policyFactory;
        }
    }


    /**
     * Runs the whole upload on the calling thread and skips filterCenter and its filter, though a
     * retry scheduled by the unit still goes through uploadScheduler. Each call asks the factories
     * for a new size strategy, retry policy and uploader.
     */
    @Override
    public void syncRequest(UploadRequest request) {
        if (request == null) {
            throw UploadException.generateAndHandleExceptionByCode(65281);
        }

        SharkUploadUnit uploadUnit = new SharkUploadUnit(request, uploadScheduler, uploadResultParser, new SizeDecisionMaker(sizeDecisionStrategyFactory.generate()), retryPolicyFactory.generate(request), uploaderFactory.generate());
        uploadUnit.run();
    }


    /**
     * Builds the unit exactly as syncRequest does, but passes it to filterCenter.filter instead of
     * running it here.
     */
    @Override
    public void asyncRequest(UploadRequest request) {
        if (request == null) {
            throw UploadException.generateAndHandleExceptionByCode(65281);
        }

        SharkUploadUnit uploadUnit = new SharkUploadUnit(request, uploadScheduler, uploadResultParser, new SizeDecisionMaker(sizeDecisionStrategyFactory.generate()), retryPolicyFactory.generate(request), uploaderFactory.generate());
        filterCenter.filter(uploadUnit);
    }


    @Override
    public void cancelRequest(UploadRequest request) {
        if (request == null) {
            throw UploadException.generateAndHandleExceptionByCode(65281);
        }
        // This unit carries only the request, whose FileKey is what getTag reports. Every other
        // collaborator is null, so it serves to identify the request for cancellation and cannot
        // run an upload.
        filterCenter.cancel(new SharkUploadUnit(request, null, null, null, null, null));
    }

    @Override
    public boolean isSupportRequest(UploadRequest request) {
        // True for any UploadRequest, including subclasses; isInstance returns false for null.
        return UploadRequest.class.isInstance(request);
    }
}
