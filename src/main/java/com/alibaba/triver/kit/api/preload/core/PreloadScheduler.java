package com.alibaba.triver.kit.api.preload.core;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.preload.annotation.AppxJob;
import com.alibaba.triver.kit.api.preload.annotation.PreloadThreadType;
import com.alibaba.triver.kit.api.preload.annotation.RunningAfterAppxJob;
import com.alibaba.triver.utils.CommonUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the preload jobs registered for each point when the point fires, each on the executor its
 * preLoad method names (PreloadThreadType), the framework-package jobs (AppxJob) before the jobs
 * that need them (RunningAfterAppxJob). A non-null result is kept under the job's result class,
 * with the start token of the app it was made for ("startToken" in the params, -1 for none), until
 * the app takes it.
 */
public class PreloadScheduler {
    private static final String TAG = "AriverTriver:PreloadScheduler";

    /** A result made for no app (or asked for by any app). */
    public static final long NO_TOKEN = -1L;

    public enum PointType {
        PROCESS_CREATE,         //进程刚启动时
        PRELOAD_RESOURCE,       //预加载资源
        CREATE_ACTIVITY,        //创建Activity时
        CREATE_APP,             //小程序任务启动时
        CLOSE_APP,              //小程序任务关闭时
        AFTER_OPEN_PAGE,        //加载小程序Page
        AFTER_PAGE_LOADED,      //小程序Page加载完成
        AFTER_APP_INFO,         //获取到小程序Appinfo
        AFTER_PARSE_PACKAGE,    //解析完压缩包
        DATA_PREFETCH,          //数据预取
        WIDGET_START,           //小部件启动
        PROCESS_DIED            //小程序进程被杀后
    }

    /** The user agent of the container's web views, once one page has made it. */
    public static String UA;

    private static volatile PreloadScheduler sInstance;

    private final Map<PointType, List<Class<? extends IPreloadJob>>> mJobs = new HashMap<>();
    private final List<ReadyResult> mReadyResults = new CopyOnWriteArrayList<>();

    private static class ReadyResult {
        final Class<?> type;
        final long token;
        final String jobName;
        final Object result;

        ReadyResult(Class<?> type, long token, String jobName, Object result) {
            this.type = type;
            this.token = token;
            this.jobName = jobName;
            this.result = result;
        }

        boolean matches(long askedToken, Class<?> askedType) {
            return type == askedType && (askedToken == NO_TOKEN || token == NO_TOKEN || token == askedToken);
        }
    }

    public static PreloadScheduler getInstance() {
        if (sInstance == null) {
            synchronized (PreloadScheduler.class) {
                if (sInstance == null) {
                    sInstance = new PreloadScheduler();
                }
            }
        }
        return sInstance;
    }

    /** A class already registered for the point is not added twice. */
    public synchronized void registerPreLoadJob(PointType type, Class<? extends IPreloadJob> clazz) {
        if (type == null || clazz == null) {
            return;
        }
        List<Class<? extends IPreloadJob>> jobs = mJobs.get(type);
        if (jobs == null) {
            jobs = new ArrayList<>();
            mJobs.put(type, jobs);
        }
        if (!jobs.contains(clazz)) {
            jobs.add(clazz);
        }
    }

    public synchronized List<Class<? extends IPreloadJob>> getRegisteredJobs(PointType type) {
        List<Class<? extends IPreloadJob>> jobs = mJobs.get(type);
        return jobs == null ? new ArrayList<Class<? extends IPreloadJob>>() : new ArrayList<>(jobs);
    }

    /**
     * Fires the point: makes a new instance of each job registered for it (unless the config
     * closes the scheduler, the point or the job) and runs it on its executor; the jobs marked
     * RunningAfterAppxJob start when the point's AppxJob jobs have all finished.
     */
    public void preLoad(final PointType type, final Map<String, Object> params) {
        if (CommonUtils.closePreloadScheduler()) {
            RVLogger.d(TAG, "PreloadScheduler close");
            return;
        }
        if (type == null || CommonUtils.closePreloadSchedulerPoints(type.name())) {
            RVLogger.d(TAG, "PreloadScheduler " + type + " point preload close");
            return;
        }
        final List<JobRun> appxJobs = new ArrayList<>();
        final List<JobRun> afterAppxJobs = new ArrayList<>();
        List<JobRun> otherJobs = new ArrayList<>();
        for (Class<? extends IPreloadJob> clazz : getRegisteredJobs(type)) {
            try {
                IPreloadJob job = clazz.newInstance();
                if (CommonUtils.closePreloadSchedulerJob(job.getJobName())) {
                    RVLogger.d(TAG, "PreloadScheduler " + job.getJobName() + " job close");
                    continue;
                }
                Method method = findPreLoadMethod(clazz);
                JobRun run = new JobRun(job, method, type, params);
                AppxJob appxJob = method == null ? null : method.getAnnotation(AppxJob.class);
                RunningAfterAppxJob afterAppx = method == null ? null : method.getAnnotation(RunningAfterAppxJob.class);
                if (appxJob != null && appxJob.value()) {
                    appxJobs.add(run);
                } else if (afterAppx != null && afterAppx.value()) {
                    afterAppxJobs.add(run);
                } else {
                    otherJobs.add(run);
                }
            } catch (Throwable e) {
                RVLogger.e(TAG, clazz.getSimpleName() + " create error", e);
            }
        }
        for (JobRun run : otherJobs) {
            run.schedule(null);
        }
        if (appxJobs.isEmpty()) {
            for (JobRun run : afterAppxJobs) {
                run.schedule(null);
            }
            return;
        }
        final AtomicInteger pending = new AtomicInteger(appxJobs.size());
        Runnable onAppxDone = new Runnable() {
            @Override
            public void run() {
                if (pending.decrementAndGet() == 0) {
                    for (JobRun run : afterAppxJobs) {
                        run.schedule(null);
                    }
                }
            }
        };
        for (JobRun run : appxJobs) {
            run.schedule(onAppxDone);
        }
    }

    private static Method findPreLoadMethod(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod("preLoad", Map.class, PointType.class);
            } catch (NoSuchMethodException ignored) {
            }
        }
        return null;
    }

    private class JobRun implements Runnable {
        final IPreloadJob job;
        final Method method;
        final PointType type;
        final Map<String, Object> params;
        Runnable after;

        JobRun(IPreloadJob job, Method method, PointType type, Map<String, Object> params) {
            this.job = job;
            this.method = method;
            this.type = type;
            this.params = params;
        }

        void schedule(Runnable after) {
            this.after = after;
            PreloadThreadType threadType = method == null ? null : method.getAnnotation(PreloadThreadType.class);
            ExecutorType executorType = threadType == null ? ExecutorType.NORMAL : threadType.value();
            if (executorType == ExecutorType.SYNC) {
                run();
                return;
            }
            RVProxy.get(RVExecutorService.class).getExecutor(executorType).execute(this);
        }

        @Override
        public void run() {
            try {
                doPreload(job, params, type);
            } finally {
                if (after != null) {
                    after.run();
                }
            }
        }
    }

    /** Runs one job now, on this thread, and keeps its non-null result. */
    @SuppressWarnings("unchecked")
    public void doPreload(IPreloadJob job, Map<String, Object> params, PointType type) {
        String name = job.getJobName();
        try {
            RVLogger.d(TAG, name + " preload start at " + type);
            Object result = job.preLoad(params, type);
            if (result != null) {
                Class<?> resultType = job.getResultClazz();
                putReadyResult(resultType != null ? resultType : result.getClass(), tokenOf(params), name, result);
                RVLogger.d(TAG, name + " preload success");
            }
        } catch (Throwable e) {
            RVLogger.e(TAG, name + " preload error", e);
        }
    }

    private static long tokenOf(Map<String, Object> params) {
        Object token = params == null ? null : params.get("startToken");
        return token instanceof Number ? ((Number) token).longValue() : NO_TOKEN;
    }

    /** Keeps a result for the app with the token; it replaces an earlier one of the same type and token. */
    public synchronized void putReadyResult(Class<?> type, long token, String jobName, Object result) {
        for (ReadyResult ready : mReadyResults) {
            if (ready.type == type && ready.token == token) {
                mReadyResults.remove(ready);
            }
        }
        mReadyResults.add(new ReadyResult(type, token, jobName, result));
    }

    /** The kept result of the type for the app with the token (-1: any); it stays kept. */
    @SuppressWarnings("unchecked")
    public <T> T getReadyResult(long token, Class<T> type) {
        for (ReadyResult ready : mReadyResults) {
            if (ready.matches(token, type)) {
                return (T) ready.result;
            }
        }
        return null;
    }

    /** Like getReadyResult, but hands the result over: it is kept no longer. */
    @SuppressWarnings("unchecked")
    public <T> T getAndRemoveReadyResult(long token, Class<T> type) {
        for (ReadyResult ready : mReadyResults) {
            if (ready.matches(token, type) && mReadyResults.remove(ready)) {
                return (T) ready.result;
            }
        }
        return null;
    }
}
