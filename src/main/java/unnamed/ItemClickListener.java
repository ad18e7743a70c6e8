package unnamed;

import android.view.View;

import com.taobao.etao.mainsub.CouponDetail;

/**
 * The buy button of a coupon: a quick-pay coupon ("kuaijie" 1) is bought signed in, so a signed-out
 * user is asked to sign in first; any other coupon opens its seller's page directly.
 */
public class ItemClickListener implements View.OnClickListener {

	private final CouponDetail detail;

	public ItemClickListener(CouponDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(View v) {
		if ("1".equals(detail.m_quickLogin)) {
			if (AppConfig.getInstance().getSid().length() > 0) {
				detail.goWithLogin();
			} else {
				detail.promptLogin();
			}
		} else {
			detail.goDirect();
		}
	}
}
