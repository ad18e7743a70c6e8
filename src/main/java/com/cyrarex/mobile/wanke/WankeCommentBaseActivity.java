/*
 * Base for comment-list screens: subclasses supply requestConnector and setTitle, and this class
 * wraps them in shared UI helpers. A gesture detector built in onCreate sees every touch before
 * the views do, and a rightward fling closes the screen. loadMore uses the isLoading flag to block
 * overlapping loads, shows the loading footer, then asks the subclass for the next page without
 * refresh. changeTotal keeps currentTotal and the title in step. The loading dialog is created on
 * first use and reused after that.
 */
package com.cyrarex.mobile.wanke;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrarex.mobile.auction.fragment.AuctionErrorFragment;
import com.cyrarex.mobile.common.uicomponent.dialog.LoadingDialog;
import com.cyrarex.mobile.search.TitleBaseActivity;
import com.cyrarex.mobile.wanke.model.WankeModel;
import com.taobao.etao.R;

public abstract class WankeCommentBaseActivity extends TitleBaseActivity {

    protected WankeModel wankeModel;

    protected String feedId;

    protected long wankeId;

    protected TextView footerView;

    protected ImageView backToTop;// 回到顶部按钮

    /**
     * Set to true by loadMore. While it stays true, later loadMore calls return at once, so it has
     * to be set back to false before another page can load.
     */
    protected Boolean isLoading = false;

    protected boolean topButtonVisible;// 回到顶部按钮是否可见

    protected int currentTotal;// 评论数目

    protected int hotCommentSize;// 精彩评论数

    protected GestureDetector mGestureDetector;

    protected AuctionErrorFragment errorFragment;

    protected LinearLayout bottomArea;

    protected LinearLayout errorArea;

    protected LoadingDialog loadingDialog;

    /**
     * loadMore calls this with refresh set to false and passes needProgress through unchanged.
     */
    public abstract void requestConnector(boolean needProgress,
            boolean refresh);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only onFling can consume an event. Every other callback returns false, so ordinary taps,
        // scrolls and presses still reach the views.
        mGestureDetector = new GestureDetector(this, new  GestureDetector.OnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent arg0) {
				return false;
			}
			
			@Override
			public void onShowPress(MotionEvent arg0) {
			}
			
			@Override
			public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
				return false;			
			}
			
			@Override
			public void onLongPress(MotionEvent arg0) {
			}
			
			// A qualifying fling finishes the screen only when the finger moves to the right. For
			// example, x going from 50 to 400 with little vertical drift closes it; the opposite
			// direction is not consumed and passes through to the child views.
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
					float velocityY) {
			    boolean result = false;
			    
				// Thresholds in pixels and pixels per second: horizontal travel must exceed 255,
				// horizontal speed must exceed 100, and vertical drift must stay under 100.
				final float FLING_DISTINCE_FACTOR = 255f;
				final float FLING_VELOCITY_FACTOR = 100f;
				final float FLING_Y_DIS = 100f;
				
				 float xDistince = e1.getX() - e2.getX();
				 float yDistince = e1.getY() - e2.getY();
				 
				 yDistince = Math.abs(yDistince);
				 
				boolean leftToRight = xDistince > 0 ? true : false;
				float xDiscince = Math.abs(xDistince);
				// From here this variable holds the absolute horizontal velocity, which the check
				// below compares with FLING_VELOCITY_FACTOR.
				xDistince = Math.abs(velocityX);
				 
				if((xDiscince > FLING_DISTINCE_FACTOR && xDistince > FLING_VELOCITY_FACTOR && yDistince < FLING_Y_DIS)){
					 if (!leftToRight) {
					        WankeCommentBaseActivity.this.finish();
					        result = true;
					    }
				}
				
				return result;				
			}
			
			@Override
			public boolean onDown(MotionEvent e) {
				return false;
			}
		});
    }

    protected void loadMore(boolean needProgress) {
        // The test and the set happen together inside this block. A call that finds true returns
        // without touching the footer or starting a request.
        synchronized (isLoading) {
            if (isLoading.booleanValue()) {
                // 如果已经正在加载更多数据，就此调用, 则无效
                return;
            }
            isLoading = true;
        }
        footerView.setVisibility(View.VISIBLE);
        footerView.setText(R.string.wanke_shaidan_list_footer_loading);
        requestConnector(needProgress, false);
    }

    /**
     * Each call flips the button between visible and gone and keeps topButtonVisible matching the
     * new state.
     */
    protected void displayTopButton() {
        if (topButtonVisible) {
            backToTop.setVisibility(View.GONE);
            topButtonVisible = false;
        } else {
            backToTop.setVisibility(View.VISIBLE);
            topButtonVisible = true;
        }
    }

    protected void showLoadingDialog(String message) {
        // When the dialog is first built, message is not applied as its title. Later calls set the
        // title only when message is non-null and the dialog is not already showing.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.dismiss();
            loadingDialog.show();
        } else {
            if (!loadingDialog.isShowing()) {
                if (message != null) {
                    loadingDialog.setTitle(message);
                }
                loadingDialog.dismiss();
                loadingDialog.show();
            }
        }
    }

    protected void closeLoadingDialog() {
        if ((null != loadingDialog) && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public abstract void setTitle(int total);

    /**
     * add may be negative: with currentTotal at 10, changeTotal(-1) leaves 9 and passes 9 to the
     * subclass's setTitle.
     */
    public void changeTotal(int add) {
        currentTotal += add;

        // 改变主题中的评论数
        setTitle(currentTotal);
    }

    public void sendErrorMessage(String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    protected boolean onPanelKeyDown(int number, KeyEvent keyEvent) {
        return false;
    }

    @Override
    public int getPanelID() {
        return 0;
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
    	// A fling that closes the screen consumes the final event, so child views never receive it. All other
    	// events pass through to them.
    	return mGestureDetector.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }
}
