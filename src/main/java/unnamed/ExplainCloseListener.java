/*
 * Click handler that hides the item screen's explanation view.
 */
package unnamed;

import android.view.View;

import com.taobao.etao.GoodsDetailActivity;

/** Closes the item screen's explanation of quick pay. */
public class ExplainCloseListener implements View.OnClickListener {

	private final GoodsDetailActivity activity;

	public ExplainCloseListener(GoodsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// GONE also gives up the view's space in the layout, unlike INVISIBLE.
		activity.m_explainView.setVisibility(View.GONE);
	}
}
