package unnamed;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The old screens' confirm dialog: a title and a message, with the screen's own buttons.
 */
public class ConfirmDialog extends AlertDialog {

	public ConfirmDialog(Context context, String title, String message) {
		super(context);
		setTitle(title);
		setMessage(message);
	}
}
