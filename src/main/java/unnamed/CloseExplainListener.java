package unnamed;

import android.view.View;

import com.taobao.etao.mainsub.CouponDetail;

/** Closes the coupon detail's explanation of quick pay. */
public class CloseExplainListener implements View.OnClickListener {

	private final CouponDetail detail;

	public CloseExplainListener(CouponDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(View v) {
		detail.m_explainView.setVisibility(View.GONE);
	}
}
