/*
 * Hosts the price-comparison screen: ComparePriceView does the drawing and sends requests back
 * through a Handler whose callback is this activity. handleMessage turns INIT into a view reset,
 * SEARCH into a dispatcher event carrying the search parameters, and BACK2HOME into a back
 * navigation. Speech-recognition results arrive in onActivityResult and are written into the
 * view's input field, and the view's pause, resume and destroy follow the activity's lifecycle.
 */
package com.taobao.etao;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.taobao.tutil.NetWork;
import android.taobao.util.TaoLog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.taobao.statistic.EventHelper;
import com.taobao.statistic.TBStatisticProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import unnamed.ActivityTracker;
import unnamed.ComparePriceView;
import unnamed.EventDispatcher;
import unnamed.MenuHelper;

public class ComparePriceActivity extends BaseActivity implements
		Handler.Callback {
	private ComparePriceView comparePriceView;
	private MenuHelper mymenu;
	private Handler handler;
	/**
	 * Message codes read by handleMessage; the view sends them through the Handler attached in
	 * onCreate.
	 */
	public static final int INIT = 0x01;
	public static final int SEARCH = 0x02;
	public static final int SWITCHFAIL = 0x04;
	public static final int BACK2HOME = 0X05;

	private void init(){
		comparePriceView.initView();

	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		TaoLog.Logd("mem_Trace", toString()+" finalized");
	}

	@Override
	public int getPanelID() {
		return 3;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case INIT:
			init();
			break;
		case SEARCH:
			// With no network the search is dropped after a notice; returning false here ends the
			// call just as the break path does.
			if (!NetWork.isNetworkAvailable(this)){
				ActivityTracker.showNotice(this, getResources().getString(R.string.notice_networkerror));
			    return false;
			}
			Bundle bundle = new Bundle();
			// msg.obj must be a HashMap of strings; each entry becomes a string extra with the
			// same key, e.g. a map {q=phone} yields a Bundle where getString("q") returns "phone".
			HashMap<String, String> hashMap = (HashMap<String, String>) msg.obj;
			Iterator<Map.Entry<String, String>> iter = hashMap.entrySet().iterator();
			while (iter.hasNext()) {
			    Map.Entry<String, String> entry = iter.next();
			    bundle.putString(entry.getKey(), entry.getValue());
			}
			// Hands the parameters to EventDispatcher under ID 6; no screen is started directly
			// from here.
			EventDispatcher.getInstance().dispatch(6, bundle);
			break;
		case BACK2HOME:
			EventDispatcher.getInstance().goBack();
		default:
			break;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for request code 9521 is used; the first entry of
		// RecognizerIntent.EXTRA_RESULTS is the recognizer's top match, and it replaces the input
		// text when the view has an input field.
		if (requestCode == 9521
				&& resultCode == RESULT_OK) {
			ArrayList<String> matches = data
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			if (comparePriceView.getInputView() != null) {
				comparePriceView.getInputView().setText(matches.get(0));
			}
		}
	}

	@Override
	public void onContextMenuClosed(Menu menu) {
		super.onContextMenuClosed(mymenu.contextMenuClosed(menu));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.compareprice_main);
		mymenu = new MenuHelper(this);
		handler = new Handler(this);
		comparePriceView = new ComparePriceView(this);
		comparePriceView.setHandler(handler);
		// The handler is attached before init runs, so the view already holds it when initView
		// executes.
		init();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(mymenu.inflateOptionsMenu(menu));
	}

	@Override
	public void onDestroy() {
		if (comparePriceView != null)
			comparePriceView.destroy();
		ActivityTracker.unregister(this, -1);
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(mymenu.handleOptionsItem(item));
	}

	@Override
	public boolean onPanelKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// When the view consumes back this returns true; otherwise false lets BaseActivity
			// send the press to EventDispatcher.goBack.
			if (comparePriceView.consumeBack())
				return true;
			else
				return false;
		}
		return false;
	}

	@Override
	public void onPause() {
		if (comparePriceView != null)
			comparePriceView.pause();
		TBStatisticProxy.leavePage("ComparePrice");
		super.onPause();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(mymenu.prepareOptionsMenu(menu));
	}

	@Override
	public void onResume() {
		super.onResume();
		TBStatisticProxy.enterPage(EventHelper.getPage("ComparePrice"),EventHelper.getPage("ComparePrice"));
		if (comparePriceView != null)
			comparePriceView.resume();
		ActivityTracker.register(this);
	}
}
