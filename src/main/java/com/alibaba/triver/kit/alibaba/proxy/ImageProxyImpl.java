/*
 * Loads images into views, optionally blurred or with rounded corners. setImageUrl cancels the
 * view's previous request, which is kept in the view's tag. It then resolves a size-adjusted URL
 * through getImageRealURL, decideUrl and getConfig, starts the fetch, and stores the new ticket in
 * the tag. The success listener compares that ticket with the tag to drop stale blur results, and
 * it holds the view only weakly. loadImage is a view-less path that hands the drawable to a
 * callback.
 */
package com.alibaba.triver.kit.alibaba.proxy;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.alibaba.utils.BlurTool;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.taobao.phenix.compat.effects.BlurBitmapProcessor;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.tao.util.ImageStrategyDecider;

import java.lang.ref.WeakReference;

public class ImageProxyImpl implements IImageProxy {

    public void setImageUrl(ImageView view, String url, final ImageStrategy imageStrategy) {
        if (view != null) {
            // The tag holds the ticket of the view's last request. Cancelling it keeps an older
            // load from overwriting a newer one.
            if (view.getTag() instanceof PhenixTicket) {
                PhenixTicket ticket = (PhenixTicket) view.getTag();
                ticket.cancel();
            }

            if (TextUtils.isEmpty(url)) {
                // An empty URL only clears the image, and the tag keeps the cancelled ticket.
                view.setImageDrawable(null);
            } else {
                String realUrl = getImageRealURL(view, url, imageStrategy);
                // limitSize(view) bounds the decoded size to the view.
                PhenixCreator creator = Phenix.instance().load(realUrl).limitSize(view).releasableDrawable(true);

                // Blur takes precedence. If both blurRadius and roundCornerRadius are positive,
                // only the blur processor is attached.
                if (imageStrategy != null && imageStrategy.blurRadius > 0) {
                    creator.bitmapProcessors(new BlurBitmapProcessor(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), imageStrategy.blurRadius));
                } else if (imageStrategy != null && imageStrategy.roundCornerRadius > 0) {
                    creator.bitmapProcessors(new RoundedCornersBitmapProcessor(imageStrategy.roundCornerRadius, 0));
                }
                // The listener is built before fetch, but its ticket is assigned afterwards
                // because fetch returns it. Until then mTicket is null and the stale check is
                // skipped.
                WMLSucPhenixListener sucListener = new WMLSucPhenixListener(imageStrategy, view, realUrl);
                creator.succListener(sucListener);
                creator.failListener(new WMLFailPhenixListener(imageStrategy, view, realUrl));
                PhenixTicket ticket = creator.fetch();
                sucListener.mTicket = ticket;
                // The next setImageUrl call on this view finds this ticket and cancels it.
                view.setTag(ticket);
            }
        }
    }

    public String getImageRealURL(ImageView view, String url, ImageStrategy imageStrategy) {
        String finalURl;
        // With a null view or an empty URL, the URL is returned unchanged.
        if (view == null || TextUtils.isEmpty(url)) {
            finalURl = url;
        } else {
            finalURl = decideUrl(view, url, imageStrategy);
        }
        return finalURl;
    }

    public String decideUrl(ImageView view, String url, ImageStrategy imageStrategy) {
        ImageStrategyConfig config = getConfig(imageStrategy);
        if (config == null) {
            return url;
        }
        //此处assume设定过的尺寸，实际显示出来的一定是正确的
        int currWidth;
        int currHeight;
        // Layout params win whenever present, and their width or height can be the negative
        // MATCH_PARENT or WRAP_CONTENT constants, which are passed on as they are. The measured
        // size is used only when the view has no params.
        if (view.getLayoutParams() != null) {
            currHeight = view.getLayoutParams().height;
            currWidth = view.getLayoutParams().width;
        } else {
            currHeight = view.getHeight();
            currWidth = view.getWidth();
        }
        // The decider rewrites the URL for these dimensions under the chosen config.
        return ImageStrategyDecider.decideUrl(url, currWidth, currHeight, config);
    }

    private ImageStrategyConfig getConfig(ImageStrategy imageStrategy) {
        // The sharpen flag picks which named strategy the builder starts from.
        ImageStrategyConfig.Builder builder = ImageStrategyConfig.newBuilderWithName(imageStrategy != null && imageStrategy.isSharpen ? "weappsharpen" : "weapp", 70);
        if (imageStrategy != null && !TextUtils.isEmpty(imageStrategy.sizeLimitType)) {
            // The string goes through valueOf with no exception handling here, so a bad value
            // throws out of setImageUrl.
            final ImageStrategyConfig.SizeLimitType sizeLimitType = ImageStrategyConfig.SizeLimitType.valueOf(imageStrategy.sizeLimitType);
            builder.setSizeLimitType(sizeLimitType);
        }
        return builder.build();
    }

    public static class WMLSucPhenixListener implements IPhenixListener<SuccPhenixEvent> {
        private static final String DRAWABLE_KEY = "drawable";
        /**
         * Written on the calling thread after fetch and read inside the blur completion callback,
         * hence volatile.
         */
        private volatile PhenixTicket mTicket;
        private ImageStrategy mImageStrategy;
        /**
         * Held weakly so a pending load does not keep the view alive. Once the view is collected,
         * onHappen returns early.
         */
        private WeakReference<ImageView> mImageViewRef;
        private String mUrl;

        public WMLSucPhenixListener(ImageStrategy mImageStrategy, ImageView view, String url) {
            this.mImageStrategy = mImageStrategy;
            mImageViewRef = new WeakReference<>(view);
            this.mUrl = url;
        }

        @Override
        public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
            Drawable drawable = succPhenixEvent.getDrawable();
            final ImageView mImageView = mImageViewRef.get();

            if (mImageView == null) {
                return false;
            }

            if (drawable != null) {
                //处理模糊
                if (mImageStrategy != null && mImageStrategy.blurRadius > 0) {

                    // When blurring, this cast assumes the loaded drawable is a BitmapDrawable.
                    BitmapDrawable bitmapDrawable = ((BitmapDrawable) drawable);
                    if (bitmapDrawable.getBitmap() != null) {
                        BlurTool.asyncBlur(bitmapDrawable.getBitmap(), mImageStrategy.blurRadius, new BlurTool.OnBlurCompleteListener() {
                            @Override
                            public void onBlurComplete(@NonNull Bitmap bitmap) {
                                // A newer request for this view supersedes this result.
                                if (mTicket != null && mImageView.getTag() != mTicket) {
                                    return;
                                }
                                try {
                                    // If wrapping the blurred bitmap fails, the unblurred drawable
                                    // is shown instead.
                                    mImageView.setImageDrawable(new BitmapDrawable(mImageView.getContext().getResources(), bitmap));
                                } catch (Exception e2) {
                                    try {
                                        RVLogger.e(e2.getMessage(), "", e2);
                                        mImageView.setImageDrawable(drawable);
                                    } catch (Exception e3) {
                                        RVLogger.e(e3.getMessage(), "", e3);
                                    }
                                }
                            }
                        });
                    } else {
                        try {
                            // With no bitmap there is nothing to blur, so the drawable is shown as
                            // loaded.
                            mImageView.setImageDrawable(drawable);
                        } catch (Exception e) {
                            RVLogger.e(e.getMessage(), "", e);
                        }
                    }
                } else {
                    mImageView.setImageDrawable(drawable);
                }
            }
            return false;
        }
    }

    public static class WMLFailPhenixListener implements IPhenixListener<FailPhenixEvent> {
        private ImageStrategy mImageStrategy;
        private WeakReference<ImageView> mImageViewRef;
        private String mUrl;

        public WMLFailPhenixListener(ImageStrategy mImageStrategy, ImageView mImageView, String mUrl) {
            this.mImageStrategy = mImageStrategy;
            mImageViewRef = new WeakReference(mImageView);
            this.mUrl = mUrl;
        }

        public boolean onHappen(FailPhenixEvent failPhenixEvent) {
            ImageView mImageView = mImageViewRef.get();
            return false;
        }
    }

    @Override
    public void loadImage(String url, ImageStrategy imageStrategy, final ImageListener imageListener) {
        // Without a view, the URL is not rewritten, the size is not limited and no earlier request
        // is cancelled.
        PhenixCreator creator = Phenix.instance().load(url);
        if (imageStrategy != null && imageStrategy.blurRadius > 0) {
            creator.bitmapProcessors(new BlurBitmapProcessor(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), imageStrategy.blurRadius));
        } else if (imageStrategy != null && imageStrategy.roundCornerRadius > 0) {
            creator.bitmapProcessors(new RoundedCornersBitmapProcessor(imageStrategy.roundCornerRadius, 0));
        }
        creator.succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                BitmapDrawable bitmapDrawable = event.getDrawable();
                // Only success reaches imageListener. No failure listener is attached, so a failed
                // load calls nothing.
                if (bitmapDrawable != null && imageListener != null) {
                    imageListener.onImageFinish(bitmapDrawable);
                }
                return false;
            }
        }).fetch();
    }
}
