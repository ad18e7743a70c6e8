/*
 * Static helpers that report button clicks on the item detail and seller screens through
 * TBS.Adv.ctrlClicked, each passing a control name and, where there is one, a comma-separated
 * key=value argument string. goBuy and clickSeller also pass their control name and arguments to
 * JumpRefer.setMyJumpRefer with the caller's refer Bundle, before the click is reported.
 */
package com.cyrarex.mobile.detail.haitao.usertrack;

import android.os.Bundle;

import com.cyrarex.mobile.common.panel.JumpRefer;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

public class DetailUsertrack  {
	public static final String PAGE_HAITAO_DETAIL = "Page_HaitaoDetail";
	public static final String PAGE_HAITAO_SELLER = "Page_HaiSeller";
	public static final String PAGE_PRODUCT_DETAIL = "Page_ProductDetail" ;

	public static void goBuy(String itemId, Bundle refer,boolean isNoon) {
		final String CTRLNAME = "Tobuy";
		// Type is WJ when isNoon is true, otherwise JP; for example itemId 42 with isNoon true
		// gives item_id=42,type=WJ.
		final String CTRLPARAM = "item_id=" + itemId + ",type="+(isNoon ? "WJ" : "JP");
		// Uses a colon form, item_Id:42, unlike the key=value arguments.
		final String ITEMID = "item_Id"+":"+itemId;
		JumpRefer.setMyJumpRefer(CTRLNAME, CTRLPARAM,ITEMID,refer);
		TBS.Adv.ctrlClicked(CT.Button, CTRLNAME, CTRLPARAM);
	}

	public static void shareClick(String itemId, String target) {
		TBS.Adv.ctrlClicked(CT.Button, "Share", "item_id="+itemId+",target="+target);
	}

	public static void isShareSuccess(String itemId, String target, String isSuccess) {
		TBS.Adv.ctrlClicked(CT.Button, "Share", "item_id=" + itemId + ",target=" + target+",is_suc="+isSuccess);
	}

	public static void yugaoClick(int count, String itemId) {
		TBS.Adv.ctrlClicked(CT.Button, "Yugao", "locate=" + count +",item_id=" +itemId+ ",type=WJ");
	}

	public static void cueShow() {
		TBS.Adv.ctrlClicked(CT.Button, "CueShow");
	}

	public static void cueZhidao(String cueUrl) {
		TBS.Adv.ctrlClicked(CT.Button, "CueZhidao", "url="+cueUrl);
	}

	public static void cubCacnel() {
		TBS.Adv.ctrlClicked(CT.Button, "CueCancel");
	}

	public static void goToSellerButton() {
		TBS.Adv.ctrlClicked(CT.Button, "Seller");
	}

	public static void tabClick(String filter) {
		TBS.Adv.ctrlClicked(CT.Button, "Tab", "tab_name="+filter);
	}

	public static void tabShow() {
		TBS.Adv.ctrlClicked(CT.Button, "TabShow");
	}

	/**
	 * Unlike goBuy, this sends control name ToBuy with only the item id and sets no refer.
	 */
	public static void toBuy(String itemId) {
		TBS.Adv.ctrlClicked(CT.Button, "ToBuy", "item_id=" + itemId);
	}

	public static void clickSeller(String feedId, String seller, Bundle refer) {
		final String Ctrl = "Sellerlist";
		final String args = "feed_id=" + feedId + ",seller_id=" + seller;
		// The same string is passed as both the second and third argument.
		JumpRefer.setMyJumpRefer(Ctrl, args, args,refer);
		TBS.Adv.ctrlClicked(CT.Button, Ctrl, args);
	}
}
