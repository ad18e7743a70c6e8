/*
 * Closes the buy screen's sign-in prompt, starts sign-in through AppConfig, then buys signed in on
 * the same screen once a session id is there.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.taobao.etao.GoodsDetailActivity;
import com.taobao.etao.mainsub.CouponDetail;

/** "Sign in now" of a buy screen's sign-in prompt (coupon or item): signs in, then buys signed in. */
public class LoginNowListener implements View.OnClickListener {

	/**
	 * Exactly one of detail and goods is set, by the constructor used; onClick tells them apart by
	 * detail being null.
	 */
	private final CouponDetail detail;
	private final GoodsDetailActivity goods;

	public LoginNowListener(CouponDetail detail) {
		this.detail = detail;
		this.goods = null;
	}

	public LoginNowListener(GoodsDetailActivity goods) {
		this.detail = null;
		this.goods = goods;
	}

	@Override
	public void onClick(View v) {
		Activity activity = detail != null ? detail : goods;
		Dialog prompt = detail != null ? detail.m_promptDlg : goods.m_promptDlg;
		prompt.dismiss();
		AppConfig.getInstance().a(activity, null);
		// The session id is checked as soon as the sign-in call returns; if it is empty, only the
		// prompt closes.
		if (AppConfig.getInstance().getSid().length() > 0) {
			if (detail != null) {
				detail.goWithLogin();
			} else {
				goods.goWithLogin();
			}
		}
	}
}
