package unnamed;

import android.view.animation.Animation;

import com.taobao.etao.ProductDetailActivity;

/** The product screen's layout sliding up over its header: its list does not page while it runs. */
public class MoveUpAnimationListener implements Animation.AnimationListener {

	private final ProductDetailActivity activity;

	public MoveUpAnimationListener(ProductDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.listViewAnimationFlag = false;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.listViewAnimationFlag = true;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
