package unnamed;

import android.content.DialogInterface;

import com.cyrarex.nativewebview.SmpWebChromeClient;

/**
 * The OK button of a page's alert(): the page goes on.
 */
public class AlertPositiveListener implements DialogInterface.OnClickListener {

	private final SmpWebChromeClient client;

	public AlertPositiveListener(SmpWebChromeClient client) {
		this.client = client;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		client.result.confirm();
	}
}
