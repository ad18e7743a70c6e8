package unnamed;

import android.content.DialogInterface;

import com.taobao.etao.TaobaoUpdateActivity;

/**
 * The update offer cancelled (back key): closes the screen.
 */
public class UpdateDismissListener implements DialogInterface.OnCancelListener {

	private final TaobaoUpdateActivity activity;

	public UpdateDismissListener(TaobaoUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
