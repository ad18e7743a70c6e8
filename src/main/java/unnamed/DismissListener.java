package unnamed;

import android.content.DialogInterface;

import com.taobao.etao.ProductDetailActivity;

/** Cancel of the product screen's confirm question: the question closes, nothing is opened. */
public class DismissListener implements DialogInterface.OnClickListener {

	private final ConfirmDialog dialog;

	public DismissListener(ProductDetailActivity activity, ConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		dialog.dismiss();
	}
}
