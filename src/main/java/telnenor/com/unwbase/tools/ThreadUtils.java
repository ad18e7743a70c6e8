package telnenor.com.unwbase.tools;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs work on the main thread or on one of three shared background executors.
 */
public class ThreadUtils {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static final ExecutorService sFixedExecutor = Executors.newFixedThreadPool(4);
    private static final ExecutorService sSingleExecutor = Executors.newSingleThreadExecutor();
    private static final ScheduledExecutorService sScheduledExecutor = Executors.newScheduledThreadPool(2);

    /**
     * Runs at once when called on the main thread, otherwise posts to it.
     */
    public static void runInMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sMainHandler.post(runnable);
        }
    }

    public static void runInBackByFixThread(Runnable runnable) {
        sFixedExecutor.execute(runnable);
    }

    public static void runInBackBySingleThread(Runnable runnable) {
        sSingleExecutor.execute(runnable);
    }

    /**
     * Runs on a background scheduler thread after delayMillis milliseconds.
     */
    public static void runInBackByScheduleThread(Runnable runnable, int delayMillis) {
        sScheduledExecutor.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
    }
}
