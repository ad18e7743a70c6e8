/*
 * Turns one offer JSON object of a product search answer into a Serializable value of sixteen text
 * fields. fromJson fills them once and the getters only read them, so an offer does not change
 * after it is built.
 */
package unnamed;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One shop's offer of a product in a product search answer; each getter reads the offer's field of
 * the same name, as text (null when the offer lacks it; userType "0" a Taobao shop, "1" a Tmall one).
 */
public class AuctionItem implements Serializable {
	/**
	 * Made with the plain constructor instead of fromJson, an offer has every field null.
	 */
	private String engineSrc;
	private String epid;
	private String kuaijie;
	private String link;
	private String linkWapUrl;
	private String logo;
	private String nid;
	private String postFee;
	private String price;
	private String realPostFee;
	private String sales;
	private String title;
	private String userId;
	private String userNickName;
	private String userType;
	private String wapLinkP;

	/**
	 * Each field is read with optString, so a number such as sales 30 comes back as "30"; json
	 * must not be null.
	 */
	public static AuctionItem fromJson(JSONObject json) {
		AuctionItem item = new AuctionItem();
		item.engineSrc = json.optString("engineSrc", null);
		item.epid = json.optString("epid", null);
		item.kuaijie = json.optString("kuaijie", null);
		item.link = json.optString("link", null);
		item.linkWapUrl = json.optString("linkWapUrl", null);
		item.logo = json.optString("logo", null);
		item.nid = json.optString("nid", null);
		item.postFee = json.optString("postFee", null);
		item.price = json.optString("price", null);
		item.realPostFee = json.optString("realPostFee", null);
		item.sales = json.optString("sales", null);
		item.title = json.optString("title", null);
		item.userId = json.optString("userId", null);
		item.userNickName = json.optString("userNickName", null);
		// userType alone falls back to "0", so an offer that lacks it is read as a Taobao shop,
		// unlike AuctionInfo, whose userType falls back to an empty string.
		item.userType = json.optString("userType", "0");
		item.wapLinkP = json.optString("wapLinkP", null);
		return item;
	}

	public String getEngineSrc() {
		return engineSrc;
	}

	public String getEpid() {
		return epid;
	}

	public String getKuaijie() {
		return kuaijie;
	}

	public String getLink() {
		return link;
	}

	public String getLinkWapUrl() {
		return linkWapUrl;
	}

	public String getLogo() {
		return logo;
	}

	public String getNid() {
		return nid;
	}

	public String getPostFee() {
		return postFee;
	}

	public String getPrice() {
		return price;
	}

	public String getRealPostFee() {
		return realPostFee;
	}

	public String getSales() {
		return sales;
	}

	public String getTitle() {
		return title;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserNickName() {
		return userNickName;
	}

	/**
	 * Gives "0" or "1" as the answer sent them, or any other text unchanged.
	 */
	public String getUserType() {
		return userType;
	}

	public String getWapLinkP() {
		return wapLinkP;
	}
}
