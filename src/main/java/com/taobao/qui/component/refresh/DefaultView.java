/*
 * Header view for pull-to-refresh. While the user pulls, onPositionChange scales, fades and
 * rotates the refresh icon with the pull distance, and performRefresh then spins it without end.
 * When result text has been set, performShowResult swaps the icon for a rippling text that stays
 * for RESULT_SHOW_TIME ms before the base view's completeHandler is resumed. resultInfo is the
 * shared state that decides, through needShowResult, whether a result phase happens at all, and
 * resetView returns to the icon state for the next pull. initView must run before any setter or
 * callback, since they all use the two child views it looks up.
 */
package com.taobao.qui.component.refresh;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.taobao.etao.R;
import com.taobao.qui.QUI;
import com.taobao.qui.cell.CeRippleTextView;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class DefaultView extends AbsRefreshView {

    /**
     * Milliseconds the result text stays before completion resumes; 600 unless setResultDuration
     * supplies a positive value.
     */
    private long RESULT_SHOW_TIME = 600;
    public ImageView refreshImageView;
    public CeRippleTextView resultTextView;

    public Animation refreshAnimation;

    public String resultInfo;

    private int NORMAL_HEIGHT;
    private int RESULT_HEIGHT;

    /**
     * Both heights start at 38 dp converted to pixels for this context's screen density.
     */
    public DefaultView(Context context, final CoPullToRefreshView pullRefreshLayout) {
        super(context, pullRefreshLayout);
        NORMAL_HEIGHT = QUI.dp2px(context, 38);
        RESULT_HEIGHT = QUI.dp2px(context, 38);
    }

    public void setResultInfo(String resultInfo) {
        this.resultInfo = resultInfo;
    }



    /**
     * A null drawable is ignored, so the icon from the inflated layout stays.
     */
    public void setRefreshDrawable(Drawable drawable) {
        if(drawable != null) {
            refreshImageView.setImageDrawable(drawable);
        }
    }

    /**
     * Non-positive heights are ignored; a positive one sets the icon's layout height in pixels and
     * is also stored in NORMAL_HEIGHT.
     */
    public void setRefreshHeight(int refreshHeight) {
        if(refreshHeight > 0) {
            ViewGroup.LayoutParams layoutParams = refreshImageView.getLayoutParams();
            layoutParams.height = refreshHeight;
            NORMAL_HEIGHT = refreshHeight;
            refreshImageView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Only a positive value replaces the stored result height.
     */
    public void setResultHeight(int resultHeight) {
        if(resultHeight> 0) {
            RESULT_HEIGHT = resultHeight;
        }
    }

    public void setResultBgColor(int resultBgColor) {
        resultTextView.setRippleColor(resultBgColor);
    }

    public void setResultTextColor(int resultTextColor) {
        resultTextView.setTextColor(resultTextColor);
    }

    public void setResultTextSize(int resultTextSize) {
        // The size is applied as raw pixels, not sp, so callers must pass a pixel value.
        resultTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resultTextSize);
    }

    /**
     * A zero or negative duration is ignored and the previous delay is kept.
     */
    public void setResultDuration(int resultDuration) {
        if(resultDuration > 0) {
            RESULT_SHOW_TIME = resultDuration;
        }
    }

    public void initView(){
        // Inflating with a null root drops the layout root's own layout params, so addView gives
        // it this view's default params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.vi, null);
        addView(view);
        refreshImageView = (ImageView) view.findViewById(R.id.image_refresh);
        resultTextView = (CeRippleTextView) view.findViewById(R.id.b7k);
    }

    public void performRefresh(){
        // Built once and reused: one full turn about the icon's centre every 1000 ms, linear and
        // repeating indefinitely, so it spins until cancelled.
        if(refreshAnimation == null){
            refreshAnimation = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);
            refreshAnimation.setInterpolator(new LinearInterpolator());
            refreshAnimation.setRepeatCount(Animation.INFINITE);
            refreshAnimation.setFillAfter(true);
            refreshAnimation.setDuration(1000L);
        }
        refreshImageView.startAnimation(refreshAnimation);
    }

    /**
     * Posts delayCompleteTask on the text view, so completion resumes RESULT_SHOW_TIME ms later.
     * This method always returns true.
     */
    public boolean performShowResult(){
        refreshImageView.setVisibility(GONE);
        resultTextView.setVisibility(VISIBLE);
        resultTextView.startRipple();
        resultTextView.setText(resultInfo);
        resultTextView.postDelayed(delayCompleteTask, RESULT_SHOW_TIME);
        return true;
    }

    /**
     * Clearing resultInfo means the next cycle shows no result text unless setResultInfo is called
     * again.
     */
    public void resetView(){
        resultInfo = null;
        refreshImageView.setVisibility(VISIBLE);
        resultTextView.setVisibility(GONE);
        if(refreshAnimation != null) {
            refreshAnimation.cancel();
        }
        refreshImageView.clearAnimation();
    }

    /**
     * Null and empty text both count as no result.
     */
    public boolean needShowResult(){
        return !TextUtils.isEmpty(resultInfo);
    }

    /**
     * Only stops the spin and swaps the visible views; the text and the delayed resume are set in
     * performShowResult.
     */
    public void onRefreshComplete(){
        if(refreshAnimation != null) {
            refreshAnimation.cancel();
        }
        if (needShowResult()){
            refreshImageView.setVisibility(GONE);
            resultTextView.setVisibility(VISIBLE);
        }
    }

    public void onPositionChange(int offsetY, PtrIndicator indicator){
        // Percent is capped at 1, so pulling past full keeps the icon at full size and opacity.
        // For example, 0.5 gives alpha 127 on ImageView's 0–255 scale and half scale.
        float percent = indicator.getCurrentPercent();
        if (percent > 1){
            percent = 1;
        }
        refreshImageView.setAlpha((int)(255 * percent));
        refreshImageView.setScaleX(percent);
        refreshImageView.setScaleY(percent);
        // Position divided by pixels per dp gives the pull in dp units, and each unit turns the
        // icon 1.5 degrees counter-clockwise, so 40 gives -60 degrees.
        float radian = indicator.getCurrentPosY() / QUI.dp2px(getContext(), 1);
        refreshImageView.setRotation(radian * -1.5f);
        invalidate();
    }

    /**
     * Stops the spin and removes the pending delayCompleteTask so it cannot resume completion
     * after the view leaves the window.
     */
    public void onDetachedFromWindow(){
        super.onDetachedFromWindow();
        if(refreshAnimation != null) {
            refreshAnimation.cancel();
        }
        refreshImageView.clearAnimation();
        resultTextView.removeCallbacks(delayCompleteTask);
    }

    // Resumes the completion once the result text has been shown long enough
    private Runnable delayCompleteTask = new Runnable() {
        @Override
        public void run() {
            completeHandler.resume();
        }
    };
}
