/*
 * Drives the bottom action bar, which holds a favorite toggle with its count and a buy button.
 * displayInfo takes the collect and auction data from the result, borrows the coupon module from
 * the price fragment, shows the collect button and prepares one AuctionPurchaseModule. Clicks are
 * ignored until an auction is set. Both actions require login first, and a LoginResultImpl replays
 * the action afterwards. Adding or removing a favorite goes out as an asynchronous request, and
 * its handler updates mCollect, the count label and the icon on the UI thread.
 */
package com.cyrarex.mobile.auction.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrarex.mobile.auction.data.AuctionDO;
import com.cyrarex.mobile.auction.data.CollectDO;
import com.cyrarex.mobile.auction.module.AuctionPurchaseModule;
import com.cyrarex.mobile.auction.module.AuctionQuanModule;
import com.cyrarex.mobile.common.panel.JumpRefer;
import com.cyrarex.mobile.common.util.EtaoLog;
import com.cyrarex.mobile.login.LoginComponent;
import com.cyrarex.mobile.login.data.LoginInfo;
import com.cyrarex.mobile.login.util.LoginUtil;
import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.EtaoMtopStandardHandler;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.util.ToastUtil;
import com.taobao.etao.R;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.tao.TaoApplication;

import java.util.HashMap;
import java.util.Map;

public class NewAuctionBottomFragment extends NewAuctionBusinessFragment {

    /**
     * Consecutive result codes 0 to 3 for the collect and delete outcomes.
     */
    private static final int COLLECT_SUCCESS = 0;
    private static final int COLLECT_FAILURE = COLLECT_SUCCESS + 1;
    private static final int DELETE_SUCCESS = COLLECT_FAILURE + 1;
    private static final int DELETE_FAILURE = DELETE_SUCCESS + 1;
    private View collectButton;
    private ImageView collectImage;
    private TextView collectNum;
    private View buyButton;
    private ImageView pcTagView;

    private EtaoMtopResult result;

    /**
     * Filled from the result in each displayInfo call; the click handlers and request callbacks
     * read them afterwards.
     */
    private CollectDO mCollect;
    private AuctionDO mAuction;
    private View mView;
    private AuctionPurchaseModule purchaseModule;
    private AuctionQuanModule quanModule;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.new_auction_bottom, null);
        mView.setVisibility(View.GONE);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        findViews();
        // Stored here as well as in the base setData, because getDiscountModule and the purchase
        // module need the activity.
        mActivity = getActivity();
    }

    private void findViews() {
        collectButton = mView.findViewById(R.id.collect_btn);
        collectButton.setOnClickListener(onClickListener);
        collectImage = (ImageView) mView.findViewById(R.id.collect_image);
        collectNum = (TextView) mView.findViewById(R.id.collect_num);
        buyButton = mView.findViewById(R.id.buy_btn);
        buyButton.setOnClickListener(onClickListener);
        pcTagView = (ImageView)buyButton.findViewById(R.id.pc_tag);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Clicks are dropped until displayInfo has set an auction, and the two buttons are
            // told apart by view id.
            if (mAuction != null) {
                if (v.getId() == collectButton.getId()) {
                    clickCollectButton();
                } else if (v.getId() == buyButton.getId()) {
                    clickBuyButton();
                }
            }
        }

    };

    private void clickBuyButton() {
        // Reports the click with the item id, then builds a JumpRefer for the source page and
        // control. For example, nid 42 gives args "item_id=42" and attachment "item_id:42".
        TBS.Adv.ctrlClicked(CT.Button, "ToBuy", "item_id=" + mAuction.getNid());
        JumpRefer jumpRefer = new JumpRefer();
        jumpRefer.page = "Detail";
        jumpRefer.ctrlName = "ToBuy";
        jumpRefer.args = "item_id=" + mAuction.getNid();
        jumpRefer.attachment = "item_id:"+mAuction.getNid();
        Bundle args = new Bundle();
        args.putParcelable("jumpRefer", jumpRefer);
        // Logged-out users go to login first. LoginResultImpl with type 1 then starts the buy flow
        // with a new empty Bundle, not with these args.
        if (!LoginUtil.isLogin()) {
            LoginComponent.getInstance().login(mActivity, new LoginResultImpl(1));
        } else {
            // purchaseModule exists only after displayInfo has run showBuyButton.
            if(purchaseModule!=null){
                purchaseModule.doBuyFlow(args);
            }
        }
    }
    
    /**
     * Replays the action that triggered the login: type 0 toggles the favorite state, and any
     * other value starts the buy flow.
     */
    private class LoginResultImpl implements LoginComponent.LoginResult {
        private int type;
        
        public LoginResultImpl(int type) {
            this.type = type;
        }

        @Override
        public void onLoginResult() {
            if(type==0) {
                // isCollected is read only after login completes, so the toggle follows the state
                // at that moment.
                if (mCollect.isCollected()) {
                    deleteCollection();
                } else {
                    addCollection();
                }
            } else {
                if (purchaseModule != null) {
                    purchaseModule.doBuyFlow(new Bundle());
                }
            }
            
        }
        
    }

    private void clickCollectButton() {
        if (LoginInfo.getInstance().isLogin()) {
            // A collected item is removed, otherwise it is added; the login check here goes
            // through LoginInfo.
            if (mCollect.isCollected()) {
                deleteCollection();
            } else {
                addCollection();
            }
        } else {
            LoginComponent.getInstance().login(mActivity, new LoginResultImpl(0));
        }
    }

    private void addCollection() {
        TBS.Adv.ctrlClicked(CT.Button, "AddToFavorite", "item_id=" + mAuction.getNid());
        doFavoriteOperator(MtopApiInfo.FAVORITE_AUCTION_ADD);
    }

    private void deleteCollection() {
        TBS.Adv.ctrlClicked(CT.Button, "CancelFavorite", "item_id=" + mAuction.getNid());
        doFavoriteOperator(MtopApiInfo.FAVORITE_AUCTION_REMOVE);
    }

    /**
     * Builds the request parameters: nid always, price only when adding, and spiderId only when it
     * is non-empty. For example, adding an item with nid 7 and no spiderId sends nid "7" and its
     * price.
     */
    private void doFavoriteOperator(MtopApiInfo apiInfo) {
        Map<String, String> bizParams = new HashMap<String, String>();
        bizParams.put("nid", String.valueOf(mAuction.getNid()));
        if (apiInfo.equals(MtopApiInfo.FAVORITE_AUCTION_ADD)) {
            bizParams.put("price", String.valueOf(mAuction.getPrice()));
        }
        if (!TextUtils.isEmpty(mAuction.getSpiderId())) {
            bizParams.put("spiderId", mAuction.getSpiderId());
        }

        EtaoMtopConnector connector = new EtaoMtopConnector(apiInfo);
        // The handler gets the same apiInfo, so its callbacks know which operation finished.
        connector.asyncRequest(bizParams, new FavoriteAuctionHandler(apiInfo));
    }

    private class FavoriteAuctionHandler extends EtaoMtopStandardHandler {

        private MtopApiInfo apiInfo;

        /**
         * 
         * @param apiInfo: MtopApiInfo对象表示是添加收藏还是删除收藏
         */
        private FavoriteAuctionHandler(MtopApiInfo apiInfo) {
            this.apiInfo = apiInfo;
        }

        @Override
        public void onSuccessInUI(EtaoMtopResult mtopResult) {
            // Only the remove API counts as a delete; any other apiInfo is handled as an add.
            if (apiInfo == MtopApiInfo.FAVORITE_AUCTION_REMOVE) {
                deleteSuccess();
            } else {
                collectSuccess();
            }
        }

        @Override
        public void onErrorInUI(EtaoMtopResult mtopResult) {
            // On error only a toast is shown; mCollect, the count and the icon stay unchanged.
            if (apiInfo == MtopApiInfo.FAVORITE_AUCTION_REMOVE) {
                ToastUtil.showToast(TaoApplication.context,"取消收藏失败", Toast.LENGTH_SHORT);
            } else {
                ToastUtil.showToast(TaoApplication.context,"商品收藏失败", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Items that do not support favorites hide the button. The icon changes only for items already
     * collected; otherwise the layout's default icon stays.
     */
    private void showCollectButton() {
        if (mAuction.isSupportFavorite()) {
            collectNum.setText(String.valueOf(mCollect.getCount()));
            if (mCollect.isCollected()) {
                collectImage.setImageResource(R.drawable.detail_ic_collected);
            }

            collectButton.setVisibility(View.VISIBLE);
        } else {
            collectButton.setVisibility(View.GONE);
        }
    }

    /**
     * Updates local state instead of reloading: a count of 5 becomes 6, the item is marked
     * collected and the icon switches. supportJfbPrize only decides which debug message is logged.
     */
    private void collectSuccess() {
        int num = mCollect.getCount();
        num++; 
        mCollect.setCollected(true);
        mCollect.setCount(num);
        collectNum.setText(String.valueOf(num));
        collectImage.setImageResource(R.drawable.detail_ic_collected);
        ToastUtil.showToast(TaoApplication.context, "商品收藏成功", Toast.LENGTH_SHORT);
        if (supportJfbPrize()) {
            EtaoLog.d("Collection Prize", "该商品支持收藏集分宝奖励");
        } else {
            EtaoLog.d("Collection Prize", "该商品不支持收藏集分宝奖励");
        }
    }

    /**
     * Mirror of collectSuccess: a count of 6 becomes 5, collected is cleared and the uncollected
     * icon is restored.
     */
    private void deleteSuccess() {
        int num = mCollect.getCount();
        num--;
        mCollect.setCollected(false);
        mCollect.setCount(num);
        collectNum.setText(String.valueOf(num));
        collectImage.setImageResource(R.drawable.detail_ic_collect);
         ToastUtil.showToast(TaoApplication.context,"取消收藏成功", Toast.LENGTH_SHORT);
        if (supportJfbPrize()) {
        }
    }

    @Override
    protected void displayInfo() {
        mView.setVisibility(View.VISIBLE);       
        // mResult is non-null here, because the base setData calls displayInfo only with a result.
        mCollect = mResult.getCollect();
        mAuction = mResult.getAuction();
        // Runs before the auction check and before showBuyButton, so quanModule is ready when the
        // purchase module is first built.
        getDiscountModule();
        if (mAuction == null) {
            return;
        }
        if (mCollect != null) {
            showCollectButton();
        }
        showBuyButton();
    }


    private void showBuyButton() {
        // The tag is shown only when the auction is not a wap url.
        if (mAuction.isWapUrl()) {
            pcTagView.setVisibility(View.GONE);
        } else {
            pcTagView.setVisibility(View.VISIBLE);
        }
        // Built once; later displayInfo calls keep the auction and coupon module it was first
        // given.
        if (purchaseModule == null) {
            purchaseModule = new AuctionPurchaseModule(mActivity);
            purchaseModule.setQuanModule(quanModule);
            purchaseModule.setAuction(mAuction);
        }
        
    }
    
    /**
     * Looks up the price fragment by its tag in the activity's fragment manager. If it is missing,
     * quanModule keeps its earlier value, which is null at first.
     */
    private void getDiscountModule() {
        android.support.v4.app.FragmentManager fm = mActivity.getSupportFragmentManager();
        final NewAuctionPriceFragment priceFragment = (NewAuctionPriceFragment) fm
                .findFragmentByTag("auction_price_fragment");
        if (priceFragment != null) {
            quanModule = priceFragment.getQuanModule();
        } 
        
    }

    private boolean supportJfbPrize() {
        // True only when source equals the string "99"; a null source gives false, because equals
        // is called on the literal.
        if ("99".equals(source)) {
            return true;
        } else {
            return false;
        }
    }

}
