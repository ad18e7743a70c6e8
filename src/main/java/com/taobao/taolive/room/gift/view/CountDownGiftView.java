/*
 * Shows one gift as a slot whose count of free gifts refills over time. While the count in the
 * shared mCustomModel is at least 1, the number is shown and the gift is selectable. At 0 the
 * number is swapped for a CountDownCircleView that runs for the gift's gap time and, when done,
 * sets the count to 1. Between 1 and 5, TimerBus ticks add one gift every mMaxSeconds ticks, and
 * the model reports reductions through onReduce. checkCount keeps the visible widget and the
 * selectable flag in line with the count.
 */
package com.taobao.taolive.room.gift.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.gardelix.adapter.uikit.AliUrlImageView;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.taolive.room.gift.viewmodel.CustomGiftInfoModel;
import com.taobao.taolive.room.gift.viewmodel.GiftViewModel;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.TimerBus;

public class CountDownGiftView extends GiftView implements CustomGiftInfoModel.OnModelChange, TimerBus.TimerListener {
    public static transient volatile IpChange $ipChange;

    private static final int CIRCLE_WIDTH = 2; // in DP
    private static final int mMaxFreeGiftCount = 6; // 免费礼物最大数
    private static final int DEFAULT_GAP_TIME = 180; //3分钟

    private AliUrlImageView imgGift;
    private TextView tvName;
    private TextView tvPrice;
    public TextView tvCount;
    public CountDownCircleView vCountDown;
    /**
     * TimerBus ticks counted toward the next free gift; set back to 0 each time one is added.
     */
    private int mCurrentSeconds;
    /**
     * Ticks needed per added gift, and the seconds the circle counts down; it comes from
     * item.gapTime, or from DEFAULT_GAP_TIME when that is not positive.
     */
    private int mMaxSeconds;

    public CountDownGiftView(Context context) {
        super(context);
        inflate(context, R.layout.ye, this);
        imgGift = (AliUrlImageView) findViewById(R.id.age);
        tvName = (TextView) findViewById(R.id.bz1);
        tvPrice = (TextView) findViewById(R.id.bz2);
        tvPrice.setTextColor(ViewConstant.COLOR_RED);
        vCountDown = (CountDownCircleView) findViewById(R.id.c77);
        // Converts the dp width to pixels, e.g. 2 × 3.0 density = 6 px.
        vCountDown.setCircleWidth((int) (CIRCLE_WIDTH * AndroidUtils.getScreenDensity()));
        vCountDown.setCircleColor(ViewConstant.COLOR_PINK);
        vCountDown.setProgressLineColor(ViewConstant.COLOR_RED);
        // When the circle ends, the number comes back with one free gift and the gift becomes
        // selectable; tvCount is read only then, after its assignment below, since the countdown
        // starts only through checkCount.
        vCountDown.setOnTimeUpListener(new CountDownCircleView.OnTimerUpListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onFinish() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    ipChange.ipc$dispatch("onFinish.()V", new Object[]{this});
                } else if (mCustomModel != null) {
                    vCountDown.setVisibility(View.GONE);
                    tvCount.setVisibility(View.VISIBLE);
                    mCustomModel.mCurrentFreeGiftCount = 1;
                    mCustomModel.selectable = true;
                    tvCount.setText(mCustomModel.mCurrentFreeGiftCount + "");
                }
            }
        });
        tvCount = (TextView) findViewById(R.id.bz0);
        // From here on, onTick runs on TimerBus ticks until onDestroy unregisters.
        TimerBus.getInstance().registerListener(this);
    }

    @Override
    public void bindData(GiftViewModel item) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("bindData.(Lcom/taobao/taolive/room/gift/viewmodel/GiftViewModel;)V", new Object[]{this, item});
        } else if (item == null) {
            setVisibility(View.GONE);
        } else {
            // Relies on mCustomModel already being set; registering routes the model's reductions
            // to onReduce.
            mCustomModel.setOnModelChangeListener(this);
            imgGift.setImageUrl(item.picUrl);
            tvName.setText(item.name);
            tvPrice.setText(item.displayName);
            tvCount.setText(mCustomModel.mCurrentFreeGiftCount + "");
            mMaxSeconds = item.gapTime;
            if (mMaxSeconds <= 0) {
                mMaxSeconds = DEFAULT_GAP_TIME;
            }
            checkCount();
        }
    }

    private void checkCount() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("checkCount.()V", new Object[]{this});
            return;
        }
        // Any count below 1, negatives included, is set to 0 and starts the circle; once the
        // circle's timer exists, initTimer restarts it with its first total and ignores a changed
        // mMaxSeconds.
        int count = mCustomModel.mCurrentFreeGiftCount;
        if (count < 1) {
            mCustomModel.mCurrentFreeGiftCount = 0;
            vCountDown.initTimer(mMaxSeconds);
            vCountDown.setVisibility(View.VISIBLE);
            tvCount.setVisibility(View.GONE);
            mCustomModel.selectable = false;
            return;
        }
        vCountDown.setVisibility(View.GONE);
        tvCount.setVisibility(View.VISIBLE);
        mCustomModel.selectable = true;
    }

    @Override
    public void onTick(long tick) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onTick.(J)V", new Object[]{this, new Long(tick)});
        } else if (mCustomModel == null) {
        } else {
            // At 6 or more the count stops refilling, and at 0 the circle refills it instead, so
            // the tick is ignored in both cases.
            if (mCustomModel.mCurrentFreeGiftCount >= 6) {
            } else if (mCustomModel.mCurrentFreeGiftCount == 0) {
            } else {
                mCurrentSeconds++;
                // With mMaxSeconds 180 and a count of 3, the 180th tick raises the count to 4 and
                // a new 180-tick wait begins.
                if (mCurrentSeconds >= mMaxSeconds) {
                    mCustomModel.mCurrentFreeGiftCount++;
                    mCurrentSeconds = 0;
                    if (tvCount != null) {
                        tvCount.setText(mCustomModel.mCurrentFreeGiftCount + "");
                    }
                    checkCount();
                }
            }
        }
    }

    @Override
    public void onReduce(int count) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onReduce.(I)V", new Object[]{this, new Integer(count)});
            return;
        }
        // count is the new number from the model; checkCount runs first, so a drop to 0 hides the
        // number and starts the circle.
        checkCount();
        if (tvCount != null) {
            tvCount.setText(count + "");
        }
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }
        // Unregisters first so no more TimerBus ticks reach this view, then stops the circle's
        // timer.
        TimerBus.getInstance().unRegisterListener(this);
        if (vCountDown != null) {
            vCountDown.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Gives the forwarding object access to the superclass onDestroy, chosen by name hash; other
     * names throw.
     */
    public static Object ipc$super(CountDownGiftView view, String name, Object... args) {
        try {
            if (name.hashCode() == -1504501726) {
                view.super$onDestroy();
                return null;
            }
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/taobao/taolive/room/gift/view/CountDownGiftView"));
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private void super$onDestroy() {
        super.onDestroy();
    }

}
