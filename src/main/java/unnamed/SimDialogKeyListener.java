package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.taobao.etao.Welcome;

/**
 * The carrier choice of the welcome screen needs an answer: back and search keys do not close it.
 */
public class SimDialogKeyListener implements DialogInterface.OnKeyListener {

	private final Welcome welcome;

	public SimDialogKeyListener(Welcome welcome) {
		this.welcome = welcome;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH;
	}
}
