/*
 * Keeps the preload job classes registered for each lifecycle point, runs them when that point
 * fires, and holds their results for later pickup. For each registered class, preLoad creates a
 * fresh instance and checks the PreloadThreadType annotation on its preLoad method to choose the
 * normal or UI executor; the queued task then calls doPreload. doPreload wraps a non-null result
 * with the job name and stores it in a five-entry LRU cache keyed by class. Consumers read a
 * result with getReadyResult or take it with getAndRemoveReadyResult, passing a token; each hit
 * records the job name under that token for getSucceedPreloadName. All of this state lives in the
 * single instance returned by getInstance.
 */
package com.alibaba.triver.preload.core;

import android.util.LruCache;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.preload.annotation.PreloadExecutorType;
import com.alibaba.triver.preload.annotation.PreloadThreadType;
import com.alibaba.triver.utils.CommonUtils;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreloadScheduler {

    /**
     * When non-null, each method with the dispatch check forwards its call and arguments to this
     * hook and skips its own body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Lifecycle points that jobs can be registered under; preLoad takes one of these to choose
     * which job list to run.
     */
    public enum PointType {
        PROCESS_CREATE,         //进程刚启动时
        PRELOAD_RESOURCE,       //预加载资源
        CREATE_ACTIVITY,        //创建Activity时
        CREATE_APP,             //小程序任务启动时
        CLOSE_APP,              //小程序任务关闭时
        AFTER_OPEN_PAGE,        //加载小程序Page
        AFTER_APP_INFO,         //获取到小程序Appinfo
        AFTER_PARSE_PACKAGE,    //解析完压缩包
        PROCESS_DIED;           //小程序进程被杀后

        public static transient volatile IpChange $ipChange;

        /**
         * Always throws: no method name is matched, so it raises InstantReloadException naming the
         * method, its hash code and this enum.
         */
        public static Object ipc$super(PointType type, String methodName, Object... args) {
            try {
                methodName.hashCode();
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "com/alibaba/triver/preload/core/PreloadScheduler$PointType"));
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        /**
         * The unchecked cast to T lets any Throwable, checked ones included, escape without a
         * throws clause; the RuntimeException return type only lets callers write throw
         * rethrow$(...).
         */
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    private static PreloadScheduler mInstance = null;

    private static final String TAG = "PreloadScheduler";

    /**
     * Maps each point type to its job classes in registration order; filled by registerPreLoadJob
     * and read by preLoad.
     */
    private Map<PointType, List<Class<? extends IPreloadJob>>> mJobList = new HashMap<>();
    /**
     * Sized 5 with the default per-entry size of 1, so it holds five result classes; a sixth
     * distinct class evicts the least recently used entry, and a second result of the same class
     * replaces the first.
     */
    private LruCache<Class, PreloadResultWrapper> mLocalCache = new LruCache<>(5);
    /**
     * Maps a start token to the names of jobs whose results were handed out under it; a name is
     * added once per hit, so reading the same result twice lists it twice.
     */
    private Map<Long, List<String>> mSucceedPreloadList = new HashMap<>();
    public static String UA;

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static PreloadScheduler getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (PreloadScheduler) ipChange.ipc$dispatch("getInstance.()Lcom/alibaba/triver/preload/core/PreloadScheduler;", new Object[0]);
        }
        if (mInstance == null) {
            mInstance = new PreloadScheduler();
        }
        return mInstance;
    }

    public void registerPreLoadJob(PointType type, Class<? extends IPreloadJob> clazz) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("registerPreLoadJob.(Lcom/alibaba/triver/preload/core/PreloadScheduler$PointType;Ljava/lang/Class;)V", new Object[]{this, type, clazz});
            return;
        }
        // The first registration for a point creates its list; later ones append unless the class
        // is already present, so registering AppxPackagePreloadJob twice under PROCESS_CREATE
        // leaves a single entry.
        List<Class<? extends IPreloadJob>> jobList = mJobList.get(type);
        if (jobList != null) {
            if (!jobList.contains(clazz)) {
                jobList.add(clazz);
            }
        }else {
            jobList = new ArrayList<>();
            jobList.add(clazz);
            mJobList.put(type, jobList);
        }
    }

    public void preLoad(final PointType type, final Map<String, Object> params) {
        // Three switches are checked in turn: the whole scheduler, this point, and further down
        // each job name; any switch that is on skips the matching work and writes a debug log.
        if (CommonUtils.closePreloadScheduler()) {
            RVLogger.d(TAG, "PreloadScheduler close");
            return;
        }
        if (CommonUtils.closePreloadSchedulerPoints(type)) {
            RVLogger.d(TAG, "PreloadScheduler " + type + " point preload close");
            return;
        }
        // A point with no registrations has no list, so nothing runs.
        List<Class<? extends IPreloadJob>> jobList = mJobList.get(type);
        if (jobList != null) {
            for (final Class clazz : jobList) {
                if (clazz == null) {
                    continue;
                }
                String simpleName = clazz.getSimpleName();
                RVLogger.d(TAG, simpleName + " preload start");
                try {
                    // A new instance is created on every call, so no job state carries over
                    // between points, and each job class needs an accessible no-argument
                    // constructor; this or any other throw in the block is logged, and the loop
                    // moves on to the next class.
                    final IPreloadJob instance = (IPreloadJob) clazz.newInstance();
                    if (instance == null || CommonUtils.closePreloadSchedulerJob(instance.getJobName())) {
                        RVLogger.d(TAG, "PreloadScheduler " + instance.getJobName() + " job close");
                        continue;
                    }
                    // getDeclaredMethod finds only a preLoad(Map, PointType) declared on the job
                    // class itself, not an inherited one; if none is found, NoSuchMethodException
                    // is logged and the job is not scheduled.
                    final Method method = clazz.getDeclaredMethod("preLoad", Map.class, PointType.class);
                    PreloadThreadType threadType = method.getAnnotation(PreloadThreadType.class);
                    // With no annotation or with DEFAULT, the job runs on the NORMAL executor, and
                    // with UI on the UI executor; any other value schedules nothing.
                    if (threadType == null || threadType.value() == PreloadExecutorType.DEFAULT) {
                        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.NORMAL).execute(new Runnable() {
                            public static transient volatile IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (ipChange instanceof IpChange) {
                                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                                    return;
                                }
                                // params and type are captured as passed, so every job at this
                                // point gets the same map, which is null for points fired without
                                // parameters.
                                doPreload(instance, params, type);
                            }
                        });
                    } else if (threadType.value() == PreloadExecutorType.UI) {
                        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                            public static transient volatile IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (ipChange instanceof IpChange) {
                                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                                    return;
                                }
                                doPreload(instance, params, type);
                            }
                        });
                    }
                } catch (Throwable e) {
                    RVLogger.e(TAG, simpleName + " invoke error", e);
                }
                // This is logged once the job has been handed to its executor, which may still be
                // running it.
                RVLogger.e(TAG, simpleName + " preload end");
            }
        }
    }

    /**
     * Pairs a cached result with the name of the job that produced it; that name is what gets
     * recorded under a token when the result is read.
     */
    public class PreloadResultWrapper {
        public static transient volatile IpChange $ipChange;
        public String name;
        public Object obj;
        public PreloadResultWrapper(String name, Object result) {
            this.name = name;
            this.obj = result;
        }
    }

    public void doPreload(IPreloadJob job, Map<String, Object> params, PointType type) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("doPreload.(Lcom/alibaba/triver/preload/core/IPreloadJob;Ljava/util/Map;Lcom/alibaba/triver/preload/core/PreloadScheduler$PointType;)V", new Object[]{this, job, params, type});
            return;
        }
        // A null result stores nothing; the key is the result's runtime class, so a job that
        // returns an ArrayList is found by getReadyResult(token, ArrayList.class) but not by
        // List.class.
        Object result = job.preLoad(params, type);
        if (result != null) {
            PreloadResultWrapper wrapper = new PreloadResultWrapper(job.getJobName(), result);
            mLocalCache.put(result.getClass(), wrapper);
            RVLogger.d(TAG, job.getJobName() + " preload success");
        }
    }

    /**
     * Stores a result under a class the caller chooses instead of its runtime class, for example
     * an interface that readers will ask for; it shares the same LRU cache and can evict other
     * entries.
     */
    public <T> void putReadyResult(Class<T> type, IPreloadJob job, T result) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("putReadyResult.(Ljava/lang/Class;Lcom/alibaba/triver/preload/core/IPreloadJob;Ljava/lang/Object;)V", new Object[]{this, type, job, result});
            return;
        }
        mLocalCache.put(type, new PreloadResultWrapper(job.getJobName(), result));
    }

    /**
     * Reads without removing, so the result stays available to later readers and the read marks
     * the entry as recently used; returns null when the class was never cached, has been evicted,
     * or holds a null result.
     */
    public <T> T getReadyResult(long token, Class<T> type) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (T) ipChange.ipc$dispatch("getReadyResult.(JLjava/lang/Class;)Ljava/lang/Object;", new Object[]{this, new Long(token), type});
        }
        PreloadResultWrapper wrapper = mLocalCache.get(type);
        T ret = null;
        if (wrapper != null) {
            if (wrapper.obj != null) {
                try {
                    ret = (T) wrapper.obj;
                    if (mSucceedPreloadList != null) {
                        // The first hit for a token creates its name list and later hits append to
                        // it, so reading two results under token 7 gives a list with both job
                        // names.
                        List<String> preloadName = mSucceedPreloadList.get(token);
                        if (preloadName == null) {
                            List<String> list = new ArrayList<>();
                            list.add(wrapper.name);
                            mSucceedPreloadList.put(token, list);
                        } else {
                            preloadName.add(wrapper.name);
                        }
                    }
                } catch (Throwable e) {
                    RVLogger.e(TAG, wrapper.name + " class cast error", e);
                }
            }
        }
        return ret;
    }

    /**
     * Works like getReadyResult but removes the entry first, so only the first caller for a class
     * gets the result and a second call returns null.
     */
    public <T> T getAndRemoveReadyResult(long token, Class<T> type) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (T) ipChange.ipc$dispatch("getAndRemoveReadyResult.(JLjava/lang/Class;)Ljava/lang/Object;", new Object[]{this, new Long(token), type});
        }
        PreloadResultWrapper wrapper = mLocalCache.remove(type);
        T ret = null;
        if (wrapper != null) {
            if (wrapper.obj != null) {
                try {
                    ret = (T) wrapper.obj;
                    if (mSucceedPreloadList != null) {
                        List<String> preloadName = mSucceedPreloadList.get(token);
                        if (preloadName == null) {
                            List<String> list = new ArrayList<>();
                            list.add(wrapper.name);
                            mSucceedPreloadList.put(token, list);
                        } else {
                            preloadName.add(wrapper.name);
                        }
                    }
                } catch (Throwable e) {
                    RVLogger.e(TAG, wrapper.name + " class cast error", e);
                }
            }
        }
        return ret;
    }

    /**
     * Returns the recorded list itself, or null when nothing has been read under this token.
     */
    public List<String> getSucceedPreloadName(long token) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (List<String>) ipChange.ipc$dispatch("getSucceedPreloadName.(J)Ljava/util/List;", new Object[]{this, new Long(token)});
        }
        if (mSucceedPreloadList != null) {
            return mSucceedPreloadList.get(token);
        }
        return null;
    }
}
