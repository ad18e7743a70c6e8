/*
 * Downloads an image over HTTP and stores its raw bytes in the disk LRU cache. decodeResult wraps
 * the response's raw bytes in an IconImage. get() runs the request and maps the response to a
 * DiskResult, writing the bytes to disk under mFilename with the request URL stored alongside.
 * setFileName must be called before get(), because the mapping step reads mFilename when it runs.
 */
package com.taobao.sns.app.residentnotification;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.sns.request.rx.RxHttpRequest;
import com.taobao.sns.request.rx.RxHttpResponse;
import com.taobao.sns.request.rx.RxResponse;

import in.srain.cube.cache.disk.EtaoDiskLruCache;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class NotificationRxHttpRequest extends RxHttpRequest<NotificationRxHttpRequest.IconImage> {
    /**
     * When this hook is set, each method passes its call and arguments to it instead of running
     * its own body.
     */
    public static transient volatile IpChange $ipChange;
    public String mFilename;

    @Override
    public IconImage decodeResult(RxResponse rxResponse) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (IconImage) ipChange.ipc$dispatch("decodeResult.(Lcom/taobao/sns/request/rx/RxResponse;)Lcom/taobao/sns/app/residentnotification/NotificationRxHttpRequest$IconImage;", new Object[]{this, rxResponse});
        }
        // Uses oriData, the raw response bytes, rather than any parsed form, so the image is
        // stored byte for byte.
        return new IconImage(rxResponse.oriData);
    }


    public void setFileName(String filename) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setFileName.(Ljava/lang/String;)V", new Object[]{this, filename});
        } else {
            this.mFilename = filename;
        }
    }


    public void get() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("get.()V", new Object[]{this});
            return;
        }
        // The mapping step runs on an I/O thread because of subscribeOn, which keeps the disk
        // write off the main thread; only delivery of the result moves to the main thread.
        this.innerHttpRequest().map(new Func1<RxHttpResponse<IconImage>, DiskResult>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public DiskResult call(RxHttpResponse<IconImage> iconImageRxHttpResponse) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return (DiskResult) ipChange.ipc$dispatch("call.(Lcom/taobao/sns/request/rx/RxHttpResponse;)Lcom/taobao/sns/app/residentnotification/NotificationRxHttpRequest$DiskResult;", new Object[]{this, iconImageRxHttpResponse});
                }
                DiskResult result = new DiskResult();
                // A missing result means nothing was decoded, so no cache entry is written and the
                // returned DiskResult reports isSuccess as false.
                if (iconImageRxHttpResponse.result == null) {
                    result.isSuccess = false;
                    return result;
                }
                byte[] data = iconImageRxHttpResponse.result.data;
                // The cache entry is keyed by mFilename, with getUrl() as its extra value, so a
                // later reader can check that the cached file belongs to the same URL.
                EtaoDiskLruCache.getInstance().putDataToDisk(mFilename, getUrl(), data);
                return result;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    public static class IconImage {
        public static transient volatile IpChange $ipChange;
        public byte[] data;

        public IconImage(byte[] data) {
            this.data = data;
        }
    }

    public static class DiskResult {
        public static transient volatile IpChange $ipChange;
        public boolean isSuccess;
    }
}
