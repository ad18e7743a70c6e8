/*
 * Routes four URL prefixes to native detail panels. The three community-detail forms each use
 * their own URLUtil extractor and open panel 54 with wanke_id. The feed form opens panel 50 with
 * feed_id. Any other URL goes to the next handler, and the end of the chain gives false.
 */
package com.cyrarex.mobile.webview.urlprocess;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyrarex.mobile.common.panel.JumpRefer;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.feedstream.FeedDetailActivity;
import com.cyrarex.mobile.wanke.WankeShaidanFeedDetailActivity;
import com.cyrarex.util.URLUtil;
import com.taobao.tao.TaoApplication;

public class EtaoWankeUrlHandler extends UrlFilterHandler {

	public static final String M_ETAO_WANKE_PRE_ONLINE = "http://wanke.cyrarex.com/mobile/detail";
	public static final String M_ETAO_WANKE_PRE_ONLINE_V2 = "http://wanke.cyrarex.com/detail";
	public static final String M_ETAO_WANKE_PRE_ONLINE_V3 = "http://m.cyrarex.com/detail-pad.php";
	
	public static final String M_ETAO_FEED_PRE_ONLINE = "http://www.cyrarex.com/youhui/";
	@Override
	public boolean handlerFilterRequest(String condition,JumpRefer jumpRefer) {
		// Starts true, so any URL matching one of the four prefixes returns true even when no id
		// could be extracted and no panel opens.
		boolean bFlag = true;
		String detailId = "";
		Bundle bundle = new Bundle();
		if (condition.startsWith(M_ETAO_WANKE_PRE_ONLINE)) {
			detailId = URLUtil.getDetaiIdFromWanke(condition);
			if (!TextUtils.isEmpty(detailId)) {
				bundle.putString("wanke_id", detailId);
				Intent intent = new Intent(TaoApplication.context,WankeShaidanFeedDetailActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtras(bundle);
				// Each panel switch uses a new JumpRefer, not the caller's jumpRefer.
				PanelManager.getInstance().switchPanel(54,bundle, new JumpRefer());
				
			}
		}else if(condition.startsWith(M_ETAO_WANKE_PRE_ONLINE_V2)){
			detailId = URLUtil.getDetaiIdFromWankeV2(condition);
			if (!TextUtils.isEmpty(detailId)) {
				bundle.putString("wanke_id", detailId);
				Intent intent = new Intent(TaoApplication.context,WankeShaidanFeedDetailActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtras(bundle);
				PanelManager.getInstance().switchPanel(54,bundle, new JumpRefer());
				
			}
		}else if(condition.startsWith(M_ETAO_WANKE_PRE_ONLINE_V3)){
			// This form goes straight to panel 54 without building an Intent.
			detailId = URLUtil.getDetaiIdFromWankeV3(condition);
			if (!TextUtils.isEmpty(detailId)) {
				bundle.putString("wanke_id", detailId);
				PanelManager.getInstance().switchPanel(54,bundle, new JumpRefer());
			}
		}else if(condition.startsWith(M_ETAO_FEED_PRE_ONLINE)){
			detailId = URLUtil.getFeedIdFromUrl(condition);
			if (!TextUtils.isEmpty(detailId)) {
				bundle.putString("feed_id", detailId);
				Intent intent = new Intent(TaoApplication.context,FeedDetailActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtras(bundle);
				PanelManager.getInstance().switchPanel(50,bundle, new JumpRefer());
				
			}
		} else {
			// Only URLs with no matching prefix reach the rest of the chain.
			return getNextFilterHandler() != null ? getNextFilterHandler()
					.handlerFilterRequest(condition,jumpRefer) : false;
		}

		return bFlag;
	}

}
