package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.taobao.etao.ProductDetailActivity;

/** OK of the product screen's "this page is not made for phones" question: opens the offer's page anyway. */
public class ConfirmListener implements DialogInterface.OnClickListener {

	private final ProductDetailActivity activity;
	private final ConfirmDialog dialog;

	public ConfirmListener(ProductDetailActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		dialog.dismiss();
		if (activity.url != null) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.url)));
		}
	}
}
