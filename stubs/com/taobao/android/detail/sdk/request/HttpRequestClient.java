/* Stand-in for the detail SDK's plain HTTP client (outside SDK): sends one request through the network stand-in
 * on a background thread, lets the subclass parse the answer's text and tells the listener on the main thread
 * (the parsed result, or the answer that failed); a cancelled client tells nobody. */
package com.taobao.android.detail.sdk.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.taobao.android.trade.boost.request.mtop.RequestListener;

import java.nio.charset.StandardCharsets;

public abstract class HttpRequestClient<T> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context mContext;
    private final RequestImpl mRequest;
    private final RequestListener<T, Response> mListener;
    private volatile boolean mCancelled;

    public HttpRequestClient(Context context, RequestImpl request, RequestListener<T, Response> listener) {
        mContext = context;
        mRequest = request;
        mListener = listener;
    }

    /** The result that the answer's text gives (null where it gives none). */
    protected abstract T processResponse(String response);

    public void execute() {
        mCancelled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Response response = new DegradableNetwork(mContext).syncSend(mRequest, null);
                final boolean ok = response != null && response.getStatusCode() == 200 && response.getBytedata() != null;
                final T result = ok ? processResponse(new String(response.getBytedata(), StandardCharsets.UTF_8)) : null;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCancelled || mListener == null) {
                            return;
                        }
                        if (ok) {
                            mListener.onSuccess(result);
                        } else {
                            mListener.onFailure(response);
                        }
                    }
                });
            }
        }, "HttpRequestClient").start();
    }

    public void cancel() {
        mCancelled = true;
    }
}
