/*
 * Shows the about screen: a version line built from a string resource plus the application's
 * version name, a fixed version-information text, and a complaint row that opens the device's mail
 * composer. Menu callbacks pass through a MenuHelper before reaching BaseActivity, and page
 * statistics and ActivityTracker registration follow the resume, pause and destroy callbacks.
 */
package com.taobao.etao;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.statistic.EventHelper;
import com.taobao.statistic.TBStatisticProxy;

import unnamed.ActivityTracker;
import unnamed.MenuHelper;

public class AboutActivity extends BaseActivity implements View.OnClickListener{
	private MenuHelper mymenu;

	@Override
	public int getPanelID() {
		// Panel ID 5 is the key BaseActivity uses to register and unregister this screen with
		// EventDispatcher.
		return 5;
	}
	
	@Override
	public void onClick(View view) {
	    switch (view.getId()) {
	    case R.id.complain:
		// A mailto URI with ACTION_SENDTO limits the intent to apps that send messages; the
		// address comes from the complain_email string resource.
		Uri uri = Uri.parse("mailto:"+this.getResources().getString(R.string.complain_email));
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		this.startActivity(it);
		break;
	    }
	}
	@Override
	public void onContextMenuClosed(Menu menu) {
	    super.onContextMenuClosed(mymenu.contextMenuClosed(menu));
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.about);

	    RelativeLayout re = (RelativeLayout)findViewById(R.id.complain);
	    re.setOnClickListener(this);
	    // ETaoApplication.version is filled in by BaseActivity.onCreate while the shared
	    // application context is still unset, so super.onCreate must run before this read.
	    String version = ETaoApplication.version;

	    TextView version_text = (TextView)findViewById(R.id.versionInfo1);
	    TextView version_text2 = (TextView)findViewById(R.id.versionInfo2);
	    String vers=this.getResources().getString(R.string.version);
	    
		version_text.setText(vers+version);
		version_text2.setText(R.string.versioninformation);
	    // The menu callbacks below all dereference mymenu, so they rely on onCreate having reached
	    // this line.
	    mymenu = new MenuHelper(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    return super.onCreateOptionsMenu(mymenu.inflateOptionsMenu(menu));
	}

	@Override
	public void onDestroy() {
		TBStatisticProxy.destroyPage(EventHelper.getPage("About"));
		ActivityTracker.unregister(this,-1);
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    return super.onOptionsItemSelected(mymenu.handleOptionsItem(item));
	}

	@Override
	protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
		// Returning false leaves every key, back included, to BaseActivity, which hands a back
		// press to EventDispatcher.goBack.
		return false;
	}

	@Override
	public void onPause() {
		TBStatisticProxy.leavePage(EventHelper.getPage("About"));
		super.onPause();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
	    return super.onPrepareOptionsMenu(mymenu.prepareOptionsMenu(menu));
	}

	@Override
	public void onResume() {
	    super.onResume();
		TBStatisticProxy.enterPage(EventHelper.getPage("About"),EventHelper.getPage("About"));
		ActivityTracker.register(this);
	}
}
