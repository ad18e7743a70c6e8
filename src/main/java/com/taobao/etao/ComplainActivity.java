/*
 * Collects a complaint or feedback text: onCreate sizes and focuses an EditText, shows the soft
 * keyboard, and attaches watcher, click and touch listeners that each receive this activity. Those
 * listeners can reach the public fields (edittext, handler, progressDlg, isokbtn), and results
 * come back as Handler messages that show a centred toast and dismiss the progress dialog. KEY is
 * static and reloaded from a string resource on every creation, so all instances see the latest
 * value.
 */
package com.taobao.etao;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.taobao.statistic.EventHelper;
import com.taobao.statistic.TBStatisticProxy;

import unnamed.ActivityTracker;
import unnamed.ComplainSendClickListener;
import unnamed.ComplainSendTouchListener;
import unnamed.ComplainTextWatcher;
import unnamed.MenuHelper;

public class ComplainActivity extends BaseActivity implements Handler.Callback{

	private MenuHelper mymenu;
	public static final int           MAXLLENTH = 500;
	public static String KEY ="";
	public Context context;
	public EditText edittext;
	public Handler handler;
	public boolean isokbtn = false;
	
    public ProgressDialog progressDlg;
	private RelativeLayout okButton;
	
	/**
	 * The toast is built on ETaoApplication.context, which BaseActivity.onCreate sets, and is
	 * centred on screen for the long duration.
	 */
	public final void showErrorMessage(String message){
		Toast toast = Toast.makeText(ETaoApplication.context, message, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
    
	public static void setEditText() {
	}

	@Override
	public int getPanelID() {
		return 8;
	}
	@Override
	public boolean handleMessage(Message msg) {
		String info = "";
		// Code 9 also clears the text before showing msg.obj as a toast, while code 8 keeps the
		// text; both expect msg.obj to be a String and dismiss progressDlg, and other codes are
		// ignored.
		if (msg.what == 9) {
			edittext.setText("");
			info = (String) msg.obj;
			showErrorMessage(info);
			progressDlg.dismiss();
		}else if (msg.what == 8){
			info = (String) msg.obj;
			showErrorMessage(info);
			progressDlg.dismiss();
		}
		return false;
	}
	@Override
	public void onContextMenuClosed(Menu menu) {
		super.onContextMenuClosed(mymenu.contextMenuClosed(menu));
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.complain);
		
		KEY  =	this.getResources().getString(R.string.complain_key);
		
		progressDlg = new ProgressDialog(this);
		
		handler = new Handler(this);
		context = this;
		
		mymenu = new MenuHelper(this);
		
		edittext = (EditText)this.findViewById(R.id.complainedit);
		Display dm = getWindowManager().getDefaultDisplay();
		// Minimum height is the display height in pixels minus 171, e.g. 800 - 171 = 629 pixels on
		// an 800-pixel-tall display.
		edittext.setMinHeight(dm.getHeight()-171);
		edittext.setFocusable(true);
		edittext.setFocusableInTouchMode(true);
		edittext.requestFocus();

		InputMethodManager imm;
		imm = (InputMethodManager) edittext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 requests the keyboard without forcing it; the field already has focus from
		// requestFocus above.
		imm.showSoftInput(edittext, 0);
		
		edittext.addTextChangedListener(new ComplainTextWatcher(this));
		
		okButton = (RelativeLayout)this.findViewById(R.id.comment_send);
		okButton.setOnClickListener(new ComplainSendClickListener(this));
		okButton.setOnTouchListener(new ComplainSendTouchListener(this));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(mymenu.inflateOptionsMenu(menu));
	}
	@Override
	public void onDestroy() {
		TBStatisticProxy.leavePage(getClass().getName());
		// Passes 5 to ActivityTracker.unregister, where the other screens here pass -1.
		ActivityTracker.unregister(this, 5);
		super.onDestroy();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(mymenu.handleOptionsItem(item));
	}
	@Override
	protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
	@Override
	public void onPause() {
		TBStatisticProxy.leavePage(getClass().getName());
		super.onPause();
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(mymenu.prepareOptionsMenu(menu));
	}
	@Override
	public void onResume() {
		super.onResume();
		TBStatisticProxy.enterPage(EventHelper.getPage("UserFeedBack"),EventHelper.getPage("UserFeedBack"));
		ActivityTracker.register(this);
	}
}
