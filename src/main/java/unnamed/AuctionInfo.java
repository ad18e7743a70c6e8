/*
 * Turns one JSON object of a search list answer into a Serializable value of seventeen text
 * fields. fromJson is the only code that fills them and the getters only read them, so an item
 * does not change after it is built.
 */
package unnamed;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * An item of a search list answer (a row of type "1"); each getter reads the item's field of the
 * same name, as text (null when the item lacks it; userType "0" a Taobao shop, "1" a Tmall one).
 */
public class AuctionInfo implements Serializable {
	/**
	 * Made with the plain constructor instead of fromJson, an item has every field null, userType
	 * too.
	 */
	private String userType;
	private String picUrl;
	private String title;
	private String auctionUrl;
	private String isWapUrl;
	private String shopName;
	private String price;
	private String postFee;
	private String sales;
	private String nid;
	private String realPostFee;
	private String epid;
	private String logo;
	private String kuaijie;
	private String wapLinkP;
	private String engineSrc;
	private String userId;

	/**
	 * Reads each field with optString, which gives numbers and booleans as their text, so a price
	 * of 12.5 becomes "12.5"; json must not be null.
	 */
	public static AuctionInfo fromJson(JSONObject json) {
		AuctionInfo item = new AuctionInfo();
		// Only userType falls back to an empty string rather than null, so a caller of getUserType
		// can compare it without a null check.
		item.userType = json.optString("userType", "");
		item.picUrl = json.optString("picUrl", null);
		item.title = json.optString("title", null);
		item.auctionUrl = json.optString("auctionUrl", null);
		item.isWapUrl = json.optString("isWapUrl", null);
		item.shopName = json.optString("shopName", null);
		item.price = json.optString("price", null);
		item.postFee = json.optString("postFee", null);
		item.sales = json.optString("sales", null);
		item.nid = json.optString("nid", null);
		item.realPostFee = json.optString("realPostFee", null);
		item.epid = json.optString("epid", null);
		item.logo = json.optString("logo", null);
		// kuaijie stays text here, "1" or anything else, and is not turned into a flag.
		item.kuaijie = json.optString("kuaijie", null);
		item.wapLinkP = json.optString("wapLinkP", null);
		item.engineSrc = json.optString("engineSrc", null);
		item.userId = json.optString("userId", null);
		return item;
	}

	public String getUserType() {
		return userType;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getAuctionUrl() {
		return auctionUrl;
	}

	public String getIsWapUrl() {
		return isWapUrl;
	}

	public String getShopName() {
		return shopName;
	}

	public String getPrice() {
		return price;
	}

	public String getPostFee() {
		return postFee;
	}

	public String getSales() {
		return sales;
	}

	public String getNid() {
		return nid;
	}

	public String getRealPostFee() {
		return realPostFee;
	}

	public String getEpid() {
		return epid;
	}

	public String getLogo() {
		return logo;
	}

	public String getKuaijie() {
		return kuaijie;
	}

	public String getWapLinkP() {
		return wapLinkP;
	}

	public String getEngineSrc() {
		return engineSrc;
	}

	public String getUserId() {
		return userId;
	}
}
