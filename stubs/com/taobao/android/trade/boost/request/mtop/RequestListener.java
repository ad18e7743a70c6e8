/* Stand-in for the trade request kit's listener (outside SDK): told the parsed result of a request, or the
 * failed answer. */
package com.taobao.android.trade.boost.request.mtop;

public interface RequestListener<T, E> {

    void onSuccess(T result);

    void onFailure(E error);
}
