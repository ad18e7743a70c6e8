package unnamed;

/**
 * The coupon list that is on screen, so that the coupon detail screen reads the row it was opened
 * for from the same adapter.
 */
public class CouponData {
	private static final CouponData instance = new CouponData();
	private Object adapter;

	public static CouponData getInstance() {
		return instance;
	}

	public Object getAdapter() {
		return adapter;
	}

	public void setAdapter(Object adapter) {
		this.adapter = adapter;
	}
}
