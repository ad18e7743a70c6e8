package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.taobao.etao.mainsub.CouponDetail;

/** OK of the "this page is not made for phones" question: opens the page anyway. */
public class ConfirmOkListener implements DialogInterface.OnClickListener {

	private final CouponDetail detail;
	private final String url;
	private final ConfirmDialog dialog;

	public ConfirmOkListener(CouponDetail detail, String url, ConfirmDialog dialog) {
		this.detail = detail;
		this.url = url;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		dialog.dismiss();
		if (url != null) {
			detail.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
	}
}
