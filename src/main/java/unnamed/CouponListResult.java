package unnamed;

import java.util.ArrayList;

/**
 * One page of the coupon list answer: the number of coupons found in all and this page's coupons.
 * A failed request gives a result with an error message and no items.
 */
public class CouponListResult {
	private final int total;
	private final ArrayList<CouponInfo> items;
	private final String error;

	public CouponListResult(int total, ArrayList<CouponInfo> items, String error) {
		this.total = total;
		this.items = items;
		this.error = error;
	}

	public int getTotal() {
		return total;
	}

	public ArrayList<CouponInfo> getItems() {
		return items;
	}

	/** null for an answer that was read; the message of the failure otherwise. */
	public String getError() {
		return error;
	}
}
