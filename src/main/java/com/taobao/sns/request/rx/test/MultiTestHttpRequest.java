/*
 * A test request type that turns the raw bytes of an HTTP response into a MultiResult. test() then
 * maps each decoded response to a disk write through SimpleDiskCache and reports the saved path in
 * a DiskResult. The mapping runs on the io scheduler and results arrive on the Android main
 * thread, where the subscriber callbacks do nothing of their own. Each method here that checks the
 * static $ipChange field passes the call, with its signature string and arguments, to that object
 * when it is non-null and skips its own body.
 */
package com.taobao.sns.request.rx.test;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.sns.request.rx.RxHttpRequest;
import com.taobao.sns.request.rx.RxHttpResponse;
import com.taobao.sns.request.rx.RxResponse;

import com.taobao.sns.request.rx.disk.SimpleDiskCache;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MultiTestHttpRequest extends RxHttpRequest<MultiTestHttpRequest.MultiResult> {
    public static transient volatile IpChange $ipChange;
    @Override
    public MultiResult decodeResult(RxResponse response) {
        // When $ipChange is set, its return value is cast to MultiResult and returned in place of
        // the local decoding.
        if ($ipChange != null) {
            return (MultiResult) $ipChange.ipc$dispatch("decodeResult.(Lcom/taobao/sns/request/rx/RxResponse;)Lcom/taobao/sns/request/rx/test/MultiTestHttpRequest$MultiResult;", new Object[]{this, response});
        } else {
            // Wraps the response's oriData array by reference without copying it, so a null body
            // gives a null data field.
            return new MultiResult(response.oriData);
        }
    }

    /**
     * Holds the raw response bytes for the mapping step in test().
     */
    public static class MultiResult {
        public static transient volatile IpChange $ipChange;
        public byte[] data;

        public MultiResult(byte[] data) {
            this.data = data;
        }
    }

    /**
     * The result of the disk write: isSuccess is true only when a non-empty path came back, and
     * path is left null otherwise.
     */
    public static class DiskResult {
        public static transient volatile IpChange $ipChange;
        public boolean isSuccess;
        public String path;
    }

    public void test() {
        if ($ipChange != null) {
            $ipChange.ipc$dispatch("test.()V", new Object[]{this});
        } else {
            {
                // Each decoded response from innerHttpRequest() is turned into a DiskResult by
                // this function before it reaches the subscriber.
                innerHttpRequest().map(new Func1<RxHttpResponse<MultiTestHttpRequest.MultiResult>, DiskResult>() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public DiskResult call(final RxHttpResponse<MultiTestHttpRequest.MultiResult> rxHttpResponse) {
                        if ($ipChange != null) {
                            return (DiskResult) $ipChange.ipc$dispatch("call.(Lcom/taobao/sns/request/rx/RxHttpResponse;)Lcom/taobao/sns/request/rx/test/MultiTestHttpRequest$DiskResult;", new Object[]{this, rxHttpResponse});
                        } else {
                            byte[] data = rxHttpResponse.result.data;
                            getUrl();
                            // The bytes are stored under the "launch" group, keyed by this
                            // request's URL, and the returned path marks where they were written.
                            String path = SimpleDiskCache.getInstance().putDataToDisk("launch", getUrl(), data);
                            DiskResult result = new DiskResult();
                            // TextUtils.isEmpty treats both null and "" as a failed write.
                            if (!TextUtils.isEmpty(path)) {
                                result.isSuccess = true;
                                result.path = path;
                            } else {
                                result.isSuccess = false;
                            }
                            return result;
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<DiskResult>() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onCompleted() {
                        // The completion, error and next callbacks only forward to $ipChange when
                        // it is set; otherwise they ignore the event.
                        if ($ipChange != null) {
                            $ipChange.ipc$dispatch("onCompleted.()V", new Object[]{this});
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if ($ipChange != null) {
                            $ipChange.ipc$dispatch("onError.(Ljava/lang/Throwable;)V", new Object[]{this, t});
                        }
                    }

                    @Override
                    public void onNext(DiskResult result) {
                        if ($ipChange != null) {
                            $ipChange.ipc$dispatch("onNext.(Lcom/taobao/sns/request/rx/test/MultiTestHttpRequest$DiskResult;)V", new Object[]{this, result});
                        }
                    }
                });
            }
        }
    }
}
