package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.taobao.connector.ApiConnector;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.taobao.etao.ETaoApplication;
import com.taobao.etao.mainsub.TaoMapView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The coupons of the map screen: refresh asks for the coupons of the chosen category around the map's
 * centre (or the phone's position) and puts those that have a place on the map as its overlays, the
 * tip line telling how many there are; a new category refreshes them. While the screen is paused,
 * answers are dropped. The tab bar slides up over the map while a coupon is shown, and moveDown
 * brings it back.
 */
public class OverlayManager implements CategoryButtonGroup.OnCategoryClickListener {

	private static final int MAP_PAGE_SIZE = 50;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private MapView mapView;
	private List overlays;
	private MapController controller;
	private TaoMapView activity;
	private RelativeLayout tabButton;
	private CouponTipControl tipControl;
	private boolean paused;
	private boolean screenMoveUp;
	private int generation;

	public OverlayManager(MapView mapView, List overlays, MapController controller, TaoMapView activity,
			RelativeLayout tabButton, CouponTipControl tipControl) {
		this.mapView = mapView;
		this.overlays = overlays;
		this.controller = controller;
		this.activity = activity;
		this.tabButton = tabButton;
		this.tipControl = tipControl;
	}

	public void refresh() {
		paused = false;
		final Map<String, String> query = new HashMap<String, String>();
		query.put("type", CategoryButtonGroup.getInstance().getSelectedCategory());
		GeoPoint center = mapView.getMapCenter();
		if (center != null) {
			query.put("dist_y", String.valueOf(center.getLatitudeE6() / 1E6));
			query.put("dist_x", String.valueOf(center.getLongitudeE6() / 1E6));
			query.put("lbs", "y");
		}
		query.put("s", "0");
		query.put("n", String.valueOf(MAP_PAGE_SIZE));
		final int myGeneration = ++generation;
		new Thread("OverlayManager") {
			@Override
			public void run() {
				final Object answer = new ApiConnector(ETaoApplication.context, "", new CouponRequest(query), null)
						.syncConnect(null);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (myGeneration == generation && !paused && overlays != null) {
							show(answer);
						}
					}
				});
			}
		}.start();
	}

	private void show(Object answer) {
		CouponListResult result = answer instanceof CouponListResult ? (CouponListResult) answer : null;
		if (result == null || result.getError() != null) {
			tipControl.showTip(ETaoApplication.context.getString(com.taobao.etao.R.string.couponloaderr));
			return;
		}
		overlays.clear();
		if (result.getItems() != null) {
			for (CouponInfo coupon : result.getItems()) {
				if (coupon.getLatitude() != null && coupon.getLongitude() != null) {
					overlays.add(coupon);
				}
			}
		}
		mapView.invalidate();
		if (overlays.isEmpty()) {
			tipControl.showTip(ETaoApplication.context.getString(com.taobao.etao.R.string.nocoupondata));
		} else {
			tipControl.showProgress(null, overlays.size(), result.getTotal());
		}
	}

	@Override
	public void onCategoryClick(View categoryBtn, String category) {
		refresh();
	}

	public void pause() {
		paused = true;
	}

	public boolean isScreenMoveUp() {
		return screenMoveUp;
	}

	public void moveDown() {
		screenMoveUp = false;
		if (tabButton != null) {
			tabButton.setVisibility(View.VISIBLE);
		}
	}

	public void destroy() {
		generation++;
		overlays = null;
		mapView = null;
		controller = null;
		activity = null;
		tabButton = null;
	}
}
