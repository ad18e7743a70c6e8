package unnamed;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

/**
 * A part of an older screen that works on views of its activity (parentActivity): the part's own view
 * is the one of id viewId, shown or hidden with the part; it follows the screen's life.
 */
public abstract class BaseListView {

	protected final int viewId;
	protected final Activity parentActivity;

	public BaseListView(int viewId, Activity context) {
		this.viewId = viewId;
		this.parentActivity = context;
	}

	public View findViewById(int id) {
		return parentActivity.findViewById(id);
	}

	public void setVisibility(int visibility) {
		View view = parentActivity.findViewById(viewId);
		if (view != null) {
			view.setVisibility(visibility);
		}
	}

	public abstract void onDestroy();

	public abstract boolean onKeyDown(int keyCode, KeyEvent event);

	public abstract void onResume();

	public abstract void onStop();
}
