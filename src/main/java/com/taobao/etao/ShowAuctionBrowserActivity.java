/*
 * Shows one web page, taken from the "url" intent extra, in a ShowAuctionWebview, with a progress
 * dialog up while it loads. The view's URL filter posts numbered messages to a Handler built on
 * this activity, and handleMessage turns them into UI changes: it dismisses the dialog and fades
 * the view in, opens a link in another app, shows an ErrorDialog, or loads the configured URL.
 * goBack, refresh and shake come from BrowserActionListener and act on the same web view. Each
 * menu callback passes the menu through MenuHelper before the base class sees it.
 */
package com.taobao.etao;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;

import com.cyrarex.nativewebview.ShowAuctionWebview;
import com.taobao.statistic.EventHelper;
import com.taobao.statistic.TBStatisticProxy;

import unnamed.BrowserActionListener;
import unnamed.BrowserDialogCancelListener;
import unnamed.ErrorDialog;
import unnamed.AppConfig;
import unnamed.ActivityTracker;
import unnamed.StringUtils2;
import unnamed.ToastUtils;
import unnamed.GoBrowseClickListener;
import unnamed.HandlerUrlFilter;
import unnamed.MenuHelper;
import unnamed.UrlFilter;

public class ShowAuctionBrowserActivity extends Activity implements
		Handler.Callback, BrowserActionListener {
	private ShowAuctionWebview webView;

	private UrlFilter filter;

	public static final String URL = "url";

	public Activity activity;

	private Context context;

	private ErrorDialog errorDialog;

	public ProgressDialog myDialog;
	
	private MenuHelper mymenu;
	public String url;

	/**
	 * Static, so every instance shares it; it starts true and only code 1013 in handleMessage sets
	 * it to false.
	 */
	public static boolean networkError = true;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showauction);
		activity=this;
		context = this;
		mymenu=new MenuHelper(this);
		// The dialog is indeterminate and cancelable, and a cancel goes to
		// BrowserDialogCancelListener.
		myDialog = ProgressDialog.show(ShowAuctionBrowserActivity.this, "",
				getResources().getString(R.string.notice_loadting_data), true,
				true);
		myDialog.setOnCancelListener(new BrowserDialogCancelListener(this));
		myDialog.show();
		Intent data = getIntent();
		url = data.getStringExtra(URL);
		if (!StringUtils2.isEmpty(url)) {
			// The web view and filter are only assigned here, so they stay null when the extra is
			// missing or empty.
			webView = ((ShowAuctionWebview) this.findViewById(R.id.webview));
			Handler handler=new Handler(this);
            // The Handler is made on the main thread in onCreate, so messages the filter sends are
            // handled by handleMessage on the UI thread.
            filter=new HandlerUrlFilter(handler);
            webView.setFilter(filter);
			webView.loadUrl(url);
		} else {
			myDialog.dismiss();
			ToastUtils.show(ShowAuctionBrowserActivity.this,R.string.no_url,5000);
		}
		Button btnGoBrowse = (Button) findViewById(R.id.gobrowse);
		// The button gets a click listener only when there is a URL to open.
		if (!StringUtils2.isEmpty(url)) {
			btnGoBrowse
					.setOnClickListener(new GoBrowseClickListener(this));
		} else {
			btnGoBrowse.setClickable(false);
		}
	}

	@Override
	public void goBack() {
		webView.goBack();
	}

	@Override
	public void refresh() {
		webView.reload();
	}

	@Override
	public void shake() {
		webView.reload();
	}
	
	@Override
	  public boolean onCreateOptionsMenu(Menu menu)
	  {
		  // MenuHelper gets the menu first, and the base class receives whatever it returns.
		  return super.onCreateOptionsMenu(mymenu.createMenu(menu));
	  }
	  @Override
	  public boolean onOptionsItemSelected(MenuItem item)
	  {
		  return super.onOptionsItemSelected(mymenu.selectItem(item));
	  }
	
	  @Override
	  public void onContextMenuClosed(Menu menu)
	  {
		  super.onContextMenuClosed(mymenu.closeContextMenu(menu));
	  }
	
	  @Override
	  public boolean onPrepareOptionsMenu(Menu menu)
	  {
		  return super.onPrepareOptionsMenu(mymenu.prepareMenu(menu));
	  }

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1013:
			networkError = false;
			// A new ErrorDialog is built for each 1013 message.
			errorDialog = new ErrorDialog(context, this);
			errorDialog.show();
			break;
		case 1011:
			break;
		case -400:
			// The string form of msg.obj is parsed as a URI and handed to another app with
			// ACTION_VIEW.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(msg.obj
					.toString())));
			break;
		case 1012:
		case 1015: {
			if (myDialog.isShowing()) {
				myDialog.dismiss();
			}
			// The fade only runs while the view is INVISIBLE, so later 1012 or 1015 messages do
			// not replay it.
			if ((webView.getVisibility()) == View.INVISIBLE) {
				AlphaAnimation alphAnimation = new AlphaAnimation((float) 0.0,
						(float) 1.0);
				alphAnimation.setDuration((long) 400);
				// 设置动画结束后保持当前的透明度
				alphAnimation.setFillAfter(true);
				webView.startAnimation(alphAnimation);
				webView.setVisibility(View.VISIBLE);
			}
		}
			break;
		case 10200:
			  // The configured URL goes through the same filter before it is loaded.
			  webView.loadUrl(filter.filter(AppConfig.getInstance().getUrl()));
			break;
		default: {
			if (myDialog.isShowing()) {
				myDialog.dismiss();
			}
		}
			break;
		}
		// Returning false lets the Handler run its own handleMessage as well, which does nothing
		// for a plain Handler.
		return false;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Any exception from the dismiss is swallowed, so the state is still saved.
		try {
			myDialog.dismiss();
		} catch (Exception e) {

		}

		super.onSaveInstanceState(outState);
	}
	
	@Override
	  protected void onResume()
	  {
			super.onResume();
			TBStatisticProxy.enterPage(EventHelper.getPage("AuctionDetail"), EventHelper.getPage("AuctionDetail"));
			ActivityTracker.start(this);
	  }
}
