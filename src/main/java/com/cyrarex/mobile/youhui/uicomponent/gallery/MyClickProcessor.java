package com.cyrarex.mobile.youhui.uicomponent.gallery;

import android.os.Bundle;

import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.common.util.StringUtil;
import com.cyrarex.mobile.feedstream.banner.FeedStreamBannerInputItem;
import com.cyrarex.util.JumpUtil;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

/**
 * 处理轮播中点击时间
 */
public class MyClickProcessor extends BannerOnclickProcessor {
	
	public static final String PAGE_PREFIX = "#page/";
	
	@Override
	void processClick(GalleryInputItem item) {
		FeedStreamBannerInputItem  myItem = (FeedStreamBannerInputItem)item;
		Bundle bundle = new Bundle();
		String args = myItem.getArgs();
		String url = myItem.getUrl();
		
		/**
		 * 1.以http://开头，跳入h5页面
		 * 2.以#page/开头，跳入客户端对应类型id的页面
		 */
		if(url.startsWith("http://")){
			bundle.putString("url", myItem.getUrl());
			bundle.putString("title", myItem.getTitle());
			PanelManager.getInstance().switchPanel(15, bundle , null);
		}else if(url.startsWith(PAGE_PREFIX)){
			// For example, "#page/abc" passes "abc". A non-positive id opens nothing, but the tap
			// is still logged.
			int targetClassId = (Integer)JumpUtil.getTargetClassNameOrId(StringUtil.substringAfter(url, PAGE_PREFIX), 2);
			if(targetClassId > 0){
				PanelManager.getInstance().switchPanel(targetClassId, bundle, null);
			}
		}
		TBS.Adv.ctrlClicked(CT.Button, "Banner", args);
	}

}
