package unnamed;

import android.view.animation.Animation;

import com.taobao.etao.mainsub.SearchMainListView;

/** The search list's page sliding up over its header: the list does not page while it runs. */
public class MoveUpAnimationListener2 implements Animation.AnimationListener {

	private final SearchMainListView view;

	public MoveUpAnimationListener2(SearchMainListView view) {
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
