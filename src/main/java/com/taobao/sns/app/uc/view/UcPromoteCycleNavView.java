/*
 * Shows one navigation entry as an image with a title and routes to the entry's link when any part
 * of the entry is tapped.
 */
package com.taobao.sns.app.uc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.sns.app.uc.dao.UcPromoteCycleItem;
import com.taobao.sns.views.image.EtaoDraweeView;

public class UcPromoteCycleNavView extends RelativeLayout implements View.OnClickListener{
    public UcPromoteCycleNavView(Context context) {
        this(context, null);
    }

    public UcPromoteCycleNavView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private View mTopView;
    private EtaoDraweeView mImg;
    private TextView mTitle;
    private void initView() {
        mTopView = inflate(getContext(), R.layout.a2p,this);
        mImg =mTopView.findViewById(R.id.c2d);
        mTitle = mTopView.findViewById(R.id.c2f);
    }

    public void notifyData(UcPromoteCycleItem item) {
        mImg.setAnyImageUrl(item.img);
        mTitle.setText(item.title);
        // The link is stored on this view rather than on the image, so a tap anywhere in the entry
        // reaches onClick with the link as the tag.
        setTag(item.url);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // v is this view, because notifyData registers the listener only on the view itself.
        String tag = (String) v.getTag();
        EtaoComponentManager.getInstance().getPageRouter().gotoPage(tag);
    }
}
