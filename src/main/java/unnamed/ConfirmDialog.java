/*
 * The title and message are fixed at construction. Callers attach OK and cancel listeners through
 * a(listener) and b(listener) or their named aliases, then show the dialog with a().
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The old screens' confirm dialog: a title and a message, with the screen's own buttons.
 */
public class ConfirmDialog extends AlertDialog {

	public ConfirmDialog(Context context, String title, String message) {
		super(context);
		setTitle(title);
		setMessage(message);
	}

	/** The "确定" button. */
	public void a(DialogInterface.OnClickListener listener) {
		// Setting the same button again replaces its listener, so among setOkListener,
		// setConfirmListener and setPositiveListener the last call wins.
		setButton(BUTTON_POSITIVE, "确定", listener);
	}

	/** The "取消" button. */
	public void b(DialogInterface.OnClickListener listener) {
		// setCancelListener and setDismissListener both come here and so replace each other.
		setButton(BUTTON_NEGATIVE, "取消", listener);
	}

	public void a() {
		show();
	}

	public void setOkListener(DialogInterface.OnClickListener listener) {
		a(listener);
	}

	public void setCancelListener(DialogInterface.OnClickListener listener) {
		b(listener);
	}

	public void setConfirmListener(DialogInterface.OnClickListener listener) {
		a(listener);
	}

	public void setPositiveListener(DialogInterface.OnClickListener listener) {
		a(listener);
	}

	public void setDismissListener(DialogInterface.OnClickListener listener) {
		b(listener);
	}
}
