/*
 * Shows a flash-sale question page. onCreate builds a TaobaoDetailSeckillAnswerView with its own
 * submit button and image loader, makes it the whole content view, and then passes it the question
 * bean found in the intent under SEC_KILL_ANSWER. When that extra is missing or of another type,
 * initData is never called and the view keeps its initial state. onResume, onPause, onStop and
 * onDestroy each call the superclass first and then forward to the view.
 */
package com.taobao.android.detail.wrapper.activity.seckill;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.detail.core.detail.activity.base.BaseActivity;
import com.taobao.android.detail.datasdk.protocol.adapter.helper.ImageLoadingOptions;
import com.taobao.android.detail.kit.R;
import com.taobao.sdk.seckill.SeckillImageLoader;
import com.taobao.sdk.seckill.TaobaoDetailSeckillAnswerView;
import com.taobao.sdk.seckill.bean.SeckillQstBean;
import com.taobao.tao.image.ImageStrategyConfig;

import java.io.Serializable;

/**
 * 秒杀答题页面
 */
public class SecKillAnswerActivity extends BaseActivity {

    private TaobaoDetailSeckillAnswerView mTaobaoDetailSeckillAnswerView;

    public static final String SEC_KILL_ANSWER = "SEC_KILL_ANSWER";

    /**
     * Returns false for every key code and adds no key handling of its own.
     */
    @Override
    protected boolean handleKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This anonymous subclass replaces the view's submit button construction with a fixed
        // local style.
        mTaobaoDetailSeckillAnswerView = new TaobaoDetailSeckillAnswerView(this){
            @Override
            public void initSubmitAnswerButton() {
                // Builds the button only when none exists yet, so repeated calls keep the first
                // button and its settings.
                if (submitAnswer == null){
                    // Sizes are written in dp, multiplied by density and rounded up. At density
                    // 3.0 the width is ceil(116*3)=348 px, each margin is 3 px and the text size
                    // is 48 px.
                    final float density = getResources().getDisplayMetrics().density;
                    //1,创建按钮
                    submitAnswer = new Button(getContext());
                    //2,创建布局参数
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) Math.ceil(116 * density), LinearLayout.LayoutParams.WRAP_CONTENT);
                    //3,设置外边距
                    layoutParams.topMargin = (int) Math.ceil(1 * density);
                    layoutParams.bottomMargin = (int) Math.ceil(1 * density);
                    submitAnswer.setLayoutParams(layoutParams);
                    //4,状态，为不可见
                    submitAnswer.setVisibility(GONE);
                    //5，文案
                    submitAnswer.setText("立即秒杀");
                    //6，设置文字颜色
                    submitAnswer.setTextColor(Color.BLACK);
                    //7，布局在中间
                    submitAnswer.setGravity(Gravity.CENTER);
                    //8，设置文字大小
                    submitAnswer.getPaint().setTextSize(16 * density);
                    //9，超出部分省略
                    submitAnswer.setEllipsize(TextUtils.TruncateAt.END);
                }
            }
        };

        // AliImageView targets get placeholder and error drawables plus a strategy config before
        // the URL is set. Any other ImageView never loads the URL and only shows the default main
        // picture.
        mTaobaoDetailSeckillAnswerView.setSeckillImageLoader(new SeckillImageLoader() {
            @Override
            public void loadImage(String imageUrl, ImageView imageView) {
                if (imageView instanceof AliImageView) {
                    // The options object is read here only for its sharpen flag; its fail and
                    // loading drawables are the same ones set directly on the view below.
                    ImageLoadingOptions options = new ImageLoadingOptions.Builder().setImageResOnFail(R.drawable.app_mainpic_default_iv).setImageResOnLoading(R.drawable.app_seckillpic_iv).build();
                    ImageStrategyConfig.Builder builder = ImageStrategyConfig.newBuilderWithName("detail", 15).enableSharpen(options.enableSharpen);
                    ((AliImageView) imageView).setPlaceHoldImageResId(R.drawable.app_seckillpic_iv);
                    ((AliImageView) imageView).setErrorImageResId(R.drawable.app_mainpic_default_iv);
                    ((AliImageView) imageView).setStrategyConfig(builder.build());
                    ((AliImageView) imageView).setImageUrl(imageUrl);
                } else {
                    imageView.setImageResource(R.drawable.app_mainpic_default_iv);
                }
            }

            @Override
            public void release() {

            }
        });
        // The view becomes the content before the intent is read, so it is shown even when no
        // question data arrives.
        setContentView(mTaobaoDetailSeckillAnswerView);
        if (getIntent() != null){
            Serializable seckillQst = getIntent().getSerializableExtra(SEC_KILL_ANSWER);
            // The instanceof check also rejects null, and an extra of any other type is ignored
            // without any message.
            if (seckillQst != null && seckillQst instanceof SeckillQstBean){
                SeckillQstBean seckillQstBean = (SeckillQstBean) seckillQst;
                mTaobaoDetailSeckillAnswerView.initData(this,seckillQstBean);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTaobaoDetailSeckillAnswerView != null){
            mTaobaoDetailSeckillAnswerView.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mTaobaoDetailSeckillAnswerView != null){
            mTaobaoDetailSeckillAnswerView.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mTaobaoDetailSeckillAnswerView != null){
            mTaobaoDetailSeckillAnswerView.onStop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mTaobaoDetailSeckillAnswerView != null){
            mTaobaoDetailSeckillAnswerView.onResume();
        }
    }
}
