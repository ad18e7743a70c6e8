package unnamed;

import android.view.View;
import android.widget.TextView;

/**
 * The tip line above the coupon list and the map: how far the coupons in view are and how many of
 * all found have been seen ("约2.3km 24/120"), or a message when loading failed or found nothing.
 */
public class CouponTipControl {

	private final TextView tip;

	private CouponTipControl(TextView tip) {
		this.tip = tip;
	}

	public static CouponTipControl create(TextView tip) {
		return new CouponTipControl(tip);
	}

	/** Shows the tip line of a screen that comes back to the front. */
	public static void show(TextView tip) {
		if (tip != null) {
			tip.setVisibility(View.VISIBLE);
		}
	}

	public void showTip(String message) {
		if (tip != null) {
			tip.setText(message);
			tip.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * distance is the distance of the last coupon in view in km (as the answer gives it, null when
	 * unknown); shown of total coupons have been in view.
	 */
	public void showProgress(String distance, int shown, int total) {
		StringBuilder text = new StringBuilder();
		if (distance != null && !"null".equals(distance) && distance.length() > 0) {
			String nice;
			try {
				nice = String.format("%.01f", Float.parseFloat(distance));
			} catch (NumberFormatException e) {
				nice = distance;
			}
			text.append("约").append(nice).append("km ");
		}
		text.append(shown).append('/').append(total);
		showTip(text.toString());
	}

	public void reset() {
		if (tip != null) {
			tip.setText("");
		}
	}
}
