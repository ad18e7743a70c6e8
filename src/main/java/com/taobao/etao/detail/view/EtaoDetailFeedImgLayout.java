/*
 * Horizontal row of square images, 50 dp per side with a 5 dp gap after each one, built from a
 * list of image URLs and showing at most the first three.
 */
package com.taobao.etao.detail.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.views.image.EtaoDraweeView;

import java.util.List;

/**
 * 描述: 图片容器，最多显示3张
 */
public class EtaoDetailFeedImgLayout extends LinearLayout {

    private int mWidth;
    private int mMargin;

    public EtaoDetailFeedImgLayout(Context context) {
        this(context, null);
    }

    public EtaoDetailFeedImgLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        mWidth = LocalDisplay.dp2px(50);
        mMargin = LocalDisplay.dp2px(5);
    }

    /**
     * Replaces all children on each call, and every image shares one LayoutParams object. A list
     * of five URLs gives three images; the list must be non-null.
     */
    public void notifyData(List<String> aDataSourceList) {
        removeAllViews();
        LayoutParams params = new LayoutParams(mWidth, mWidth);
        params.setMargins(0, 0, mMargin, 0);
        for (int i = 0; i < aDataSourceList.size(); i++) {
            if (i < 3) {
                String img = aDataSourceList.get(i);
                EtaoDraweeView draweeView = new EtaoDraweeView(getContext());
                draweeView.setAnyImageURI(Uri.parse(img));
                addView(draweeView, params);
            } else {
                break;
            }
        }
    }
}
