/*
 * Popup for a recognised share code that shows its title text and image, and for item links also
 * loads rebate details. The constructor inflates and binds the layout through createView and
 * chooses the title styling by whether the URL yields an auction id. For item links it also
 * registers on EventCenter and requests rebate info; onEventMainThread then fills the rebate,
 * coupon and price views. dismiss unregisters under the same condition and reports completion to
 * the dialog controller. Tapping the detail view opens the URL; tapping cancel only closes.
 */
package com.taobao.sns.app.taotoken;

import telnenor.com.unwviewbase.abstractview.UNWAbstractDialog;
import telnenor.com.unwviewbase.marketController.UNWDialogController;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.etao.common.dao.CommonRebateType;
import com.taobao.share.taopassword.busniess.model.ALRecoginzeResultModel;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.newuser.NewUserCouponHelper;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.views.image.EtaoDraweeView;

public class ISTaoTokenDetectDialog extends UNWAbstractDialog {

    @BindView(R.id.zp)
    public EtaoDraweeView mItemImg;
    @BindView(R.id.zq)
    public TextView mTxtTitleIndicator;
    @BindView(R.id.zs)
    public TextView mTxtTitle;
    @BindView(R.id.c0i)
    public TextView mTxtRebate;
    @BindView(R.id.byz)
    public TextView mTxtFullCut;
    @BindView(R.id.a0h)
    public LinearLayout mDiscountedPriceContainer;
    @BindView(R.id.a0g)
    public TextView mDiscountedPrice;
    @BindView(R.id.azb)
    public TextView mTxtOriginalPrice;

    private Context mContext;
    private ALRecoginzeResultModel mResult;
    /**
     * Holds result.url only when an auction id was found, otherwise null; it governs both the
     * event registration and its removal.
     */
    private String mItemUrl;

    public ISTaoTokenDetectDialog(Context context, ALRecoginzeResultModel result) {
        super(context, R.style.ix);
        mContext = context;
        mResult = result;

        long auctionId = TaoTokenDetectDataModel.getAuctionIdFromUrl(result.url);
        // A positive id marks the URL as an item link.
        mItemUrl = auctionId > 0 ? result.url : null;

        // Must run before the title views are used below, because binding is what assigns them.
        createView();

        // Item links get a one-line title and other links two lines; the boolean passed to the
        // tracking call follows the same choice.
        if(auctionId > 0){
            mTxtTitleIndicator.setText("淘口令分享:");
            mTxtTitle.setMaxLines(1);
            AutoUserTrack.PopupPage.triggerShareBackShow(result.url, true, result.bizId);
        }else{
            mTxtTitleIndicator.setText("精彩活动:");
            mTxtTitle.setMaxLines(2);
            AutoUserTrack.PopupPage.triggerShareBackShow(result.url, false, result.bizId);
        }

        // Pairs with the unregister in dismiss; the answer arrives later as a
        // RebateAuctionInfoEvent.
        if (!TextUtils.isEmpty(mItemUrl)) {
            EventCenter.getInstance().register(this);
            TaoTokenDetectDataModel.getInstance().getAuctionRebateInfo(mItemUrl);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs on every close, including after cancel and goToDetail, since both end by calling
        // dismiss.
        UNWDialogController.getInstance().updateEvent("taopasswordcomplete", "1");
        if (!TextUtils.isEmpty(mItemUrl)) {
            EventCenter.getInstance().unregister(this);
        }
    }

    @Override
    @OnClick(R.id.r5)
    public void cancel() {
        // Tracks the cancel before closing; dismiss does the remaining cleanup.
        AutoUserTrack.PopupPage.triggerTaoKouLingCancel(mResult.url);
        dismiss();
    }

    public void createView() {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.ko, null);
        // Assigns the annotated fields from this layout; they stay null until this line runs.
        ButterKnife.bind(this, layout);
        setContentView(layout);
        setCancelable(true);

        mTxtTitle.setText(mResult.getContent());
        // Without a picture URL, a bundled resource image is shown instead.
        if (!TextUtils.isEmpty(mResult.picUrl)) {
            mItemImg.setAnyImageURI(Uri.parse(mResult.picUrl));
        } else {
            mItemImg.setAnyImageURI(Uri.parse("res://com.taobao.prometheus/2131231926"));
        }
    }

    @OnClick(R.id.a_h)
    public void goToDetail() {
        Bundle parameter = new Bundle();
        NewUserCouponHelper.checkToShow(mResult.url, false);
        // Navigation is requested before the tap is tracked and the dialog is dismissed.
        EtaoComponentManager.getInstance().getPageRouter().gotoPage(mResult.url, parameter);
        AutoUserTrack.PopupPage.triggerTaoKouLingOk(mResult.url);
        dismiss();
    }

    /**
     * Called on the main thread by EventCenter with the rebate answer requested in the
     * constructor. Each of the four areas is shown only when its text is non-empty and hidden
     * otherwise. As a result, a missing field in the answer hides that area rather than leaving it
     * visible.
     */
    public void onEventMainThread(RebateAuctionInfoEvent event) {
        if (event == null || event.result == null) {
            return;
        }
        if (!TextUtils.isEmpty(event.result.getRebateText())) {
            mTxtRebate.setVisibility(View.VISIBLE);
            mTxtRebate.setText(event.result.getRebateText());
            // Rebate items get one background, and every other reduce type gets the other.
            if (event.result.getReduceItemType() == CommonRebateType.REBATE_ITEM_TYPE_REBATE) {
                mTxtRebate.setBackgroundResource(R.drawable.ct);
            } else {
                mTxtRebate.setBackgroundResource(R.drawable.cu);
            }
        } else {
            mTxtRebate.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(event.result.getCouponValue())) {
            mTxtFullCut.setVisibility(View.VISIBLE);
            mTxtFullCut.setText(event.result.getCouponValue());
        } else {
            mTxtFullCut.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(event.result.getFinalPrice())) {
            mDiscountedPriceContainer.setVisibility(View.VISIBLE);
            mDiscountedPrice.setText(event.result.getFinalPrice());
        } else {
            mDiscountedPriceContainer.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(event.result.getPrice())) {
            mTxtOriginalPrice.setVisibility(View.VISIBLE);
            // The original price gets a currency prefix and strike-through. setFlags replaces all
            // paint flags with strike-through plus anti-aliasing.
            mTxtOriginalPrice.setText("￥" + event.result.getPrice());
            mTxtOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            mTxtOriginalPrice.setVisibility(View.GONE);

        }
    }
}
