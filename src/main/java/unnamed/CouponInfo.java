/*
 * Wraps one coupon's JSON object and reads a field only when its getter is called. Nothing is
 * checked at construction, so an absent field shows up only as a null return when read.
 */
package unnamed;

import org.json.JSONObject;

/**
 * One coupon of the coupon list answer; each getter reads the item's field of the same name, as
 * text (null when the item lacks it).
 */
public class CouponInfo {
	/**
	 * The object is held, not copied, so later changes to it show up in the getters.
	 */
	private final JSONObject json;

	/**
	 * A null object is accepted here, but every getter would then throw NullPointerException.
	 */
	public CouponInfo(JSONObject json) {
		this.json = json;
	}

	private String get(String key) {
		// isNull is true both for an absent key and for a JSON null, so both give null rather than
		// the text "null". Other values become text, so a number 12.5 gives "12.5" and a nested
		// object gives its JSON text.
		return json.isNull(key) ? null : json.optString(key);
	}

	public String getNid() { return get("nid"); }
	public String getUserId() { return get("userId"); }
	public String getTitle() { return get("title"); }
	public String getDescription() { return get("description"); }
	public String getShortDesc() { return get("shortDesc"); }
	public String getOriPrice() { return get("oriPrice"); }
	public String getTags() { return get("tags"); }
	public String getImage() { return get("image"); }
	public String getLink() { return get("link"); }
	public String getWapLink() { return get("wapLink"); }
	public String getWapLinkP() { return get("wapLinkP"); }
	public String getSales() { return get("sales"); }
	public String getCityName() { return get("cityName"); }
	public String getType() { return get("type"); }
	/**
	 * The price is returned exactly as sent; ChannelUtils.formatPrice can strip trailing zeros,
	 * turning "12.50" into "12.5".
	 */
	public String getPrice() { return get("price"); }
	public String getRate() { return get("rate"); }
	public String getStartTime() { return get("startTime"); }
	/**
	 * The end time is returned in whatever form the answer uses. CountDownCallback.parseEnd
	 * accepts either milliseconds or "yyyy-MM-dd HH:mm:ss".
	 */
	public String getEndTime() { return get("endTime"); }
	public String getSpendStart() { return get("spendStart"); }
	public String getSpendEnd() { return get("spendEnd"); }
	public String getMerchantName() { return get("merchantName"); }
	public String getMerchantTel() { return get("merchantTel"); }
	public String getMerchantAddr() { return get("merchantAddr"); }
	public String getAllShopAddress() { return get("allShopAddress"); }
	/**
	 * Coordinates come back as text and must be parsed before any distance arithmetic.
	 */
	public String getLongitude() { return get("longitude"); }
	public String getLatitude() { return get("latitude"); }
	public String getHasLbs() { return get("hasLbs"); }
	public String getExtInfo() { return get("extInfo"); }
	public String getWebName() { return get("webName"); }
	public String getDomain() { return get("domain"); }
	public String getDetailTfsUrl() { return get("detailTfsUrl"); }
	public String getWapDetailTfsUrl() { return get("wapDetailTfsUrl"); }
	public String getDistcode() { return get("distcode"); }
	public String getDistname() { return get("distname"); }
	public String getFanli() { return get("fanli"); }
	public String getShowcase() { return get("showcase"); }
	public String getKuaijie() { return get("kuaijie"); }
	public String getShouhou() { return get("shouhou"); }
	public String getWeight() { return get("weight"); }
	public String getShangquan() { return get("shangquan"); }
}
