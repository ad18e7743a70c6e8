/* Stand-in for the sign-in SDK's transport interface (outside SDK): runs a request and hands back its
 * answer as a Future; a failed request ends the Future with an HttpException. */
package com.ali.user.mobile.net.transport;

import com.ali.user.mobile.rpc.transport.http.HttpUrlRequest;

import java.util.concurrent.Future;

public interface Transport {

    Future<Response> execute(HttpUrlRequest request);
}
