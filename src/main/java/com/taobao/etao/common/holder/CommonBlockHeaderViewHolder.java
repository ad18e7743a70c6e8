/*
 * Shows one header image at screen width, with its height scaled from the item's width and height
 * so the picture keeps its ratio.
 */
package com.taobao.etao.common.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.etao.R;
import com.taobao.etao.common.item.CommonBlockHeaderItem;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.views.image.EtaoDraweeView;

/**
 * header类型
 */
public class CommonBlockHeaderViewHolder implements CommonBaseViewHolder<CommonBlockHeaderItem> {
    private View mTopView;
    private EtaoDraweeView mHeaderImg;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup viewGroup) {
        mTopView = inflater.inflate(R.layout.iz, viewGroup, false);
        mHeaderImg = mTopView.findViewById(R.id.abr);
        return mTopView;
    }

    @Override
    public void onBindViewHolder(int pos, CommonBlockHeaderItem data) {
        // A zero width skips resizing and avoids division by zero; e.g. on a 1080px screen, height
        // 300 and width 750 give 1080*300/750 = 432px.
        if (data.width != 0) {
            mHeaderImg.getLayoutParams().height = LocalDisplay.getScreenWidthPixels(mHeaderImg.getContext()) * data.height / data.width;
        }
        mHeaderImg.setAnyImageUrl(data.img);
    }
}
