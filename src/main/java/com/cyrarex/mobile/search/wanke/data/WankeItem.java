/*
 * Turns one product JSON object into display strings for a result row. The score is compared with
 * a fixed average of 3.5 and becomes an above, equal or below text with the percentage difference.
 * The price is trimmed to at most two decimals, the monthly sales count is wrapped in a label, and
 * tag names are joined into one title string.
 */
package com.cyrarex.mobile.search.wanke.data;

import android.text.TextUtils;

import in.srain.cube.request.JsonData;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

public class WankeItem {
	public String mTitle = "";
	public String mSore = "";
	public String mSorePercent = "";
	public String mPIc = "";
	public String mPrice = "";
	public String mWpid = "";
	public String mRank = "";
	public String mQuantity = "";
	public String mDianping = "";
	public String mLink;
	public String mImpressTitle = "";
	public ArrayList<String> mImpress = new ArrayList<String>();

	public WankeItem(JsonData jsonData) {
		mTitle = jsonData.optString("product_title");
		mPIc = jsonData.optString("product_picture");
		mLink = jsonData.optString("product_link");
		mSore = jsonData.optString("standard_score");
		mPrice = jsonData.optString("price");
		mPrice = handlePrice(mPrice);
		mRank = jsonData.optString("lw_quantity_sort");
		if (!TextUtils.isEmpty(mSore)) {
			// A score that is not a number makes Double.valueOf throw NumberFormatException out of
			// the constructor.
			double mScoreValue = Double.valueOf(mSore);
			BigDecimal average = new BigDecimal("3.5");
			// The percentage is the absolute difference from 3.5, times 100, divided by 3.5 and
			// truncated toward zero. A score of 4.2 gives 70 / 3.5 = 20, and 3.0 gives 50 / 3.5 =
			// 14.28, shown as 14.
			int percent = BigDecimal.valueOf(mScoreValue).subtract(average).abs().multiply(BigDecimal.valueOf(100))
					.divide(average, 0, RoundingMode.DOWN).intValue();
			if (mScoreValue > 3.5) {
				mSorePercent = "高于平均分" + percent + "%";
			} else if (mScoreValue == 3.5) {
				mSorePercent = "与平均分持平,整体评价一般";
			} else {
				mSorePercent = "低于平均分" + percent + "%";
			}
		}
		// The unit suffix is added only after parsing, since Double.valueOf would reject it.
		if (!TextUtils.isEmpty(mSore)) {
			mSore = mSore + "分";
		}
		mWpid = jsonData.optString("wpid");
		mQuantity = jsonData.optString("lw_quantity");
		if (!TextUtils.isEmpty(mQuantity)) {
			mQuantity = "月销量" + mQuantity + "件";
		}
		mDianping = jsonData.optJson("dianping").optString("dianping");

		ArrayList<JsonData> list = jsonData.optJson("product_tags").toArrayList();
		for (JsonData tempData : list) {
			String tag_name = tempData.optString("tag_name");
			// Each tag adds two spaces, the name, two spaces and a bar, so tags A and B give "  A
			// |  B  |".
			String impresString = "  " + tag_name + "  " + "|";
			mImpressTitle = mImpressTitle + impresString;
		}
	}

	/**
	 * Appends a zero, cuts to two digits after the first dot and drops a ".00" ending: "12.5"
	 * becomes "12.50", "12.345" becomes "12.34" and "12.0" becomes "12". Null, empty, dotless
	 * prices and those starting with a dot, such as ".5", come back unchanged.
	 */
	private String handlePrice(String price) {
		if (price == null || price.length() <= 0) {
			return price;
		}
		if (price.indexOf(".") > 0) {
			int deIndex = price.indexOf(".");
			price = price + "0";
			String tmpString = price.substring(deIndex);
			if (tmpString.length() > 3) {
				price = price.substring(0, deIndex + 3);
			}
			tmpString = price.substring(deIndex);
			if (tmpString.equals(".00")) {
				price = price.substring(0, deIndex);
			}
		}
		return price;
	}
}
