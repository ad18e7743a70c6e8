package unnamed;

import android.content.Intent;
import android.view.View;

import com.taobao.etao.CouponActivity;

/**
 * The coupon list's switch to the map: opens the map screen, which shows the long-press hint the first
 * time only.
 */
public class CouponMapSwitchListener implements View.OnClickListener {

	private final CouponActivity activity;

	public CouponMapSwitchListener(CouponActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClassName(activity, "com.taobao.etao.mainsub.TaoMapView");
		intent.putExtra("showToast", activity.showToastAtMapview);
		activity.showToastAtMapview = false;
		activity.startActivity(intent);
	}
}
