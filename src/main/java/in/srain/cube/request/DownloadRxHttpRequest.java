/*
 * An RxHttpRequest that fetches raw bytes, writes them to EtaoDiskLruCache under mFilename, and
 * reports a DiskResult holding the url, a success flag and the cached path to a
 * DownloadHttpResponseCallback. decodeResult wraps the response's original bytes, and get maps the
 * response on an io thread and delivers the result on the Android main thread. setFileName and
 * setDownloadResponse should be called before get, because the map step reads mFilename and the
 * subscriber reads mCallback and mRequestGroup. When the static $ipChange field is set, each
 * top-level method passes its arguments to ipc$dispatch and returns that value instead of running
 * its own body.
 */
package in.srain.cube.request;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.sns.request.rx.RxHttpRequest;
import com.taobao.sns.request.rx.RxHttpResponse;
import com.taobao.sns.request.rx.RxResponse;

import in.srain.cube.cache.disk.EtaoDiskLruCache;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DownloadRxHttpRequest extends RxHttpRequest<DownloadRxHttpRequest.DownloadRxHttpResult> {
    public static transient volatile IpChange $ipChange;

    /**
     * With a null callback, get still caches the data but reports nothing.
     */
    public DownloadHttpResponseCallback mCallback;
    public String                       mRequestGroup;

    /**
     * Cache key used for both the disk write and the read-back; set through setFileName.
     */
    public String mFilename;

    public static class DownloadRxHttpResult {
        public static transient volatile IpChange $ipChange;

        /**
         * Raw response body bytes, taken from RxResponse.oriData.
         */
        public byte[] data;

        public DownloadRxHttpResult(byte[] data) {
            this.data = data;
        }

    }

    public static class DiskResult {
        public static transient volatile IpChange $ipChange;

        /**
         * Set true once the bytes were written, even if the read-back gave no path; false only
         * when the response had no decoded result.
         */
        public boolean isSuccess;
        /**
         * Left null when the cache read-back failed or returned nothing.
         */
        public String  path;

        //当前请求的url
        public String url;
    }

    @Override
    public DownloadRxHttpResult decodeResult(RxResponse rxResponse) {
        IpChange $ipChange = DownloadRxHttpRequest.$ipChange;
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            return (DownloadRxHttpResult) $ipChange.ipc$dispatch("decodeResult.(Lcom/taobao/sns/request/rx/RxResponse;)Lin/srain/cube/request/DownloadRxHttpRequest$DownloadRxHttpResult;", new Object[]{this, rxResponse});
        }
        // Keeps the original byte payload as is; no parsing is done here.
        return new DownloadRxHttpResult(rxResponse.oriData);
    }

    public void setFileName(String fileName) {

        IpChange $ipChange = DownloadRxHttpRequest.$ipChange;
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("setFileName.(Ljava/lang/String;)V", new Object[]{this, fileName});
            return;
        }
        mFilename = fileName;
    }

    /**
     *
     * @param requestGroup  用于区分请求的类型
     * @param callback 回调
       请求前，必须调用此方法，回调才会生效
     */
    public void setDownloadResponse(String requestGroup, DownloadHttpResponseCallback callback) {

        IpChange $ipChange = DownloadRxHttpRequest.$ipChange;
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("setDownloadResponse.(Ljava/lang/String;Lin/srain/cube/request/DownloadHttpResponseCallback;)V", new Object[]{this, requestGroup, callback});
            return;
        }
        this.mCallback = callback;
        this.mRequestGroup = requestGroup;
    }

    public void get() {

        IpChange $ipChange = DownloadRxHttpRequest.$ipChange;
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("get.()V", new Object[]{this});
            return;
        }
        // subscribeOn(io) keeps the request and the disk work inside map off the main thread,
        // while observeOn delivers the DiskResult on the main thread.
        innerHttpRequest()
                .map(new Func1<RxHttpResponse<DownloadRxHttpResult>, DiskResult>() {
                    @Override
                    public DiskResult call(RxHttpResponse<DownloadRxHttpResult> responseResult) {
                        IpChange $ipChange = null;
                        if ($ipChange != null && ($ipChange instanceof IpChange)) {
                            return (DiskResult) $ipChange.ipc$dispatch("call.(Lcom/taobao/sns/request/rx/RxHttpResponse;)Lin/srain/cube/request/DownloadRxHttpRequest$DiskResult;", new Object[]{this, responseResult});
                        }
                        DiskResult result = new DiskResult();
                        // The url is recorded first, so even a failed result tells the callback
                        // which request it belongs to.
                        result.url = getUrl();
                        // A missing decoded result ends here with isSuccess false and no path, and
                        // nothing is written to the cache.
                        if (responseResult.result == null) {
                            result.isSuccess = false;
                            return result;
                        }
                        byte[] rawData = responseResult.result.data;

                        //保存至disk
                        EtaoDiskLruCache.getInstance().putDataToDisk(mFilename, getUrl(), rawData);
                        // Reads the same filename key back to obtain the stored file's path.
                        EtaoDiskLruCache.DiskLruResult diskResult = EtaoDiskLruCache.getInstance().getDataFromDisk(mFilename, false);


                        result.isSuccess = true;
                        if (diskResult != null && diskResult.isSuccess) {
                            result.path = diskResult.path;
                        }

                        return result;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DiskResult>() {
                    @Override
                    public void call(final DiskResult result) {
                        IpChange $ipChange = null;
                        if ($ipChange != null && ($ipChange instanceof IpChange)) {
                            $ipChange.ipc$dispatch("call.(Lin/srain/cube/request/DownloadRxHttpRequest$DiskResult;)V", new Object[]{this, result});
                            return;
                        }
                        // mCallback and mRequestGroup are read at delivery time, on the main
                        // thread.
                        if (mCallback != null) {
                            mCallback.onResponse(mRequestGroup, result);
                        }
                    }
                });
    }
}
