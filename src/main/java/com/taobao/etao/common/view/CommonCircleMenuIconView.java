/*
 * A vertical, centered icon-and-title item; setView fills it and tipPop animates the title in.
 */
package com.taobao.etao.common.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.etao.R;

public class CommonCircleMenuIconView extends LinearLayout {

    private View mTopView;
    private TextView mTitle;
    private ImageView mIcon;

    public CommonCircleMenuIconView(Context context){
        super(context);
        initView();
    }

    private void initView(){
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT));

        // inflate with this as root attaches the layout to this view and returns it, so the
        // lookups below search this view.
        mTopView = inflate(getContext(),R.layout.i9,this);

        mTitle = (TextView) mTopView.findViewById(R.id.afr);
        mIcon = (ImageView) mTopView.findViewById(R.id.afq);
    }

    /**
     * 设置图标和标题
     * @param resId
     * @param title
     */
    public void setView(int resId, String title){
        mIcon.setImageResource(resId);
        mTitle.setText(title);
    }

    /**
     * 设置标题动画
     * @param startDelay
     * @param duration
     */
    public void tipPop(int startDelay, int duration) {
        // The title is hidden first so it stays invisible during the start delay; the fade then
        // raises alpha to 1.
        mTitle.setAlpha(0.0f);
        AnimatorSet setAnimator = new AnimatorSet();
        // Reads laid-out tops and height, so this must run after layout; before that they are 0
        // and the title does not move. translationY goes from the icon's top minus half the title
        // height to the title's top, overshooting on arrival.
        ObjectAnimator translate = ObjectAnimator.ofFloat(mTitle,"TranslationY",
            mIcon.getTop() - mTitle.getHeight() / 2, mTitle.getTop());
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(mTitle,"alpha",0.0f,1.0f);
        setAnimator.play(translate).with(fadeIn);
        setAnimator.setDuration(duration);
        setAnimator.setStartDelay(startDelay);
        setAnimator.setInterpolator(new AnticipateOvershootInterpolator());
        setAnimator.start();
    }
}
