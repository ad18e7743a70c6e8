/*
 * Inflates a fixed layout into this LinearLayout from whichever of the three constructors runs,
 * and keeps the image view found in it as mImg.
 */
package com.taobao.etao.app.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.taobao.etao.R;
import com.taobao.sns.views.image.EtaoDraweeView;

public class HomeRecommendItemView extends LinearLayout {
    private EtaoDraweeView mImg;

    public HomeRecommendItemView(Context context) {
        super(context);
        initView();
    }

    public HomeRecommendItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeRecommendItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }



    private void initView() {
        // With this as the root, the inflated children are attached directly to this view and
        // topView is this view.
        View topView = this.inflate(getContext(), R.layout.home_recommend_item_view, this);
        mImg = (EtaoDraweeView) topView.findViewById(R.id.recommended_item_img);
    }

    public void setImg(String url) {
        TextUtils.isEmpty(url);
    }
}
