/*
 * A single static ImageService hands out an ImageLoader bound to a context. load wraps the url in
 * an ImageRequest, and into passes the context, url and target view to Phenix, which performs the
 * load. Nothing beyond the shared ImageService outlives a call chain.
 */
package com.taobao.android;

import android.content.Context;
import android.widget.ImageView;

import com.taobao.phenix.intf.Phenix;

/**
 * The image service: loads an image from its address into a view, through the image library (Phenix).
 */
public class AliImageServiceFetcher {
    private static final ImageService sImageService = new ImageService();

    public static ImageService getImageService() {
        return sImageService;
    }

    public static class ImageService {
        public ImageLoader getAliImageInterface(Context context) {
            return new ImageLoader(context);
        }
    }

    public static class ImageLoader {
        private final Context mContext;

        ImageLoader(Context context) {
            mContext = context;
        }

        public ImageRequest load(String url) {
            return new ImageRequest(mContext, url);
        }
    }

    public static class ImageRequest {
        private final Context mContext;
        private final String mUrl;

        ImageRequest(Context context, String url) {
            mContext = context;
            mUrl = url;
        }

        public void into(ImageView view) {
            // Each call starts a new Phenix request from the stored context and url, so one
            // ImageRequest can be loaded into several views.
            Phenix.instance().with(mContext).load(mUrl).into(view);
        }
    }
}
