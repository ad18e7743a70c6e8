/*
 * Shows one clickable image tip with 5 dp rounded corners. Each bind loads the image and stores
 * the target source in the image's tag, and onClick reads that tag to route.
 */
package com.taobao.etao.app.home.holder;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.etao.app.home.item.HomeImgTipItem;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.views.image.EtaoDraweeView;

public class HomeImgTipViewHolder implements View.OnClickListener, HomeBaseViewHolder<HomeImgTipItem> {
    /**
     * top区域
     */
    private View mTopView;

    /**
     * 图片
     */
    private EtaoDraweeView mImg;
    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        mTopView = inflater.inflate(R.layout.ok, parent, false);
        mImg = (EtaoDraweeView) mTopView.findViewById(R.id.ad6);
        //圆角
        float value= LocalDisplay.dp2px(5f);
        mImg.setRoundedCorners(value,value,value, value);
        // The listener is registered once at creation, and each bind only changes the tag, so
        // clicks use the latest bound source.
        mImg.setOnClickListener(this);
        return mTopView;
    }

    @Override
    public void onBindViewHolder(int position, HomeImgTipItem item) {


        mImg.setTag(item.src);
        mImg.setAnyImageURI(Uri.parse(item.img));
    }

    @Override
    public void onClick(View v) {
        String src=(String)v.getTag();
        EtaoComponentManager.getInstance().getPageRouter().gotoPage(src);
    }
}
