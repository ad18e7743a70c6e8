package unnamed;

import android.content.DialogInterface;

import com.cyrarex.nativewebview.SmpWebChromeClient;

/**
 * An alert() dismissed with back: the page goes on as after OK.
 */
public class AlertCancelListener implements DialogInterface.OnCancelListener {

	private final SmpWebChromeClient client;

	public AlertCancelListener(SmpWebChromeClient client) {
		this.client = client;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		client.result.confirm();
	}
}
