/*
 * Holds one favorited product and turns its prices into the display strings, colour and background
 * used by the product list. Each price setter that takes a string also stores a parsed double. The
 * tip, colour and background all come from the gap between the current and first prices, and the
 * lowest-price flag takes precedence over that gap. The tip and price strings are built once and
 * cached, so the setters must have run before the first getter call, because a cached string is
 * not rebuilt when a setter is called later.
 */
package com.cyrarex.mobile.favorite.data;

import android.graphics.Color;
import android.text.TextUtils;

import com.cyrarex.util.NumberUtil;
import com.taobao.etao.R;

import java.text.DecimalFormat;

/**
* 收藏中用到的商品的类
*/
public class AuctionDO {
	
	private static final String STR_LOWER_THAN = "比收藏时降了￥";
	private static final String STR_GREATER_THAN = "比收藏时涨了￥";
	private static final String STR_FINAL_STRING = "到手价：";
	private static final String STR_FINAL_STRING_TIP_NONE = "暂无其他优惠";
	private static final String STR_LOWEST_PRICE = "两个月内历史最低";
	private static final String STR_MONEY_PRE = "￥";
	private static final int COLOR_RED = Color.parseColor("#ef523e");
	private static final int COLOR_GREEN = Color.parseColor("#50b149");
	/**
	 * Drops trailing zeros and keeps at most two decimals: 10.0 prints as "10", 9.5 as "9.5" and
	 * 1.234 as "1.23". One instance is shared by every object of this class.
	 */
	private static DecimalFormat sPriceFormat = new DecimalFormat("0.##");
	
    private String nid;  //商品的id
    private String title; //商品的标题
    private String pic;   //商品的图片
    //商品的当前价格
    private String currentPrice;
    //当前价格（double类型）
    private double currentPriceDouble;
    private double finalPrice; //商品的到手价
    
    private String rebateSaving;   //商品的当前可以返利的多少
    private String spiderId;    //商品的spiderId
    
    private String quanTitle;   //优惠券标题
    /**
     * 商品是否有库存
     */
    private int hasStock;	
    /**
     * 商品是否为最低价格  0为不是，1为是
     */
    private int lowestPrice;
    
    /**
     * Baseline price for the change tip; setFirstPrice also fills firstPriceDouble, which stays 0
     * when the string is empty.
     */
    private String firstPrice;
    //第一次价格（double类型）
    private double firstPriceDouble = 0;
    private String double11;
    
    /**
     * Caches for the built strings, where null means not yet built. mTipString stays null when no
     * tip applies, so that case is worked out again on every call.
     */
    private String mTipString = null;
    private String mFinalPriceTipString = null;
    private String mCurrentPriceString = null;

	public String getNid() {
		return nid;
	}

	public void setNid(String nid) {
		this.nid = nid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getCurrentPrice() {
		return currentPrice;
	}

	public void setCurrentPrice(String currentPrice) {
		this.currentPrice = currentPrice;
		currentPriceDouble = NumberUtil.toDouble(currentPrice, 0.0);
	}

	public double getFinalPrice() {
		return finalPrice;
	}

	public void setFinalPrice(double finalPrice) {
		this.finalPrice = finalPrice;
	}

	public String getRebateSaving() {
		return rebateSaving;
	}

	public void setRebateSaving(String rebateSaving) {
		this.rebateSaving = rebateSaving;
	}

	public String getSpiderId() {
		return spiderId;
	}

	public void setSpiderId(String spiderId) {
		this.spiderId = spiderId;
	}

	public String getQuanTitle() {
		return quanTitle;
	}

	public void setQuanTitle(String quanTitle) {
		this.quanTitle = quanTitle;
	}

	public int getHasStock() {
		return hasStock;
	}

	public void setHasStock(int hasStock) {
		this.hasStock = hasStock;
	}

	public int getLowestPrice() {
		return lowestPrice;
	}

	public void setLowestPrice(int lowestPrice) {
		this.lowestPrice = lowestPrice;
	}

	public void setDouble11(String double11) {
		this.double11 = double11;
	}

	public String getDouble11() {
		return double11;
	}
	
	/**
	 * A lowest-price flag of 1 wins outright; otherwise both price strings must be non-empty and
	 * the gap must exceed 0.01, or null is returned. Example: current "89.5" and first "99" give
	 * -9.5, so the tip is STR_LOWER_THAN followed by "9.5"; current "120" and first "100" give
	 * STR_GREATER_THAN followed by "20".
	 */
	public String getTipString() {
		if (mTipString == null) {
			if (lowestPrice == 1) {
				mTipString = STR_LOWEST_PRICE;
				return mTipString;
			}
			if (TextUtils.isEmpty(firstPrice) || TextUtils.isEmpty(currentPrice)) {
				return null;
			}
			double priceChange = currentPriceDouble - firstPriceDouble;
			// A gap of 0.01 or less counts as unchanged and shows no tip.
			if (Math.abs(priceChange) <= 0.01) {
				return null;
			}
			
			if (priceChange > 0) {
				mTipString = STR_GREATER_THAN
						+ sPriceFormat.format(priceChange);
			} else {
				priceChange = Math.abs(priceChange);
				mTipString = STR_LOWER_THAN + sPriceFormat.format(priceChange);
			}
		}
		return mTipString;
	}
	
	/**
	 * Uses the same precedence as getTipString: the lowest-price flag first, then COLOR_RED only
	 * when the current price is above the first price; an equal or lower price gets COLOR_GREEN.
	 */
	public int getTipColor() {
		if (lowestPrice == 1) {
			return COLOR_GREEN;
		} else {
			if ((currentPriceDouble - firstPriceDouble) > 0) {
				return COLOR_RED;
			} else {
				return COLOR_GREEN;
			}
		}
	}
	
	/**
	 * Drawable counterpart of getTipColor; it splits on the same two conditions so the background
	 * matches the text colour.
	 */
	public int getTipTextViewBackGound() {
		if (lowestPrice == 1) {
			return R.drawable.bg_favorite_item_green;
		} else {
			if ((currentPriceDouble - firstPriceDouble) > 0) {
				return R.drawable.bg_favorite_item_red;
			} else {
				return R.drawable.bg_favorite_item_green;
			}
		}
	}	
	
	
	public String getCurrentPriceString() {
		if (mCurrentPriceString == null) {
			mCurrentPriceString = STR_MONEY_PRE
				+ sPriceFormat.format(currentPriceDouble);
		}
		return mCurrentPriceString;
	}	
	/**
	 * Shows STR_FINAL_STRING_TIP_NONE when finalPrice is 0 or exactly equals the parsed current
	 * price. Otherwise it shows STR_FINAL_STRING plus the formatted final price, so 79.9 gives the
	 * prefix followed by "79.9".
	 */
	public String getFinalPriceStringTip() {
		if (mFinalPriceTipString == null) {
			if ((currentPriceDouble == finalPrice)
					|| (finalPrice == 0)) {
				mFinalPriceTipString = STR_FINAL_STRING_TIP_NONE;
			} else {
				mFinalPriceTipString = STR_FINAL_STRING
						+ sPriceFormat.format(finalPrice);
			}
		}
		return mFinalPriceTipString;
	}

	public String getFirstPrice() {
		return firstPrice;
	}

	/**
	 * An empty or null string sets the double to 0 directly, without parsing.
	 */
	public void setFirstPrice(String firstPrice) {
		this.firstPrice = firstPrice;
		if (TextUtils.isEmpty(firstPrice)) {
			firstPriceDouble = 0;
		} else {
			firstPriceDouble = NumberUtil.toDouble(firstPrice, 0.0);
		}
	}


	
}
