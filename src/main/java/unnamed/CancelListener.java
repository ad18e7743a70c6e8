package unnamed;

import android.content.DialogInterface;

import com.taobao.etao.ProductDetailActivity;

/** The product screen's loading dialog cancelled with back: the screen closes. */
public class CancelListener implements DialogInterface.OnCancelListener {

	private final ProductDetailActivity activity;

	public CancelListener(ProductDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
