package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.taobao.etao.MainActivity;
import com.taobao.etao.R;

/**
 * The home page has slid up to its search field: the page gives way to the search overlay.
 */
public class SearchAnimationListener implements Animation.AnimationListener {

	private final MainActivity activity;

	public SearchAnimationListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.findViewById(R.id.wholepage).setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
