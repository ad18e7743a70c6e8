/*
 * Loads an image by URL through the live SDK image loader and applies a blur bitmap processor,
 * built with the values 25 and 2, but only when TaoLiveConfig.enableBlur() returns true. One entry
 * point fetches with no callback. The other two report a blurred BitmapDrawable or a failure to an
 * IBlurListener. When blur is off, the callback entry points report failure at once and the
 * callback-free one does nothing.
 */
package com.taobao.taolive.room.utils;

import android.graphics.drawable.BitmapDrawable;

import com.gardelix.adapter.GardeLixAdapters;
import com.gardelix.adapter.uikit.TLiveBlurProcesser;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.imageload.ITImageLoadListener;

public class BlurUtils {
    /**
     * Starts the fetch with no listener, so the result is not passed back to the caller.
     */
    public static void blurImageIntoCache(final String imageUrl) {
        if (TaoLiveConfig.enableBlur()) {
            TLiveAdapter.getInstance().getImageLoader().load(imageUrl)
                    .addBitmapProcessors(new TLiveBlurProcesser(GardeLixAdapters.getGlobalAdapter().getApplication(), 25, 2)).fetch();
        }
    }

    /**
     * Reports the blurred image or a failure to listener, which may be null. A success that
     * carries a null result counts as a failure, and a load error also calls onFail.
     */
    public static void blurImageFromCache(final String imageUrl, final IBlurListener listener) {
        if (TaoLiveConfig.enableBlur()) {
            TLiveAdapter.getInstance().getImageLoader().load(imageUrl)
                    .addBitmapProcessors(new TLiveBlurProcesser(GardeLixAdapters.getGlobalAdapter().getApplication(), 25, 2))
                    .setImageLoadListener(new ITImageLoadListener() {
                        @Override
                        public void onSuccess(Object result) {
                            if(listener != null){
                                if(result != null){
                                    // The result is cast to BitmapDrawable, so the loader must
                                    // deliver that type or this cast throws.
                                    listener.onSuccess((BitmapDrawable)result);
                                }else{
                                    listener.onFail();
                                }
                            }
                        }

                        @Override
                        public void onError(Object errorInfo) {
                            if(listener != null){
                                listener.onFail();
                            }
                        }
                    })
                    .fetch();
        } else {
            if (listener != null) {
                listener.onFail();
            }
        }
    }

    /**
     * Works like blurImageFromCache, except that a load error does not call the listener. Only a
     * success, a null result, or blur being disabled reach it.
     */
    public static void blurImage(final String imageUrl, final IBlurListener listener) {
        if (TaoLiveConfig.enableBlur()) {
            TLiveAdapter.getInstance().getImageLoader().load(imageUrl)
                    .addBitmapProcessors(new TLiveBlurProcesser(GardeLixAdapters.getGlobalAdapter().getApplication(), 25, 2))
                    .setImageLoadListener(new ITImageLoadListener() {
                        @Override
                        public void onSuccess(Object result) {
                            if(listener != null){
                                if(result != null){
                                    listener.onSuccess((BitmapDrawable)result);
                                }else{
                                    listener.onFail();
                                }
                            }
                        }

                        @Override
                        public void onError(Object errorInfo) {
                        }
                    })
                    .fetch();
        } else {
            if (listener != null) {
                listener.onFail();
            }
        }
    }

    /**
     * Receives either the blurred drawable or a signal that no blurred image is available.
     */
    public interface IBlurListener{
        public void onSuccess(BitmapDrawable bitmapDrawable);
        public void onFail();
    }
}
