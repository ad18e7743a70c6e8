package unnamed;

import android.content.DialogInterface;

import com.cyrarex.nativewebview.SmpWebChromeClient;

/**
 * A confirm() dismissed with back: it returns false.
 */
public class ConfirmCancelListener implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {

	private final SmpWebChromeClient client;

	public ConfirmCancelListener(SmpWebChromeClient client) {
		this.client = client;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		client.result.cancel();
	}

	/** The cancel button of an older screen's confirm dialog: the dialog closes, nothing is done. */
	public ConfirmCancelListener(android.app.Activity activity, ConfirmDialog dialog) {
		this.client = null;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
