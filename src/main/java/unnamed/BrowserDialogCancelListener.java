package unnamed;

import android.content.DialogInterface;

import com.taobao.etao.ShowAuctionBrowserActivity;

/**
 * The loading dialog of the item page cancelled (back key): the page is left.
 */
public class BrowserDialogCancelListener implements DialogInterface.OnCancelListener {

	private final ShowAuctionBrowserActivity activity;

	public BrowserDialogCancelListener(ShowAuctionBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
