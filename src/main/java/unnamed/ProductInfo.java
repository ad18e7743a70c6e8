package unnamed;

import java.io.Serializable;

/**
 * A product's filter/detail information carried along with a search result page.
 */
public class ProductInfo implements Serializable {
	private String pid;
	private String title;
	private String price;
	private String imageUrl;
	private String property;
	private String recommendPrices;
	private String score;
	private String skuInfo;
	private String skuPrices;
	private String picUrl;
	private String originalPrice;
	private String sellers;
	private String type;

	/**
	 * The product of a search answer's "product" object: its id (pid), title, price, picture, its
	 * properties as text, the prices shops recommend ("name:price;..."), its score, comment summary
	 * (skuInfo) and the prices of its kinds ("price;price"); as a search list row also its picture
	 * (picUrl), its price without offers (originalPrice) and how many shops sell it (sellers).
	 */
	public static ProductInfo fromJson(org.json.JSONObject json) {
		ProductInfo info = new ProductInfo();
		info.pid = json.optString("pid", null);
		info.title = json.optString("title", null);
		info.price = json.optString("price", null);
		info.imageUrl = json.optString("imageUrl", null);
		info.property = json.optString("property", null);
		info.recommendPrices = json.optString("recommendPrices", null);
		info.score = json.optString("score", "0");
		info.skuInfo = json.optString("skuInfo", null);
		info.skuPrices = json.optString("skuPrices", null);
		info.picUrl = json.optString("picUrl", info.imageUrl);
		info.originalPrice = json.optString("originalPrice", null);
		info.sellers = json.optString("sellers", null);
		info.type = json.optString("type", null);
		return info;
	}

	public String getPid() {
		return pid;
	}

	public String getTitle() {
		return title;
	}

	public String getPrice() {
		return price;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getProperty() {
		return property;
	}

	public String getRecommendPrices() {
		return recommendPrices;
	}

	public String getScore() {
		return score;
	}

	public String getSkuInfo() {
		return skuInfo;
	}

	public String getSkuPrices() {
		return skuPrices;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	/** How many shops sell the product, as text. */
	public String getSellers() {
		return sellers;
	}

	public String getType() {
		return type;
	}
}
