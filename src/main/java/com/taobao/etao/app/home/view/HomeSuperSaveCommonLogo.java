/*
 * Shows a row of up to three logo images with rounded corners, picked by how many URLs notifyData
 * receives. initView caches three holder views, two mask views and the three image views, adding
 * the images to mImgList in first, second, third order so index i shows data[i]. Holders are
 * hidden with INVISIBLE rather than GONE, so the row keeps its size whatever the count.
 */
package com.taobao.etao.app.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.taobao.etao.R;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.views.image.EtaoDraweeView;

import java.util.ArrayList;
import java.util.List;

public class HomeSuperSaveCommonLogo extends FrameLayout {


    private View mTopView;
    private View mHolderFirst;
    private View mHolderSec;
    private View mHolderThird;
    private View mMaskFirst;
    private View mMaskSec;

    private List<EtaoDraweeView> mImgList = new ArrayList<>();

    public HomeSuperSaveCommonLogo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeSuperSaveCommonLogo(Context context) {
        this(context, null);
    }

    private void initView() {
        // The 25 dp corner radius is applied to all three images, and CENTER_INSIDE fits each logo
        // inside its view without cropping.
        int radius = LocalDisplay.dp2px(25);
        mTopView = this.inflate(getContext(), R.layout.home_super_saving_common_logo_layout, this);
        mHolderFirst = mTopView.findViewById(R.id.home_super_save_common_img_holder_first);
        EtaoDraweeView firstImg = (EtaoDraweeView) mTopView.findViewById(R.id.home_super_save_common_img_first);

        firstImg.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
        firstImg.setRoundedCorners(radius);
        mImgList.add(firstImg);
        mHolderSec = mTopView.findViewById(R.id.home_super_save_common_img_holder_sec);
        EtaoDraweeView secImg = (EtaoDraweeView) mTopView.findViewById(R.id.home_super_save_common_img_sec);
        secImg.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
        secImg.setRoundedCorners(radius);
        mImgList.add(secImg);
        mHolderThird = mTopView.findViewById(R.id.home_super_save_common_img_holder_third);
        EtaoDraweeView thirdImg = (EtaoDraweeView) mTopView.findViewById(R.id.home_super_save_common_img_third);
        thirdImg.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
        thirdImg.setRoundedCorners(radius);
        mImgList.add(thirdImg);
        mMaskFirst = mTopView.findViewById(R.id.home_super_save_common_img_mask_first);
        mMaskSec = mTopView.findViewById(R.id.home_super_save_common_img_mask_sec);


    }

    public void notifyData(List<String> data) {
        // Null or empty input hides every holder and mask and returns without touching any image.
        if (data == null || data.size() == 0) {
            mHolderFirst.setVisibility(INVISIBLE);
            mHolderSec.setVisibility(INVISIBLE);
            mHolderThird.setVisibility(INVISIBLE);
            mMaskFirst.setVisibility(INVISIBLE);
            mMaskSec.setVisibility(INVISIBLE);
            return;
        }
        int size = data.size();
        // One or two URLs show only the middle holder, loaded with the first URL; a second URL is
        // not shown.
        if (size < 3) {
            mHolderFirst.setVisibility(INVISIBLE);
            mHolderSec.setVisibility(VISIBLE);
            mHolderThird.setVisibility(INVISIBLE);
            mMaskFirst.setVisibility(INVISIBLE);
            mMaskSec.setVisibility(INVISIBLE);
            mImgList.get(1).setAnyImageUrl(data.get(0));
        } else {
            // Three or more URLs fill the three images with the first three entries, so a list of
            // five shows data[0] to data[2]; mask visibility is not changed in this branch.
            mHolderFirst.setVisibility(VISIBLE);
            mHolderSec.setVisibility(VISIBLE);
            mHolderThird.setVisibility(VISIBLE);
            // mImgList.size() is 3 and data has at least 3 entries here, so data.get(i) stays in
            // range.
            for (int i = 0; i < mImgList.size(); i++) {
                mImgList.get(i).setAnyImageUrl(data.get(i));
            }
        }
    }
}
