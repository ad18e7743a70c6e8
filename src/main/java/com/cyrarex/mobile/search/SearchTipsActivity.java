/*
 * Runs the search suggestion screen. A header edit box drives a SearchTipsListView: every edit
 * passes the text through setTipsKeyword and reloads the list through refreshData. Each resume
 * reads the "keyword" intent extra, puts it in the box and opens the soft keyboard. Touching the
 * list or pausing closes the keyboard. The Enter action trims the text and hands it to SearchHub,
 * and the back button and the back key both call PanelManager.back().
 */
package com.cyrarex.mobile.search;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrarex.mobile.common.activity.BaseActivity;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.search.tips.views.SearchTipsListView;
import com.cyrarex.mobile.search.util.SearchHub;
import com.cyrarex.mobile.search.util.SearchUserTrack;
import com.cyrarex.mobile.search.views.SearchFakeHeader;
import com.taobao.etao.R;

/**
 * 搜索提示(下拉词)页
 * 
 */
public class SearchTipsActivity extends BaseActivity {

	private SearchTipsListView mSearchTipsListView;
	private SearchFakeHeader mSearchHeader;
	private EditText mHeaderCenterEdit;
	private RelativeLayout mHeaderCenterDel;
	private String mKeyword;

	/**
	 * Closes the keyboard on any touch of the list. Returning false leaves the event unconsumed,
	 * so the list still scrolls and handles taps.
	 */
	View.OnTouchListener viewTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			hideInputWindow();
			return false;// call others
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// setupViews must run first, because addListener attaches listeners to the views it looks
		// up.
		setupViews();
		addListener();

		createPage("Page_SearchItem");
	}

	private void setupViews() {
		setContentView(R.layout.activity_search_tips);

		mSearchHeader = (SearchFakeHeader) findViewById(R.id.ly_search_home_header);
		mHeaderCenterEdit = (EditText) mSearchHeader
				.findViewById(R.id.search_header_center_edit);
		mHeaderCenterDel = (RelativeLayout) mSearchHeader
				.findViewById(R.id.search_header_center_edit_del);

		mSearchTipsListView = (SearchTipsListView) findViewById(R.id.tips_list_view);
		mSearchTipsListView.init();
	}

	private void addListener() {
		mSearchTipsListView.setOnTouchListener(viewTouchListener);
		// 清除按钮
		mHeaderCenterDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the text fires the TextWatcher below, which hides this button and
				// refreshes the list. The keyword is then set to null and the cursor moves to the
				// end, which is position 0.
				mHeaderCenterEdit.setText(null);
				mSearchTipsListView.setTipsKeyword(null);
				mHeaderCenterEdit.setSelection(mHeaderCenterEdit.length());
			}
		});

		// 返回按钮
		mSearchHeader.setLeftBackClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PanelManager.getInstance().back();
			}
		});

		mHeaderCenterEdit
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// 点击了搜索
						if (actionId == EditorInfo.IME_NULL) {
							String keyword = mHeaderCenterEdit.getText()
									.toString();
							// 不能全空格
							keyword = keyword.trim();
							// Input of only spaces, such as "   ", trims to "" and is consumed
							// here without a search.
							if (TextUtils.isEmpty(keyword)) {
								return true;
							}

							// 进入搜索列表页
							SearchUserTrack.clickDoSearch(keyword);

							SearchHub.gotoSearchForUserInput(keyword);
						}

						// After a search, or for any other action ID, false lets default handling
						// continue.
						return false;
					}
				});

		mHeaderCenterEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The button is toggled with INVISIBLE rather than GONE, so it keeps its space in
				// the header layout.
				if (TextUtils.isEmpty(mHeaderCenterEdit.getText().toString())) {
					mHeaderCenterDel.setVisibility(View.INVISIBLE);
				} else {
					mHeaderCenterDel.setVisibility(View.VISIBLE);
				}

				// Every edit pushes the full current text to the list and reloads it. This
				// includes the setText calls made by the clear button and by showKeyboard.
				mSearchTipsListView.setTipsKeyword(mHeaderCenterEdit.getText()
						.toString());
				mSearchTipsListView.refreshData();
			}
		});
	}

	@Override
	public int getPanelID() {
		return 47;
	}

	private void hideInputWindow() {
		final InputMethodManager m = (InputMethodManager) mHeaderCenterEdit
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		m.hideSoftInputFromWindow(mHeaderCenterEdit.getWindowToken(), 0);
	}

	private void showKeyboard() {
		// A null or empty keyword leaves the box as it was. Otherwise setText also fires the
		// TextWatcher, which refreshes the list for that keyword.
		if (!TextUtils.isEmpty(mKeyword)) {
			mSearchTipsListView.setTipsKeyword(mKeyword);
			mHeaderCenterEdit.setText(mKeyword);
			mHeaderCenterDel.setVisibility(View.VISIBLE);
		}
		mHeaderCenterEdit.requestFocus();
		mHeaderCenterEdit.setSelection(mHeaderCenterEdit.length());

		// The keyboard is requested 100 ms later on the edit's message queue rather than at once.
		// SHOW_FORCED keeps it open until it is explicitly hidden, as hideInputWindow does.
		mHeaderCenterEdit.postDelayed(new Runnable() {

			@Override
			public void run() {
				final InputMethodManager m = (InputMethodManager) mHeaderCenterEdit
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				m.showSoftInput(mHeaderCenterEdit,
						InputMethodManager.SHOW_FORCED);

			}
		}, 100);

	}

	@Override
	protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;

		// Only the back key is consumed; every other key returns false.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			backToLastPage();
			consumed = true;
		}
		return consumed;
	}

	private void backToLastPage() {
		PanelManager.getInstance().back();
	}

	@Override
	protected void onPause() {
		// The keyboard is hidden on every pause, matching showKeyboard on every resume.
		hideInputWindow();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The extra is read on every resume, not only in onCreate, so returning to this screen
		// refills the box from the same intent.
		mKeyword = getIntent().getStringExtra("keyword");
		showKeyboard();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
}
