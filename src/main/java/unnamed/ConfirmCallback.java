package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.taobao.etao.GoodsDetailActivity;

/** OK of the item screen's "this page is not made for phones" question: opens the page anyway. */
public class ConfirmCallback implements DialogInterface.OnClickListener {

	private final GoodsDetailActivity activity;
	private final String url;
	private final ConfirmDialog dialog;

	public ConfirmCallback(GoodsDetailActivity activity, String url, ConfirmDialog dialog) {
		this.activity = activity;
		this.url = url;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		dialog.dismiss();
		if (url != null) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
	}
}
