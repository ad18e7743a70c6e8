package unnamed;

import android.content.DialogInterface;

import com.taobao.etao.GoodsDetailActivity;

/** The item screen's loading dialog cancelled with back: the screen closes. */
public class DialogCancelListener implements DialogInterface.OnCancelListener {

	private final GoodsDetailActivity activity;

	public DialogCancelListener(GoodsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
