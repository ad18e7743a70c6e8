/*
 * Runs one level of startup jobs for an action on the shared thread pool. startWork keeps only the
 * jobs selected for the current process, submits non-key jobs without waiting, and submits key
 * jobs with a shared CountDownLatch that it waits on for up to the list's timeout. Each
 * ParallelTask sleeps for its job's delay, runs the job, logs failures and counts down the latch
 * when it belongs to a key job. Because InitFlow calls startWork level by level on one thread,
 * this wait is what holds back the next level.
 */
package com.alibaba.android.initscheduler;

import com.alibaba.android.common.ILogger;
import com.alibaba.android.common.IThreadPool;
import com.alibaba.android.common.ServiceProxyFactory;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 相同且关联级别的初始化任务jobList
 */

public class JobList {
    public transient static volatile IpChange $ipChange;

    // 默认值为1000ms
    public static final long DEFAULT_TIMEOUT = 1000;

    /**
     * In milliseconds; bounds only the wait for key jobs, not how long non-key jobs run.
     */
    public long timeout = DEFAULT_TIMEOUT;

    /**
     * Kept in insertion order; Vector's methods are synchronized, so adds from different threads
     * do not corrupt the list.
     */
    public Vector<WrappedInitJob> jobList = new Vector<WrappedInitJob>();
    public ILogger logger;
    public String processName;
    /**
     * The job key from InitFlow, used here only in log text.
     */
    public int level;

    public JobList(int level, String processName) {
        this.processName = processName;
        this.level = level;
        logger = (ILogger) ServiceProxyFactory.getProxy("proxy_init_scheduler").getService("common_logger");
    }

    /**
     * 当前级别的joblist的超时时长
     * @param timeout
     */
    public void setTimeout(int timeout) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setTimeout.(I)V", new Object[]{this, new Integer(timeout)});
            return;
        }
        this.timeout = timeout;
    }

    public void addInitJob(WrappedInitJob job) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("addInitJob.(Lcom/alibaba/android/initscheduler/WrappedInitJob;)V", new Object[]{this, job});
            return;
        }
        jobList.add(job);
    }

    public void startWork(String action) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("startWork.(Ljava/lang/String;)V", new Object[]{this, action});
            return;
        }
        logger.logd("INIT_SCHEDULER", processName + "---Start job list: " + level);
        long start = System.currentTimeMillis();
        //关键的初始化job
        Vector<WrappedInitJob> effectedJob = new Vector<WrappedInitJob>();

        //使用公共的线程池进行初始化
        IThreadPool pool = (IThreadPool) ServiceProxyFactory.getProxy("proxy_init_scheduler").getService("common_thread_pool");
        // Jobs whose selector rejects this process are skipped entirely.
        for (WrappedInitJob job : jobList) {
            if (!job.isSelectedProcess(processName)) {
                continue;
            }

            if (job.isKeyJob()) {
                effectedJob.add(job);
            } else {
                // Submitted without a latch, so nothing here waits for them and they may still be
                // running after later levels start.
                pool.submit(new ParallelTask(job, action), 0);
            }
        }

        // 需要阻塞列表中至少有一个任务的情况
        if (effectedJob.size() > 0) {
            // 阻塞所有任务结束
            CountDownLatch latch = new CountDownLatch(effectedJob.size());
            // The count is fixed at the number of key jobs before any is submitted; e.g. two key
            // jobs give a count of 2, and await returns once both have counted down.
            for (WrappedInitJob job : effectedJob) {
                pool.submit(new ParallelTask(job, latch, action), 0);
            }

            try {
                // Returns when the count reaches zero or after timeout ms, whichever comes first;
                // the boolean result is not checked, so an expired wait just moves on. With no key
                // jobs this block is skipped and the list returns right after submitting.
                latch.await(timeout, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                logger.logd("INIT_SCHEDULER", "Warning: Timeout when executing job list: " + level
                                + "!!!!!");
            }
        }

        logger.logd("INIT_SCHEDULER", processName + "---Finish job list: " + level
               + ", time cost(ms): " + (System.currentTimeMillis() - start));
    }

    /**
     * 并行初始化任务
     */
    public class ParallelTask implements Runnable {
        public transient static volatile IpChange $ipChange;

        private WrappedInitJob job;
        /**
         * Null for non-key jobs, which therefore never count down.
         */
        private CountDownLatch counter;
        private String action;

        public ParallelTask(WrappedInitJob job, String action) {
            this.job = job;
            this.action = action;
        }

        public ParallelTask(WrappedInitJob job, CountDownLatch counter, String action) {
            this.job = job;
            this.counter = counter;
            this.action = action;
        }

        @Override
        public void run() {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                change.ipc$dispatch("run.()V", new Object[]{this});
                return;
            }
            //获取当前job的delay时间，在某种情况下希望有delay启动当前的异步job
            long delay = job.getDelay();
            if (delay > 0) {
                logger.logd("INIT_SCHEDULER", processName + "---Job list " + level + ", job :" + job.getName()
                               + " sleep " + delay + "ms before executing.");
                // An interrupt ends the sleep early and the job then runs at once.
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    // Ignore
                }
            }

            long start = System.currentTimeMillis();
            logger.logd("INIT_SCHEDULER", processName + "---" + "Job list " + level
                    + ", start " + (counter != null ? "blocking" : "") + " job :" + job.getName());

            // Only RuntimeExceptions are caught and logged; other throwables leave run after the
            // finally block.
            try {
                job.execute(action);
            } catch (RuntimeException e) {
                logger.logd("INIT_SCHEDULER", processName + "---" + "Job list " + level
                        + ", job :" + job.getName() + " failed: " + e);
            } finally {
                // countDown is reached whether execute returns normally or throws, so the latch
                // is never left short.
                if (counter != null) {
                    counter.countDown();
                }
            }

            logger.logd("INIT_SCHEDULER", processName + "---" + "Job list " + level
                    + ", finish " + (counter != null ? "blocking" : "") + " job :" + job.getName() + ", time cost(ms): "
                    + (System.currentTimeMillis() - start));
        }
    }
}
