/*
 * Shows the top bar of the item detail screen: a back button that finishes the hosting activity
 * and a share button. onCreateView stores the inflated root in mView. onViewCreated then looks up
 * both buttons in it and gives them one shared click listener that tells them apart by view id.
 * Sharing reads the item held in the inherited mResult, picks a share template from the inherited
 * source value, and passes a map of flat string keys to ShareHelper.
 */
package com.cyrarex.mobile.auction.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.cyrarex.mobile.auction.data.AuctionDO;
import com.cyrarex.mobile.auction.data.PurchasePlanDO;
import com.cyrarex.mobile.common.util.PriceUtil;
import com.cyrarex.mobile.share.ShareHelper;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 新的商品顶部fragment
 *
 */
public class NewAuctionTopFragment extends NewAuctionBusinessFragment {

    /**
     * Set in onCreateView; findViews reads the buttons from it, so it has to be assigned before
     * onViewCreated runs.
     */
    private View mView;

    private ImageButton backButton;

    private ImageButton shareButton;

    /**
     * Share template ids. clickShareButton picks one from the entry source and uses
     * OTHER_TEMPLATE_ID for any source other than "99" or "favorite".
     */
    private static final String JIUKUAIJIU_TEMPLATE_ID = "99_auction";

    private static final String FAVORITE_TEMPLATE_ID = "collection_auction";

    private static final String OTHER_TEMPLATE_ID = "auction";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout params are not applied to the
        // root. The framework attaches the returned view.
        mView = inflater.inflate(R.layout.new_auction_top, null);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        findViews();
    }

    private void findViews() {
        backButton = (ImageButton) mView.findViewById(R.id.back_btn);
        backButton.setOnClickListener(onClickListener);
        shareButton = (ImageButton) mView.findViewById(R.id.share_btn);
        shareButton.setOnClickListener(onClickListener);
    }

    /**
     * One listener serves both buttons and matches clicks by comparing view ids, so the two
     * buttons need distinct ids in the layout.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == backButton.getId()) {
                getActivity().finish();
            } else if (v.getId() == shareButton.getId()) {
                clickShareButton();
            }
        }
    };

    /**
     * 点击分享
     */
    private void clickShareButton() {
        // A share tap before the result or its item is loaded does nothing.
        if (mResult != null) {
            AuctionDO auction = mResult.getAuction();
            if (auction != null) {
                // 选择分享渠道模板
                String templateId = OTHER_TEMPLATE_ID;
                String source = this.source;
                // The constant comes first in equals, so a null source keeps the default template.
                if ("99".equals(source)) {
                    // 从9块9页面进入
                    templateId = JIUKUAIJIU_TEMPLATE_ID;
                } else if ("favorite".equals(source)) {
                    // 从收藏进入
                    templateId = FAVORITE_TEMPLATE_ID;
                }
                PriceUtil priceUtil = PriceUtil.getInstance();
                Map<String, String> shareParams = new HashMap<String, String>();
                shareParams.put("auction.nid", String.valueOf(auction.getNid()));
                shareParams.put("auction.title", auction.getTitle());
                shareParams.put("auction.siteName", auction.getSiteName());
                shareParams.put("auction.sellerName", auction.getSellerName());
                shareParams.put("auction.originalPrice",
                        priceUtil.getDisplayPrice(auction.getOriginalPrice()));
                shareParams.put("auction.currentPrice",
                        priceUtil.getDisplayPrice(auction.getPrice()));
                // Items with a nid of zero or below get the site home link. For example, nid 123
                // gives item.php?nid=123 followed by the ttid value.
                String auctionUrl = "http://m.cyrarex.com";
                if (auction.getNid() > 0) {
                    auctionUrl = "http://m.cyrarex.com/item.php?nid=" + auction.getNid() + "&ttid="
                            + TaoApplication.ttid;
                }
                shareParams.put("auction.link", auctionUrl);
                shareParams.put("auction.image", auction.getImage());
                PurchasePlanDO plan = auction.getDefaultPlan();
                // The plan savings keys are only added when a default plan exists, so share
                // templates may receive the map without them.
                if (plan != null) {
                    shareParams.put("bestPlan.totalSaving",
                            priceUtil.getDisplayPrice(plan.getTotalSaving()));
                    shareParams.put("bestPlan.rebateSaving", String.valueOf(plan.getRebateSaving()));
                }
                // Tracking string built from the item id and template id. For example, an item
                // entered from the "99" page gives "item_id=123,channel=99_auction".
                shareParams.put("maidian",
                        "item_id=" + auction.getNid() + ",channel=" + templateId);
                ShareHelper.getInstance().share(mActivity, templateId, shareParams);
            }
        }
    }

	/**
	 * Empty; this fragment draws nothing when displayInfo is called.
	 */
	@Override
	protected void displayInfo() {
		
	}
}
