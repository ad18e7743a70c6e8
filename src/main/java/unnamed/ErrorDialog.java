package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The network error dialog of the older pages: "重试" has the page load again, "返回" has it go
 * back.
 */
public class ErrorDialog extends AlertDialog {

	/** whether the dialog was up when its screen went to the background */
	private boolean showingBeforePause;

	public ErrorDialog(Context context, final BrowserActionListener listener) {
		super(context);
		setTitle("网络不给力");
		setMessage("网络连接失败，请检查网络后重试");
		setCancelable(false);
		setButton(BUTTON_POSITIVE, "重试", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.refresh();
			}
		});
		setButton(BUTTON_NEGATIVE, "返回", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.goBack();
			}
		});
	}

	/** The screen goes to the background: the dialog hides and comes back with the screen. */
	public void onPause() {
		showingBeforePause = isShowing();
		if (showingBeforePause) {
			hide();
		}
	}

	public void onResume() {
		if (showingBeforePause) {
			show();
			showingBeforePause = false;
		}
	}

	/** The screen is gone: the dialog goes too. */
	public void release() {
		showingBeforePause = false;
		dismiss();
	}
}
