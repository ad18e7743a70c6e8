package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.taobao.etao.mainsub.CouponDetail;

/** The seller's phone number: opens the dialer with the first of its numbers. */
public class PhoneClickListener implements View.OnClickListener {

	private final CouponDetail detail;

	public PhoneClickListener(CouponDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(View v) {
		if (detail.m_phones != null && detail.m_phones.length > 0) {
			detail.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + detail.m_phones[0].trim())));
		}
	}
}
