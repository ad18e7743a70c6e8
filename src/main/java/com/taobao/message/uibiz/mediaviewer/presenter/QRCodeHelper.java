/*
 * Decodes a QR code from an image path and reports the decoded text to a listener, using an
 * Android Filter so the work runs off the UI thread and the result comes back through
 * publishResults. scan hands the path to the filter. performFiltering first checks a static
 * 10-entry cache. On a miss it loads the image with Phenix, decodes the bitmap with the configured
 * QRCodeProvider on a pool thread, and blocks on a latch for up to 1.5 seconds. Non-empty decodes
 * are cached by path, so a repeat scan of that path skips the load.
 */
package com.taobao.message.uibiz.mediaviewer.presenter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.Filter;

import androidx.collection.LruCache;

import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.uikit.ConfigManager;
import com.taobao.message.uikit.media.IMediaViewerService;
import com.taobao.message.uikit.provider.QRCodeProvider;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.request.SchemeInfo;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class QRCodeHelper {

    private QRScanFilter mQRScanFilter;

    public QRCodeHelper(IScanResultListener listener){
        mQRScanFilter = new QRScanFilter(listener);
    }

    /**
     * Static, so every helper shares it: maps an image path to its decoded text and keeps the 10
     * most recently used entries.
     */
    public static LruCache<CharSequence ,String> qrCodeUrlCache =
            new LruCache<>(10);


    public interface IScanResultListener{

        /**
         * qrCode is null when no text was found before the wait ended.
         */
        void onResult(String raw ,String qrCode);

    }


    /**
     * Filter.filter queues the request and returns at once; the listener is called later, after
     * performFiltering finishes.
     */
    public void scan(String raw){
        mQRScanFilter.filter(raw);
    }

    public static class QRScanFilter extends Filter{

        private IScanResultListener scanResultListener;

        public QRScanFilter(IScanResultListener scanResultListener){
            this.scanResultListener = scanResultListener;
        }


        /**
         * Runs on the Filter's worker thread, so blocking on the latch here does not freeze the
         * UI.
         */
        @Override
        public FilterResults performFiltering(final CharSequence path) {
            final IMediaViewerService pvs = DelayInitContainer.getInstance().get(IMediaViewerService.class);
            final FilterResults filterResults = new FilterResults();
            // Without the media viewer service no scan is attempted, and the listener gets null
            // text.
            if (pvs == null){
                return filterResults;
            }
            if (TextUtils.isEmpty(path)){
                return filterResults;
            }
            String cached = qrCodeUrlCache.get(path);
            if (cached != null){
                filterResults.values = cached;
                return filterResults;
            }

            // One count is used: whichever ending comes first releases the wait. That can be a
            // load failure, a missing drawable or bitmap, or a decode success or error. If no
            // QRCodeProvider is configured, nothing counts down and the wait ends only at its
            // timeout.
            final CountDownLatch latch = new CountDownLatch(1);
            // The cast requires path to be a String, which holds for paths passed through scan.
            String httpPath = (String) path;
            // Local paths are wrapped with SchemeInfo.wrapFile so Phenix can load them; http and
            // https URLs are used as they are.
            if(!URLUtil.isNetworkUrl(httpPath)){
                httpPath = SchemeInfo.wrapFile(httpPath);
            }
            Phenix.instance().load(httpPath)
                    .preloadWithSmall(true)
                    .scaleFromLarge(true)
                    .succListener(new IPhenixListener<SuccPhenixEvent>() {
                @Override
                public boolean onHappen(final SuccPhenixEvent succPhenixEvent) {
                    // The bitmap is decoded on a pool thread rather than on the thread delivering
                    // the Phenix callback.
                    ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
                        @Override
                        public void execute() {
                            BitmapDrawable drawable = succPhenixEvent.getDrawable();
                            if (drawable == null) {
                                latch.countDown();
                                return;
                            }
                            Bitmap bitmap = drawable.getBitmap();
                            if (bitmap == null || bitmap.isRecycled()) {
                                latch.countDown();
                                return;
                            }
                            QRCodeProvider qrCodeProvider = ConfigManager.getInstance().getQrCodeProvider();
                            if(qrCodeProvider != null){
                                qrCodeProvider.decode(bitmap, new QRCodeProvider.DCallback() {
                                    @Override
                                    public void onSuccess(String values) {
                                        if (TextUtils.isEmpty(values)){
                                            latch.countDown();
                                        }else{
                                            // Only non-empty text is cached, so a path that
                                            // decoded to nothing is retried on the next scan.
                                            qrCodeUrlCache.put(path,values);
                                            // values is set before countDown, so the waiting
                                            // thread sees it once await returns.
                                            filterResults.values = values;
                                            latch.countDown();
                                        }
                                    }

                                    @Override
                                    public void onError(String msg, String code, Object values) {
                                        latch.countDown();
                                    }
                                });
                            }
                        }
                    });
                    return false;
                }
            }).failListener(new IPhenixListener<FailPhenixEvent>() {
                @Override
                public boolean onHappen(FailPhenixEvent event) {
                    latch.countDown();
                    return false;
                }
            }).fetch();
            // wait at most 1.5s for image load and decode
            try {
                // Returns whatever values holds when the latch opens or 1.5 s pass. A decode that
                // finishes later still stores its text in the cache, so a later scan of the same
                // path returns it at once.
                latch.await(1500, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return filterResults;
        }

        @Override
        public void publishResults(CharSequence path, FilterResults filterResults) {
            if (scanResultListener != null){
                // A null results object maps to an empty string; otherwise values is passed as is,
                // possibly null.
                scanResultListener.onResult((String) path,filterResults==null?"":(String)filterResults.values);
            }
        }
    }
}
