/*
 * Builds image preload requests for message resources on top of the shared countdown listeners. A
 * caller picks a usable URL with getValidUrl and wraps it with its declared size in ImageInfo. The
 * caller then calls preFetchImage, which settles a target size and rewrites the URL through an
 * image strategy chosen by file type. It then starts a Phenix fetch that reports to the given
 * listeners.
 */
package com.taobao.message.chat.component.messageflow.preload.processor;

import android.text.TextUtils;

import com.taobao.message.uikit.util.ImageTool;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.tao.util.ImageStrategyDecider;
import com.taobao.tao.util.TaobaoImageUrlStrategy;

public abstract class AbsMessageImageResProcessor extends AbMessageResProcessor {
    /**
     * Each of the two configs is built lazily on first use and then reused for every later request
     * from this instance.
     */
    private ImageStrategyConfig imageStrategyConfig;
    private ImageStrategyConfig gifStrategyConfig;

    /**
     * Returns the first argument that is neither null nor empty, scanning in order. For example,
     * (null, "", "b", "c") gives "b". With no arguments, a null array or only empty values, it
     * returns an empty string.
     */
    public String getValidUrl(String... urls) {
        if(null != urls) {
            for (int i = 0; i < urls.length; i++) {
                if (!TextUtils.isEmpty(urls[i])) {
                    return urls[i];
                }
            }
        }
        return "";
    }

    public PhenixTicket preFetchImage(ImageInfo imageInfo, IPhenixListener<SuccPhenixEvent> succPhenixListener, IPhenixListener<FailPhenixEvent> failPhenixListener) {
        // An empty URL yields null and starts no load, so a caller that counts loads for a
        // countdown must not count it. The imageInfo argument itself must be non-null.
        if(!TextUtils.isEmpty(imageInfo.url)) {
            int[] size = ImageTool.decideImageSize(imageInfo.width, imageInfo.height, imageInfo.url);
            return preFetchImage(imageInfo, succPhenixListener, failPhenixListener, size[0], size[1]);
        }
        return null;
    }

    public PhenixTicket preFetchImage(ImageInfo imageInfo, IPhenixListener<SuccPhenixEvent> succPhenixListener, IPhenixListener<FailPhenixEvent> failPhenixListener, int targetWidth, int targetHeight) {
        if(!TextUtils.isEmpty(imageInfo.url)) {
            String url = ImageStrategyDecider.decideUrl(imageInfo.url, targetWidth, targetHeight, getImageStrategyConfig(imageInfo.url));
            PhenixCreator phenixCreator = Phenix.instance().load("wangxin-chat", url)
                    .memoryCachePriority(34).diskCachePriority(17).schedulePriority(2)
                    .limitSize(null, targetWidth, targetHeight);
            // Each listener is optional: a null one is simply not attached, and the ticket
            // returned by fetch is passed back to the caller.
            if (null != succPhenixListener) {
                phenixCreator.succListener(succPhenixListener);
            }
            if (null != failPhenixListener) {
                phenixCreator.failListener(failPhenixListener);
            }
            return phenixCreator.fetch();
        }
        return null;
    }

    private ImageStrategyConfig getImageStrategyConfig(String url) {
        // Chosen by exact suffix, so only URLs ending in lowercase .gif get the config built with
        // skip(true). Every other URL gets the config with final quality q75.
        if(url.endsWith(".gif")) {
            if (null == gifStrategyConfig) {
                gifStrategyConfig = ImageStrategyConfig.newBuilderWithName("default", 72)
                        .skip(true)
                        .build();
            }
            return gifStrategyConfig;
        }
        else{
            if (null == imageStrategyConfig) {
                imageStrategyConfig = ImageStrategyConfig.newBuilderWithName("default", 72)
                        .setFinalImageQuality(TaobaoImageUrlStrategy.ImageQuality.q75)
                        .build();
            }
            return imageStrategyConfig;
        }
    }

    public static final class ImageInfo {
        public String url;
        public int width;
        public int height;
        public ImageInfo(String url, int width, int height) {
            this.url = url;
            this.width = width;
            this.height = height;
        }
    }
}
