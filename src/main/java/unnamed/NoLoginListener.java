package unnamed;

import android.view.View;

import com.taobao.etao.GoodsDetailActivity;
import com.taobao.etao.mainsub.CouponDetail;

/** "Not now" of a buy screen's sign-in prompt (coupon or item): goes to the seller's page without signing in. */
public class NoLoginListener implements View.OnClickListener {

	private final CouponDetail detail;
	private final GoodsDetailActivity goods;

	public NoLoginListener(CouponDetail detail) {
		this.detail = detail;
		this.goods = null;
	}

	public NoLoginListener(GoodsDetailActivity goods) {
		this.detail = null;
		this.goods = goods;
	}

	@Override
	public void onClick(View v) {
		if (detail != null) {
			detail.m_promptDlg.dismiss();
			detail.goDirect();
		} else {
			goods.m_promptDlg.dismiss();
			goods.goDirect();
		}
	}
}
