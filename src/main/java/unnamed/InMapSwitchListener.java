package unnamed;

import android.view.View;

import com.taobao.etao.mainsub.TaoMapView;

/** The map screen's switch back to the coupon list, which is the screen below it. */
public class InMapSwitchListener implements View.OnClickListener {

	private final TaoMapView activity;

	public InMapSwitchListener(TaoMapView activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
