/* Stand-in for the web container's shared thread pool (outside SDK): a small fixed pool of background threads. */
package android.taobao.windvane.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WVThreadPool {

    private static final WVThreadPool sInstance = new WVThreadPool();

    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    public static WVThreadPool getInstance() {
        return sInstance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
