package unnamed;

import android.view.View;
import android.widget.TextView;

import com.taobao.etao.mainsub.CouponDetail;

/** A tap on the coupon's description shows all of it, a second tap folds it back to two lines. */
public class DescClickListener implements View.OnClickListener {

	private static final int FOLDED_LINES = 2;

	private final CouponDetail detail;

	public DescClickListener(CouponDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(View v) {
		detail.m_bDescDroppedDown = !detail.m_bDescDroppedDown;
		((TextView) v).setMaxLines(detail.m_bDescDroppedDown ? Integer.MAX_VALUE : FOLDED_LINES);
	}
}
