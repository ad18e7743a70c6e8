/*
 * Drives a two-phase countdown panel: first the seconds until a start time, then the seconds until
 * an expire time, redrawn every second into six TextViews. showCountDown seeds the count from the
 * server and start times and starts a Handler loop. Each tick lowers the count, advances a local
 * server-second clock and calls changeCountDownTextView. That method moves the State from before
 * to ining to end and posts each change on the event bus.
 */
package com.cyrarex.mobile.detail.haitao.dao;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.cyrarex.mobile.common.otto.BusProvider;
import com.cyrarex.mobile.detail.share.dao.CountDownStateChange;
import com.cyrarex.mobile.haitao.util.Utils;
import com.taobao.etao.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Timer;

public class CountDownManager {
	private int mInitCountDownTime = Integer.MIN_VALUE;
	private TimeStampHolder mTimeStampHolder;
	private View mCountDownLayout;
	private View mTopView;
	private TextView mTipCountDownTitle;
	private Timer mTimer;
	public boolean isTimerStart = false;
	/**
	 * Server clock in seconds, advanced once per tick, so the expire phase is measured from server
	 * time plus the elapsed ticks.
	 */
	private long mServetTimeSecs;
	private String mServerTime;
	private String mStartTime;
	private String mExpireTime;
	public enum State {
		before, ining, end
	}
	private State mState = State.before;

	public CountDownManager(View top,String serverTime,String startTime,String expireTime) {
		mTopView = top;
		mServetTimeSecs=Utils.getTimeSec(serverTime);
		mServerTime = serverTime;
		mStartTime = startTime;
		mExpireTime = expireTime;
		initTimeStampHolder();
		BusProvider.getInstance().register(CountDownManager.this);
	}
	public void updateDate(String serverTime,String startTime,String expireTime) {
		mServetTimeSecs=Utils.getTimeSec(serverTime);
		mServerTime = serverTime;
		mStartTime = startTime;
		mExpireTime = expireTime;
	}
	
	private void initTimeStampHolder() {
		mTipCountDownTitle = (TextView) mTopView
				.findViewById(R.id.countdown_tip_title);
		mTipCountDownTitle.setText("后将开始");
		mTimeStampHolder = new TimeStampHolder();
		mTimeStampHolder.hourHead = (TextView) mTopView
				.findViewById(R.id.hour_head);
		mTimeStampHolder.hourTail = (TextView) mTopView
				.findViewById(R.id.hour_tail);
		mTimeStampHolder.minHead = (TextView) mTopView
				.findViewById(R.id.min_head);
		mTimeStampHolder.minTail = (TextView) mTopView
				.findViewById(R.id.min_tail);
		mTimeStampHolder.secHead = (TextView) mTopView
				.findViewById(R.id.sec_head);
		mTimeStampHolder.secTail = (TextView) mTopView
				.findViewById(R.id.sec_tail);
		mCountDownLayout = mTopView.findViewById(R.id.groupon_info_layout);
	}
	
	private Handler handler = new Handler();
	private Runnable runnable = new Runnable(){
        @Override
        public void run() {
            // The loop reposts itself every 1000 ms until the state is end. timerCancel also
            // removes any pending post.
            mInitCountDownTime-- ;
            mServetTimeSecs++;
            changeCountDownTextView(mInitCountDownTime);
    		if(!mState.equals(State.end)){
    		handler.postDelayed(this, 1000);
    		}
        }
    };

	private void changeCountDownTextView(int time) {
		if (time < 0) {
			if (mState.equals(State.before)) {
				mTipCountDownTitle.setText("后将结束");
				mState = State.ining;
				// Example: server 10:00:00, start 10:00:05, expire 10:01:00 starts at 5. On the
				// sixth tick the count is -1 and this clock reads 10:00:06, so the new count is
				// 54, and this tick returns without redrawing. An expire time already passed ends
				// at once and hides the panel. Exactly zero leaves the visibility unchanged.
				long serverSec = mServetTimeSecs;
				long expireSec = Utils.getTimeSec(mExpireTime);
                mInitCountDownTime = (int) (expireSec - serverSec);
				if (mInitCountDownTime < 0) {
					mInitCountDownTime = 0;
					mState = State.end;
					timerCancel();
					mCountDownLayout.setVisibility(View.GONE);
				} else if (mInitCountDownTime > 0) {
					mCountDownLayout.setVisibility(View.VISIBLE);
				}
				stateChange();
				return;
			} else if (mState.equals(State.ining)) {
				mState = State.end;
				stateChange();
				timerCancel();
				mCountDownLayout.setVisibility(View.GONE);
			} else {
				timerCancel();
				mState = State.end;
				mCountDownLayout.setVisibility(View.GONE);
			}
		}
		Map<String,String> startData=Utils.getCountdown(time);
		mTimeStampHolder.hourHead.setText(startData.get("hourHead"));
		mTimeStampHolder.hourTail.setText(startData.get("hourTail"));
		mTimeStampHolder.minHead.setText(startData.get("minHead"));
		mTimeStampHolder.minTail.setText(startData.get("minTail"));
		mTimeStampHolder.secHead.setText(startData.get("secHead"));
		mTimeStampHolder.secTail.setText(startData.get("secTail"));
	}

	public void showCountDown() {
		// Does nothing when either conversion yields Long.MIN_VALUE. mServetTimeSecs is not
		// recomputed here.
		long serverSec = Utils.getTimeSec(mServerTime);
		long startSec = Utils.getTimeSec(mStartTime);
		if (serverSec!=Long.MIN_VALUE&&startSec!=Long.MIN_VALUE) {
			mInitCountDownTime = (int) (startSec - serverSec);
			mState = State.before;
			mTipCountDownTitle.setText("后将开始");
			// Drawing first with a negative count switches straight to the expire phase, so a
			// start time already past begins in the second phase.
			changeCountDownTextView(mInitCountDownTime);
			timerStart();
			// The panel is shown and the state posted while time is left in the current phase.
			if(mInitCountDownTime>0){
				stateChange();
				mCountDownLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public void syncFinish(String time) {
		// time is epoch milliseconds as a decimal string. It resets both the tick clock and the
		// formatted server time before restarting the countdown. If it does not parse, only
		// mServerTime falls back to the device clock.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			long times=Long.valueOf(time);
			mServetTimeSecs=times/1000;
   	     	Date d1=new Date(times);
   	     	mServerTime = sdf.format(d1);
   	     showCountDown();
		} catch (Exception e) {
			Date d1=new Date(System.currentTimeMillis());
			mServerTime = sdf.format(d1);
			showCountDown();
		}
	}

	private void stateChange() {
		try {
      BusProvider.getInstance().post(new CountDownStateChange(mState));
    }
    catch (Exception e){
      
    }
  }

	public void timerStart() {
		if (!isTimerStart) {
			handler.postDelayed(runnable, 1000);
			isTimerStart = true;
			// isTimerStart keeps a second call from posting another loop. This registration pairs
			// with the unregister in timerCancel.
			BusProvider.getInstance().register(CountDownManager.this);
		}
	}

	public void timerCancel() {
		if (isTimerStart) {
			handler.removeCallbacks(runnable);
			isTimerStart = false;
			BusProvider.getInstance().unregister(CountDownManager.this);
		}
	}
}
