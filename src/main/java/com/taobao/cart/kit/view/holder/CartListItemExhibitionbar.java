/*
 * Shows a promotion banner row with a title, a background image widened to its bitmap's aspect
 * ratio, an optional click target, and an hours:minutes:seconds countdown to the component's end
 * time. The holder itself is the Runnable driven by HandlerTimer. bindData decides from
 * countDownEnd whether the countdown, the expired label or neither is shown, and each run
 * recomputes the text and stops the timer once the end time passes. setVisibility, onResume and
 * onPause start and stop the same timer. countDownEnd and mDecimalFormat are shared between
 * bindData and run, and run needs the format that bindData creates whenever the end time is
 * non-zero.
 */
package com.taobao.cart.kit.view.holder;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.android.trade.protocol.ImageLoadEvent;
import com.taobao.android.trade.protocol.ImageLoadListener;
import com.taobao.android.trade.protocol.ImageOption;
import com.taobao.cart.kit.utils.CartTimeStampManager;
import com.taobao.cart.protocol.inject.wrapper.ImageLoaderWrapper;
import com.taobao.cart.protocol.utils.HandlerTimer;
import com.taobao.cart.protocol.view.holder.CartBaseViewHolder;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ExhibitionbarComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;

import java.text.DecimalFormat;

public class CartListItemExhibitionbar extends CartBaseViewHolder implements Runnable {
    private HandlerTimer mHandlerTimer;

    private ImageView ivPromoBg;
    private TextView tvPromoTitle;
    private TextView tvPromoCountDown;
    private TextView tvPromoExpired;
    private DecimalFormat mDecimalFormat;
    /**
     * The end time compared against CartTimeStampManager's clock, in milliseconds given the
     * division by 1000 in run. 0 means the row has no countdown, which also keeps the lifecycle
     * hooks from starting the timer.
     */
    private long countDownEnd = 0L;

    public CartListItemExhibitionbar(Context context) {
        super(context);
    }

    private void initView() {
        ivPromoBg = (ImageView) mViewLayout.findViewById(R.id.iv_promo_bg);
        tvPromoTitle = (TextView) mViewLayout.findViewById(R.id.tv_promo_title);
        tvPromoCountDown = (TextView) mViewLayout.findViewById(R.id.tv_promo_count_down);
        tvPromoExpired = (TextView) mViewLayout.findViewById(R.id.tv_promo_expired);
        // One timer is created per inflated view, and it calls back this holder's run.
        mHandlerTimer = new HandlerTimer(this);
    }

    @Override
    protected View makeView() {
        mViewLayout = View.inflate(mContext, R.layout.cart_listview_item_exhibitionbar, null);

        initView();

        return mViewLayout;
    }

    @Override
    protected void bindData() {
        if (mComponent instanceof ExhibitionbarComponent) {
            ExhibitionbarComponent exhibitionbarComponent = (ExhibitionbarComponent) mComponent;
            tvPromoTitle.setText(exhibitionbarComponent.getTitle());
            ImageOption imageOption = new ImageOption.ImageOptionBuilder().setBizId(97).build();
            ImageLoaderWrapper.loadImage(exhibitionbarComponent.getBackGroundUrl(), ivPromoBg, imageOption, new ImageLoadListener() {
                @Override
                public void onSuccess(ImageLoadEvent imageLoadEvent) {
                    if (imageLoadEvent.drawable instanceof BitmapDrawable) {
                        BitmapDrawable bmpDrawable = imageLoadEvent.drawable;
                        int height = bmpDrawable.getBitmap().getHeight();
                        int width = bmpDrawable.getBitmap().getWidth();
                        ViewGroup.LayoutParams params = ivPromoBg.getLayoutParams();
                        // The width follows from the layout's fixed height times the bitmap's
                        // aspect ratio. For example, a layout height of 100 and a 300x60 bitmap
                        // give 100 * 5.0 = 500.
                        params.width = (int) (params.height * (1.0 * width / height));
                        ivPromoBg.setLayoutParams(params);
                    }
                }

                @Override
                public void onFailure(ImageLoadEvent imageLoadEvent) {
                }
            });
            ItemComponent mItemComponent = (ItemComponent) exhibitionbarComponent.getParent();
            // Falls back to an empty item id when the component has no parent, so the tracking
            // calls still get a string.
            String itemId = mItemComponent != null ? mItemComponent.getItemId() : "";
            processUrlEvent(exhibitionbarComponent.getUrl(), itemId);

            countDownEnd = exhibitionbarComponent.getEndTime();
            // With no end time, the timer is stopped and both labels are hidden. This is needed
            // because a reused holder may still be ticking for an earlier row.
            if (countDownEnd == 0) {
                mHandlerTimer.stop();
                tvPromoCountDown.setVisibility(View.GONE);
                tvPromoExpired.setVisibility(View.GONE);
            } else {
                // The "00" pattern pads each field to two digits, so 5 becomes "05".
                mDecimalFormat = new DecimalFormat("00");
                if (countDownEnd > CartTimeStampManager.instance().getCurrentTimeStamp()) {
                    // Calling run once before starting the timer puts correct text on screen
                    // before the first tick.
                    run();
                    mHandlerTimer.start();
                    tvPromoCountDown.setVisibility(View.VISIBLE);
                    tvPromoExpired.setVisibility(View.GONE);
                } else {
                    // The end time has already passed, so the expired label is shown and no timer
                    // is started.
                    tvPromoCountDown.setVisibility(View.GONE);
                    tvPromoExpired.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * With a URL, the whole row becomes clickable and sends operator 20017 with that URL plus an
     * item_id tracking value. Without one, the listener is cleared so a reused row does not keep
     * the previous row's click. The show-tracking event name ends in Y or N to record which case
     * applied.
     */
    private void processUrlEvent(final String url, final String itemId) {
        if (!TextUtils.isEmpty(url)) {
            mViewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onViewOperator(v, 20017, url);
                    onViewTrack(v, "item_id=" + itemId);

                }
            });
            String[] pageTrackParam = new String[]{"_Show-CartMarketingY", itemId};
            onViewTrack(mViewLayout, pageTrackParam);
        } else {
            mViewLayout.setOnClickListener(null);
            String[] pageTrackParam = new String[]{"_Show-CartMarketingN", itemId};
            onViewTrack(mViewLayout, pageTrackParam);
        }
    }

    @Override
    public void run() {
        long currentTimeMillis = CartTimeStampManager.instance().getCurrentTimeStamp();
        if (countDownEnd > currentTimeMillis) {
            // Example: 3,725,400 ms left gives leftSeconds 3725, so hours 1, minutes 125 / 60 = 2
            // and seconds 125 % 60 = 5, producing "剩01:02:05". Hours are not wrapped at 24, so two
            // days left shows 48.
            long leftSeconds = (countDownEnd - currentTimeMillis) / 1000;
            long hours = leftSeconds / 3600;
            long minutes = (leftSeconds % 3600) / 60;
            long seconds = leftSeconds % 60;

            String hourStr = mDecimalFormat.format(hours);
            String minuteStr = mDecimalFormat.format(minutes);
            String secondsStr = mDecimalFormat.format(seconds);

            tvPromoCountDown.setText("剩" + hourStr + ":" + minuteStr + ":" + secondsStr);
        } else {
            // Once the end time is reached, the timer stops itself and the countdown is swapped
            // for the expired label.
            mHandlerTimer.stop();
            tvPromoCountDown.setVisibility(View.GONE);
            tvPromoExpired.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The timer runs only while the row is visible and has a countdown. It is also started on
     * resume when there is a countdown, and stopped on pause.
     */
    @Override
    public void setVisibility(int visibility) {
        // Only the timer is affected here; the row view's own visibility is left unchanged.
        if (visibility == View.VISIBLE) {
            if (countDownEnd != 0) {
                mHandlerTimer.start();
            }
        } else {
            mHandlerTimer.stop();
        }
    }

    @Override
    public void onResume() {
        if (countDownEnd != 0) {
            mHandlerTimer.start();
        }
    }

    @Override
    public void onPause() {
        mHandlerTimer.stop();
    }
}
