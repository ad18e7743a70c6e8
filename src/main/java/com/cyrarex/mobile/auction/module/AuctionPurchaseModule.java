/*
 * Runs the buy flow from the item page. It first claims the selected plan's coupon through
 * AuctionQuanModule, then fills a bundle and switches to panel 15. setQuanModule and setAuction
 * must be called before doBuyFlow. With no coupon, claimQuan returns true and the panel opens at
 * once with the caller's bundle. Otherwise the claim finishes later, and quanCallBack.jump opens
 * the panel with a new bundle while keeping the claim result for fillPurchaseSupportData to read.
 */
package com.cyrarex.mobile.auction.module;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyrarex.mobile.auction.data.AuctionDO;
import com.cyrarex.mobile.auction.data.PurchasePlanDO;
import com.cyrarex.mobile.auction.data.PurchaseSupportDO;
import com.cyrarex.mobile.auction.data.QuanClaimData;
import com.cyrarex.mobile.auction.data.QuanDO;
import com.cyrarex.mobile.common.panel.JumpRefer;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.common.util.StringUtil;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.rebate.data.RebateTrackDO;
import com.cyrarex.mobile.rebate.module.RebateModule;

public class AuctionPurchaseModule {
    private Activity mActivity;

    private AuctionDO mAuction;

    private AuctionQuanModule quanModule;

    public AuctionPurchaseModule(Activity activity) {
        mActivity = activity;
    }

    public void doBuyFlow(Bundle bundle) {
        // True only when the default plan has no coupon. A coupon claim ends later in
        // quanCallBack.jump, so false here is the normal case for a coupon, not a failure.
        boolean claimed = quanModule.claimQuan(quanCallBack);
        if (claimed == true) {
            goToWebView(bundle);
        }
    }

    private void goToWebView(Bundle bundle) {
        // Returns without switching panels when the activity or item is missing.
        if (mActivity == null || mAuction == null) {
            return;
        }
        bundle.putString("src", "auction");
        PurchasePlanDO plan = mAuction.getDefaultPlan();
        fillPurchaseLink(plan, bundle);
        fillPurchaseSupportData(plan, bundle);
        // The jump reference is read back from the bundle. In the callback path the bundle is new,
        // so getParcelable finds no entry and returns null.
        PanelManager.getInstance().switchPanel(mActivity, 15, bundle,
                (JumpRefer)bundle.getParcelable("jumpRefer"));
    }

    /**
     * Uses the plan's cps link and falls back to the item link when that is empty or there is no
     * plan. The item link is also stored on its own as origUrl. For example, an empty cps link
     * with item link L puts L under both keys.
     */
    private void fillPurchaseLink(PurchasePlanDO plan, Bundle bundle) {
        String url = null;
        if (plan != null) {
            url = plan.getCpsLink();
        }
        String origUrl = mAuction.getLink();
        if (TextUtils.isEmpty(url)) {
            url = origUrl;
        }
        if (!TextUtils.isEmpty(url)) {
            bundle.putString("url", url);
        }
        if (!TextUtils.isEmpty(origUrl)) {
            bundle.putString("origUrl", origUrl);
        }
    }

    private void fillPurchaseSupportData(PurchasePlanDO plan, Bundle bundle) {
        if (plan != null) {
            PurchaseSupportDO purchaseSupport = new PurchaseSupportDO();
            EtaoMtopResult<QuanClaimData> mtopResult = quanCallBack.getResult();
            QuanClaimData quanClaimData = null;
            if (mtopResult != null) {
                quanClaimData = mtopResult.getData();
            }
            QuanDO quan = plan.getQuan();
            // Coupon details are filled only when the plan has a coupon and a claim result with
            // data exists. Declining a paid coupon passes a null result, so no coupon fields are
            // set.
            if (quan != null && mtopResult != null && quanClaimData != null) {
                String quanHintContent = null;
                String code = mtopResult.getCode();
                // "0" means the coupon was just claimed and "3" that it was claimed before. These
                // are the two codes QuanClaimHandler passes on; for any other code the hint stays
                // unset.
                if ("0".equals(code)) {
                    quanHintContent = "您已成功领取该券";
                } else if ("3".equals(code)) {
                    quanHintContent = "您已领取过该券";
                }
                if (quanHintContent != null) {
                    quanHintContent += "，点击【优惠券】查看详情";
                    purchaseSupport.setQuanHintContent(quanHintContent);
                }

                purchaseSupport.setQuanTitle(quan.getQuanTitle());
                purchaseSupport.setCardId(quanClaimData.getCardPassId());
                purchaseSupport.setCardPassword(quanClaimData.getCardPassword());
                // Keeps only the part of the deadline before the first space. For example, a value
                // "D T" stores "D".
                String[] deadlineStrs=StringUtil.split(quanClaimData.getDeadline(), " ");
                if(deadlineStrs!=null&&deadlineStrs.length>0){
                	purchaseSupport.setDeadLine(deadlineStrs[0]);
                }
            }

            int rebate = plan.getRebateSaving();
            // A positive rebate adds a hint and a rebate track entry for the next panel. Zero or a
            // negative value adds neither.
            if (rebate > 0) {
                purchaseSupport.setRebateHintContent("确认收货后，可返" + rebate + "个集分宝");
                RebateModule.rebateTrackInit();
                if (mAuction != null) {
                    RebateTrackDO trackDO = new RebateTrackDO();
                    trackDO.itemId = String.valueOf(mAuction.getNid());
                    trackDO.userAmount = rebate;
                    trackDO.isRebate = true;
                    trackDO.itemUrl = mAuction.getLink();
                    trackDO.nocps = plan.isNocps();
                    trackDO.cpsUrl = plan.getCpsLink();
                    trackDO.siteName = mAuction.getSiteName();
                    trackDO.enterSellerId = String.valueOf(mAuction.getSellerId());
                    bundle.putSerializable("rebateTrack", trackDO);
                }
            }
            bundle.putParcelable("purchaseSupport", purchaseSupport);
        }
    }

    /**
     * Holds the latest claim result. jump stores it before calling goToWebView, so
     * fillPurchaseSupportData can read it through getResult. The value stays until the next jump
     * replaces it.
     */
    private AuctionQuanModule.QuanCallBack quanCallBack = new AuctionQuanModule.QuanCallBack() {
        private EtaoMtopResult<QuanClaimData> result = null;

        @Override
        public void jump(EtaoMtopResult<QuanClaimData> result) {
            this.result = result;
            goToWebView(new Bundle());
        }

        @Override
        public EtaoMtopResult<QuanClaimData> getResult() {
            return result;
        }
    };

    public void setQuanModule(AuctionQuanModule quanModule) {
        this.quanModule = quanModule;
    }
    
    public void setAuction(AuctionDO auction) {
        mAuction = auction;
    }
}
