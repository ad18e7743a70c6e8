/*
 * Base for the product adapters. It keeps the ListView found in the hosting Activity and a shared
 * image height, and it supplies the click listener that subclasses attach to each product card.
 * The listener reads the tags set in getView and adds extras depending on pageName. It then either
 * opens a web panel through gotoH5 or switches to panel 22, and logs the click through TBS.
 * setPageName must be called before clicks for the page-specific extras to apply.
 */
package com.cyrarex.mobile.jiukuaijiu.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrarex.mobile.common.adapter.BaseResultListAdapter;
import com.cyrarex.mobile.common.panel.JumpRefer;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.jiukuaijiu.data.ListAuctionDO;
import com.cyrarex.util.DensityUtil;
import com.taobao.etao.R;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

import in.srain.cube.image.CubeImageView;

import java.util.List;

public abstract class ListAuctionsAdapter extends
		BaseResultListAdapter<ListAuctionDO> {

	private static final String ONLY_WPARTNER_ID = "58";
	private static final String WPARTNER_KEY = "wpartner";
	private static final String MIAOSHA_AUCTION = "1";
	protected ListView mListView;
	protected int mHeight;
	
	private static final String SOURCE_KEY = "source";
	private static final String JIUKUAIJIU_SOURCE_ID = "99";
	private static final String JIUKUAIJIU_WPARTNER_ID = "56";

	public ListAuctionsAdapter(Context p_context,
			List<ListAuctionDO> p_productList, boolean loadImage) {
		super(p_context, p_productList, loadImage);
		// The cast requires p_context to be an Activity; any other Context throws
		// ClassCastException.
		mListView = (ListView) ((Activity) p_context).findViewById(R.id.auctions);
		// Computed once here and read by subclasses as each card image's height.
		mHeight = DensityUtil.getImageHeightPx();
	}


	public void onResume() {
		
	}

	public void onStop() {

	}

	public void onDestroy() {
	}

	/**
	 * Stays null until setPageName is called; the values "99" and "zhuanxiang" select the extra
	 * bundle entries in the listener.
	 */
	private String pageName;
	protected View.OnClickListener itemOnclickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// String.valueOf turns the Long nid tag into decimal text; for example, 12345L becomes
			// "12345".
			String nid = String.valueOf(v.getTag());
			// Outside page "99", this fresh object is what the type check below reads; only page
			// "99" replaces it with the product stored under the auction_title key.
			ListAuctionDO auction = new ListAuctionDO();
			Bundle bundle = new Bundle();
			bundle.putString("nid", nid);
			bundle.putString("src", pageName);
			if ("99".equals(pageName)) {
				auction=(ListAuctionDO)v.getTag(R.id.auction_title);
				bundle.putString(WPARTNER_KEY, JIUKUAIJIU_WPARTNER_ID);
				bundle.putString(WPARTNER_KEY, JIUKUAIJIU_WPARTNER_ID);
				bundle.putString(SOURCE_KEY, JIUKUAIJIU_SOURCE_ID);
			} else if ("zhuanxiang".equals(pageName)) {
				bundle.putString(WPARTNER_KEY, ONLY_WPARTNER_ID);
			}

			// Type "1" opens the web panel with the product's URL; any other type switches to
			// panel 22 with the bundle built above.
			if (MIAOSHA_AUCTION.equals(auction.getType())) {
				gotoH5(auction);
			} else {
				if ("99".equals(pageName)) {
					String ctrl = "GoodsList";
					String arg = "item_id=" + nid;
					String attachment = "item_id:" + nid;
					JumpRefer.setMyJumpRefer(ctrl, arg, attachment, bundle);
				}
				PanelManager.getInstance().switchPanel(22, bundle,
						null);
			}
			// Each click is logged after navigation, as a Button event on page "99" and as a
			// ListItem event elsewhere.
			if ("99".equals(pageName)) {
				TBS.Adv.ctrlClicked(CT.Button, "GoodsList", "item_id=" + nid);
			} else {
				TBS.Adv.ctrlClicked(CT.ListItem, "GoodsList", "item_id=" + nid);
			}

		}
	};

	/**
	 * Puts the product URL, a ttid flag of true and a fixed title into a new bundle, then switches
	 * to panel 15.
	 */
	public void gotoH5(ListAuctionDO auction) {
		Bundle bundle = new Bundle();
		bundle.putString("url", auction.getUrl());
		bundle.putBoolean("ttid", true);
		bundle.putString("title", "商品详情");
		PanelManager.getInstance().switchPanel(15, bundle, null);
	}

	public void setPageName(String p_src) {
		pageName = p_src;
	}

	/**
	 * Returns the dataList field itself, so changes made to the returned list change what the
	 * adapter renders.
	 */
	public List<ListAuctionDO> getAdapterAuctionList() {
		return dataList;
	}

	public final class ViewHolder {
		public TextView auctionSource2;

		public LinearLayout auction2;

		public RelativeLayout auctionImageBackground2;

		public CubeImageView auctionImage2;

		public TextView auctionTitle2;

		public TextView auctionCurrentPrice2;

		public TextView auctionStartTime2;

		public TextView auctionOrigPrice2;

		public LinearLayout auction1;

		public RelativeLayout auctionImageBackground1;

		public CubeImageView auctionImage1;

		public TextView auctionTitle1;

		public TextView auctionCurrentPrice1;

		public TextView auctionStartTime1;
		
		public TextView auctionOrigPrice1;
		
		public TextView auctionSource1;
	}
}
