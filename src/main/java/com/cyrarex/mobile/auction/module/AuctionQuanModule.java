/*
 * Shows and claims coupons for an item's purchase plans. The constructor inflates a hidden coupon
 * section and adds it to the parent. setAuction stores the plans, reports the default plan's
 * rebate and final price through callbacks, and fills a grid of coupon choices when there is more
 * than one plan. Picking a grid item makes that plan the item's default and reports it again.
 * claimQuan is the entry point at buy time: it returns true when no coupon applies, or it shows a
 * cost dialog or starts a network claim. A successful claim reaches the QuanCallBack; a failed one
 * shows an error dialog and switches to the last plan.
 */
package com.cyrarex.mobile.auction.module;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrarex.mobile.auction.adapter.QuansAdapter;
import com.cyrarex.mobile.auction.data.AuctionDO;
import com.cyrarex.mobile.auction.data.PurchasePlanDO;
import com.cyrarex.mobile.auction.data.QuanClaimData;
import com.cyrarex.mobile.auction.data.QuanDO;
import com.cyrarex.mobile.auction.util.QuanUtil;
import com.cyrarex.mobile.common.uicomponent.dialog.SafeDailogBuilder;
import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopHandler;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.taobao.etao.R;
import com.taobao.statistic.TBS;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 优惠券module
 *
 */
public class AuctionQuanModule {

    private static final int MESSAGE_SUCCESS = 0;

    private static final int MESSAGE_FAILURE = 1;

    private GridView quansList;

    private Activity mActivity;

    private AuctionDO auction;

    /**
     * Coupon of the plan being claimed. claimQuan sets it and doClaimQuan reads it, so doClaimQuan
     * depends on claimQuan running first.
     */
    private QuanDO quan;

    private TextView quanInfo;

    private TextView quanTitle;

    private ImageView quanMore;

    private View mView;

    private RebateCallBack rebateCallBack;

    private FinalPriceCallBack finalPriceCallBack;

    private List<PurchasePlanDO> plans;

    /**
     * Stored by claimQuan only when the plan has a coupon. The network handler and the dialog
     * buttons call it later.
     */
    private QuanCallBack callBack;

    private QuansAdapter mAdapter;

    private ViewGroup mParent;

    private SaveMoneyCallBack saveMoneyCallBack;

    public AuctionQuanModule(Activity activity, ViewGroup Parent) {
        this.mActivity = activity;
        this.mParent = Parent;
        setupViews();
    }

    /**
     * Each early return leaves mView or its child views null, and the section is then not added to
     * the parent.
     */
    private void setupViews() {
        if (mActivity == null) {
            return;
        }
        LayoutInflater inflater = mActivity.getLayoutInflater();
        if (inflater == null) {
            return;
        }
        // Inflated with a null parent and hidden until needDisplayQuan finds more than one plan.
        mView = inflater.inflate(R.layout.auction_detail_quan, null);
        if (mView == null || mParent == null) {
            return;
        }
        mView.setVisibility(View.GONE);
        quanInfo = (TextView) mView.findViewById(R.id.yhq_info);
        MoreClickListener selectClickListener = new MoreClickListener();
        quanTitle = (TextView) mView.findViewById(R.id.quan_title);
        quanTitle.setOnClickListener(selectClickListener);
        quanMore = (ImageView) mView.findViewById(R.id.yhq_more);
        if (quanMore != null) {
            quanMore.setOnClickListener(selectClickListener);
        }
        quansList = (GridView) mView.findViewById(R.id.yhq_list);
        mParent.addView(mView);
    }

    /**
     * Reports a plan to the listeners: its rebate, its final price and a saving of 0.0 every time.
     * The coupon text is updated only when the section is shown.
     */
    private void showDefault(PurchasePlanDO plan) {
        if (plan != null) {

            if (rebateCallBack != null) {
                rebateCallBack.showRebate(plan.getRebateSaving(),plan.isNocps());
            }

            if (finalPriceCallBack != null) {
                finalPriceCallBack.showFinalPrice(plan.getFinalPrice());
            }

            if (saveMoneyCallBack != null) {
                saveMoneyCallBack.showSaveMoney(0.0);
            }

            if (needDisplayQuan()) {
                showDefaultQuan(plan.getQuan());
            }
        }
    }

    /**
     * Makes the section visible as a side effect. Returns true only with at least two plans and an
     * inflated view; for example, one plan returns false and leaves the section hidden.
     */
    private boolean needDisplayQuan() {
        boolean needDisplayQuan = true;
        if (plans == null || plans.size() <= 1) {
            needDisplayQuan = false;
        }
        if (needDisplayQuan && mView != null) {
            mView.setVisibility(View.VISIBLE);
        } else {
            needDisplayQuan = false;
        }
        return needDisplayQuan;
    }

    /**
     * The saving is 0 for a null coupon. The text shows it as 0.0, because a double is
     * concatenated with its decimal point.
     */
    private void showDefaultQuan(QuanDO quan) {
        String quanContent = QuanUtil.getQuanContent(quan);
        if (quanTitle != null) {
            quanTitle.setText(quanContent);
        }
        double quanSaving = 0;
        if (quan != null) {
            quanSaving = quan.getQuanSaving();
        }

        if (quanInfo != null) {
            quanInfo.setText("减" + quanSaving + "元");
        }
    }

    /**
     * The adapter is built from the whole item, not from the plans field. With zero or one plan,
     * no grid is set up.
     */
    private void showAll() {
        if (needDisplayQuan() && mActivity != null && quansList != null) {

            mAdapter = new QuansAdapter(mActivity, auction);
            quansList.setAdapter(mAdapter);
            quansList.setOnItemClickListener(new QuanClickListener());
        }

    }

    /**
     * The grid's visibility sets the direction. A hidden grid is opened and the click is logged; a
     * shown grid is closed. The arrow image changes to match.
     */
    private void clickMoreButton() {
        if (quansList.getVisibility() == View.GONE) {
            TBS.Page.buttonClicked("youhuiquanxuanze");
            quanMore.setImageResource(R.drawable.btn_more_up);
            quansList.setVisibility(View.VISIBLE);
        } else {
            quanMore.setImageResource(R.drawable.btn_more_down);
            quansList.setVisibility(View.GONE);
        }
    }

    /**
     * position indexes both the plan list and the grid's children, so grid order must match plan
     * order. The old highlight is cleared before the new plan becomes the item's default and the
     * listeners are updated.
     */
    private void selectQuan(int position) {
        List<PurchasePlanDO> plans = auction.getPlans();
        PurchasePlanDO plan = plans.get(position);
        View newSelectQuan = quansList.getChildAt(position);
        // Compares references, so picking the plan object that is already the default changes
        // nothing.
        if (auction.getDefaultPlan() != plan) {
            mAdapter.unselectQuan(mAdapter.getCurrentQuanView());
            auction.setDefaultPlan(plan);
            mAdapter.selectQuan(newSelectQuan);
            showDefault(plan);
        }

    }

    /**
     * True only when the default plan has no coupon, so the caller can continue at once. With a
     * coupon it returns false and the outcome arrives later through callBack. With no default plan
     * it also returns false, and no callback follows.
     */
    public boolean claimQuan(QuanCallBack callBack) {
        boolean claimed = false;
        PurchasePlanDO plan = auction.getDefaultPlan();
        if (plan != null) {
            quan = plan.getQuan();
            if (quan == null) {
                claimed = true;
            } else {
                this.callBack = callBack;
                // A positive price needs the user to confirm. Types 0 and 1 pick the unit named in
                // the message; any other type leaves the message empty.
                if (quan.getQuanPrice() > 0) {
                    String message = "";
                    if (quan.getQuanPriceType() == 0) {
                        message = "领取该券需要消耗" + quan.getQuanPrice() + "个集分宝";
                    } else if (quan.getQuanPriceType() == 1) {
                        message = "领取该券需要消耗" + quan.getQuanPrice() + "个天猫积分";
                    }
                    showQuanPriceDialog(message);
                } else {
                    doClaimQuan();
                }
            }
        }
        return claimed;
    }

    /**
     * Sends the seller id, coupon id and coupon source as strings to the claim API; the reply goes
     * to a new QuanClaimHandler.
     */
    private void doClaimQuan() {
        Map<String, String> bizParams = new HashMap<String, String>();
        bizParams.put("sellerId", String.valueOf(auction.getSellerId()));
        bizParams.put("quanId", String.valueOf(quan.getQuanId()));
        bizParams.put("source", String.valueOf(quan.getQuanSource()));
        EtaoMtopConnector connector = new EtaoMtopConnector(
                MtopApiInfo.CLAIM_QUAN);
        connector.asyncRequest(bizParams, new QuanClaimHandler());
    }

    private class QuanClaimHandler extends EtaoMtopHandler {
        @Override
        public void onResult(EtaoMtopResult mtopResult) {
            // Codes "0" and "3" both continue the buy flow with the result. Any other code shows
            // an error and falls back to the last plan.
            if ("0".equals(mtopResult.getCode()) ||
                "3".equals(mtopResult.getCode())) {
                callBack.jump(mtopResult);
            } else {
                showErrorDialog(mtopResult);
                failToClaim();
            }
        }
    }

    /**
     * Codes whose server message is shown unchanged. Any other code, null included, shows a
     * generic failure text instead. The set is built again on each call.
     */
    private Set<String> getCodeWhiteList() {
        Set<String> whiteList = new HashSet<String>();
        whiteList.add("1");
        whiteList.add("2");
        whiteList.add("4");
        whiteList.add("7");
        whiteList.add("8");
        whiteList.add("9");
        whiteList.add("10");
        whiteList.add("12");
        whiteList.add("13");
        whiteList.add("14");
        whiteList.add("15");
        whiteList.add("16");
        whiteList.add("17");
        whiteList.add("18");
        whiteList.add("27");
        whiteList.add("ERROR_NO_RESULT");
        whiteList.add("ERROR_NETWORK");
        return whiteList;
    }

    /**
     * Selects the last plan in the item's list. It becomes the default and is reported to the
     * listeners, unless it already was the default.
     */
    private void failToClaim() {
        selectQuan(auction.getPlans().size() - 1);
    }

    private void showErrorDialog(EtaoMtopResult mtopResult) {
        if (mActivity != null) {
            SafeDailogBuilder builder = new SafeDailogBuilder(mActivity);
            String message = mtopResult.getMessage();
            if(!getCodeWhiteList().contains(mtopResult.getCode())) {
                message = "领取优惠券失败";
            }
            builder.setMessage(message);
            builder.setNeutralButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(
                                DialogInterface dialog,
                                int which) {
                            dialog.dismiss();
                        }
                    });
            builder.show();
        }
    }

    /**
     * The dialog offers three choices. Claim runs doClaimQuan. Decline continues the buy flow with
     * a null result and no coupon. Close only dismisses the dialog, so the buy flow does not
     * continue.
     */
    private void showQuanPriceDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(message);
        builder.setPositiveButton("领取",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                            int which) {
                        TBS.Page.buttonClicked("youhuiquan:lingqu");
                        dialog.dismiss();
                        doClaimQuan();
                    }
                });
        builder.setNeutralButton("不领取",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                            int which) {
                        TBS.Page.buttonClicked("youhuiquan:buling");
                        dialog.dismiss();
                        callBack.jump(null);
                    }
                });
        builder.setNegativeButton("关闭",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            DialogInterface dialog,
                            int which) {
                        TBS.Page.buttonClicked("youhuiquan:guanbi");
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    private class MoreClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            clickMoreButton();
        }
    }

    private class QuanClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view,
                int position, long id) {
            selectQuan(position);
        }
    }

    /**
     * Must be called after the callbacks are set, because it reports the default plan at once.
     * plans holds the same list object the item returns.
     */
    public void setAuction(AuctionDO auction) {
        this.auction = auction;
        plans = auction.getPlans();
        showDefault(auction.getDefaultPlan());
        showAll();
    }

    public void setRebateCallBack(RebateCallBack rebateCallBack) {
        this.rebateCallBack = rebateCallBack;
    }

    public void setFinalPriceCallBack(FinalPriceCallBack finalPriceCallBack) {
        this.finalPriceCallBack = finalPriceCallBack;
    }

    public void setSaveMoneyCallBack(SaveMoneyCallBack saveMoneyCallBack) {
        this.saveMoneyCallBack = saveMoneyCallBack;
    }

    /**
     * jump continues the buy flow and receives null when the user declines a paid coupon.
     * getResult returns what the last jump received.
     */
    public static interface QuanCallBack {
        void jump(EtaoMtopResult<QuanClaimData> result);

        EtaoMtopResult<QuanClaimData> getResult();
    }

    public static interface RebateCallBack {
        void showRebate(int rebate,boolean nocps);
    }

    public static interface FinalPriceCallBack {
        void showFinalPrice(double finalPrice);
    }

    public static interface SaveMoneyCallBack {
        void showSaveMoney(double saveMoney);
    }

}
