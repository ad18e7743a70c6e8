/*
 * Downloads data through the inherited request pipeline and stores the response bytes in the disk
 * cache. decodeResult wraps the raw bytes in an AdvRxHttpResult, and get() maps each response to a
 * write through SimpleDiskCache, keyed by mFilename and the request URL, reporting the outcome as
 * a DiskResult. setFileName must be called before get(), because the map step reads mFilename when
 * the response arrives. The request and the disk write run on the io scheduler, and the subscriber
 * callbacks run on the Android main thread.
 */
package com.taobao.sns.app.advertise.request.rx;

import android.text.TextUtils;

import com.taobao.sns.ISApplication;
import com.taobao.sns.request.rx.RxHttpRequest;
import com.taobao.sns.request.rx.RxHttpResponse;
import com.taobao.sns.request.rx.RxResponse;
import com.taobao.sns.request.rx.disk.SimpleDiskCache;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AdvRxHttpRequest extends RxHttpRequest<AdvRxHttpRequest.AdvRxHttpResult> {

    /**
     * Read on the io thread inside the map step, not when get() is called.
     */
    private String mFilename;

    @Override
    public AdvRxHttpRequest.AdvRxHttpResult decodeResult(RxResponse oriData) {
        // Keeps a reference to the response byte array without copying it.
        return new AdvRxHttpResult(oriData.oriData);
    }

    public void setFileName(String filename) {
        mFilename = filename;
    }

    public void get() {
        Observable<AdvRxHttpRequest.DiskResult> objectObservable =
                super.innerHttpRequest().map(new Func1<RxHttpResponse<AdvRxHttpResult>, DiskResult>() {

                    @Override
                    public DiskResult call(RxHttpResponse<AdvRxHttpResult> data) {
                        byte[] bytes = data.result.data;


                        // A null or empty path from the cache counts as a failed write; otherwise
                        // the returned path is reported.
                        String path = SimpleDiskCache.getInstance(ISApplication.context).putDataToDisk(mFilename, getUrl(), bytes);
                        DiskResult result = new DiskResult();
                        if (!TextUtils.isEmpty(path)) {
                            result.isSuccess = true;
                            result.path = path;
                        } else {
                            result.isSuccess = false;
                        }

                        return result;
                    }
                });
        // subscribeOn moves both the network call and the disk write off the caller's thread;
        // observeOn sends the callbacks to the main thread.
        objectObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DiskResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(DiskResult diskResult) {

                    }
                });
    }

    /**
     * path is only set when isSuccess is true.
     */
    public static class DiskResult {
        public boolean isSuccess;
        public String path;
    }

    public static class AdvRxHttpResult {
        public AdvRxHttpResult(byte[] data) {
            this.data = data;
        }
        public byte[] data;
    }


}
