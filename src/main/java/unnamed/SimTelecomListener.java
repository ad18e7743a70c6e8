package unnamed;

import android.content.DialogInterface;

import com.taobao.etao.Welcome;

/**
 * The SIM card of an unknown carrier is 电信 (China Telecom): the welcome screen saves the choice and goes on
 * (its message 40, NETWORK_CONFIRM).
 */
public class SimTelecomListener implements DialogInterface.OnClickListener {

	private final Welcome welcome;

	public SimTelecomListener(Welcome welcome) {
		this.welcome = welcome;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		welcome.nspType = ChannelUtils.NSP_TELECOM;
		dialog.dismiss();
		welcome.handler.sendEmptyMessage(40);
	}
}
