package unnamed;

import android.view.View;

import com.taobao.etao.mainsub.CouponDetail;

/** The quick-pay mark of a coupon: shows what quick pay is. */
public class QuickLoginListener implements View.OnClickListener {

	private final CouponDetail detail;

	public QuickLoginListener(CouponDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(View v) {
		detail.m_explainView.setVisibility(View.VISIBLE);
		detail.m_explainView.bringToFront();
	}
}
