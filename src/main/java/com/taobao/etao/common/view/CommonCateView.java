/*
 * Draws one category cell and handles its tap. The panel builds each cell with the dialog it lives
 * in and gives it a category through notifyData. A tap then tracks the category by name, routes to
 * its value and dismisses that dialog.
 */
package com.taobao.etao.common.view;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.etao.common.dao.CommonCateInfo;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.views.image.EtaoDraweeView;

/**
 * One cell of the rebate category panel: the category's picture and name. A tap records the
 * category, opens its page (value is the page url) and closes the panel.
 */
public class CommonCateView extends RelativeLayout implements View.OnClickListener {
    private CommonCateInfo mCateInfo;
    private TextView mName;
    private EtaoDraweeView mImg;
    /**
     * May be null; the tap then opens the page without closing anything.
     */
    private Dialog mDialog;

    public CommonCateView(Context context, Dialog dialog) {
        super(context, null);
        mDialog = dialog;
        View topView = inflate(getContext(), R.layout.home_cate_view_layout, this);
        mImg = (EtaoDraweeView) topView.findViewById(R.id.home_cate_img);
        mName = (TextView) topView.findViewById(R.id.home_cate_name);
        setOnClickListener(this);
    }

    public void notifyData(CommonCateInfo cateInfo) {
        mCateInfo = cateInfo;
        mImg.setAnyImageURI(Uri.parse(cateInfo.img));
        mName.setText(cateInfo.name);
    }

    @Override
    public void onClick(View v) {
        // A tap before notifyData does nothing.
        if (mCateInfo != null) {
            AutoUserTrack.CommonRebate.triggerCategory(mCateInfo.name);
            PageRouter.getInstance().gotoPage(mCateInfo.value);
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }
    }
}
