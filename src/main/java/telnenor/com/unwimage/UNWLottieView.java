package telnenor.com.unwimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Lottie view that takes its animation (json or zip) from a URL, or from the app's assets
 * ("asset:///path"), and plays it once loaded; when
 * the animation cannot be loaded, the fallback picture given with it is shown instead. It can
 * also show a plain picture from a URL.
 */
public class UNWLottieView extends LottieAnimationView {
    private static final ExecutorService sLoader = Executors.newFixedThreadPool(2);
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    /** An animation url of the app's own assets (such as the bundled theme's tab icons). */
    private static final String ASSET = "asset:///";

    private String mAnimUrl;
    private String mImageUrl;
    private boolean mAutoRelease = true;

    public UNWLottieView(Context context) {
        super(context);
    }

    public UNWLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UNWLottieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnimUrl(String url) {
        setAnimUrl(url, null);
    }

    /**
     * Loads and plays the animation at url; the picture at fallbackImageUrl is shown when it
     * fails.
     */
    public void setAnimUrl(final String url, final String fallbackImageUrl) {
        mImageUrl = null;
        if (TextUtils.isEmpty(url)) {
            mAnimUrl = null;
            if (!TextUtils.isEmpty(fallbackImageUrl)) {
                setImageUrl(fallbackImageUrl);
            }
            return;
        }
        final String target = url.startsWith("//") ? "https:" + url : url;
        mAnimUrl = target;
        (target.startsWith(ASSET) ? LottieCompositionFactory.fromAsset(getContext(), target.substring(ASSET.length()))
                : LottieCompositionFactory.fromUrl(getContext(), target))
                .addListener(new LottieListener<LottieComposition>() {
                    @Override
                    public void onResult(LottieComposition composition) {
                        if (TextUtils.equals(target, mAnimUrl)) {
                            setComposition(composition);
                            playAnimation();
                        }
                    }
                })
                .addFailureListener(new LottieListener<Throwable>() {
                    @Override
                    public void onResult(Throwable error) {
                        if (TextUtils.equals(target, mAnimUrl) && !TextUtils.isEmpty(fallbackImageUrl)) {
                            setImageUrl(fallbackImageUrl);
                        }
                    }
                });
    }

    /**
     * Shows the picture at url instead of an animation.
     */
    public void setImageUrl(String url) {
        mAnimUrl = null;
        cancelAnimation();
        if (TextUtils.isEmpty(url)) {
            mImageUrl = null;
            setImageDrawable(null);
            return;
        }
        final String target = url.startsWith("//") ? "https:" + url : url;
        mImageUrl = target;
        sLoader.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = UNWImageView.download(target);
                if (bitmap == null) {
                    return;
                }
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.equals(target, mImageUrl)) {
                            setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * Plays the loaded animation from its start.
     */
    public void play() {
        if (getComposition() != null) {
            setProgress(0f);
            playAnimation();
        }
    }

    public void stop() {
        cancelAnimation();
    }

    /**
     * Whether the animation is stopped when the view leaves the window (on by default).
     */
    public void setAutoRelease(boolean autoRelease) {
        mAutoRelease = autoRelease;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAutoRelease) {
            cancelAnimation();
        }
        super.onDetachedFromWindow();
    }
}
