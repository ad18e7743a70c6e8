/*
 * Gallery that advances one item per timer tick and one item per fling. onResume schedules a task
 * that posts a message every 5000 ms after a 5000 ms delay. handleMessage then simulates a right
 * key press, or a left one at the last position, unless flipping is forbidden.
 */
package com.cyrarex.mobile.youhui.uicomponent.gallery;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 自动轮播的Gallery
 * 
 */
public class EtaoGallery extends Gallery implements Handler.Callback{

	private Timer timer = new Timer();
	private boolean isDestory = false;
	private Handler handler;
	private final static int MSG_CALLERY_FLING = 1;
	private final static int GALLERY_FLING_START = 5000;
	private final static int GALLERY_FLING_PERIOD = 5000;
	private boolean isForbidFling;
	private TimerTask task;
	
	public EtaoGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new Handler(this);
	}
	
	public void reStart(){
		
	}
	
	/**
	 * 判断是否向左滚动
	 * @param e1
	 * @param e2
	 * @return
	 */
	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		// Returns true when the finger ended to the right of where it started, which onFling maps
		// to a left key press.
		return e2.getX() > e1.getX();
	}
	
	/**
	 * 当滑动结束时，fling事件之后的反响
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		int keyCode;
		if (isScrollingLeft(e1, e2)) {
			keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
		} else {
			keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
		}

		// A key press moves exactly one item, so a fling never skips several.
		onKeyDown(keyCode, null);
		return true;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_CALLERY_FLING:
			if(!isForbidFling){
				int position=getSelectedItemPosition();
				if(position>=this.getCount()-1)
					onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
				else
					onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
			}
			break;
		}
		return false;
	}
	
	public void onResume() {
		// Each call schedules a new task without cancelling an earlier one, so pair every call
		// with onStop.
		task = new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(MSG_CALLERY_FLING);
				
			}
		};
		timer.schedule(task,GALLERY_FLING_START,GALLERY_FLING_PERIOD);
	}

	public void onDestory() {
		if (timer != null) {	
			timer.cancel();
		}
	}
	
	public void onStop() {
		if (task != null) {	
			task.cancel();
		}
		
	}
	
	public void setForbidFling(boolean isForbidFling) {
		this.isForbidFling=isForbidFling;
		if(isForbidFling){
			if(timer!=null){
				// A cancelled Timer accepts no new tasks, so flipping stays off for this instance.
				timer.cancel();
			}
		}
	}
	
}
