/*
 * Builds a search bar into the compare-price screen at run time and turns the typed keyword into a
 * message for the screen's handler. initView must run before the field or button exists. With no
 * handler set, searches are dropped, and destroy clears the handler so later taps send nothing.
 * consumeBack and pause only hide the keyboard.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

/**
 * The search box of the compare-price screen: a keyword field and a search button in the screen's
 * root layout. A search sends ComparePriceActivity message 2 (SEARCH) with the query as {"q": keyword}.
 */
public class ComparePriceView implements View.OnClickListener, TextView.OnEditorActionListener {

	/**
	 * The receiving handler must switch on this same value.
	 */
	private static final int SEARCH = 0x02;

	private final Activity activity;
	private Handler handler;
	private EditText inputView;
	private Button searchButton;

	public ComparePriceView(Activity activity) {
		this.activity = activity;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void initView() {
		// A second call returns here, so the bar is never added twice.
		if (inputView != null) {
			return;
		}
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// The bar goes into the activity's own layout, the content frame's first child, when that
		// is a ViewGroup; otherwise it goes into the frame itself.
		ViewGroup root = content.getChildCount() > 0 && content.getChildAt(0) instanceof ViewGroup
				? (ViewGroup) content.getChildAt(0) : content;
		LinearLayout bar = new LinearLayout(activity);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		inputView = new EditText(activity);
		inputView.setSingleLine(true);
		inputView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		inputView.setOnEditorActionListener(this);
		// A width of 0 with weight 1 makes the field fill all the room beside the button.
		bar.addView(inputView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		searchButton = new Button(activity);
		searchButton.setText("搜索");
		searchButton.setOnClickListener(this);
		bar.addView(searchButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Index 0 places the bar above the layout's existing children.
		root.addView(bar, 0);
	}

	public TextView getInputView() {
		return inputView;
	}

	@Override
	public void onClick(View v) {
		search();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// IME actions may come with a null event, and a hardware Enter sends both down and up.
		// Searching only on null or down sends one search per press.
		if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
			search();
		}
		// Returning true consumes the action, so the keyboard does not apply its own default as
		// well.
		return true;
	}

	private void search() {
		String keyword = inputView.getText().toString().trim();
		// The text is trimmed first, so "  tv " is sent as "tv" and blank text sends nothing.
		if (keyword.length() == 0 || handler == null) {
			return;
		}
		HashMap<String, String> query = new HashMap<String, String>();
		query.put("q", keyword);
		Message.obtain(handler, SEARCH, query).sendToTarget();
	}

	/** Back first closes the keyboard of a focused search box. */
	public boolean consumeBack() {
		if (inputView != null && inputView.hasFocus()) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
			inputView.clearFocus();
			// True tells the caller that this back press has been used up.
			return true;
		}
		return false;
	}

	public void pause() {
		if (inputView != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
		}
	}

	public void resume() {
	}

	public void destroy() {
		handler = null;
	}
}
