package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.taobao.etao.ComplainActivity;

/**
 * Keeps the complaint within ComplainActivity.MAXLLENTH characters: longer text is cut back and
 * the writer is told.
 */
public class ComplainTextWatcher implements TextWatcher {

	private final ComplainActivity activity;

	public ComplainTextWatcher(ComplainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > ComplainActivity.MAXLLENTH) {
			s.delete(ComplainActivity.MAXLLENTH, s.length());
			activity.showErrorMessage("最多输入" + ComplainActivity.MAXLLENTH + "个字");
		}
	}
}
