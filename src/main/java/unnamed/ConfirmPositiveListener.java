package unnamed;

import android.content.DialogInterface;

import com.cyrarex.nativewebview.SmpWebChromeClient;

/**
 * The OK button of a page's confirm(): it returns true.
 */
public class ConfirmPositiveListener implements DialogInterface.OnClickListener {

	private final SmpWebChromeClient client;

	public ConfirmPositiveListener(SmpWebChromeClient client) {
		this.client = client;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		client.result.confirm();
	}
}
