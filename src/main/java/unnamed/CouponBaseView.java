package unnamed;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

/**
 * A part of an older coupon screen that works on views of its activity: the part's own view is the
 * one of id type (its visibility is the part's); it hears the screen's category buttons and the
 * screen's life (resume, pause, stop, destroy, keys).
 */
public abstract class CouponBaseView implements CategoryButtonGroup.OnCategoryClickListener {

	protected final int type;
	protected final Activity activity;
	protected CouponTipControl couponTipControl;
	protected CategoryButtonGroup categoryButtonGroup;

	public CouponBaseView(int type, Activity context, CouponTipControl couponTip,
			CategoryButtonGroup categoryButtonGroup, CouponDataSource dataSource) {
		this.type = type;
		this.activity = context;
		this.couponTipControl = couponTip;
		this.categoryButtonGroup = categoryButtonGroup;
	}

	public View findViewById(int id) {
		return activity.findViewById(id);
	}

	public int getVisibility() {
		View view = activity.findViewById(type);
		return view == null ? View.GONE : view.getVisibility();
	}

	public abstract void onDestroy();

	public abstract boolean onKeyDown(int keyCode, KeyEvent event);

	public abstract void onPause();

	public abstract void onResume();

	public abstract void onStop();
}
