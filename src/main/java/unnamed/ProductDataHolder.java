package unnamed;

import com.cyrarex.datalogic.SearchResultDO;

import java.io.Serializable;

/**
 * A product's search answer as it is handed from screen to screen (the search list to the product
 * screen): the product and its offers.
 */
public class ProductDataHolder implements Serializable {
	private final ProductResponse response;

	public ProductDataHolder(ProductResponse response) {
		this.response = response;
	}

	/** A search list answer: its product (filterInfo), count and items become the product's answer. */
	public ProductDataHolder(SearchResultDO result) {
		this.response = ProductResponse.of(result.getFilterInfo(), result.getTotalCount(), result.getItems());
	}

	public ProductResponse getResult() {
		return response;
	}

	public ProductResponse getProductResponse() {
		return response;
	}

	/**
	 * What the answer is: 1 a page of the search list, 4 the offers of one product (the search found
	 * exactly it), 5 nothing.
	 */
	public int getType() {
		if (response.items == null || response.items.isEmpty()) {
			return 5;
		}
		return response.items.get(0) instanceof AuctionItem ? 4 : 1;
	}
}
