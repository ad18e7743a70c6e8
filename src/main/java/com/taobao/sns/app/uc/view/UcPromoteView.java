/*
 * Renders a promotion block made of a background banner, a navigation row, an auction row and a
 * live countdown to the promotion start. notifyData fills the child views and stores the item. A
 * Handler loop then refreshes the countdown once per second while the view is attached. The loop
 * is started by whichever comes last, attachment or data. On detach it is cancelled and the
 * handler is dropped, so the next start creates a fresh one.
 */
package com.taobao.sns.app.uc.view;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.sns.app.uc.dao.UcPromoteItem;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.views.image.EtaoDraweeView;

public class UcPromoteView extends RelativeLayout{
    public UcPromoteView(Context context) {
        this(context, null);
    }

    public UcPromoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private View mTopView;
    public TextView mTipTitle;
    public TextView mCountDown;
    private UcPromoteCycleNavContainer mNavContainer;
    private UcPromoteAuctionContainer mAuctionContainer;
    private RelativeLayout mTitleContainer;
    private EtaoDraweeView mBgImg;
    private LinearLayout mContentView;

    private void initView() {
        mTopView = inflate(getContext(), R.layout.a2q,this);
        mTipTitle = mTopView.findViewById(R.id.c2h);
        mCountDown = mTopView.findViewById(R.id.c2g);
        mNavContainer =mTopView.findViewById(R.id.c2e);
        mAuctionContainer = mTopView.findViewById(R.id.c2b);
        mTitleContainer = mTopView.findViewById(R.id.b83);
        mBgImg = mTopView.findViewById(R.id.b2l);
        // The banner fills the screen width less 24dp, with a 702:100 aspect ratio; a width of
        // 1008px gives a height of 1008 * 100 / 702 = 143px.
        int bgWidth =LocalDisplay.getScreenWidthPixels(mTitleContainer.getContext()) - LocalDisplay.dp2px(12 * 2);
        int bgHeight = bgWidth * 100 /702;
        mBgImg.getLayoutParams().width = bgWidth;
        mBgImg.getLayoutParams().height = bgHeight;
        // Only the two top corners are rounded, 12dp each.
        mBgImg.setRoundedCorners(LocalDisplay.dp2px(12),LocalDisplay.dp2px(12),0,0);
        // The title area takes 76% of the banner height: 143 * 76 / 100 = 108px in that example.
        mTitleContainer.getLayoutParams().height = bgHeight * 76 /100;
        mContentView = mTopView.findViewById(R.id.b2m);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The countdown starts here, or in notifyData when the data arrives after attach.
        startCountDown();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching cancels this instance's pending countdown and clears its handler.
        if (mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    public UcPromoteItem mPromoteItem;
    public void notifyData(UcPromoteItem item) {
        // A null or disabled item hides the whole block and returns before the stored item
        // changes.
        if (item == null || !item.isEnable) {
            setVisibility(View.GONE);
            return;
        }
        mPromoteItem = item;
        // Both texts stay hidden until the first tick, one second after the countdown starts,
        // decides whether to show them.
        mTipTitle.setVisibility(View.GONE);
        mCountDown.setVisibility(View.GONE);
        setVisibility(View.VISIBLE);
        mTipTitle.setText(item.tipTitle);
        mNavContainer.notifyData(item.cycleItems);
        mAuctionContainer.notifyData(item.auctionItems);
        // With a background image the content gets a plain color; without one it gets a drawable
        // background instead.
        if (!TextUtils.isEmpty(item.mBgImg)){
            mBgImg.setAnyImageURI(Uri.parse(item.mBgImg));
            mBgImg.setVisibility(View.VISIBLE);
            mContentView.setBackgroundColor(getResources().getColor(R.color.a2o));
        } else {
            mBgImg.setVisibility(View.GONE);
            mContentView.setBackgroundResource(R.drawable.x1);
        }
        // A null window token means the view is not attached yet, so onAttachedToWindow starts the
        // countdown later.
        if (getWindowToken() != null) {
            startCountDown();
        }
    }

    private Handler mHandler;
    private void startCountDown(){
        if (mPromoteItem ==null)return;
        // Pending ticks are removed first, so only one countdown loop runs per instance.
        if (mHandler == null) {
            mHandler = new Handler();
        } else {
            mHandler.removeCallbacksAndMessages(null);
        }
        // Refresh the countdown once per second until the start time has passed
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The remaining time is startTime minus the current clock plus the item's
                // diffTime, all in milliseconds.
                long diffTime = mPromoteItem.startTime - System.currentTimeMillis();
                long diff = diffTime + mPromoteItem.diffTime;
                // Once the start has passed, both texts become INVISIBLE and keep their space. The
                // loop then stops, because nothing is reposted.
                if (diff<0) {
                        mTipTitle.setVisibility(INVISIBLE);
                        mCountDown.setVisibility(INVISIBLE);
                        return;
                }else{
                    mTipTitle.setVisibility(VISIBLE);
                    mCountDown.setVisibility(VISIBLE);
                }
                String time = getTime(diff);
                mCountDown.setText(time);
                // Reposting the same runnable gives one tick per second; these pending ticks are
                // what detach or a restart clears.
                mHandler.postDelayed(this,1000);
            }
        },1000);
    }

    /**
     * Splits milliseconds into days, hours, minutes and seconds and drops any fraction of a
     * second; 90061000 ms gives 1 day, 1 h, 1 min and 1 s, formatted as 1, the day suffix, then
     * 01:01:01.
     */
    public String getTime(long time){
        long second = time/1000;
        int day = (int) ((second/3600)/24);
        int hour = (int) (second / 3600 - (day * 24));
        int min = (int) (second/60 - day *24*60 - hour*60);
        int sec = (int) (second - day * 24*60*60 - hour*60*60 - min*60);
        // The day part is left out when the time is under one day, so 3725000 ms gives just
        // 01:02:05.
        String dayStr = day > 0?day+"天":"";
        String hourStr = getTimeStamp(hour);
        String minStr = getTimeStamp(min);
        String secStr = getTimeStamp(sec);
        String res = TextUtils.join(":",new String[]{hourStr,minStr,secStr});
        return dayStr+res;
    }

    private String getTimeStamp(int time){
        String timeStr = String.valueOf(time);
        // Pads single digits with a leading zero: 5 becomes 05, and 12 stays 12.
        timeStr = timeStr.length() ==1 ? "0"+timeStr:timeStr;
        return timeStr;
    }
}
