/*
 * Stand-in for the image library's request builder (outside SDK): one URL's load, with placeholder and error
 * images, a size limit, bitmap effects and listeners; into(view) shows the result in an ImageView, fetch()
 * only delivers it. Listeners that answer true have handled the event themselves.
 */
package com.taobao.phenix.intf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PhenixCreator {
    private final Phenix mPhenix;
    private final String mUrl;
    private int mPlaceholderResId;
    private Drawable mPlaceholder;
    private int mErrorResId;
    private Drawable mError;
    private int mMaxWidth;
    private int mMaxHeight;
    private WeakReference<View> mLimitView;
    private List<BitmapProcessor> mProcessors;
    private IPhenixListener<SuccPhenixEvent> mSuccListener;
    private IPhenixListener<FailPhenixEvent> mFailListener;

    PhenixCreator(Phenix phenix, String url) {
        mPhenix = phenix;
        mUrl = url;
    }

    public PhenixCreator placeholder(int resId) {
        mPlaceholderResId = resId;
        return this;
    }

    public PhenixCreator placeholder(Drawable drawable) {
        mPlaceholder = drawable;
        return this;
    }

    public PhenixCreator error(int resId) {
        mErrorResId = resId;
        return this;
    }

    public PhenixCreator error(Drawable drawable) {
        mError = drawable;
        return this;
    }

    /** Decodes no larger than the view (its size when the load starts, else the screen). */
    public PhenixCreator limitSize(View view) {
        mLimitView = view != null ? new WeakReference<View>(view) : null;
        return this;
    }

    public PhenixCreator limitSize(View view, int maxWidth, int maxHeight) {
        mMaxWidth = maxWidth;
        mMaxHeight = maxHeight;
        return this;
    }

    public PhenixCreator bitmapProcessors(BitmapProcessor... processors) {
        if (processors != null) {
            mProcessors = new ArrayList<BitmapProcessor>(Arrays.asList(processors));
        }
        return this;
    }

    public PhenixCreator succListener(IPhenixListener<SuccPhenixEvent> listener) {
        mSuccListener = listener;
        return this;
    }

    public PhenixCreator failListener(IPhenixListener<FailPhenixEvent> listener) {
        mFailListener = listener;
        return this;
    }

    /** A lower-quality URL shown first by the library; the full image alone is loaded here. */
    public PhenixCreator secondary(String url) {
        return this;
    }

    /** Extra parameters for the library's network loader; the plain loader here takes none. */
    public PhenixCreator addLoaderExtra(String key, String value) {
        return this;
    }

    /** Whether the library may recycle the drawable; drawables are never recycled here. */
    public PhenixCreator releasableDrawable(boolean releasable) {
        return this;
    }

    /** Shows a smaller cached copy first in the library; the full image alone is loaded here. */
    public PhenixCreator preloadWithSmall(boolean enable) {
        return this;
    }

    /** Scales a larger cached copy down in the library; the URL itself is loaded here. */
    public PhenixCreator scaleFromLarge(boolean enable) {
        return this;
    }

    public PhenixCreator schedulePriority(int priority) {
        return this;
    }

    public PhenixCreator memoryCachePriority(int priority) {
        return this;
    }

    public PhenixCreator diskCachePriority(int priority) {
        return this;
    }

    /** Loads and shows the image in view: the placeholder first, then the image, or the error image. */
    public PhenixTicket into(ImageView view) {
        if (view == null) {
            return fetch();
        }
        Drawable placeholder = drawable(mPlaceholder, mPlaceholderResId);
        if (placeholder != null) {
            view.setImageDrawable(placeholder);
        }
        if (mLimitView == null) {
            mLimitView = new WeakReference<View>(view);
        }
        return load(new WeakReference<ImageView>(view));
    }

    /** Loads the image for the listeners only. */
    public PhenixTicket fetch() {
        return load(null);
    }

    private Drawable drawable(Drawable drawable, int resId) {
        if (drawable != null) {
            return drawable;
        }
        return resId != 0 ? mPhenix.resources().getDrawable(resId) : null;
    }

    private PhenixTicket load(final WeakReference<ImageView> target) {
        final PhenixTicket ticket = new PhenixTicket();
        int maxWidth = mMaxWidth;
        int maxHeight = mMaxHeight;
        View limitView = mLimitView != null ? mLimitView.get() : null;
        if (limitView != null && maxWidth == 0 && maxHeight == 0) {
            maxWidth = limitView.getWidth() > 0 ? limitView.getWidth()
                    : limitView.getResources().getDisplayMetrics().widthPixels;
            maxHeight = limitView.getHeight() > 0 ? limitView.getHeight()
                    : limitView.getResources().getDisplayMetrics().heightPixels;
        }
        final String key = Phenix.key(mUrl, mProcessors);
        Bitmap cached = mUrl != null ? mPhenix.getCached(key) : null;
        if (cached != null) {
            succeed(ticket, target, cached, true, false);
            return ticket;
        }
        final int width = maxWidth;
        final int height = maxHeight;
        mPhenix.execute(new Runnable() {
            @Override
            public void run() {
                if (ticket.isCancelled()) {
                    return;
                }
                try {
                    final Bitmap bitmap = mPhenix.decode(mUrl, width, height, mProcessors);
                    mPhenix.putCached(key, bitmap);
                    final boolean fromDisk = mUrl != null && !mUrl.startsWith("http") && !mUrl.startsWith("//");
                    mPhenix.postMain(new Runnable() {
                        @Override
                        public void run() {
                            succeed(ticket, target, bitmap, false, fromDisk);
                        }
                    });
                } catch (final Phenix.LoadException e) {
                    mPhenix.postMain(new Runnable() {
                        @Override
                        public void run() {
                            fail(ticket, target, e);
                        }
                    });
                }
            }
        });
        return ticket;
    }

    private void succeed(PhenixTicket ticket, WeakReference<ImageView> target, Bitmap bitmap, boolean immediate,
                         boolean fromDisk) {
        if (ticket.isCancelled()) {
            return;
        }
        ticket.setDone();
        BitmapDrawable drawable = mPhenix.toDrawable(bitmap, Phenix.isGif(mUrl));
        boolean handled = mSuccListener != null
                && mSuccListener.onHappen(new SuccPhenixEvent(ticket, mUrl, drawable, immediate, fromDisk));
        ImageView view = target != null ? target.get() : null;
        if (!handled && view != null) {
            view.setImageDrawable(drawable);
        }
    }

    private void fail(PhenixTicket ticket, WeakReference<ImageView> target, Phenix.LoadException e) {
        if (ticket.isCancelled()) {
            return;
        }
        ticket.setDone();
        boolean handled = mFailListener != null
                && mFailListener.onHappen(new FailPhenixEvent(ticket, mUrl, e.httpCode, e.httpCode, e.getMessage()));
        ImageView view = target != null ? target.get() : null;
        Drawable error = drawable(mError, mErrorResId);
        if (!handled && view != null && error != null) {
            view.setImageDrawable(error);
        }
    }
}
