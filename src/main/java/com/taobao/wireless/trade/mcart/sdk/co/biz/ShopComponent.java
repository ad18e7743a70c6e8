/*
 * Reads a shop head's fields (title, ids, link, icon, type, flags and the coudan block) and writes
 * its check state. The two-argument setChecked sets the shop itself and, when cascade is set,
 * walks the shop's items from ComponentBizUtil. It flips only the valid items whose state differs
 * and returns them, so the caller can act on just the changed lines.
 */
package com.taobao.wireless.trade.mcart.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;

/** The shop head of a group of cart items. */
public class ShopComponent extends Component {

	public ShopComponent(JSONObject data, CartFrom from) {
		super(data, from);
	}

	public String getTitle() {
		return fields.getString("title");
	}

	public String getShopId() {
		return fields.getString("shopId");
	}

	public long getSellerId() {
		return fields.getLongValue("sellerId");
	}

	public String getUrl() {
		return fields.getString("url");
	}

	public String getIcon() {
		return fields.getString("icon");
	}

	public String getType() {
		return fields.getString("type");
	}

	public boolean isValid() {
		// A missing "valid" key counts as valid.
		return fields.containsKey("valid") ? fields.getBooleanValue("valid") : true;
	}

	public boolean isHasBonus() {
		return fields.getBooleanValue("hasBonus");
	}

	public boolean isDouble11Shop() {
		return fields.getBooleanValue("isDouble11Shop");
	}

	public Coudan getCoudan() {
		JSONObject coudan = fields.getJSONObject("coudan");
		// Null when the answer has no coudan block; otherwise a new wrapper on each call.
		return coudan != null ? new Coudan(coudan) : null;
	}

	public boolean isChecked() {
		return fields.getBooleanValue("checked");
	}

	public void setChecked(boolean checked) {
		fields.put("checked", Boolean.valueOf(checked));
	}

	/** Checks the shop; with cascade, its items follow. Returns the items changed. */
	public java.util.List<ItemComponent> setChecked(boolean checked, boolean cascade) {
		setChecked(checked);
		java.util.List<ItemComponent> changed = new java.util.ArrayList<ItemComponent>();
		if (cascade) {
			for (ItemComponent item : ComponentBizUtil.getItemComponentsOfShop(this)) {
				// Invalid items keep their state, and items already in the wanted state are
				// skipped and not returned. For example, checking a shop whose items are
				// unchecked, checked, and invalid-unchecked changes and returns only the first.
				if (item.isValid() && item.isChecked() != checked) {
					// Passes notify false, since the shop state is already set just above.
					item.setChecked(checked, false);
					changed.add(item);
				}
			}
		}
		// Empty when cascade is false or no item needed a change.
		return changed;
	}
}
