/*
 * Shows a chat page's background as a foreground image, a background image or a plain color, and
 * sizes the background image to the chat area. createView subscribes to page lifecycle events and
 * returns an empty FrameLayout. render inflates the two image views into it when first needed and
 * picks what to show from the state. loadChatBg starts the background download once. Its success
 * listener hands the bitmap to adjustImageSize, which scales or crops it on the view's thread and
 * sets hasSetBg. A resume event retries the load while hasSetBg is still false, and a destroy
 * event clears backgrounds and ends the subscription.
 */
package com.taobao.message.uibiz.chat.chatbg.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.taobao.etao.R;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.custom.lifecycle.PageLifecycle;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uibiz.chat.chatbg.MPChatBackgroundState;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Receives states through render and chat-size values through onPropertyChanged; the size values
 * only matter when a state carries a zero size.
 */
public class MPChatBackgroundView extends BaseReactView<MPChatBackgroundState> {

    private static final String TAG = "MPChatBackgroundView";

    private boolean inflate;

    public TUrlImageView ivChatBg;

    private TUrlImageView ivChatFg;

    private FrameLayout container;

    private Activity activity;

    private MPChatBackgroundState state;

    /**
     * Chat height and width in pixels, taken from the "mpChatHeight"/"mpChatWidth" properties or
     * from a nonzero state size, and applied to the background view's layout params in loadChatBg.
     */
    private int savedHeight;

    private int savedWidth;

    /**
     * Becomes true only after adjustImageSize has placed a sized bitmap; while false, loadChatBg
     * proceeds and a page resume reloads the image.
     */
    public boolean hasSetBg;

    private Disposable disposable;

    @Override
    public View createView(@NonNull RuntimeContext context, @NonNull ViewGroup parent) {
        activity = context.getContext();
        // The subscription is kept so the destroy branch can dispose it; stream errors are only
        // logged.
        disposable = context.getPageLifecycle().subscribe(new Consumer<PageLifecycle>() {
            @Override
            public void accept(PageLifecycle pageLifecycle) {
                handlePageLifecycle(pageLifecycle);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                MessageLog.e(TAG, throwable.toString());
            }
        });
        container = new FrameLayout(activity);
        return container;
    }

    public void handlePageLifecycle(PageLifecycle pageLifecycle) {
        switch (pageLifecycle) {
            case PAGE_RESUME:
                // Retries only when loadChatBg has stored a state and the image was not placed,
                // for example after adjustImageSize returned early on a zero chat size.
                if (state != null && !TextUtils.isEmpty(state.backImageUrl) && !hasSetBg) {
                    loadChatBg(state);
                }
                break;
            case PAGE_DESTORY:
                // setBackground exists from API 16 on, so older devices use setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (ivChatBg != null) {
                        ivChatBg.setBackground(null);
                    }
                    if (ivChatFg != null) {
                        ivChatFg.setBackground(null);
                    }
                } else {
                    if (ivChatBg != null) {
                        ivChatBg.setBackgroundDrawable(null);
                    }
                    if (ivChatFg != null) {
                        ivChatFg.setBackgroundDrawable(null);
                    }
                }
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
                break;
            default:
                break;

        }
    }

    /**
     * The inflate flag makes this run once, so ivChatBg and ivChatFg stay null until render first
     * shows content.
     */
    private void inflate() {
        if (!inflate) {
            View view = LayoutInflater.from(activity).inflate(R.layout.rd, container, true);
            ivChatBg = (TUrlImageView) view.findViewById(R.id.ajo);
            ivChatFg = (TUrlImageView) view.findViewById(R.id.ajp);
            inflate = true;
        }

    }

    @Override
    public void render(View view, @NonNull MPChatBackgroundState state) {
        // A state with no image URLs and color 0 hides the whole view and leaves the image views
        // uninflated.
        if (TextUtils.isEmpty(state.backImageUrl) && TextUtils.isEmpty(state.foreImageUrl) && state.backgroundColor == 0) {
            /**
             * If images and color are all null, hide this view
             */

            getView().setVisibility(View.GONE);
        } else {
            getView().setVisibility(View.VISIBLE);
            inflate();

            /**
             * Load foregroundImage
             */
            if (TextUtils.isEmpty(state.foreImageUrl)) {
                ivChatFg.setVisibility(View.GONE);
            } else {
                ivChatFg.setVisibility(View.VISIBLE);
                ivChatFg.asyncSetImageUrl(state.foreImageUrl);
            }

            /**
             * Load background
             */
            if (TextUtils.isEmpty(state.backImageUrl)) {
                if (state.backgroundColor != 0) {
                    ivChatBg.setBackgroundColor(state.backgroundColor);
                } else {
                    if (MessageLog.isDebug()) {
                        MessageLog.d("MPChatBackgroundView", "backImageUrl is null and color is 0!");
                    }
                    // Reached only when a foreground URL is set, since the all-empty case was
                    // handled above.
                    ivChatBg.setVisibility(View.GONE);
                }

            } else {
                loadChatBg(state);
            }
        }
    }

    @Override
    public void onPropertyChanged(String key, Object newValue) {
        if ("mpChatHeight".equals(key)) {
            // Kept for loadChatBg, which falls back to these values when the state carries a zero
            // size.
            savedHeight = (int) newValue;
        }
        if ("mpChatWidth".equals(key)) {
            savedWidth = (int) newValue;
        }
    }

    /**
     * Does nothing once hasSetBg is true, so repeated renders or resumes do not reload a
     * background already in place.
     */
    private void loadChatBg(final MPChatBackgroundState state) {
        if (!hasSetBg) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ivChatBg.getLayoutParams();
            /**
             * Use width and height from state, or fall back to the values saved from
             * earlier property changes
             */
            if (state.chatWidth != 0) {
                savedWidth = state.chatWidth;
            }
            if (state.chatHeight != 0) {
                savedHeight = state.chatHeight;
            }
            // Applies the chosen size to the view before the image request starts.
            lp.width = savedWidth;
            lp.height = savedHeight;
            ivChatBg.enableSizeInLayoutParams(true);
            ivChatBg.succListener(new IPhenixListener<SuccPhenixEvent>() {
                @Override
                public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                    Bitmap bitmap = succPhenixEvent.getDrawable().getBitmap();
                    adjustImageSize(state, ivChatBg, bitmap);
                    return true;
                }
            });
            ivChatBg.failListener(new IPhenixListener<FailPhenixEvent>() {
                @Override
                public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                    if (failPhenixEvent != null) {
                        MessageLog.e("MPChatBackgroundViewivChatBgFail",
                            failPhenixEvent.getResultCode() + ":" + failPhenixEvent.getHttpCode() + ":" +
                            failPhenixEvent.getHttpMessage());
                    }
                    return false;
                }
            });
            // Stored so a later PAGE_RESUME can retry with the same state.
            this.state = state;
            ivChatBg.asyncSetImageUrl(state.backImageUrl);
        }
    }

    /**
     * Scale the bitmap size according to the scaling mode, adaptive picture size
     */

    public void adjustImageSize(final MPChatBackgroundState state, final ImageView destImage, final Bitmap bitmap) {
        // A finishing activity gets no bitmap work, and hasSetBg is left as it was.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Posted to the view, so the layout and bitmap change run on its thread after the current
        // pass.
        ivChatBg.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (getView() == null) {
                        hasSetBg = false;
                        return;
                    }
                    int contentWidth = state.chatWidth;
                    int contentHeight = state.chatHeight;
                    // Uses only the state's chat size, not the saved values. A zero size leaves
                    // hasSetBg false so the next resume reloads.
                    if (contentHeight <= 0 || contentWidth <= 0) {
                        MessageLog.e(TAG, "contentHeight or contentWidth is 0!");
                        hasSetBg = false;
                        return;
                    }
                    //缩放比例
                    float scale = (float) bitmap.getHeight() / contentHeight;
                    int scaleWidth = (int) (bitmap.getWidth() / scale);
                    Bitmap destBitmap;
                    // A scaled width at or below the chat width is stretched to fill the area,
                    // which changes the aspect ratio when the image is narrower.
                    if (scaleWidth <= contentWidth) {
                        destBitmap = Bitmap.createScaledBitmap(bitmap, contentWidth, contentHeight, true);
                    } else {
                        Matrix matrix = new Matrix();
                        float scaleHeight = 1.0f / scale;
                        matrix.postScale(scaleHeight, scaleHeight);
                        // Wider images are cropped to their center, in bitmap pixels. Example:
                        // 2000x1280 into 720x1280 gives scale 1.0, scaleWidth 2000 and x =
                        // (1280/2)*1.0 = 640, so a 720-pixel-wide slice is taken from x 640. The
                        // half-width is integer-divided before multiplying.
                        int x = (int) ((((scaleWidth - contentWidth) / 2) * scale));
                        if (x < 0) {
                            x = 0;
                        }
                        // Crops contentWidth*scale source pixels across the full height, and
                        // scaling by 1/scale brings the result to about contentWidth by
                        // contentHeight.
                        destBitmap = Bitmap.createBitmap(bitmap, x, 0, (int) (contentWidth * scale), bitmap.getHeight(), matrix, true);
                    }
                    ViewGroup.LayoutParams lp = destImage.getLayoutParams();
                    // The height follows the produced bitmap, so the view matches it even where
                    // float rounding moves it off contentHeight.
                    lp.height = destBitmap.getHeight();
                    lp.width = contentWidth;
                    destImage.setImageBitmap(destBitmap);
                    hasSetBg = true;

                } catch (OutOfMemoryError e) {
                    MessageLog.e(TAG, "OutOfMemoryError!", e);
                }
            }
        });
    }
}
