package unnamed;

import java.io.Serializable;

/** A row of a search list answer: an item (type "1", an AuctionInfo) or a product (type "2", a ProductInfo). */
public class ListItem implements Serializable {
	public static final String TYPE_AUCTION = "1";
	public static final String TYPE_PRODUCT = "2";

	private final String type;
	private final Object info;

	public ListItem(String type, Object info) {
		this.type = type;
		this.info = info;
	}

	public String getType() {
		return type;
	}

	public Object getInfo() {
		return info;
	}
}
