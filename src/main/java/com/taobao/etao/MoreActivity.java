/*
 * Runs the settings screen: a login row, logout button, feedback, about and rate rows, with each
 * tap logged as an event on the "Set" page. onResume shows a signed-in or signed-out login row,
 * based on whether AppConfig.a().b() counts as empty under StringUtils2.a. loginExit puts the row
 * back to its signed-out state straight away. Feedback needs a login first, rating opens a market
 * link, and about goes through EventDispatcher. Menu callbacks are passed to MenuHelper.
 */
package com.taobao.etao;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.statistic.CtrlType;
import com.taobao.statistic.EventHelper;
import com.taobao.statistic.TBStatisticProxy;

import unnamed.ActivityTracker;
import unnamed.AppConfig;
import unnamed.EventDispatcher;
import unnamed.LoginResultListener;
import unnamed.MenuHelper;
import unnamed.StringUtils2;

public class MoreActivity extends BaseActivity implements View.OnClickListener{
	
	private RelativeLayout layout_login,layout_complain,layout_about,layout_score;
	private Button more_login_exit;
	private TextView more_login_text;
	private MenuHelper mymenu;

	@Override
	public int getPanelID() {		
		return 7;
	}
	 
    /**
     * Calls AppConfig.a().g() and then sets the same views as the empty branch of onResume, so the
     * screen shows the logged-out state without waiting for a resume.
     */
    private void loginExit(){
    	TBStatisticProxy.Adv.onEvent(EventHelper.getPage("Set"), 2101, EventHelper.getCtrl(CtrlType.BUTTON, "Logout"));

		AppConfig.a().g();		
		findViewById(R.id.more_login_arrow).setVisibility(View.VISIBLE);
		more_login_exit.setVisibility(Button.INVISIBLE);
		more_login_text.setText(getResources().getString(R.string.more_login_text));			
		layout_login.setClickable(true);
    }

    @Override
    public void onClick(View v) {
    	if (v.getId() == R.id.more_login) {
    		TBStatisticProxy.Adv.onEvent(EventHelper.getPage("Set"), 2101, EventHelper.getCtrl(CtrlType.BUTTON, "Login"));

    		// Starts a login with no result listener. The row gets its new text on the next
    		// onResume.
    		AppConfig.a().a(this,null);
		} else if (v.getId() == R.id.more_login_exit) {
			loginExit();
		} else if (v.getId() == R.id.more_complain) {
			// When AppConfig.a().d() passes StringUtils2.a, shows the nologin string and starts a
			// login with a LoginResultListener. Otherwise it opens the feedback event (8)
			// directly.
			if (StringUtils2.a(AppConfig.a()
					.d())) {
				TBStatisticProxy.Adv.onEvent(EventHelper.getPage("Set"), 2101, EventHelper.getCtrl(CtrlType.BUTTON, "UserFeed-Login"));
				
				ActivityTracker.a(ETaoApplication.context, getResources()
						.getString(R.string.nologin));
				AppConfig.a().a(this,
						new LoginResultListener(this));
			} else {
				TBStatisticProxy.Adv.onEvent(EventHelper.getPage("Set"), 2101, EventHelper.getCtrl(CtrlType.BUTTON, "UserFeedBack"));
				
				EventDispatcher.a().a(
						8, (Bundle) null);
			}
		} else if (v.getId() == R.id.more_about) {
			 EventDispatcher.a().a(5, (Bundle) null);
			 TBStatisticProxy.Adv.onEvent(EventHelper.getPage("Set"), 2101, EventHelper.getCtrl(CtrlType.BUTTON, "About"));
			 
		} else if (v.getId() == R.id.more_score) {
			try{
				// startActivity throws if no installed app handles the market scheme. The catch
				// then shows support_markey_err, and the Evaluate event is logged only after a
				// successful start.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+ "com.taobao.etao")));
				TBStatisticProxy.Adv.onEvent(EventHelper.getPage("Set"), 2101, EventHelper.getCtrl(CtrlType.BUTTON, "Evaluate"));
			}catch(Exception e){
				e.printStackTrace();
				ActivityTracker.a(ETaoApplication.context,getResources().getString(R.string.support_markey_err));
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.more);
		
		layout_login = (RelativeLayout) findViewById(R.id.more_login);
		layout_complain = (RelativeLayout) findViewById(R.id.more_complain);
		layout_about = (RelativeLayout) findViewById(R.id.more_about);
		more_login_text = (TextView) findViewById(R.id.more_login_text);
		more_login_exit = (Button) findViewById(R.id.more_login_exit);
		layout_score = (RelativeLayout)findViewById(R.id.more_score);
		layout_login.setOnClickListener(this);
		layout_complain.setOnClickListener(this);
		layout_about.setOnClickListener(this);
		more_login_exit.setOnClickListener(this);
		// When hide_market is "1" the rate row is hidden and gets no click listener, so it can
		// never reach the market branch of onClick.
		if(ETaoApplication.context.getResources().getString(R.string.hide_market).equals("1")){
			layout_score.setVisibility(View.GONE);
		}else{
			layout_score.setVisibility(View.VISIBLE);
			layout_score.setOnClickListener(this);
		}
		
		// Created last in onCreate. The menu callbacks below rely on it being set.
		mymenu=new MenuHelper(this);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {		
		return super.onPrepareOptionsMenu(this.mymenu.b(menu));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(this.mymenu.a(menu)); 
	}

	@Override
	public void onContextMenuClosed(Menu menu) {
		super.onContextMenuClosed(this.mymenu.c(menu));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(this.mymenu.a(item));
	}

	@Override
	protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
		// Back is only logged here. Returning false leaves the key unhandled by this method.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			TBStatisticProxy.Adv.onEvent(EventHelper.getPage("Set"), 2101, EventHelper.getCtrl(CtrlType.BUTTON, "Return"));
		}
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ActivityTracker.a(this,-1);
	}

	@Override
	public void onPause() {
		super.onPause();
		TBStatisticProxy.leavePage("Set");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on each resume, so returning from a login screen updates the row. While signed in,
		// the row is not clickable and only the logout button acts.
		if(StringUtils2.a(AppConfig.a().b())){
            more_login_text.setText(getResources().getString(R.string.more_login_text));
            more_login_exit.setVisibility(Button.INVISIBLE);
            findViewById(R.id.more_login_arrow).setVisibility(View.VISIBLE);
            layout_login.setClickable(true);
		}else{
			more_login_text.setText(AppConfig.a().b());
			more_login_exit.setVisibility(Button.VISIBLE);
			findViewById(R.id.more_login_arrow).setVisibility(View.INVISIBLE);
			layout_login.setClickable(false);
		}
		TBStatisticProxy.enterPage(EventHelper.getPage("Set"), EventHelper.getPage("Set"));
		ActivityTracker.a(this);
	}
}
