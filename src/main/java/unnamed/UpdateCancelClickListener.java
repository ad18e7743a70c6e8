/*
 * Dismisses the dialog first, while its screen still runs, then finishes the update screen; which
 * button index was pressed is not consulted.
 */
package unnamed;

import android.content.DialogInterface;

import com.taobao.etao.TaobaoUpdateActivity;

/**
 * "Cancel" on the update offer: closes the screen.
 */
public class UpdateCancelClickListener implements DialogInterface.OnClickListener {

	private final TaobaoUpdateActivity activity;

	public UpdateCancelClickListener(TaobaoUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
