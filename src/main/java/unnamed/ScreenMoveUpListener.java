package unnamed;

import android.view.animation.Animation;

import com.taobao.etao.mainsub.CouponListView;

/**
 * The slide of the coupon list's header out of view: the list does not page while it runs.
 */
public class ScreenMoveUpListener implements Animation.AnimationListener {

	private final CouponListView view;

	public ScreenMoveUpListener(CouponListView view) {
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		view.listViewAnimationFlag = false;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.listViewAnimationFlag = true;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
