package unnamed;

import android.content.DialogInterface;

import com.cyrarex.nativewebview.SmpWebChromeClient;

/**
 * The cancel button of a page's confirm(): it returns false.
 */
public class ConfirmNegativeListener implements DialogInterface.OnClickListener {

	private final SmpWebChromeClient client;

	public ConfirmNegativeListener(SmpWebChromeClient client) {
		this.client = client;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		client.result.cancel();
	}
}
