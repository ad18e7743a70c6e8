/* Stand-in for the network library's interceptor registry (outside SDK): the interceptors requests pass through,
 * in the order they were added. */
package anetwork.channel.interceptor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class InterceptorManager {
    private static final List<Interceptor> sInterceptors = new CopyOnWriteArrayList<Interceptor>();

    public static void addInterceptor(Interceptor interceptor) {
        if (interceptor != null && !sInterceptors.contains(interceptor)) {
            sInterceptors.add(interceptor);
        }
    }

    public static void removeInterceptor(Interceptor interceptor) {
        sInterceptors.remove(interceptor);
    }
}
