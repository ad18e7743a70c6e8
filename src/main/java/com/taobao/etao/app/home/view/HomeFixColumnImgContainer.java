/*
 * Shows two images side by side in a horizontal row, each filled from one item of a fixed-column
 * entry. notifyData stores each item's src as the image view's tag and makes this container its
 * click listener. onClick reads that tag back and passes it to the page router, so a tap opens the
 * item's src page.
 */
package com.taobao.etao.app.home.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.etao.app.home.item.HomeFixColumnItem;
import com.taobao.sns.views.image.EtaoDraweeView;

/**
 * 首页固定坑位两栏聚合
 */
public class HomeFixColumnImgContainer extends LinearLayout implements View.OnClickListener {

    private View mTopView;
    private EtaoDraweeView mFirstImg;
    private EtaoDraweeView mSecImg;

    public HomeFixColumnImgContainer(Context context) {
        this(context, null);
    }

    public HomeFixColumnImgContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView(){
        setOrientation(LinearLayout.HORIZONTAL);
        mTopView = inflate(getContext(), R.layout.oc, this);
        mFirstImg = (EtaoDraweeView)mTopView.findViewById(R.id.a51);
        mSecImg = (EtaoDraweeView)mTopView.findViewById(R.id.a56);
    }

    /**
     * A null item leaves its slot as it was, keeping any image, tag and listener from an earlier
     * call. A slot that was never filled has no listener, so taps on it are not routed.
     */
    public void notifyData(HomeFixColumnItem.Item firstItem, HomeFixColumnItem.Item secItem){
        if (firstItem != null){
            mFirstImg.setTag(firstItem.src);
            mFirstImg.setAnyImageURI(Uri.parse(firstItem.img));
            mFirstImg.setOnClickListener(this);
        }
        if (secItem != null){
            mSecImg.setTag(secItem.src);
            mSecImg.setAnyImageURI(Uri.parse(secItem.img));
            mSecImg.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        Object tagObj = v.getTag();
        // Only a String tag is routed; a view tagged with anything else does nothing.
        if(tagObj != null && tagObj instanceof String){
            String src = (String)tagObj;
            EtaoComponentManager.getInstance().getPageRouter().gotoPage(src);
        }
    }
}
