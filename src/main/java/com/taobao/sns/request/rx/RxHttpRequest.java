package com.taobao.sns.request.rx;

import android.util.Log;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A plain HTTP GET of a URL (a download, a file of the app's own), not an mtop call. The body
 * comes back in RxResponse.oriData; with needOriData false it is also given as a UTF-8 string in
 * RxResponse.result. The subclass turns the RxResponse into T in decodeResult.
 */
public abstract class RxHttpRequest<T> extends RxRequest {
    private static final String TAG = "RxHttpRequest";

    private String mUrl;
    private boolean mNeedOriData = false;
    private Subscription mSubscription;

    public RxHttpRequest() {
    }

    public RxHttpRequest<T> setReqUrl(String url) {
        mUrl = url;
        return this;
    }

    public String getUrl() {
        return mUrl;
    }

    public RxHttpRequest<T> setNeedOriData(boolean needOriData) {
        mNeedOriData = needOriData;
        return this;
    }

    public boolean isNeedOriData() {
        return mNeedOriData;
    }

    public boolean isPost() {
        return isEnablePost();
    }

    public abstract T decodeResult(RxResponse response);

    /**
     * Sends the request and drops the answer; subclasses that keep it override this or use
     * innerHttpRequest.
     */
    public void sendRequest() {
        mSubscription = innerHttpRequest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RxHttpResponse<T>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "request failed: " + mUrl, e);
                    }

                    @Override
                    public void onNext(RxHttpResponse<T> response) {
                    }
                });
    }

    public void unregister() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = null;
    }

    /**
     * The request as an Observable, not yet subscribed. A failed request gives isReqSuccess false
     * and a null result; decodeResult only sees successful answers.
     */
    public Observable<RxHttpResponse<T>> innerHttpRequest() {
        return Observable.create(new Observable.OnSubscribe<RxHttpResponse<T>>() {
            @Override
            public void call(Subscriber<? super RxHttpResponse<T>> subscriber) {
                RxResponse rxResponse = RxRequestManager.getInstance().doSyncHttpRequest(RxHttpRequest.this);
                RxHttpResponse<T> response = new RxHttpResponse<>();
                if (rxResponse != null && rxResponse.isReqSuccess) {
                    rxResponse.url = mUrl;
                    if (!mNeedOriData && rxResponse.oriData != null) {
                        try {
                            rxResponse.result = new String(rxResponse.oriData, "UTF-8");
                        } catch (Exception e) {
                            rxResponse.result = "";
                        }
                    }
                    try {
                        response.result = decodeResult(rxResponse);
                        response.isReqSuccess = true;
                    } catch (Exception e) {
                        Log.e(TAG, "decode failed: " + mUrl, e);
                        response.isReqSuccess = false;
                    }
                } else {
                    response.isReqSuccess = false;
                }
                subscriber.onNext(response);
                subscriber.onCompleted();
            }
        });
    }
}
