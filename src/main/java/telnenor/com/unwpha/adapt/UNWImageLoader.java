/*
 * Loads images into ImageView through Phenix, doing all view work on the main thread. setImageUrl
 * posts a task that cancels the load stored in the view's tag, rewrites the URL through the image
 * strategy decider unless original quality is asked for, then fetches with the placeholder as
 * secondary source and stores the new ticket in the tag. The view tag is the state shared between
 * calls, and it lets each new request cancel the previous one. The two static listeners hold the
 * view weakly, update it, and report the outcome to the strategy's listener.
 */
package telnenor.com.unwpha.adapt;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.taobao.pha.core.IImageLoader;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.tao.util.ImageStrategyDecider;
import com.taobao.tao.util.TaobaoImageUrlStrategy;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 实现ImageAdapter处理图片拉取功能，作为PHA框架定制化图片加载功能处理类，需要实现setImageUrl相关接口
 *
 */

public class UNWImageLoader implements IImageLoader {

    /**
     * Bound to the main looper, so view changes run on the UI thread whatever thread calls
     * setImageUrl.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Used both as the loader's "bundle_biz_code" extra (as the string "100") and as the business
     * id of the strategy configs.
     */
    private final static int BIZ_ID = 100;

    @Override
    public void setImageUrl(ImageView view, String imageUrl) {
        // ORIGINAL quality makes getImageRealURL return the URL unchanged, and a new default
        // ImageStrategy supplies the placeholder and listener fields.
        setImageUrl(view, imageUrl, ImageQuality.ORIGINAL, new ImageStrategy());
    }

    @Override
    public void setImageUrl(final ImageView view, final String url, final ImageQuality imageQuality, final ImageStrategy strategy) {
        // The load starts only when the main thread runs this task, after the caller has returned;
        // a null view makes the task do nothing.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    // The tag holds the ticket from this view's previous request; cancelling it
                    // keeps an older, slower load from replacing the image of this call.
                    if (view.getTag() instanceof PhenixTicket) {
                        ((PhenixTicket) view.getTag()).cancel();
                    }
                    if (TextUtils.isEmpty(url)) {
                        // An empty URL only clears the image, and the cancelled ticket stays in
                        // the tag.
                        view.setImageDrawable(null);
                    } else {
                        String realUrl = getImageRealURL(view, url, imageQuality, strategy);
                        if (!TextUtils.isEmpty(strategy.placeHolder)) {
                            // The placeholder is fetched up front so it can already be cached when
                            // the main request uses it as its secondary source.
                            Phenix.instance().load(strategy.placeHolder).fetch();//预加载占位图
                        }
                        // limitSize(view) bounds the decode by the view's size.
                        PhenixCreator creator = Phenix.instance().load(realUrl)
                                .secondary(strategy.placeHolder).limitSize(view)
                                .releasableDrawable(true)
                                .addLoaderExtra("bundle_biz_code", Integer.toString(BIZ_ID));
                        creator.succListener(new WXSucPhenixListener(strategy, view, url));
                        creator.failListener(new WXFailPhenixListener(strategy, view, url));
                        PhenixTicket ticket = creator.fetch();
                        // Storing the ticket lets the next call on this view cancel this load.
                        view.setTag(ticket);
                    }
                }
            }
        });
    }

    /**
     * Returns the URL unchanged when the view is null, the URL is empty or quality is ORIGINAL. A
     * null quality still goes to decideUrl; for example, NORMAL without sharpen builds the "weapp"
     * config with q75.
     */
    public String getImageRealURL(ImageView view, String url, ImageQuality imageQuality, ImageStrategy strategy) {
        String realUrl = url;
        if (view != null && !TextUtils.isEmpty(url)){
            if (imageQuality != ImageQuality.ORIGINAL) {
                realUrl = decideUrl(view, url,strategy.isSharpen, imageQuality);
            }
        }
        return realUrl;
    }

    private String decideUrl(ImageView view, String url, boolean isSharpen, ImageQuality imageQuality) {
        ImageStrategyConfig config = getConfig(isSharpen, imageQuality);
        if (config == null) {
            return url;
        } else {
            int height, width;
            // Layout params may hold MATCH_PARENT or WRAP_CONTENT instead of pixels; measured
            // sizes are used only when params are absent, and they are 0 before layout. Both are
            // passed to the decider as they are.
            if (view.getLayoutParams() != null) {
                height = view.getLayoutParams().height;
                width = view.getLayoutParams().width;
            } else {
                height = view.getHeight();
                width = view.getWidth();
            }
            return ImageStrategyDecider.decideUrl(url, width, height, config);
        }
    }

    private ImageStrategyConfig getConfig(boolean isSharpen, ImageQuality imageQuality) {
        ImageStrategyConfig.Builder builder;
        if (isSharpen) {
            builder = ImageStrategyConfig.newBuilderWithName("weappsharpen", BIZ_ID);
        } else {
            builder = ImageStrategyConfig.newBuilderWithName("weapp", BIZ_ID);
        }
        if (imageQuality != null) {
            switch (imageQuality) {
                case LOW:
                    builder.setFinalImageQuality(TaobaoImageUrlStrategy.ImageQuality.q50);
                    break;
                case NORMAL:
                    builder.setFinalImageQuality(TaobaoImageUrlStrategy.ImageQuality.q75);
                    break;
                case HIGH:
                    builder.setFinalImageQuality(TaobaoImageUrlStrategy.ImageQuality.q90);
                    break;
                // Any other quality, and a null quality, leave the builder's final quality unset.
                default:
                    break;
            }
        }
        return builder.build();
    }

    /**
     * Holds the view weakly so a pending request does not keep it alive; failure leaves the image
     * as it is and reports success false with no extra map.
     */
    public static class WXFailPhenixListener implements IPhenixListener<FailPhenixEvent> {

        private WeakReference<ImageView> mImageViewRef;
        private ImageStrategy mImageStrategy;
        private String mUrl;

        public WXFailPhenixListener(ImageStrategy strategy, ImageView view, String url) {
            this.mImageStrategy = strategy;
            this.mImageViewRef = new WeakReference<>(view);
            this.mUrl = url;
        }
        @Override
        public boolean onHappen(FailPhenixEvent failPhenixEvent) {
            ImageView imageView = mImageViewRef.get();
            // If the view has been collected, the strategy listener is not told of the failure.
            if (imageView == null) {
                return false;
            }

            if (mImageStrategy.listener != null) {
                mImageStrategy.listener.onImageFinish(mUrl, imageView, false, null);
            }

            return false;
        }
    }

    public static class WXSucPhenixListener implements IPhenixListener<SuccPhenixEvent> {
        private WeakReference<ImageView> mImageViewRef;
        private ImageStrategy mImageStrategy;
        private String mUrl;
        private static final String DRAWABLE_KEY = "drawable";
        public WXSucPhenixListener(ImageStrategy strategy, ImageView view, String url) {
            this.mImageStrategy = strategy;
            this.mImageViewRef = new WeakReference<>(view);
            this.mUrl = url;
        }

        @Override
        public boolean onHappen(SuccPhenixEvent event) {
            BitmapDrawable result = event.getDrawable();
            ImageView imageView = mImageViewRef.get();
            // If the view has been collected, the result is dropped and no listener is called.
            if (imageView == null) {
                return false;
            }

            if (result != null) {
                imageView.setImageDrawable(result);
                // Intermediate results are still shown, but only the final one reaches the
                // strategy listener.
                if (!event.isIntermediate()) {
                    if (mImageStrategy.listener != null) {
                        Map extra = new HashMap<>();
                        // The drawable is passed only through a WeakReference under "drawable", so
                        // the receiver must handle it being cleared.
                        extra.put(DRAWABLE_KEY, new WeakReference<>(result));
                        mImageStrategy.listener.onImageFinish(mUrl, imageView, true, extra);
                    }
                }
            }

            return false;
        }
    }
}
