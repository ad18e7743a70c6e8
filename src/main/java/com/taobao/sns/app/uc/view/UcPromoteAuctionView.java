/*
 * Shows one promoted auction as an image and opens that item's link through the app's page router
 * when the image is tapped.
 */
package com.taobao.sns.app.uc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.sns.app.uc.dao.UcPromoteAuctionItem;
import com.taobao.sns.views.image.EtaoDraweeView;

public class UcPromoteAuctionView extends LinearLayout implements View.OnClickListener{
    public UcPromoteAuctionView(Context context) {
        this(context, null);
    }

    public UcPromoteAuctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private View mTopView;
    private EtaoDraweeView mImg;
    private void initView() {
        mTopView = inflate(getContext(), R.layout.a2o,this);
        mImg =mTopView.findViewById(R.id.c2c);
    }

    public void notifyData(UcPromoteAuctionItem item) {
        // The link is kept as the image's tag so that onClick can read it back from the clicked
        // view.
        mImg.setTag(item.url);
        mImg.setAnyImageUrl(item.promoteImg);
        mImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The cast relies on notifyData having stored a String tag; the click listener is set only
        // in notifyData, so a click cannot arrive before the tag exists.
        String tag = (String) v.getTag();
        EtaoComponentManager.getInstance().getPageRouter().gotoPage(tag);
    }
}
