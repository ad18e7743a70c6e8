/*
 * Wraps a page in a RelativeLayout that inflates a title bar and a thin progress bar, styles both
 * from ten attributes when built from XML or later from a style resource through setStyle, and
 * places caller content below the title bar. setProgress honours enableProgress and toggles the
 * bar's visibility. startAutoProgress and stopAutoProgress share mStartTime, mDuration and the
 * runnable: start schedules the runnable on the progress bar, which climbs toward 90, and stop
 * cancels it and pushes progress to 100 so the bar fades out.
 */
package com.taobao.qui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.taobao.etao.R;
import com.taobao.qui.component.titlebar.CoTitleBar;

public class CoPageContainer extends RelativeLayout {

    /**
     * 标题栏区域
     */
    public CoTitleBar titleBar;

    /**
     * 进度条
     */
    public ProgressBar progressBar;

    /**
     * 是否启用进度条
     */
    public boolean enableProgress = true;
    /**
     * Wall-clock start of the current auto-progress run in milliseconds; reset to 0 by
     * stopAutoProgress.
     */
    public long mStartTime = 0;
    /**
     * Milliseconds the auto-progress takes to reach 90; replaced on each startAutoProgress call.
     */
    public long mDuration = 500;

    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Maps elapsed time linearly onto 0..90: with mDuration 500 and 250 ms elapsed,
            // 250*90/500 = 45.
            int progress = (int) ((System.currentTimeMillis() - mStartTime) * 90 / mDuration);
            setProgress(progress);
            // Reposts itself every 10 ms until 90 is reached, so the bar stalls short of
            // completion until stopAutoProgress sets 100.
            if (progress < 90) {
                progressBar.postDelayed(runnable, 10);
            }
        }
    };

    public CoPageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.vd, this);
        titleBar = findViewById(R.id.bt1);
        progressBar = findViewById(R.id.b2a);

        // Indices passed to the getters below are positions in this array, e.g. 6 is the title
        // background and 4 the progress height.
        TypedArray ta = context.obtainStyledAttributes(attrs,
                new int[]{R.attr.ad, R.attr.cq, R.attr.cr, R.attr.ts, R.attr.tt, R.attr.uk, R.attr.a47, R.attr.a48,
                R.attr.a49, R.attr.a_w});

        ta.getString(7);
        Drawable titleBg = ta.getDrawable(6);
        if (titleBg != null) {
            titleBar.setBackgroundDrawable(titleBg);
        }

        String title = ta.getString(7);
        titleBar.setTitle(title);

        int titleColor = ta.getColor(8, CoTitleBar.TITLE_TEXT_COLOR);
        titleBar.setTitleTextColor(titleColor);

        // The flag defaults to true; when set, the back drawable is applied even if absent, which
        // passes null on.
        boolean showTitleBackAction = ta.getBoolean(1, true);
        if (showTitleBackAction) {
            Drawable back = ta.getDrawable(2);
            titleBar.setBackActionDrawable(back);
        }

        int dividerColor = ta.getColor(5, CoTitleBar.DIVIDER_DEF_COLOR);
        titleBar.setDividerColor(dividerColor);

        int actionTextColor = ta.getColor(0, CoTitleBar.ACTION_TEXT_COLOR);
        titleBar.setActionTextColor(actionTextColor);

        boolean isImmersive = ta.getBoolean(9, false);
        if (isImmersive) {
            titleBar.useImmersivePadding();
        }

        // A default of -1 means an absent attribute leaves the layout's height untouched; only
        // positive sizes are truncated to whole pixels and applied.
        float progressHeight = ta.getDimension(4, -1);
        if (progressHeight > 0) {
            ViewGroup.LayoutParams params = progressBar.getLayoutParams();
            params.height = (int) (progressHeight);
            progressBar.setLayoutParams(params);
        }

        Drawable progressDrawable = ta.getDrawable(3);
        if (progressDrawable != null) {
            progressBar.setProgressDrawable(progressDrawable);
        }

        // No getter may run on the array after recycling.
        ta.recycle();
    }

    /**
     * 页面隐藏标题栏
     */
    public void hideTitleBar() {
        if (titleBar != null) {
            titleBar.setVisibility(View.GONE);
        }
    }

    /**
     * 进度条开关
     */
    public void enableProgress(boolean enableProgress) {
        this.enableProgress = enableProgress;

        // Re-enabling does not show the bar again; it reappears only on a later setProgress
        // between 1 and 99.
        if (!enableProgress) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * 进度条样式
     */
    public void setProgressBarDrawable(Drawable drawable) {
        if (drawable != null) {
            progressBar.setProgressDrawable(drawable);
        }
    }

    /**
     * 设置进度条颜色
     */
    public void setProgressColor(int color) {
        try {
            ColorDrawable colorDrawable = new ColorDrawable(color);
            ClipDrawable backgroundDrawable = new ClipDrawable(colorDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
            // Swaps the progress layer for a solid colour clipped from the left, so the bar's
            // level reveals it proportionally; if the current drawable is not a LayerDrawable the
            // cast fails and the error is only logged.
            LayerDrawable layerDrawable = (LayerDrawable) progressBar.getProgressDrawable();
            layerDrawable.setDrawableByLayerId(android.R.id.progress, backgroundDrawable);
        } catch (Exception e) {
            Log.e("CoPageContainer", e.getMessage());
        }
    }

    /**
     * 增加主体视图
     */
    public void setContentView(int layoutId) {
        // Inflating against the container without attaching gives the view RelativeLayout params
        // before the overload below replaces them.
        setContentView(LayoutInflater.from(getContext()).inflate(layoutId, this, false));
    }

    /**
     * 增加主体视图
     */
    public void setContentView(View contentView) {
        // The view is laid out below the title bar.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.bt1);
        contentView.setLayoutParams(layoutParams);
        // Inserted at child index 1 rather than appended at the end.
        this.addView(contentView, 1, layoutParams);
    }

    /**
     * 设置进度
     */
    public void setProgress(int progress) {
        // When disabled, every update including completion is ignored, so the bar keeps its
        // current state.
        if (!enableProgress)
            return;

        // Completion while the bar is shown starts a 200 ms fade before the next line sets it to
        // GONE.
        if (progress >= 100 && progressBar.getVisibility() == VISIBLE) {
            AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
            anim.setDuration(200);
            progressBar.startAnimation(anim);
        }
        // Visible only for 1..99: both 0 and 100 or more hide the bar.
        progressBar.setVisibility((progress > 0 && progress < 100) ? VISIBLE : GONE);
        progressBar.setProgress(progress);
    }

    /**
     * 样式修改
     */
    public void setStyle(int styleResId) {
        // Reads the same attribute array as the constructor but only from the given style. Unlike
        // the constructor it leaves the title text alone and sets a back drawable only when the
        // style supplies one, without checking the show-back flag.
        TypedArray ta = getContext().obtainStyledAttributes(null,
                new int[]{R.attr.ad, R.attr.cq, R.attr.cr, R.attr.ts, R.attr.tt, R.attr.uk, R.attr.a47, R.attr.a48,
                R.attr.a49, R.attr.a_w}, 0, styleResId);

        Drawable titleBg = ta.getDrawable(6);
        if (titleBg != null) {
            titleBar.setBackgroundDrawable(titleBg);
        }

        int titleColor = ta.getColor(8, CoTitleBar.TITLE_TEXT_COLOR);
        titleBar.setTitleTextColor(titleColor);

        Drawable back = ta.getDrawable(2);
        if (back != null) {
            titleBar.setBackActionDrawable(back);
        }

        int dividerColor = ta.getColor(5, CoTitleBar.DIVIDER_DEF_COLOR);
        titleBar.setDividerColor(dividerColor);

        int actionTextColor = ta.getColor(0, CoTitleBar.ACTION_TEXT_COLOR);
        titleBar.setActionTextColor(actionTextColor);

        boolean isImmersive = ta.getBoolean(9, false);
        if (isImmersive) {
            titleBar.useImmersivePadding();
        }

        float progressHeight = ta.getDimension(4, -1);
        if (progressHeight > 0) {
            ViewGroup.LayoutParams params = progressBar.getLayoutParams();
            params.height = (int) (progressHeight);
            progressBar.setLayoutParams(params);
        }

        Drawable progressDrawable = ta.getDrawable(3);
        if (progressDrawable != null) {
            progressBar.setProgressDrawable(progressDrawable);
        }

        ta.recycle();
    }

    public CoTitleBar getTitleBar() {
        return titleBar;
    }

    /**
     * 弹窗loading
     */
    public void startAutoProgress(int duration) {
        mStartTime = System.currentTimeMillis();
        mDuration = duration;
        progressBar.postDelayed(runnable, 10);
    }

    /**
     * loading 结束
     */
    public void stopAutoProgress() {
        // Cancels the pending tick first so it cannot overwrite the final value, then reports 100
        // to trigger the fade and hide.
        progressBar.removeCallbacks(runnable);
        mStartTime = 0;
        setProgress(100);
    }
}
