/*
 * Full-screen dialog that steps through a fixed sequence of guide tips, one per tap. Each show
 * method clears the container, adds one screen-wide ImageView whose height comes from an aspect
 * ratio in getParams, and sets mState to the step to show next. onClick shows that step, so the
 * order is bar, then Xiaozhan, then recommend, then search, and the tap after search dismisses the
 * dialog. setXiaozhanBlockHeight changes only the Xiaozhan step, and only if it is called before
 * that step is shown.
 */
package com.taobao.etao.app.home.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taobao.etao.R;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.views.dialog.ISDialog;

/**
 * 首页引导Dialog
 */
public class HomeGuideTipDialog extends ISDialog implements View.OnClickListener{

    private Context mContext;
    /**
     * Holds the step the next tap will show, not the step now on screen; onCreate sets it through
     * showTipBar.
     */
    private int mState = 1;
    private LinearLayout mContainer;

    /**
     * Distinct values used only as switch labels; they are never combined.
     */
    private final static int STATE_TIP_BAR = 1;
    private final static int STATE_TIP_XIAOZHAN = 1 << 4;
    private final static int STATE_TIP_RECCOMMEND = 1 << 8;
    private final static int STATE_TIP_SEARCH = 1 << 12;



    private final static int XIAOZHAN_TOP_DP_NO_BLOCK = 188;
    private final static int XIAOZHAN_TOP_DP_WITH_BLOCK = 188;
    /**
     * Top margin in dp for the Xiaozhan tip, recomputed by setXiaozhanBlockHeight.
     */
    private int  mXiaozhanTopDp = XIAOZHAN_TOP_DP_NO_BLOCK;


    public HomeGuideTipDialog(Context context) {
        super(context, R.style.ul);
        mContext = context;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContainer = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.of, null);
        setContentView(mContainer);
        mContainer.setOnClickListener(this);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The first tip is shown at creation; it moves mState on so that the first tap shows the
        // Xiaozhan tip.
        showTipBar();
    }


    @Override
    public void onClick(View view) {
        // A state with no matching case does nothing, so the dialog stays open.
        switch (mState){
            case STATE_TIP_BAR:
                this.dismiss();
                break;
            case STATE_TIP_XIAOZHAN:
                showTipXiaozhan();
                break;
            case STATE_TIP_RECCOMMEND:
                showTipRecommend();
                break;
            case STATE_TIP_SEARCH:
                showTipSearch();
                break;
        }
    }

    private void showTipBar(){
        mContainer.removeAllViews();
        ImageView tipBar = new ImageView(mContext);
        mContainer.addView(tipBar, getParams(1.94f, 0, Gravity.BOTTOM));
        mContainer.setGravity(Gravity.BOTTOM);
        mState = STATE_TIP_XIAOZHAN;
    }


    private void showTipXiaozhan(){
        mContainer.removeAllViews();
        ImageView tipXiaozhan = new ImageView(mContext);
        mContainer.addView(tipXiaozhan, getParams(1.82f, LocalDisplay.dp2px(mXiaozhanTopDp), Gravity.TOP));
        mContainer.setGravity(Gravity.TOP | Gravity.START);
        mState = STATE_TIP_RECCOMMEND;
    }


    private void showTipRecommend(){
        mContainer.removeAllViews();
        ImageView tipRecommend = new ImageView(mContext);
        mContainer.addView(tipRecommend, getParams(1.88f, 0, Gravity.BOTTOM));
        mContainer.setGravity(Gravity.BOTTOM);
        mState = STATE_TIP_SEARCH;
    }



    private void showTipSearch(){
        mContainer.removeAllViews();
        ImageView tipSearch = new ImageView(mContext);
        mContainer.addView(tipSearch, getParams(1.5f, LocalDisplay.dp2px(8.0f), Gravity.START));
        mContainer.setGravity(Gravity.TOP | Gravity.START);
        mState = STATE_TIP_BAR;
    }

    /**
     * Width is the full screen width in pixels, and height is width divided by sizeRatio,
     * truncated. On a 1080 px screen, the bar tip's ratio of 1.94 gives 1080 / 1.94 = 556.7, so
     * the tip is 556 px high.
     */
    private LinearLayout.LayoutParams getParams(float sizeRatio, int topMargin, int gravity){
        int width = LocalDisplay.SCREEN_WIDTH_PIXELS;
        int height = (int)(width / sizeRatio);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.topMargin = topMargin;
        params.gravity = gravity;
        return params;
    }


    public void setXiaozhanBlockHeight(int level, int height){
        // A level or height of zero or below means there is no block, giving the default top of
        // 188 dp.
        if(height <= 0 || level <=0) {
            mXiaozhanTopDp = XIAOZHAN_TOP_DP_NO_BLOCK;
        }else{
            // Block height in px is the screen width scaled by height/level, multiplied before
            // dividing so integer division does not lose precision. Example: width 1080, height
            // 200 and level 750 give 1080 * 200 / 750 = 288 px, about 96 dp at density 3, so the
            // tip top becomes 188 + 96 = 284 dp.
            int xiaozhanOriginHeight = LocalDisplay.SCREEN_WIDTH_PIXELS * height / level;

            mXiaozhanTopDp = XIAOZHAN_TOP_DP_WITH_BLOCK + LocalDisplay.px2dp(xiaozhanOriginHeight);

        }
    }

}
