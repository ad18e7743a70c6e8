/*
 * Gives typed access to the footer's fields: pay, "check all", quantity, weight, submit and
 * cross-shop promotions. Each wrapper sits on the JSON object nested in fields, so writes through
 * it change the node itself. Pay is cached and quantity created on demand, while checkAll and
 * weight are null when the answer lacks them. ComponentBizUtil fills these values, and CheckAll
 * with cascade calls back into it.
 */
package com.taobao.wireless.trade.mcart.sdk.co.biz;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;

import java.util.ArrayList;
import java.util.List;

/** The footer: "check all", the sum, the count and the submit button. */
public class FooterComponent extends Component {

	/**
	 * Holds the object under fields "pay"; if that object is replaced, reloadPay must run again or
	 * the wrapper keeps writing to the old one.
	 */
	private Pay pay;

	public FooterComponent(JSONObject data, CartFrom from) {
		super(data, from);
		reloadPay();
	}

	/** Reads the pay block again after its JSON was replaced. */
	public void reloadPay() {
		// An empty pay block is put into fields so that later setters land in the node's JSON.
		JSONObject p = fields.getJSONObject("pay");
		if (p == null) {
			p = new JSONObject();
			fields.put("pay", p);
		}
		pay = new Pay(p);
	}

	public Pay getPay() {
		return pay;
	}

	public CheckAll getCheckAll() {
		// A new wrapper is made on each call over the same JSON, so the checked state lives only
		// in the JSON.
		JSONObject checkAll = fields.getJSONObject("checkAll");
		return checkAll != null ? new CheckAll(checkAll) : null;
	}

	public Quantity getQuantity() {
		JSONObject quantity = fields.getJSONObject("quantity");
		// Created when absent so that a count set through the wrapper stays in the node.
		if (quantity == null) {
			quantity = new JSONObject();
			fields.put("quantity", quantity);
		}
		return new Quantity(quantity);
	}

	public Weight getWeight() {
		JSONObject weight = fields.getJSONObject("weight");
		return weight != null ? new Weight(weight) : null;
	}

	public JSONObject getSubmit() {
		return fields.getJSONObject("submit");
	}

	public List<DynamicCrossShopPromotion> getDynamicCrossShopPromotions() {
		// Null when the key is absent, unlike an empty list; a null entry in the array makes the
		// wrapper constructor throw.
		JSONArray array = fields.getJSONArray("dynamicCrossShopPromotions");
		if (array == null) {
			return null;
		}
		List<DynamicCrossShopPromotion> list = new ArrayList<DynamicCrossShopPromotion>();
		for (int i = 0; i < array.size(); i++) {
			list.add(new DynamicCrossShopPromotion(array.getJSONObject(i)));
		}
		return list;
	}

	public void cleanDynamicCrossShopPromotions() {
		fields.remove("dynamicCrossShopPromotions");
	}

	/** The "check all" box of the footer. */
	public class CheckAll {
		private JSONObject data;

		public CheckAll(JSONObject data) {
			this.data = data;
		}

		public boolean isChecked() {
			return data.getBooleanValue("checked");
		}

		public String getTitle() {
			return data.getString("title");
		}

		/** With cascade, every valid item of the cart follows. */
		public void setChecked(boolean checked, boolean cascade) {
			// cartFrom is the enclosing footer's source, so the cascade reaches the same cart.
			data.put("checked", Boolean.valueOf(checked));
			if (cascade) {
				// Sets every valid item, then recomputes shops and this box from them.
				ComponentBizUtil.checkAllItems(cartFrom, checked);
			}
		}
	}
}
