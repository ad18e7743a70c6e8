/*
 * Shows a popup with a recently made photo above the input and reports a tap on it as a click
 * event carrying the photo's path. On mount the presenter is created, given the view, the biz
 * type, the conversation code, the identifier and the data source, and then started. Each render
 * with a non-empty image path decodes a downsampled thumbnail, shows the popup and restarts a
 * ten-second timer that hides it. hidePopupPhotoWindow cancels that timer and hides the popup at
 * once. Both public calls of the component only forward, one to the presenter and the other to the
 * view.
 */
package com.taobao.message.chat.component.recentimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.chat.api.component.recentimage.RecentImageViewContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.recentimage.base.AbRecentImageView;
import com.taobao.message.chat.component.recentimage.presenter.AbRecentImagePresenter;
import com.taobao.message.chat.component.recentimage.presenter.RecentImagePresenter;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.component.BaseComponent;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.util.UIHandler;

/**
 * "The photo you may want to send": a small popup above the input with the photo taken or
 * screenshot made in the last moments; a tap sends it, otherwise it goes away after a while.
 */
@ExportComponent(name = RecentImageViewContract.IRecentImage.NAME, preload = true)
public class RecentImageComponent extends BaseComponent<RecentImageViewContract.Props, RecentImageViewContract.State,
        RecentImageComponent.RecentImageView, AbRecentImagePresenter, Object> implements RecentImageViewContract.IRecentImage {

    private RecentImageView mView;
    private AbRecentImagePresenter mPresenter;

    @Override
    public void componentWillMount(RecentImageViewContract.Props props) {
        super.componentWillMount(props);
        // The presenter is created on this first call and started here. Later calls of
        // getPresenterImpl return the same instance.
        getPresenterImpl().start();
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public RecentImageView getViewImpl() {
        if (mView == null) {
            mView = new RecentImageView();
        }
        return mView;
    }

    @Override
    public AbRecentImagePresenter getPresenterImpl() {
        if (mPresenter == null) {
            RuntimeContext context = getRuntimeContext();
            // Props take priority when present. Otherwise the biz type and conversation code come
            // from the runtime parameters, with -1 as the biz type when the key is absent.
            int bizType = getProps() != null ? getProps().bizType : context.getParam().getInt(ChatConstants.KEY_BIZ_TYPE, -1);
            String ccode = getProps() != null ? getProps().ccode : context.getParam().getString(ChatConstants.KEY_CONVERSATION_CODE);
            // getViewImpl is passed in, so the view exists no later than the presenter that drives
            // it.
            mPresenter = new RecentImagePresenter(getViewImpl(), bizType, ccode, context.getIdentifier(),
                    ChatConstants.getDataSourceType(context.getParam()));
        }
        return mPresenter;
    }

    @Override
    public Object getModelImpl() {
        return null;
    }

    @Override
    public void checkRecentImage() {
        getPresenterImpl().checkRecentImage();
    }

    @Override
    public void hidePopupPhotoWindow() {
        getViewImpl().hidePopupPhotoWindow();
    }

    /**
     * The popup: the photo's thumbnail under a short line of text, at the right end of the input.
     */
    public static class RecentImageView extends AbRecentImageView {

        /**
         * Ten seconds, in milliseconds, which is the unit UIHandler.postDelayed takes.
         */
        private static final long AUTO_HIDE_DELAY = 10 * 1000;

        private FrameLayout mRoot;
        private LinearLayout mPopup;
        private ImageView mImage;
        /**
         * Path of the photo shown now. The click handler sends this value, so a tap always refers
         * to the last rendered state.
         */
        private String mPath;
        /**
         * A single instance is kept so removeCallbacks can cancel exactly the hide that
         * postDelayed queued.
         */
        private final Runnable mAutoHide = new Runnable() {
            @Override
            public void run() {
                hidePopupPhotoWindow();
            }
        };

        @Override
        public View createView(@NonNull RuntimeContext runtimeContext, @Nullable ViewGroup parent) {
            Context context = runtimeContext.getContext();
            float density = context.getResources().getDisplayMetrics().density;
            mRoot = new FrameLayout(context);
            mPopup = new LinearLayout(context);
            mPopup.setOrientation(LinearLayout.VERTICAL);
            mPopup.setGravity(Gravity.CENTER_HORIZONTAL);
            // Sizes are dp turned into pixels. At density 3 the padding is 18 px and the thumbnail
            // 240 by 312 px.
            int padding = (int) (6 * density);
            mPopup.setPadding(padding, padding, padding, padding);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setCornerRadius(4 * density);
            // The stroke width is 1 pixel and is not scaled by density.
            background.setStroke(1, Color.LTGRAY);
            mPopup.setBackground(background);
            TextView tip = new TextView(context);
            tip.setText("你可能要发送的照片：");
            tip.setTextColor(Color.DKGRAY);
            tip.setTextSize(12);
            mPopup.addView(tip);
            mImage = new ImageView(context);
            mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int size = (int) (80 * density);
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(size, (int) (size * 1.3f));
            imageParams.topMargin = padding;
            mPopup.addView(mImage, imageParams);
            // The whole popup, not just the image, is the tap target.
            mPopup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BubbleEvent<Object> event = new BubbleEvent<>(RecentImageViewContract.Event.EVENT_RECENT_IMAGE_CLICK);
                    event.strArg0 = mPath;
                    dispatch(event);
                }
            });
            FrameLayout.LayoutParams popupParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.BOTTOM);
            popupParams.rightMargin = padding;
            mRoot.addView(mPopup, popupParams);
            // Starts hidden; only render makes it visible.
            mPopup.setVisibility(View.GONE);
            return mRoot;
        }

        @Override
        public void render(View view, @NonNull RecentImageViewContract.State state) {
            // An empty or null path leaves the popup as it is, visible or not, and leaves the
            // running timer untouched.
            if (TextUtils.isEmpty(state.imagePath)) {
                return;
            }
            mPath = state.imagePath;
            // The target width is the image's layout width in pixels, set in createView, so the
            // decode is scaled to roughly that size.
            mImage.setImageBitmap(decodeThumbnail(mPath, mImage.getLayoutParams().width));
            mPopup.setVisibility(View.VISIBLE);
            // Removing first restarts the timer, so a new photo gets its full ten seconds rather
            // than the rest of an earlier one.
            UIHandler.removeCallbacks(mAutoHide);
            UIHandler.postDelayed(mAutoHide, AUTO_HIDE_DELAY);
        }

        private static Bitmap decodeThumbnail(String path, int targetWidth) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the size into options; no pixels are decoded.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            // Doubles the sample while halving again still reaches the target. For a 4000 px wide
            // photo and a 240 px target, the sample goes 2, 4, 8, 16 and stops because 4000/32 =
            // 125 is below 240, giving a 250 px wide bitmap. A target of 0 or less keeps the
            // sample at 1.
            while (targetWidth > 0 && options.outWidth / (sample * 2) >= targetWidth) {
                sample *= 2;
            }
            // The second pass decodes the pixels at 1/sample of the width and height.
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            return BitmapFactory.decodeFile(path, options);
        }

        @Override
        public void hidePopupPhotoWindow() {
            // The pending hide is cancelled even when the view was never created.
            UIHandler.removeCallbacks(mAutoHide);
            // mPopup is null before createView, so an early call has no visible effect.
            if (mPopup != null) {
                mPopup.setVisibility(View.GONE);
            }
        }
    }
}
