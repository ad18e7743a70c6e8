/*
 * Specializes the shared deal-detail screen for feed items: it reads feed_id and wanke_id from the
 * intent, requests the feed detail, and on success stores the result in mResult and copies the
 * wanke id, nid and liked flag from it before rendering. The rendering and action hooks cast
 * mResult to FeedDetailData, so they depend on a successful query having run first. Missing data
 * and request errors both go to sendErrorMessage(1).
 */
package com.cyrarex.mobile.feedstream;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.cyrarex.mobile.feedstream.connectorhelper.FeedDetailParser;
import com.cyrarex.mobile.feedstream.data.FeedDetailData;
import com.cyrarex.mobile.feedstream.data.FeedStreamDO;
import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.EtaoMtopStandardHandler;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.mobile.share.ShareHelper;
import com.cyrarex.mobile.wanke.YouhuiDetailBaseActivity;
import com.cyrarex.mobile.wanke.data.WankeFeedDO;
import com.cyrarex.mobile.wanke.model.WankeModel;
import com.cyrarex.util.NumberUtil;

import java.util.HashMap;
import java.util.Map;

public class FeedDetailActivity extends YouhuiDetailBaseActivity {

	private static final String TBS_PAGE_NAME = "FeedDetail";
	private static final String FEED_APP_ID = "1002";
	public static final String CONFIG_TEMPLET_ID = "feed_detail";
	public static final String FEED_H5_URL = "http://m.shop.example/youhui/app_feed.php";

	@Override
	protected void init() {
		initHeader("优惠详情");
		initBottomBar(true, true, true);
		// Registers the page under TBS_PAGE_NAME with the feed id as its parameter.
		createPage(TBS_PAGE_NAME, "feed_id=" + feedId);
	}

	@Override
	protected void getParams_2() {
		Intent intent = getIntent();
		feedId = intent.getStringExtra("feed_id");
		// A missing wanke_id extra is passed to toLong with 0 as the fallback.
		wankeId = NumberUtil.toLong(intent.getStringExtra("wanke_id"), 0);
	}

	@Override
	protected void queryDetail() {
		mMtopConnector = new EtaoMtopConnector(MtopApiInfo.FEED_DETAIL);
		mMtopConnector.asyncRequest(FeedDetailParser.getRequestParams(feedId),
				new EtaoMtopStandardHandler() {

					@Override
					public boolean onPreExecute() {
						showLoadingDialog("正在查找信息，请稍候…");
						return false;
					}

					@Override
					public void onSuccessInUI(EtaoMtopResult mtopResult) {
						FeedDetailData result = (FeedDetailData) mtopResult
								.getData();
						// Both the detail and its FeedStreamDO must be present; anything else is
						// treated like a request error.
						if (result != null && result.getFeedStreamDO() != null) {
							FeedStreamDO feedStreamDO = result
									.getFeedStreamDO();
							mResult = mtopResult.getData();
							// The server's wanke id replaces the one read from the intent.
							wankeId = feedStreamDO.getWankeFeedId();
							nid = feedStreamDO.getNid();
							isLike = feedStreamDO.isLiked();
							checkCommentOperationTips();
							handleFeedDetailResult();
						} else {
							sendErrorMessage(1);
						}

					}

					@Override
					public void onErrorInUI(EtaoMtopResult mtopResult) {
						sendErrorMessage(1);
					}
				});
	}

	@Override
	public int getPanelID() {
		return 50;
	}

	@Override
	protected void clickShareButton() {
		// Does nothing before a result has arrived or when it has no feed.
		if (mResult != null) {
			FeedDetailData feedDetailResult = (FeedDetailData) mResult;
			FeedStreamDO feed = feedDetailResult.getFeedStreamDO();
			if (feed != null) {
				Map<String, String> shareMap = new HashMap<String, String>();
				shareMap.put("feedItemDO.title", feed.getTitle());
				shareMap.put("feedItemDO.saleTitle", feed.getSaleTitle());
				shareMap.put("feedItemDO.tfsPic", feed.getTfsPic());
				shareMap.put("feedItemDO.feedId", feedId);
				StringBuilder maidianSB = new StringBuilder();
				maidianSB.append("feed_id=");
				maidianSB.append(feedId);
				maidianSB.append(",channel=");
				maidianSB.append("feed_detail");
				// For feed id 123 this gives "feed_id=123,channel=feed_detail".
				shareMap.put("maidian", maidianSB.toString());
				ShareHelper.getInstance().share(this,
						"feed_detail", shareMap);
			}
		}
	}

	@Override
	protected void handleFeedDetailResult() {
		// Top comments are queried only for a positive wanke id and only while commentInited is
		// false.
		if (wankeId > 0 && !commentInited) {
			queryTopComment();
		}
		errorArea.setVisibility(View.GONE);
		FeedDetailData feedDetailResult = (FeedDetailData) mResult;
		FeedStreamDO feedStreamDO = feedDetailResult.getFeedStreamDO();
		changeCommentNum(feedStreamDO.getCommentNum(), 0);

		// The web page is loaded only when the detail carries a non-empty feed item JSON string.
		if (!TextUtils.isEmpty(feedDetailResult.getFeedItemDOJsonStr())) {
			webView.loadUrl(FEED_H5_URL);
		}

		displayFavorite();

		// Only template id 5 shows the buy button; a non-numeric id is passed to toInt with 0 as
		// the fallback.
		if (NumberUtil.toInt(feedStreamDO.getTempleteId(), 0) == 5) {
			buyBtn.setVisibility(View.VISIBLE);
		}
		if (feedDetailResult.getAuction() != null) {
			showAuction();
		}
	}

	@Override
	protected void displayReport() {
		FeedDetailData feedDetailResult = (FeedDetailData) mResult;
		FeedStreamDO feedStreamDO = feedDetailResult.getFeedStreamDO();
		if (feedStreamDO != null) {
			WankeModel model = new WankeModel(this);
			String reporterDesc = "android无线举报";
			// The report is built from the feed id, not the wanke id.
			model.doReport(new WankeFeedDO(String.valueOf(feedStreamDO.getFeedId()))
				, 2, 1
				, reporterDesc);
		}
	}

	@Override
	protected void displayFavorite() {
		if (favoriteModule != null) {
			FeedDetailData feedDetailResult = (FeedDetailData) mResult;
			FeedStreamDO feedStreamDO = feedDetailResult.getFeedStreamDO();
			if (feedStreamDO != null) {
				favoriteModule.displayFavorite(feedStreamDO.isLiked(),
						feedStreamDO.getFeedId(), FEED_APP_ID);
			}
		}
	}

	/**
	 * Creates a new praise module on every call, starting un-praised with site id -1 so its click
	 * logs use the feed id.
	 */
	@Override
	protected void displayPraise() {
		FeedDetailData feedDetailResult = (FeedDetailData) mResult;
		FeedStreamDO feedStreamDO = feedDetailResult.getFeedStreamDO();
		if (feedStreamDO != null) {
			praiseModule = new ArticleDetailPraiseModule(FeedDetailActivity.this);
			praiseModule.displayPraise(false, feedStreamDO.getDiggNum(), feedStreamDO.getWankeFeedId()
				, feedStreamDO.getFeedId(), -1L);
		}
	}
}
