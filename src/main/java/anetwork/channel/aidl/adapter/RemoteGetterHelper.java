/*
 * Process-wide set of FutureResponse objects still in flight, shared by all threads.
 * IdentityHashMap compares by reference, so futures that are equal() are still tracked apart. The
 * synchronized wrapper makes each add, remove or contains atomic.
 */
package anetwork.channel.aidl.adapter;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * 记录还在进行中的请求（FutureResponse）：请求发出时加入，完成或取消时移除。
 */
public class RemoteGetterHelper {

    private static final Set<FutureResponse> runningTasks =
            Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<FutureResponse, Boolean>()));

    public static void addTask(FutureResponse future) {
        // A null future is ignored rather than stored.
        if (future != null) {
            runningTasks.add(future);
        }
    }

    public static boolean removeTask(FutureResponse future) {
        return runningTasks.remove(future);
    }

    public static boolean containsTask(FutureResponse future) {
        return runningTasks.contains(future);
    }
}
