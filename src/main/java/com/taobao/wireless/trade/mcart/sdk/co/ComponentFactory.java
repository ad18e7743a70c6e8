/*
 * Turns one JSON node of the cart into a typed component: it reads the node's "tag" string,
 * resolves it through ComponentTag.getComponentTagByDesc, and builds the matching subclass with
 * the same JSON and cart source. Any step that finds nothing returns null rather than throwing, so
 * callers must check the result.
 */
package com.taobao.wireless.trade.mcart.sdk.co;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mcart.sdk.co.base.LabelComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.AllItemComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.BannerComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.BundleComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.FoldingBarComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.FooterComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.GroupComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.PromotionBarComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.PromotionComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ShopComponent;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;

public class ComponentFactory {
	
	public static com.taobao.wireless.trade.mcart.sdk.co.Component make(JSONObject json, CartFrom from) {
		if (json == null) {
			return null;
		}
		// A node without a "tag" key, or with a null value there, cannot be typed and is dropped
		// as null.
		String tag = json.getString("tag");
		if (tag == null) {
			return null;
		}
		ComponentTag ctag = ComponentTag.getComponentTagByDesc(tag);
		if (ctag == null) {
			return null;
		}
		// Eleven tags have a case here; any other enum constant leaves the switch and falls
		// through to the final null.
		switch (ctag) {
		case BANNER:
			return new BannerComponent(json, from);
		case ALL_ITEM:
			return new AllItemComponent(json, from);
		case BUNDLE:
			return new BundleComponent(json, from);
		case PROMOTION:
			return new PromotionComponent(json, from);
		case SHOP:
			return new ShopComponent(json, from);
		case GROUP:
			return new GroupComponent(json, from);
		case ITEM:
			return new ItemComponent(json, from);
		case FOOTER:
			return new FooterComponent(json, from);
		case LABEL:
			return new LabelComponent(json, from);
		case PROMOTIONBAR:
			return new PromotionBarComponent(json, from);
		case FOLDINGBAR:
			return new FoldingBarComponent(json, from);
		}
		
		return null;
	}

}
