package unnamed;

import android.content.DialogInterface;

import com.taobao.etao.EtaoScanResultActivity;

/**
 * A button of the scan result screen's dialog (the network failed: back): closes the dialog and the screen, which
 * returns to the scanner that opened it.
 */
public class ScanNetworkErrorListener implements DialogInterface.OnClickListener {

	private final EtaoScanResultActivity activity;

	public ScanNetworkErrorListener(EtaoScanResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
