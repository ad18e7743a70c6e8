package unnamed;

import android.content.DialogInterface;

import com.taobao.etao.GoodsDetailActivity;

/** Cancel of the item screen's confirm question: the question closes, nothing is opened. */
public class CancelCallback implements DialogInterface.OnClickListener {

	private final ConfirmDialog dialog;

	public CancelCallback(GoodsDetailActivity activity, ConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		dialog.dismiss();
	}
}
