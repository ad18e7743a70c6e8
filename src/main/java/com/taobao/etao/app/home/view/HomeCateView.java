/*
 * One grid cell showing a category's image and name. A tap records the category name through
 * AutoUserTrack, opens its url through PageRouter, then dismisses the owning dialog if one was
 * given.
 */
package com.taobao.etao.app.home.view;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.etao.app.R;
import com.taobao.etao.app.home.dao.HomeCateInfo;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.views.EtaoDraweeView;

public class HomeCateView extends RelativeLayout implements View.OnClickListener{
    private View mTopView;
    private HomeCateInfo mCateInfo;
    private TextView mName;
    private EtaoDraweeView mImg;
    private Dialog mDialog;

    public HomeCateView(Context context, Dialog dialog) {
        super(context, null);
        mDialog = dialog;
        initView();
    }

    private void initView() {
        mTopView = inflate(getContext(), R.layout.home_cate_view_layout, this);
        mImg = (EtaoDraweeView) mTopView.findViewById(R.id.home_cate_img);
        mName = (TextView) mTopView.findViewById(R.id.home_cate_name);
        setOnClickListener(this);
    }

    /**
     * cateInfo must not be null; its img string is parsed into a Uri for the image view.
     */
    public void notifyData(HomeCateInfo cateInfo) {
        mCateInfo = cateInfo;
        mImg.setAnyImageURI(Uri.parse(cateInfo.img));
        mName.setText(cateInfo.name);
    }

    @Override
    public void onClick(View v) {
        // Taps before notifyData has been called do nothing.
        if (mCateInfo != null) {
            AutoUserTrack.CommonRebate.triggerCategory(mCateInfo.name);
            PageRouter.getInstance().gotoPage(mCateInfo.url);
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }
    }
}
