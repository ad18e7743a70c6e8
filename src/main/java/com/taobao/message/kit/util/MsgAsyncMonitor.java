/*
 * Runs monitoring reports and arbitrary tasks off the caller's thread by scheduling them on one
 * shared single-thread scheduled executor, which the static initializer builds once. Apart from
 * doAsync, each report method comes as a pair: the form without a delay forwards to the delayed
 * form with 0. The delayed form returns at once if ConfigManager has no monitor adapter; otherwise
 * it schedules a Runnable that looks the adapter up again and passes it the same arguments. Every
 * method, each scheduled Runnable and the thread factory first check their own static $ipChange
 * hook and, when it holds an IpChange, hand the call to ipc$dispatch instead of running their
 * body.
 */
package com.taobao.message.kit.util;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.apmmonitor.business.base.thread.CMThread;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class MsgAsyncMonitor {
    /**
     * Starts null, and instanceof is false for null, so the local bodies run until an IpChange is
     * stored here.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * The one executor behind every method in this class, shared by all callers and never shut
     * down here. With a single worker, tasks run one at a time, and tasks due at the same moment
     * run in the order they were submitted.
     */
    private static ScheduledExecutorService sPool;

    static {
        // A core size of 1 means one worker thread runs every queued task; the factory below
        // creates it.
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1, new ThreadFactory(){
            public static transient volatile IpChange $ipChange;

            @Override
            public Thread newThread(Runnable r) {
                IpChange ipChange$thread = $ipChange;
                if (ipChange$thread instanceof IpChange) {
                    // With the hook set, ipc$dispatch supplies the thread, given this factory and
                    // the Runnable.
                    return (Thread) ipChange$thread.ipc$dispatch("newThread.(Ljava/lang/Runnable;)Ljava/lang/Thread;", new Object[]{this,r});
                }
                // The suffix is the constant 0, so every thread this factory makes gets the same
                // name, including replacements created after an idle timeout.
                String name = "msg-async-monitor" + "-" + 0;
                // The third argument repeats the name prefix without the index.
                return new CMThread(r,name,"msg-async-monitor");
            }
        });
        // A ScheduledThreadPoolExecutor only ever runs its core number of threads, so this keeps
        // the maximum consistent with the core size but adds no threads.
        executor.setMaximumPoolSize(1);
        // This must come before allowCoreThreadTimeOut(true), which throws
        // IllegalArgumentException while the keep-alive is zero. With 60000 ms, the idle worker
        // exits after one minute and a new one starts for the next task.
        executor.setKeepAliveTime(60000L, TimeUnit.MILLISECONDS);
        try {
            executor.allowCoreThreadTimeOut(true);
        }catch (IllegalArgumentException ex){
            // If timeout cannot be enabled, the error is only logged, the worker stays alive while
            // idle, and sPool is still assigned below.
            MessageLog.e("MsgAsyncMonitor", ex.toString());
        }
        sPool = executor;
    }


    /**
     * Queues the Runnable with no delay. A null Runnable makes schedule throw NullPointerException
     * on the caller's thread.
     */
    public static void doAsync(Runnable runnable) {
        IpChange ipChange$$ = $ipChange;
        if (ipChange$$ instanceof IpChange) {
            ipChange$$.ipc$dispatch("doAsync.(Ljava/lang/Runnable;)V", new Object[]{runnable});
        } else {

            // Even a zero delay queues the task rather than running it inline, so it waits behind
            // any earlier task that is already due or running.
            sPool.schedule(runnable, 0, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * The delay is in milliseconds, and schedule treats a negative delay as zero. Example:
     * doAsync(r, 1500) runs r about 1.5 seconds later, or later still if the single thread is busy
     * with another task.
     */
    public static void doAsync(Runnable runnable, long delay) {
        IpChange ipChange$$ = $ipChange;
        if (ipChange$$ instanceof IpChange) {
            ipChange$$.ipc$dispatch("doAsync.(Ljava/lang/Runnable;J)V", new Object[]{runnable, new Long(delay)});
        } else {

            sPool.schedule(runnable, delay, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Forwards to the five-argument form with a delay of 0.
     */
    public static void register(final String module, final String monitorPoint, final List<String> dimension, final List<String> measure) {
        IpChange ipChange$$ = $ipChange;
        if (ipChange$$ instanceof IpChange) {
            ipChange$$.ipc$dispatch("register.(Ljava/lang/String;Ljava/lang/String;Ljava/util/List;Ljava/util/List;)V", new Object[]{module, monitorPoint, dimension, measure});
        } else {

            register(module, monitorPoint, dimension, measure, 0);
        }
    }

    /**
     * The adapter check happens now, on the caller's thread, so a registration made before any
     * adapter is configured is dropped rather than queued.
     */
    public static void register(final String module, final String monitorPoint, final List<String> dimension, final List<String> measure, long delay) {
        IpChange ipChange$$ = $ipChange;
        if (ipChange$$ instanceof IpChange) {
            ipChange$$.ipc$dispatch("register.(Ljava/lang/String;Ljava/lang/String;Ljava/util/List;Ljava/util/List;J)V", new Object[]{module, monitorPoint, dimension, measure, new Long(delay)});
        } else {

            // Returning here means nothing is scheduled and nothing retries later.
            if (ConfigManager.getInstance().getMonitorAdapter() == null) {
                return;
            }
            // The lists are held by reference, so the adapter sees their contents as they are when
            // the task runs, not as they were when register was called.
            sPool.schedule(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange$run = $ipChange;
                    if (ipChange$run instanceof IpChange) {
                        // The hook receives only the Runnable itself; the captured arguments are
                        // not passed separately.
                        ipChange$run.ipc$dispatch("run.()V", new Object[]{this});
                    } else {

                        // The adapter is fetched again at run time rather than reusing the one
                        // checked above. Any exception thrown here is kept in the ScheduledFuture
                        // that schedule returns, which is discarded, so it never reaches the
                        // caller and the worker thread survives.
                        ConfigManager.getInstance().getMonitorAdapter().register(module, monitorPoint, dimension, measure);
                    }
                }
            }, delay, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Forwards to the delayed form with 0.
     */
    public static void commitStat(final String module, final String monitorPoint, final Map<String, String> dimensionValue, final Map<String, Double> measureValue) {
        IpChange ipChange$$ = $ipChange;
        if (ipChange$$ instanceof IpChange) {
            ipChange$$.ipc$dispatch("commitStat.(Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;Ljava/util/Map;)V", new Object[]{module, monitorPoint, dimensionValue, measureValue});
        } else {

            commitStat(module, monitorPoint, dimensionValue, measureValue, 0);
        }
    }


    /**
     * Follows the same rules as register: the adapter is checked now, and both maps are read by
     * reference later when the task runs.
     */
    public static void commitStat(final String module, final String monitorPoint, final Map<String, String> dimensionValue, final Map<String, Double> measureValue, long delay) {
        IpChange ipChange$$ = $ipChange;
        if (ipChange$$ instanceof IpChange) {
            ipChange$$.ipc$dispatch("commitStat.(Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;Ljava/util/Map;J)V", new Object[]{module, monitorPoint, dimensionValue, measureValue, new Long(delay)});
        } else {

            if (ConfigManager.getInstance().getMonitorAdapter() == null) {
                return;
            }
            // Changes the caller makes to either map before this task runs are what the adapter
            // receives.
            sPool.schedule(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange$run = $ipChange;
                    if (ipChange$run instanceof IpChange) {
                        ipChange$run.ipc$dispatch("run.()V", new Object[]{this});
                    } else {

                        // Both maps reach the adapter unchanged, in the same order as the
                        // parameters.
                        ConfigManager.getInstance().getMonitorAdapter().commitStat(module, monitorPoint, dimensionValue, measureValue);
                    }
                }
            }, delay, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Success report without an argument, forwarded with a delay of 0.
     */
    public static void commitSuccess(final String module, final String monitorPoint) {
        IpChange ipChange$$ = $ipChange;
        if (ipChange$$ instanceof IpChange) {
            ipChange$$.ipc$dispatch("commitSuccess.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{module, monitorPoint});
        } else {

            commitSuccess(module, monitorPoint, 0);
        }
    }


    /**
     * Returns without scheduling when no adapter is set; otherwise the two-string commitSuccess
     * reaches the adapter after delay milliseconds.
     */
    public static void commitSuccess(final String module, final String monitorPoint, long delay) {
        IpChange ipChange$$ = $ipChange;
        if (ipChange$$ instanceof IpChange) {
            ipChange$$.ipc$dispatch("commitSuccess.(Ljava/lang/String;Ljava/lang/String;J)V", new Object[]{module, monitorPoint, new Long(delay)});
        } else {

            if (ConfigManager.getInstance().getMonitorAdapter() == null) {
                return;
            }
            sPool.schedule(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange$run = $ipChange;
                    if (ipChange$run instanceof IpChange) {
                        ipChange$run.ipc$dispatch("run.()V", new Object[]{this});
                    } else {

                        // Fetched again here, so an adapter replaced in ConfigManager between
                        // scheduling and running receives the call.
                        ConfigManager.getInstance().getMonitorAdapter().commitSuccess(module, monitorPoint);
                    }
                }
            }, delay, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Variant with an extra monitorArg, forwarded with a delay of 0.
     */
    public static void commitSuccess(final String module, final String monitorPoint, final String monitorArg) {
        IpChange ipChange$$ = $ipChange;
        if (ipChange$$ instanceof IpChange) {
            ipChange$$.ipc$dispatch("commitSuccess.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{module, monitorPoint, monitorArg});
        } else {

            commitSuccess(module, monitorPoint, monitorArg, 0);
        }
    }


    /**
     * Same as the two-string form, with monitorArg passed through between monitorPoint and the
     * delay.
     */
    public static void commitSuccess(final String module, final String monitorPoint, final String monitorArg, long delay) {
        IpChange ipChange$$ = $ipChange;
        if (ipChange$$ instanceof IpChange) {
            ipChange$$.ipc$dispatch("commitSuccess.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;J)V", new Object[]{module, monitorPoint, monitorArg, new Long(delay)});
        } else {

            if (ConfigManager.getInstance().getMonitorAdapter() == null) {
                return;
            }
            sPool.schedule(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange$run = $ipChange;
                    if (ipChange$run instanceof IpChange) {
                        ipChange$run.ipc$dispatch("run.()V", new Object[]{this});
                    } else {

                        ConfigManager.getInstance().getMonitorAdapter().commitSuccess(module, monitorPoint, monitorArg);
                    }
                }
            }, delay, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Failure report carrying errorCode and errorMsg, forwarded with a delay of 0.
     */
    public static void commitFail(final String module, final String monitorPoint, final String errorCode, final String errorMsg) {
        IpChange ipChange$$ = $ipChange;
        if (ipChange$$ instanceof IpChange) {
            ipChange$$.ipc$dispatch("commitFail.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{module, monitorPoint, errorCode, errorMsg});
        } else {

            commitFail(module, monitorPoint, errorCode, errorMsg, 0);
        }
    }


    /**
     * Arguments run module, monitorPoint, errorCode, errorMsg, then delay; the six-argument
     * overload below puts monitorArg before errorCode.
     */
    public static void commitFail(final String module, final String monitorPoint, final String errorCode, final String errorMsg, long delay) {
        IpChange ipChange$$ = $ipChange;
        if (ipChange$$ instanceof IpChange) {
            ipChange$$.ipc$dispatch("commitFail.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;J)V", new Object[]{module, monitorPoint, errorCode, errorMsg, new Long(delay)});
        } else {

            if (ConfigManager.getInstance().getMonitorAdapter() == null) {
                return;
            }
            sPool.schedule(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange$run = $ipChange;
                    if (ipChange$run instanceof IpChange) {
                        ipChange$run.ipc$dispatch("run.()V", new Object[]{this});
                    } else {

                        // The four strings are passed in the order they were received.
                        ConfigManager.getInstance().getMonitorAdapter().commitFail(module, monitorPoint, errorCode, errorMsg);
                    }
                }
            }, delay, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * With five strings the third is monitorArg, not errorCode; choosing the wrong overload shifts
     * every value after it by one place.
     */
    public static void commitFail(final String module, final String monitorPoint, final String monitorArg, final String errorCode, final String errorMsg) {
        IpChange ipChange$$ = $ipChange;
        if (ipChange$$ instanceof IpChange) {
            ipChange$$.ipc$dispatch("commitFail.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{module, monitorPoint, monitorArg, errorCode, errorMsg});
        } else {

            commitFail(module, monitorPoint, monitorArg, errorCode, errorMsg, 0);
        }
    }


    /**
     * Same drop-if-no-adapter rule as the other delayed forms; the task passes all five strings on
     * in their original order.
     */
    public static void commitFail(final String module, final String monitorPoint, final String monitorArg, final String errorCode, final String errorMsg, long delay) {
        IpChange ipChange$$ = $ipChange;
        if (ipChange$$ instanceof IpChange) {
            ipChange$$.ipc$dispatch("commitFail.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;J)V", new Object[]{module, monitorPoint, monitorArg, errorCode, errorMsg, new Long(delay)});
        } else {

            if (ConfigManager.getInstance().getMonitorAdapter() == null) {
                return;
            }
            sPool.schedule(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange$run = $ipChange;
                    if (ipChange$run instanceof IpChange) {
                        ipChange$run.ipc$dispatch("run.()V", new Object[]{this});
                    } else {

                        ConfigManager.getInstance().getMonitorAdapter().commitFail(module, monitorPoint, monitorArg, errorCode, errorMsg);
                    }
                }
            }, delay, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Count report with no delay. Example: commitCount("m", "p", 3.0) ends as the adapter's
     * commitCount("m", "p", 3.0) on the pool thread.
     */
    public static void commitCount(final String module, final String monitorPoint, final double value) {
        IpChange ipChange$$ = $ipChange;
        if (ipChange$$ instanceof IpChange) {
            ipChange$$.ipc$dispatch("commitCount.(Ljava/lang/String;Ljava/lang/String;D)V", new Object[]{module, monitorPoint, new Double(value)});
        } else {

            commitCount(module, monitorPoint, value, 0);
        }
    }


    /**
     * The double is a primitive copied at call time, so unlike the list and map arguments of
     * register and commitStat, later changes by the caller cannot affect what is reported.
     */
    public static void commitCount(final String module, final String monitorPoint, final double value, long delay) {
        IpChange ipChange$$ = $ipChange;
        if (ipChange$$ instanceof IpChange) {
            ipChange$$.ipc$dispatch("commitCount.(Ljava/lang/String;Ljava/lang/String;DJ)V", new Object[]{module, monitorPoint, new Double(value), new Long(delay)});
        } else {

            if (ConfigManager.getInstance().getMonitorAdapter() == null) {
                return;
            }
            sPool.schedule(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange$run = $ipChange;
                    if (ipChange$run instanceof IpChange) {
                        ipChange$run.ipc$dispatch("run.()V", new Object[]{this});
                    } else {

                        ConfigManager.getInstance().getMonitorAdapter().commitCount(module, monitorPoint, value);
                    }
                }
            }, delay, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Variant with monitorArg before the value, forwarded with a delay of 0.
     */
    public static void commitCount(final String module, final String monitorPoint, final String monitorArg, final double value) {
        IpChange ipChange$$ = $ipChange;
        if (ipChange$$ instanceof IpChange) {
            ipChange$$.ipc$dispatch("commitCount.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;D)V", new Object[]{module, monitorPoint, monitorArg, new Double(value)});
        } else {

            commitCount(module, monitorPoint, monitorArg, value, 0);
        }
    }


    /**
     * Returns without scheduling when no adapter is set; otherwise all four values go to the
     * adapter in the same order after delay milliseconds.
     */
    public static void commitCount(final String module, final String monitorPoint, final String monitorArg, final double value, long delay) {
        IpChange ipChange$$ = $ipChange;
        if (ipChange$$ instanceof IpChange) {
            ipChange$$.ipc$dispatch("commitCount.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;DJ)V", new Object[]{module, monitorPoint, monitorArg, new Double(value), new Long(delay)});
        } else {

            if (ConfigManager.getInstance().getMonitorAdapter() == null) {
                return;
            }
            sPool.schedule(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange$run = $ipChange;
                    if (ipChange$run instanceof IpChange) {
                        ipChange$run.ipc$dispatch("run.()V", new Object[]{this});
                    } else {

                        // As in every task here, an exception from the adapter stays in the
                        // discarded future and does not reach the caller.
                        ConfigManager.getInstance().getMonitorAdapter().commitCount(module, monitorPoint, monitorArg, value);
                    }
                }
            }, delay, TimeUnit.MILLISECONDS);
        }
    }
}
