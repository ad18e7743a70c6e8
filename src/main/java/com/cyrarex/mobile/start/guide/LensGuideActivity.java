/*
 * Loops a chain of three animations on one image with HTML-styled captions, then switches to panel
 * 29 and closes. init loads the animations, shows mPicture_1 with the first caption and starts the
 * fade-in. setListener chains fade-in, scaled fade-in and fade-out through their end callbacks.
 * Each fade-out end compares the shown drawable with the picture fields to choose the next
 * caption, gravity and picture, then restarts the fade-in. Reaching the fifth picture schedules a
 * delayed exit.
 */
package com.cyrarex.mobile.start.guide;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrarex.mobile.common.activity.BaseActivity;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.taobao.etao.R;

public class LensGuideActivity extends BaseActivity {

    private ImageView imageView_pic;
    private TextView  textView_desc;

    private Animation mFadeIn;
    private Animation mFadeInScale;
    private Animation mFadeOut;

    /**
     * Kept so the fade-out listener can tell which step is showing by comparing the view's current
     * drawable with these fields.
     */
    private Drawable  mPicture_1, mPicture_2, mPicture_3, mPicture_4, mPicture_5;

    /**
     * 生命周期
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView runs before setListener because the listeners attach to animations that init
        // loads. An exception in either step is printed, and the activity stays open with whatever
        // was already set up.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_lens_guide);
            initView();
            setListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public int getPanelID() {
        return 0;
    }

    public void initView() {
        imageView_pic = (ImageView) findViewById(R.id.imageView_pic);
        textView_desc = (TextView) findViewById(R.id.textView_desc);
        init();
    }

    private void init() {
        initAnim();
        initPicture();
        // The first caption and picture are set here rather than in a listener, so the cycle
        // starts at step one.
        imageView_pic.setImageDrawable(mPicture_1);
        textView_desc
                .setText(Html
                        .fromHtml("<font color='#ffffff'>在很久很久以前有一个<big>美丽</big>的传说...<br/>一个关于购物神器的传说<br/>么么哒你造吗?</font>"));
        imageView_pic.startAnimation(mFadeIn);
    }

    private void initAnim() {
        // Each animation object is reused on every pass, so its single listener fires each time
        // the animation ends.
        mFadeIn = AnimationUtils.loadAnimation(this, R.anim.welcome_fade_in);
        mFadeInScale = AnimationUtils.loadAnimation(this, R.anim.welcome_fade_in_scale);
        mFadeOut = AnimationUtils.loadAnimation(this, R.anim.welcome_fade_out);
    }

    private void initPicture() {
    }

    public void setListener() {
        // The end of the fade-in starts the scaled fade-in on the same view.
        mFadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                imageView_pic.startAnimation(mFadeInScale);
            }
        });

        // The end of the scaled fade-in starts the fade-out.
        mFadeInScale.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                imageView_pic.startAnimation(mFadeOut);
            }
        });

        mFadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // Each branch changes the caption gravity and text, then swaps in the next
                // picture. For example, while mPicture_2 is shown the text moves to the bottom and
                // mPicture_3 replaces it.
                if (imageView_pic.getDrawable().equals(mPicture_1)) {
                    textView_desc
                            .setGravity(Gravity.LEFT);
                    textView_desc
                            .setText(Html
                                    .fromHtml("那里<big>好货</big>云集<br/>便宜<big>又</big>实惠<br/>签到还可以领<big><big>集<big>分</big>宝</big></big>"));
                    imageView_pic.setImageDrawable(mPicture_2);
                } else if (imageView_pic.getDrawable().equals(mPicture_2)) {
                    textView_desc.setGravity(Gravity.BOTTOM);
                    textView_desc
                            .setText(Html
                                    .fromHtml("如今，<big>传说</big>已不再是传说\n他近在咫尺\n<big><big>触手可得</big></big>"));
                    imageView_pic.setImageDrawable(mPicture_3);
                } else if (imageView_pic.getDrawable().equals(mPicture_3)) {
                    textView_desc.setGravity(Gravity.CENTER);
                    textView_desc
                            .setText(Html
                                    .fromHtml("<big>分分钟</big>看完全网特惠,好货<big>尽收</big>眼底<br/>全网达人教你挑,买了<big>不吃亏</big><br/>海外<big>名品</big>, 天天开团轻松<big><big>淘</big></big>"));
                    imageView_pic.setImageDrawable(mPicture_4);
                } else if (imageView_pic.getDrawable().equals(mPicture_4)) {
                    textView_desc.setGravity(Gravity.TOP | Gravity.RIGHT);
                    textView_desc
                            .setText(Html
                                    .fromHtml("自从有了<big><big>一淘</big></big>神器<br/>生活变得好滋味<br/>爱<big>生活</big>，爱<big>一淘</big>"));
                    imageView_pic.setImageDrawable(mPicture_5);

                    // This Handler is created inside an animation callback on the UI thread, so
                    // the task runs there. After 5500 ms it switches to panel 29 and finishes the
                    // activity.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PanelManager.getInstance().switchPanel(
                                    29, null, null);
                            LensGuideActivity.this.finish();
                        }
                    }, 5500);
                }

                // Runs after whichever branch matched, or after none, so the cycle keeps playing
                // until the delayed task finishes the activity.
                imageView_pic.startAnimation(mFadeIn);
            }
        });
    }
}
