package unnamed;

/**
 * State the older coupon screens share: longPressFlag is set once the user has picked a place on
 * the map by a long press, and the coupon list then searches around that place
 * (CouponActivity.longitude/latitude) instead of the phone's own position.
 */
public class AppState {
	public static boolean longPressFlag = false;
}
