/*
 * Runs the home screen: it sets up the main layout, search field, scan, voice and navigation
 * buttons, and sends each button tap to a numbered event on EventDispatcher after logging it for
 * the "Home" page. The first setup can also run a one-time location check and an update check. The
 * search field and voice button open a keyword overlay (m_sv), which is built on first use and
 * laid over the content. The back key closes that overlay, or hands off to MenuHelper when it is
 * hidden. Each resume fills the search field again from KeywordRecorder.d().
 */
package com.taobao.etao;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.statistic.CtrlType;
import com.taobao.statistic.EventHelper;
import com.taobao.statistic.TBStatisticProxy;

import java.util.ArrayList;

import unnamed.ActivityTracker;
import unnamed.ChannelUtils;
import unnamed.ConfirmDialog;
import unnamed.DisplayUtil;
import unnamed.EventDispatcher;
import unnamed.KeywordRecorder;
import unnamed.KeywordSource;
import unnamed.MenuHelper;
import unnamed.NegativeClickListener;
import unnamed.PositiveClickListener;
import unnamed.SearchAnimationListener;
import unnamed.SearchFocusListener;
import unnamed.UpdateChecker;

public class MainActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Stays null until the first switchSearchView call creates it, which is why onPanelKeyDown and
	 * onActivityResult check it for null.
	 */
	public KeywordRecorder m_sv=null;
	private RelativeLayout backgroundlayout;
	private MenuHelper mymenu;
	
	private EditText m_et=null;
	private ImageView scanButton,voiceButton;
	private UpdateChecker update=null;
	
	/**
	 * Returns true only on the first call while ETaoApplication.needCheckLBS is set, and clears
	 * the flag so later calls return false. The result means the check ran, not that the dialog
	 * was skipped.
	 */
	private boolean checkLBS(){
		boolean ret=false;
		if (ETaoApplication.needCheckLBS){
			ETaoApplication.needCheckLBS = false;
			// The confirm dialog with the locatesetting message appears only when
			// ChannelUtils.b(this) returns false.
			if (!ChannelUtils.b(this)){				
				ConfirmDialog dlg = new ConfirmDialog(
						this,"提示",getString(R.string.locatesetting)
					);				
				dlg.a(new PositiveClickListener(this, dlg));
				dlg.b(new NegativeClickListener(this, dlg));
				dlg.a();
			}		
			ret=true;
		}
		return ret;
	}
	
	private void init(){
		this.backgroundlayout=(RelativeLayout)findViewById(R.id.background);
		// Inside the current app the Application is no ETaoApplication, which alone holds the locator.
		if(checkLBS() && ETaoApplication.context instanceof ETaoApplication){
			((ETaoApplication)ETaoApplication.context).initLBS();
		}
		//check application update at first
		if(ETaoApplication.context.getResources().getString(R.string.autocheckupdate).equals("1")){
			// Runs only when the autocheckupdate resource is the string "1". The same checker is
			// fetched again with UpdateChecker.a(this) in onDestroy so that c() can be called on
			// it.
			update=UpdateChecker.a(this);
			update.a(true);
			update.a();
		}
		mymenu=new MenuHelper(this);
		ImageView bt_about=(ImageView)findViewById(R.id.about);
		ImageView bt_bijia = (ImageView)findViewById(R.id.bijia);
		ImageView bt_tuan = (ImageView)findViewById(R.id.tuan);
		TextView bt_bijia_text = (TextView)findViewById(R.id.bijia_text);
		TextView bt_tuan_text = (TextView)findViewById(R.id.tuan_text);
		voiceButton=(ImageView)findViewById(R.id.voicebutton);
		scanButton = (ImageView)findViewById(R.id.img_scan);
		
		// Resource flags are compared to the string "1". Any other value leaves the scan button
		// visible.
		if(ETaoApplication.context.getResources().getString(R.string.hide_barcodesech).equals("1")){
			scanButton.setVisibility(View.GONE);
		}
		
		//没有语音识别模块，直接隐藏语音按钮
		if(!ActivityTracker.b(ETaoApplication.context, RecognizerIntent.ACTION_RECOGNIZE_SPEECH)){
			voiceButton.setVisibility(View.GONE);
		}
		scanButton.setOnClickListener(this);
		voiceButton.setOnClickListener(this);
		bt_about.setOnClickListener(this);
		bt_bijia.setOnClickListener(this);
		bt_tuan.setOnClickListener(this);
		bt_bijia_text.setOnClickListener(this);
		bt_tuan_text.setOnClickListener(this);
		
		m_et=(EditText)findViewById(R.id.search);
        m_et.setOnFocusChangeListener(new SearchFocusListener(this));
	}
	
	
	/**
	 * With true, slides the whole page up and gives the overlay the current search text. With
	 * false, hides the overlay, shows the page and puts the stored keyword back in the field. The
	 * overlay is created and added only once, and only if ETaoApplication.context is set.
	 */
	public final void switchSearchView(boolean b){
		if(m_sv==null&&ETaoApplication.context!=null){
			m_sv=new KeywordRecorder(new KeywordSource(),DisplayUtil.a());
			this.addContentView(m_sv.a(),
					new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT
							)
					);
		}
		View mainLayout=findViewById(R.id.wholepage);
        
        if(b){
        	View mtopLayout=findViewById(R.id.search);
			
			Rect rect=new Rect();
			mtopLayout.getGlobalVisibleRect(rect);
			// The page moves up by the search field's on-screen top. For example, a field at y=180
			// gives a move from 0 to -180, so over 300 ms the field ends at the top of the screen.
			int measuredHeight=0-rect.top;
			TranslateAnimation am = new TranslateAnimation(0,0,0,measuredHeight);
			am.setDuration(300);
			mainLayout.startAnimation(am);
			am.setAnimationListener(new SearchAnimationListener(this));
        	m_sv.a(""+m_et.getText());
        }else{
        	m_sv.b();
        	mainLayout.setVisibility(View.VISIBLE);
        	m_et.setText(KeywordRecorder.d());
        }
		
    }

	@Override
	protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed (true). If the overlay is showing it closes, otherwise
		// MenuHelper.a() runs. Other keys return false.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(m_sv!=null&&m_sv.a().getVisibility()==View.VISIBLE){
				switchSearchView(false);
			}else{
				mymenu.a();
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {		
		// All four menu callbacks pass the menu or item through MenuHelper before calling the
		// superclass.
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// result of the voice recognition request
		if(requestCode==9521&&resultCode==RESULT_OK){
			ArrayList<String> results = data.getStringArrayListExtra(
                    RecognizerIntent.EXTRA_RESULTS);
			if(m_sv!=null){
				m_sv.a(results.get(0));
			}
		}
	}
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.main);
		init();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with ActivityTracker.a(this) in onResume.
		ActivityTracker.a(this,-1);
		UpdateChecker.a(this).c();
		this.update=null;
		// Drops the background drawable so the layout stops holding it after the activity is gone.
		backgroundlayout.setBackgroundDrawable(null);
		((NotificationManager) ETaoApplication.context.getSystemService(
                Context.NOTIFICATION_SERVICE)).cancel(97);
		ETaoApplication.hashActivity.remove(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		TBStatisticProxy.leavePage("Home");
	}

	@Override
	public void onResume() {
		super.onResume();
		TBStatisticProxy.enterPage(EventHelper.getPage("Home"), EventHelper.getPage("Home"));
		ActivityTracker.a(this);

        // Runs on every resume, so the field shows whatever KeywordRecorder.d() holds after
        // returning from another screen.
        m_et.setText(KeywordRecorder.d());
	}
	
	@Override
	public void onClick(View v) {
		// Every case logs event 2101 on page "Home" with a button name before it acts.
		switch(v.getId()){
		case R.id.img_scan:
			TBStatisticProxy.Adv.onEvent(EventHelper.getPage("Home"), 2101, EventHelper.getCtrl(CtrlType.BUTTON, "ScanSearch"));
			
			EventDispatcher.a().a(12,(Bundle) null);
			break;
		case R.id.voicebutton:
			TBStatisticProxy.Adv.onEvent(EventHelper.getPage("Home"), 2101, EventHelper.getCtrl(CtrlType.BUTTON, "VoiceSearch"));
			
			// The overlay is opened first so m_sv exists before e() is called on it.
			switchSearchView(true);
			m_sv.e();
			break;
		case R.id.bijia:
		case R.id.bijia_text:
			TBStatisticProxy.Adv.onEvent(EventHelper.getPage("Home"), 2101, EventHelper.getCtrl(CtrlType.BUTTON, "GroupBuy"));

			EventDispatcher.a().a(3, (Bundle) null);
			break;
		case R.id.tuan:
		case R.id.tuan_text:
			TBStatisticProxy.Adv.onEvent(EventHelper.getPage("Home"), 2101, EventHelper.getCtrl(CtrlType.BUTTON, "ComparePrice"));

			EventDispatcher.a().a(4, (Bundle) null);
			break;
		case R.id.about:
			TBStatisticProxy.Adv.onEvent(EventHelper.getPage("Home"), 2101, EventHelper.getCtrl(CtrlType.BUTTON, "About"));

			EventDispatcher.a().a(7, (Bundle) null);	
			break;
		default:
			break;
		};
	}

	@Override
	public int getPanelID() {
		return 2;
	}
}
