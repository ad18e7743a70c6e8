/*
 * Shows one zero-draw entry as a card with a title and an image, plus either a live countdown or
 * the next day's preview labels. initView inflates the layout, gives the image a fit-inside
 * scaling hierarchy and sets the card background. notifyData picks the variant from the index and
 * stores the entry's link for onClick.
 */
package com.taobao.sns.app.home.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.taobao.etao.R;
import com.taobao.sns.app.home.items.ItemForZeroDraw;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.views.EtaoDraweeView;

public class HomeZeroDrawItem extends RelativeLayout implements View.OnClickListener {
    private EtaoDraweeView mDraweeView;
    private TextView mName;
    private TextView mTitle;
    private TextView mSubName;
    private HomeCountDownView mCountDownView;
    
    private String mSrc;

    public HomeZeroDrawItem(Context context) {
        this(context, null);
    }


    public HomeZeroDrawItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View topView = inflate(getContext(), R.layout.home_zero_draw_item ,this);
        mName = (TextView) topView.findViewById(R.id.home_zero_draw_name);
        mSubName = (TextView) topView.findViewById(R.id.home_zero_draw_subname);
        mTitle = (TextView) topView.findViewById(R.id.home_zero_draw_title);
        mDraweeView = (EtaoDraweeView) topView.findViewById(R.id.home_zero_draw_img);
        mCountDownView = (HomeCountDownView) topView.findViewById(R.id.home_zero_draw_countdown);
        // CENTER_INSIDE scales the image down to fit its bounds without cropping, and never
        // enlarges it.
        GenericDraweeHierarchyBuilder builder =
                new GenericDraweeHierarchyBuilder(getResources());
        GenericDraweeHierarchy hierarchy = builder
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
                .build();
        mDraweeView.setHierarchy(hierarchy);
        topView.setBackgroundResource(R.drawable.home_zero_draw_bg);
    }

    public void  notifyData(ItemForZeroDraw.ZeroDrawItem data,int index) {
        mTitle.setText(data.title);
       
        // Index 0 is the current draw: a red name color, the remaining-time label and a countdown
        // fed with the same data. Every other index shows the next-day preview in blue and hides
        // the countdown.
        if(index==0 ) {
            mName.setTextColor(0xfff20044);
            mSubName.setText("剩余");
            mCountDownView.setVisibility(View.VISIBLE);
            mCountDownView.notifyData(data);
        }else {
            mName.setTextColor(0xff449cec);
            mName.setText("明日预告");
            mSubName.setText("0点开始");
            mCountDownView.setVisibility(View.GONE);
        }
        mDraweeView.setAnyImageURI(Uri.parse(data.img));
        // Kept so that onClick can open the page for the last bound entry.
        mSrc = data.src;

    }


    @Override
    public void onClick(View v) {
        PageRouter.getInstance().gotoPage(mSrc);
    }

}
