/*
 * Downloads a resource over HTTP and writes the raw response bytes into the disk cache.
 * decodeResult wraps the response's original bytes in an AdvRxHttpResult. get then maps each
 * response to a DiskResult, and the disk write happens inside that map step. setFileName should be
 * called before get, because the map step reads mFilename when it runs.
 */
package com.taobao.sns.app.advertise;

import com.taobao.sns.request.rx.RxHttpRequest;
import com.taobao.sns.request.rx.RxHttpResponse;
import com.taobao.sns.request.rx.RxResponse;
import com.taobao.sns.request.rx.disk.EtaoDiskLruCache;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * <p>description : 展位下载类，下载到本地
 * 基于RxJava，结合 scheduler 做io线程处理
 */
public class AdvRxHttpRequest extends RxHttpRequest<AdvRxHttpRequest.AdvRxHttpResult> {

    private String mFilename;

    @Override
    public AdvRxHttpResult decodeResult(RxResponse rxResponse) {
        return new AdvRxHttpResult(rxResponse.oriData);
    }

    public void setFileName(String filename) {
        mFilename = filename;
    }

    public void get() {
        Observable<RxHttpResponse<AdvRxHttpResult>> observable = super.innerHttpRequest();
        // The write sits inside map, so it runs on the io thread chosen by subscribeOn, not on the
        // caller's thread. A null decoded result skips the write and marks the DiskResult as
        // failed.
        observable.map(new Func1<RxHttpResponse<AdvRxHttpResult>, DiskResult>() {
            @Override
            public DiskResult call(RxHttpResponse<AdvRxHttpResult> raw) {
                DiskResult diskResult = new DiskResult();
                if (raw.result == null) {
                    diskResult.isSuccess = false;
                } else {
                    // 下载都切换到 io 线程中处理
                    byte[] data = raw.result.data;
                    // The cache entry is stored under the current file name together with this
                    // request's URL.
                    EtaoDiskLruCache.getInstance().putDataToDisk(mFilename, getUrl(), data);
                }
                return diskResult;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    public static class AdvRxHttpResult {
        public byte[] data;

        public AdvRxHttpResult(byte[] data) {
            this.data = data;
        }
    }

    public static class DiskResult {
        public boolean isSuccess;
    }
}
