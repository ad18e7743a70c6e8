package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of product reviews: status ("0" answered), the total count of reviews and the page's
 * reviews.
 */
public class CommentResult {

	private final String status;
	private final String total;
	private final List<CommentItem> items;

	public CommentResult(String status, String total, List<CommentItem> items) {
		this.status = status;
		this.total = total;
		this.items = items;
	}

	public String getStatus() {
		return status;
	}

	public String getTotal() {
		return total;
	}

	public List<CommentItem> getItems() {
		return items;
	}
}
