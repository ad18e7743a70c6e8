/*
 * Shows a web page in a ShowAuctionWebview, with an optional bottom bar that holds a tip text and
 * a link to a guide page. Two static helpers build the argument Bundle, log a tracking event and
 * switch to panel 63, the same ID that getPanelID returns. onCreate reads the same keys back from
 * the intent extras.
 */
package com.cyrarex.mobile.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyrarex.mobile.common.panel.JumpRefer;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.detail.haitao.usertrack.DetailUsertrack;
import com.cyrarex.mobile.detail.haohuo.dao.HaohuoSeller;
import com.cyrarex.mobile.webview.filter.ShowAuctionUrlFilter;
import com.cyrarex.mobile.webview.filter.ShowAuctionWebview;
import com.taobao.etao.R;

public class WankeDetailActivity extends TitleBaseActivity {
	private String mGuideUrl;
	
	/**
	 * url is used only for the tracking call; the page that loads is shopUrl, stored under "url".
	 */
	public static void haitaoStartWithTip(String url,String shopUrl,String shopTitle,String tip,String guideUrl,boolean isNoon) {
		//海淘宝贝详情,tuwen
		
		Bundle args = new Bundle();
		
		args.putString("url",shopUrl);
		args.putString("title",shopTitle);
		args.putString("tip",tip);
		args.putString("guideUrl", guideUrl);
		// This flag makes onCreate create the "Page_HaiSeller" page.
		args.putBoolean("isHaitao", true);
		
		DetailUsertrack.goBuy(url,args,isNoon);
		PanelManager.getInstance().switchPanel(
				63, args, null);
	}

	public static void haohuoWebView(HaohuoSeller seller) {
		//好货旺铺图文webview
		
		Bundle args = new Bundle();
		args.putString("title", "好货详情");
		// seller must be non-null, and its sellerLink becomes the loaded URL.
		args.putString("url", seller.sellerLink);
		
		DetailUsertrack.clickSeller(seller.nid,seller.sellerId,args);
		 
		// The JumpRefer is read back from args after clickSeller has received the Bundle, so it is
		// null unless a Parcelable was stored under "jumpRefer".
		PanelManager.getInstance().switchPanel(
				63, args,
				(JumpRefer)args.getParcelable("jumpRefer"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Extras must be present, because a null Bundle throws on the first getString.
		Bundle args = getIntent().getExtras();

		setContentView(R.layout.wanke_detail_activity);
		String url = args.getString("url");
		String shopTitle = args.getString("title");
		setHeaderTitle(shopTitle);
		String tip = args.getString("tip");		//好货底tip
		mGuideUrl = args.getString("guideUrl");	//好货购物指南
		
		boolean isHaitao = args.getBoolean("isHaitao");		//海淘宝贝详情,tuwen
		if(isHaitao) {
			createPage("Page_HaiSeller");
		}

		// The bar is shown and its show event is logged once if either a tip or a guide URL
		// exists. For example, an empty tip with guideUrl set shows the bar with only the guide
		// button active.
		if (!TextUtils.isEmpty(tip) || !TextUtils.isEmpty(mGuideUrl)) {
			findViewById(R.id.bottom_tip_layout).setVisibility(View.VISIBLE);
			
			//cue
			DetailUsertrack.cueShow();
		}

		//好货底栏小编提醒
		if (!TextUtils.isEmpty(tip)) {
			findViewById(R.id.bottom_tip_layout).setVisibility(View.VISIBLE);

			TextView tv = (TextView) findViewById(R.id.tip_content);
			tv.setText(tip);

			findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DetailUsertrack.cubCacnel();
					// Closing hides the whole bar, the guide button included.
					findViewById(R.id.bottom_tip_layout).setVisibility(View.GONE);
				}
			});
		}
		//好货底栏购物指南
		if (!TextUtils.isEmpty(mGuideUrl)) {
			findViewById(R.id.get_guide).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(mGuideUrl)) {
						DetailUsertrack.cueZhidao(mGuideUrl);
						
						Bundle args = new Bundle();
						args.putString("url", mGuideUrl);
						args.putString("title", "小编提醒");
						
						//进入购物指南详情
						PanelManager.getInstance().switchPanel(
								63, args, new JumpRefer("CueZhidao","url="+mGuideUrl,"")
								);
					}
				}
			});
		} else {
			// Without a guide URL the guide button is hidden, so the bar shows the tip alone.
			findViewById(R.id.get_guide).setVisibility(View.GONE);
		}

		ShowAuctionWebview siv = (ShowAuctionWebview) findViewById(R.id.wanke_detail);
		ShowAuctionUrlFilter filter = new ShowAuctionUrlFilter(null,this);
		siv.loadUrl(url);
		siv.setFilter(filter);
	}

	@Override
	public int getPanelID() {
		return 63;
	}
}
