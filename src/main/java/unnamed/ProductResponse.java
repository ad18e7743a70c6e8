package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The answer of a product search ("searchType" detail): the product, how many shops offer it (text
 * as the answer gives it, and as a number), and this page's offers.
 */
public class ProductResponse implements Serializable {
	private ProductInfo productInfo;
	private String productNumber;
	private int totalCount;
	/** this page's rows: offers (AuctionItem) of a product answer, rows (ListItem) of a search list */
	public ArrayList items = new ArrayList();

	public static ProductResponse fromJson(JSONObject json) {
		ProductResponse response = new ProductResponse();
		JSONObject product = json.optJSONObject("product");
		response.productInfo = product == null ? null : ProductInfo.fromJson(product);
		response.totalCount = json.optInt("total");
		response.productNumber = json.optString("productNumber", String.valueOf(response.totalCount));
		JSONArray array = json.optJSONArray("items");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				response.items.add(AuctionItem.fromJson(array.optJSONObject(i)));
			}
		}
		return response;
	}

	public static ProductResponse of(ProductInfo productInfo, int totalCount, ArrayList items) {
		ProductResponse response = new ProductResponse();
		response.productInfo = productInfo;
		response.totalCount = totalCount;
		response.productNumber = String.valueOf(totalCount);
		if (items != null) {
			response.items = items;
		}
		return response;
	}

	public ProductInfo getProductInfo() {
		return productInfo;
	}

	public ProductInfo getProduct() {
		return productInfo;
	}

	public String getProductNumber() {
		return productNumber;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public ArrayList getItems() {
		return items;
	}
}
