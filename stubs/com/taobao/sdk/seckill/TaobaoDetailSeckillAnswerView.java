/* Stand-in for the seckill SDK's answer page view (outside SDK): shows the question image through the host's
   loader and the submit button the host builds in initSubmitAnswerButton(). */
package com.taobao.sdk.seckill;

import android.app.Activity;
import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.sdk.seckill.bean.SeckillQstBean;

public class TaobaoDetailSeckillAnswerView extends LinearLayout {
    protected Button submitAnswer;
    protected ImageView qstImage;
    private SeckillImageLoader imageLoader;

    public TaobaoDetailSeckillAnswerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setSeckillImageLoader(SeckillImageLoader loader) {
        this.imageLoader = loader;
    }

    public void initSubmitAnswerButton() {
        if (submitAnswer == null) {
            submitAnswer = new Button(getContext());
        }
    }

    public void initData(Activity activity, SeckillQstBean qst) {
        if (qstImage == null) {
            qstImage = new AliImageView(activity);
            addView(qstImage);
        }
        if (imageLoader != null) {
            imageLoader.loadImage(qst.qstImg, qstImage);
        }
        initSubmitAnswerButton();
        if (submitAnswer.getParent() == null) {
            addView(submitAnswer);
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        if (imageLoader != null) {
            imageLoader.release();
        }
    }
}
