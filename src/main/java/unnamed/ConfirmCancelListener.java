package unnamed;

import android.content.DialogInterface;

import com.cyrarex.nativewebview.SmpWebChromeClient;

/**
 * A confirm() dismissed with back: it returns false.
 */
public class ConfirmCancelListener implements DialogInterface.OnCancelListener {

	private final SmpWebChromeClient client;

	public ConfirmCancelListener(SmpWebChromeClient client) {
		this.client = client;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		client.result.cancel();
	}
}
