/*
 * A tappable tip that animates in, hides itself 5000 ms after its entrance animation ends, and
 * opens a jump url through the page router when tapped. The url comes from setViewInfo or from a
 * tag stored on the text view returned by getToastTextView. show() prefers a non-empty tag and
 * does nothing when neither source gives a url. A tap also records a user-tracking event, chosen
 * by whether the context is the cart activity.
 */
package com.taobao.sns.guessuliketip;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.EtaoComponentManager;
import com.taobao.android.trade.cart.CartActivity;
import com.taobao.etao.R;
import com.taobao.sns.usertrack.AutoUserTrack;

public class GuessLikeToastView extends FrameLayout implements View.OnClickListener {
    private View mLayoutView;
    private TextView mToastTip;
    private String mJumpUrl;
    private boolean isTipShowing;
    private View mTopView;
    private Handler mHandler;
    private Context mContext;

    public GuessLikeToastView(Context context) {
        this(context, null);
    }

    public GuessLikeToastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        mTopView = inflate(getContext(), R.layout.guess_more_dialog_layout, this);
        mLayoutView = mTopView.findViewById(R.id.guess_toast_layout);
        mLayoutView.setOnClickListener(this);
        mToastTip = (TextView) mTopView.findViewById(R.id.guess_toast_tip);
    }

    public void show() {
        String url = (String) mToastTip.getTag();
        if (!TextUtils.isEmpty(url)) {
            // A non-empty tag replaces the url from setViewInfo, and an empty or missing tag keeps
            // it.
            mJumpUrl = url;
        }
        if (!TextUtils.isEmpty(mJumpUrl)) {
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.guess_more_dialog_in);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}

                @Override
                public void onAnimationEnd(Animation animation) {
                    // A new Handler is made at the end of each entrance. The field keeps the
                    // latest one, so a later show() can cancel the hide it scheduled.
                    mHandler = new Handler();
                    HideRunnable runnable = new HideRunnable();
                    mHandler.postDelayed(runnable, 5000);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {}
            });
            // Drops a hide still pending from an earlier show, so the new tip gets its full 5000
            // ms after its own entrance ends.
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            setVisibility(View.VISIBLE);
            startAnimation(animation);
            isTipShowing = true;
        }
    }

    public void hide() {
        // Only a visible tip animates out, so a tip already hidden by a tap ignores the delayed
        // hide.
        if (getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.guess_more_dialog_out);
            startAnimation(animation);
            setVisibility(View.GONE);
        }
    }

    public void setViewInfo(String text, String jumpUrl) {
        mToastTip.setText(text);
        mJumpUrl = jumpUrl;
    }

    public TextView getToastTextView() {
        return mToastTip;
    }

    @Override
    public void onClick(View view) {
        // Without a url the tap is ignored and the tip stays.
        if (!TextUtils.isEmpty(mJumpUrl)) {
            EtaoComponentManager.getInstance().getPageRouter().gotoPage(mJumpUrl);
            if (mContext instanceof CartActivity) {
                AutoUserTrack.CartPage.triggerPopGuess();
            } else {
                AutoUserTrack.CollectPage.triggerPopGuess();
            }
            // Hides at once without the exit animation. The pending HideRunnable still runs later,
            // but hide() then finds the view not visible and does nothing.
            setVisibility(View.GONE);
        }
    }

    /**
     * Posted by show() 5000 ms after the entrance animation ends; it calls the outer view's
     * hide().
     */
    public class HideRunnable implements Runnable {

        @Override
        public void run() {
            hide();
        }

    }
}
