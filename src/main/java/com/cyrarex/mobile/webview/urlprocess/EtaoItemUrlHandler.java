/*
 * Claims URLs starting with the item-fragment prefix and opens item detail panel 22 when the rest
 * of the URL is all digits. For example, "…/#!item/123" opens nid "123" with src "webview". Other
 * URLs go to the next handler.
 */
package com.cyrarex.mobile.webview.urlprocess;

import android.os.Bundle;
import android.text.TextUtils;

import com.cyrarex.mobile.common.panel.JumpRefer;
import com.cyrarex.mobile.common.panel.PanelManager;

public class EtaoItemUrlHandler extends UrlFilterHandler{
	
	private static final String M_ETAO_ITEM_PRE_ONLINE = "http://m.cyrarex.com/#!item/";
	@Override
	public boolean handlerFilterRequest(String condition, JumpRefer jumpRefer) {
		boolean reponseHandleOk = false;
		// Once the prefix matches, the handler returns true even when the id is not numeric.
		// Nothing opens in that case, and the chain stops.
		if (condition.startsWith(M_ETAO_ITEM_PRE_ONLINE)) {
				reponseHandleOk = true;
				String nid = condition.substring(M_ETAO_ITEM_PRE_ONLINE.length());
				if(TextUtils.isDigitsOnly(nid)){
					jumpToDetailPage(nid,jumpRefer);
					
				}
		}else{
			if (getNextFilterHandler() != null) {
				reponseHandleOk = getNextFilterHandler().handlerFilterRequest(condition,jumpRefer);
			}
		}
		return reponseHandleOk;
	}
	
	private void jumpToDetailPage(String nid,JumpRefer jumpRefer){
		Bundle bundle =  new Bundle();
		bundle.putString("nid",nid);
		bundle.putString("src", "webview");
		PanelManager.getInstance().switchPanel(22,bundle,jumpRefer);
	}

}
