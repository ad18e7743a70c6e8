/* Stand-in for the gateway SDK's thread pools (outside SDK): background work of the gateway (config stores and
 * loads, uploads) runs on one shared pool of a few daemon threads. */
package mtopsdk.mtop.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class MtopSDKThreadPoolExecutorFactory {
    private static final AtomicInteger sCount = new AtomicInteger();
    private static final ExecutorService sExecutor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "MTOPSDK-" + sCount.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    /** Runs task in the background; null when there is no task. */
    public static Future<?> submit(Runnable task) {
        return task == null ? null : sExecutor.submit(task);
    }
}
