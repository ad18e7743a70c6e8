/*
 * Shows one coupon's title, type and subtitle and claims the coupon on tap. A click asks
 * UserDataModel for a login check with this view as the callback. run then either shows a local
 * message for items in state 1 or sends the item's fields through CommonGetCouponDataModel. A
 * successful response arrives in result and is shown in a CommonCouponDialog that is reused.
 */
package com.taobao.etao.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.etao.common.dao.CommonGetCouponDataModel;
import com.taobao.etao.common.dao.CommonGetCouponResult;
import com.taobao.etao.common.item.CommonCouponItem;
import com.taobao.sns.model.UserDataModel;
import com.taobao.sns.request.rx.RxMtopRequest;
import com.taobao.sns.request.rx.RxMtopResponse;
import com.taobao.sns.usertrack.AutoUserTrack;

public class CommonCouponView extends FrameLayout implements View.OnClickListener, RxMtopRequest.RxMtopResult<CommonGetCouponResult>, Runnable{

    private View mTopView;
    private TextView mCouponInfo;
    private TextView mSubTitle;
    private TextView mCouponType;
    /**
     * Set by notifyData and read by run, so notifyData must be called before a click can reach
     * run.
     */
    private CommonCouponItem mCouponItem;
    private CommonGetCouponDataModel mDataModel;
    private CommonCouponDialog mDialog;

    public CommonCouponView(Context context) {
        this(context, null);
    }

    public CommonCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void initView() {
        mTopView = inflate(getContext(), R.layout.id, this);
        mCouponInfo = (TextView) mTopView.findViewById(R.id.rx);
        mSubTitle = (TextView) mTopView.findViewById(R.id.ry);
        mCouponType = (TextView) mTopView.findViewById(R.id.rz);
    }

    public void notifyData (CommonCouponItem item) {
        mCouponItem = item;
        mCouponInfo.setText(item.quanTitle);
        mCouponType.setText(item.couponTypeStr);
        // An empty subtitle leaves whatever text the view already had.
        if (!TextUtils.isEmpty(item.subTitle))
            mSubTitle.setText(item.subTitle);
        // The click listener is set only here, so a view that was never given an item does not
        // react to taps.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // run() is invoked once the user is logged in
        UserDataModel.getInstance().checkLogin(this);
    }

    @Override
    public void run() {
        // Created on the first claim and reused for later claims on the same view.
        if (mDataModel == null)
            mDataModel = new CommonGetCouponDataModel();

        // State 1 skips the network and shows a fixed title and description from string resources.
        if (mCouponItem.state == 1) {
            String title = getResources().getString(R.string.rg);
            String desc = getResources().getString(R.string.rf);
            makeDialog(new CommonGetCouponResult(title, desc));
            return;
        }
        mDataModel.appendParam("sellerId", mCouponItem.sellerId);
        mDataModel.appendParam("uuid", mCouponItem.uuid);
        mDataModel.appendParam("tagId", mCouponItem.tagId);
        mDataModel.appendParam("validStartTime", mCouponItem.validStartTime);
        mDataModel.appendParam("validEndTime", mCouponItem.validEndTime);
        mDataModel.appendParam("couponType", mCouponItem.couponType);
        if (!TextUtils.isEmpty(mCouponItem.brandActivityId))
            mDataModel.appendParam("brandActivityId", mCouponItem.brandActivityId); // 品牌券
        mDataModel.sendRequest(this);

        // Tracking runs only on the request path, after the request is sent; it does not run for
        // state 1.
        AutoUserTrack.SuperRebateListPage.getCoupon();
    }

    @Override
    public void result(RxMtopResponse<CommonGetCouponResult> response) {
        // A failed response shows nothing.
        if (response.isReqSuccess) {
            makeDialog(response.result);
        }
    }

    private void makeDialog(CommonGetCouponResult result) {
        if (mDialog == null)
            mDialog = new CommonCouponDialog(getContext());
        // On the first show the dialog has no views yet, so notifyData stores the result and the
        // dialog's onCreate applies it.
        mDialog.notifyData(result);
        mDialog.show();
    }
}
