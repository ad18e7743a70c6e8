package unnamed;

import android.view.View;

import com.taobao.etao.mainsub.CouponDetail;

/** The seller's address: shows the way there on a map. */
public class LocationClickListener implements View.OnClickListener {

	private final CouponDetail detail;

	public LocationClickListener(CouponDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(View v) {
		detail.showRoutineMap();
	}
}
