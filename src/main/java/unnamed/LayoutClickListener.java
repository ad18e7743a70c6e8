package unnamed;

import android.view.View;

import com.taobao.etao.ProductDetailActivity;

/** The product screen's property row: opens the product's parameters. */
public class LayoutClickListener implements View.OnClickListener {

	private final ProductDetailActivity activity;

	public LayoutClickListener(ProductDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.gotoProductParameter();
	}
}
