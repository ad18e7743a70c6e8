/* Stand-in for the network library's interceptor (outside SDK): sees each request and its response on their way;
 * it hands the request on with chain.proceed (with its own callback in front of the chain's, if it likes). */
package anetwork.channel.interceptor;

import anet.channel.request.Request;

import java.util.concurrent.Future;

public interface Interceptor {

    Future intercept(Chain chain);

    interface Chain {
        Request request();

        Callback callback();

        Future proceed(Request request, Callback callback);
    }
}
