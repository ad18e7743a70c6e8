/*
 * Wraps the footer's sum JSON and reads and writes the price, price title, postage title and
 * total-discount title in place, so anyone holding the same object sees the writes. The tsm total
 * discount, discount tips, currency symbol and multiple-symbol flag are read only. A null object
 * is refused with IllegalStateException.
 */
package com.taobao.wireless.trade.mcart.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;

/** The sum block of the footer. */
public class Pay {
	private JSONObject data;

	public Pay(JSONObject data) {
		if (data == null) {
			throw new IllegalStateException();
		}
		this.data = data;
	}

	public String getPriceTitle() {
		return data.getString("priceTitle");
	}

	public void setPriceTitle(String priceTitle) {
		data.put("priceTitle", priceTitle);
	}

	public long getPrice() {
		// A missing price reads as 0.
		return data.getLongValue("price");
	}

	public void setPrice(long price) {
		// Boxed as Long, so getPrice reads it back unchanged, even above the int range.
		data.put("price", Long.valueOf(price));
	}

	public String getPostTitle() {
		return data.getString("postTitle");
	}

	public void setPostTitle(String postTitle) {
		data.put("postTitle", postTitle);
	}

	public String getTotalDiscountTitle() {
		return data.getString("totalDiscountTitle");
	}

	public void setTotalDiscountTitle(String totalDiscountTitle) {
		data.put("totalDiscountTitle", totalDiscountTitle);
	}

	public String getTsmTotalDiscount() {
		return data.getString("tsmTotalDiscount");
	}

	public String getDiscountTips() {
		return data.getString("discountTips");
	}

	public String getCurrencySymbol() {
		return data.getString("currencySymbol");
	}

	public boolean isMultipleCurrencySymbol() {
		return data.getBooleanValue("isMultipleCurrencySymbol");
	}
}
