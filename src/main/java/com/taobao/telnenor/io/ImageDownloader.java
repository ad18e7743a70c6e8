/*
 * Loads one image through the Phenix image library and reports the result to a caller-supplied
 * listener. The constructor fixes a business id, a target width and height, and a strategy config,
 * which are reused on every download. `downloadUsingPhenix` may rewrite the URL with
 * `ImageStrategyDecider`, tags the request with the business id, registers success and failure
 * callbacks and then calls fetch. Both callbacks pass the listener the URL as given and the URL
 * actually loaded, and animated results are sent to a separate callback from plain bitmaps.
 */
package com.taobao.telnenor.io;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.muniontaobaosdk.util.TaoLog;
import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.tao.util.ImageStrategyDecider;

public class ImageDownloader {

    /**
     * When this static hook is non-null, each method hands the whole call to it (method descriptor
     * plus arguments) and skips its own body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Each callback receives the caller's URL and the URL actually loaded; these differ only when
     * the size strategy rewrote it.
     */
    public interface DownloadListener {

        void onSucceeded(String originalUrl, String decidedUrl, Bitmap bitmap);

        void onGifSucceeded(String originalUrl, String decidedUrl, AnimatedImageDrawable animatedImageDrawable);

        void onFailed(String originalUrl, String decidedUrl, String errorCode, String errorMsg);
    }

    private String mBizId;
    /**
     * Target size for URL rewriting; a value of zero or less in either dimension turns rewriting
     * off.
     */
    private int mBitmapWidth;
    private int mBitmapHeight;
    private ImageStrategyConfig mStrategy;

    public ImageDownloader(@Nullable String bizId, int width, int height, ImageStrategyConfig strategy) {
        mBizId = bizId;
        mBitmapWidth = width;
        mBitmapHeight = height;
        mStrategy = strategy;
    }

    public void downloadUsingPhenix(boolean noStrategy, final String url, final DownloadListener listener) {
        {
            IpChange $ipChange = ImageDownloader.$ipChange;
            if ($ipChange != null && $ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("downloadUsingPhenix.(ZLjava/lang/String;Lcom/taobao/telnenor/io/ImageDownloader$DownloadListener;)V", new Object[]{this, Boolean.valueOf(noStrategy), url, listener});
                return;
            }
        }
        String decidedUrl = url;
        // Strategy applies only when it is not switched off and both sizes are positive, e.g.
        // width 200 and height 0 loads the URL unchanged.
        if (!noStrategy && mBitmapWidth > 0 && mBitmapHeight > 0) {
            decidedUrl = ImageStrategyDecider.decideUrl(url, mBitmapWidth, mBitmapHeight, mStrategy);
            TaoLog.Logd("TelnenorSdk", "Decide url: " + decidedUrl);
        }
        // An effectively final copy is needed so the anonymous listeners below can capture the
        // chosen URL.
        final String finalDecideUrl = decidedUrl;
        PhenixCreator creator = Phenix.instance().load(decidedUrl);
        // The business id extra is added only when the id is non-empty; null or "" sends the
        // request without it.
        if (!TextUtils.isEmpty(mBizId)) {
            creator.addLoaderExtra("bundle_biz_code", mBizId);
        }
        creator.succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent succEvent) {
                // Intermediate success events and events without a drawable are dropped, so the
                // listener is called at most once per final image.
                if (succEvent.getDrawable() != null && !succEvent.isIntermediate()) {
                    BitmapDrawable drawable = succEvent.getDrawable();
                    if (listener != null) {
                        // Animated drawables go to `onGifSucceeded`; any other result has its
                        // bitmap taken from the `BitmapDrawable` for `onSucceeded`.
                        if (drawable instanceof AnimatedImageDrawable) {
                            listener.onGifSucceeded(url, finalDecideUrl, (AnimatedImageDrawable) drawable);
                        } else {
                            listener.onSucceeded(url, finalDecideUrl, drawable.getBitmap());
                        }
                    }
                }
                return true;
            }
        }).failListener(new IPhenixListener<FailPhenixEvent>() {
            @Override
            public boolean onHappen(FailPhenixEvent failEvent) {
                if (listener != null) {
                    listener.onFailed(
                            url, finalDecideUrl,
                            String.valueOf(failEvent.getHttpCode()), failEvent.getHttpMessage()
                    );
                }
                return true;
            }
        }).fetch();
    }
}
