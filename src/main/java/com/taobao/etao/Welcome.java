/*
 * Startup screen that sets up usage statistics, shows a full-screen welcome image and then drives
 * app startup through a Handler whose messages this activity handles itself. onCreate posts
 * APP_INIT, which either shows an agreement tip dialog or calls init(). init() reads the SIM
 * carrier type: if a SIM is present but its type is unknown and a carrier string was read, the
 * user picks the carrier in a dialog, otherwise the code goes on to NETWORK_CONFIRM or starts
 * InitTask on a new thread. CONNECTED and DISCONNECTED both dispatch event 2, and only CONNECTED
 * also runs AppInitManager.
 */
package com.taobao.etao;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.taobao.tutil.NetWork;
import android.taobao.util.TaoLog;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.statistic.EventHelper;
import com.taobao.statistic.TBStatisticProxy;

import java.util.Timer;

import unnamed.AppConfig;
import unnamed.WelcomeTipCancelListener;
import unnamed.WelcomeTipAgreeListener;
import unnamed.SimUnicomListener;
import unnamed.SimTelecomListener;
import unnamed.SimMobileListener;
import unnamed.SimDialogKeyListener;
import unnamed.InitTask;
import unnamed.EventDispatcher;
import unnamed.PreloadTask;
import unnamed.ActivityTracker;
import unnamed.ChannelUtils;
import unnamed.AppInitManager;

public class Welcome extends BaseActivity implements android.os.Handler.Callback{
	/**
	 * APP_INIT and NETWORK_CONFIRM share the Message.what space with CONNECTED (1) and
	 * DISCONNECTED (2), so all four values must stay distinct.
	 */
	private final int APP_INIT = 50;
	private final int NETWORK_CONFIRM = 40;
	private static final int CONNECTED = 1;
	private static final int DISCONNECTED = 2;
	public static final int REQUEST_CODE = 1;
	private TelephonyManager telMgr;
	private String nsp_str;
	/**
	 * Set by init() from ChannelUtils.getNspType; a value of -2 with a present SIM is the one case
	 * that asks the user for the carrier.
	 */
	public int nspType;
	private boolean apnFlag = false;
	private int apnChangeID = -1;

	private BitmapDrawable bitmapDrawable;

	@Override
	public int getPanelID() {
		return 1;
	}

	/**
	 * Defaults to true, so the tip is shown until the key is stored as false in this activity's
	 * private preferences.
	 */
	private boolean shouldCreateWelcomeTip() {
		SharedPreferences sp = getPreferences(MODE_PRIVATE);
		return sp.getBoolean("shouldCreateWelcomeTip", true);
	}

	/**
	 * Builds the dialog body in code: scrollable tip text above a checkbox row. The dialog cannot
	 * be cancelled, so the user must press Agree or Disagree, and the checkbox is handed to the
	 * agree listener.
	 */
	private void alertWelcomeTip() {
		
		LinearLayout all = new LinearLayout(this);
		all.setOrientation(LinearLayout.VERTICAL);
		all.setPadding(10, 10, 10, 10);
		
		ScrollView sv = new ScrollView(this);
		TextView tv = new TextView(this);
		tv.setTextSize(18);
		tv.setTextColor(Color.WHITE);
		sv.addView(tv);
		all.addView(sv);
		
		CheckBox cb = new CheckBox(this);
		LinearLayout another = new LinearLayout(this);
		TextView cbtv = new TextView(this);
		cbtv.setTextSize(20);
		cbtv.setTextColor(Color.WHITE);
		cbtv.setText("不再显示提醒");
		another.addView(cb);
		another.addView(cbtv);
		all.addView(another);
		
		tv.setText(R.string.welcome_tip);
		new AlertDialog.Builder(this)
				.setTitle(R.string.tip_title)
				.setCancelable(false)
				.setPositiveButton(R.string.Agree,
						new WelcomeTipAgreeListener(this, cb))
				.setNegativeButton(R.string.Disagree,
						new WelcomeTipCancelListener(this)).setView(all)
				.create().show();
	}

	/**
	 * Returning true consumes every panel key event on this screen.
	 */
	@Override
	protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
		return true;
	}

	public final void init() {
		StringBuffer sb1 = new StringBuffer();
		nspType = ChannelUtils.getNspType(sb1);
		// sb1 is filled by getNspType with the carrier string, and SIM state 0 counts here as a
		// card being present.
		if (nspType == -2 && NetWork.getSimState(this) == 0) {
			// 有卡未知卡类型
			nsp_str = sb1.toString();
			// With an empty carrier string no dialog is shown; NETWORK_CONFIRM then saves that
			// empty string with the type and starts InitTask.
			if (nsp_str != null && nsp_str.length() > 0) {
				getUnKnowSIMType();
			} else {
				handler.sendEmptyMessage(NETWORK_CONFIRM);
			}
		} else {
			// 已知或无卡类型
			new Thread(new InitTask(this, null)).start();
		}
	}

	/**
	 * Each of the three buttons has its own listener bound to this activity, and the key listener
	 * handles keys pressed while the dialog is open.
	 */
	public void getUnKnowSIMType() {
		Dialog dialog = new AlertDialog.Builder(this)
				.setTitle("网络类型选择")
				.setMessage(
						"您好，未知的手机卡类型，请确认您的手机卡网络类型，以方便您使用合适的网络接入和后续的相关应用")
				.setPositiveButton("移动", new SimMobileListener(this))
				.setNeutralButton("电信", new SimTelecomListener(this))
				.setNegativeButton("联通", new SimUnicomListener(this)).create();
		dialog.setOnKeyListener(new SimDialogKeyListener(this));
		dialog.show();
	}

	/**
	 * Created in onCreate with this activity as its callback, so messages are handled on the
	 * thread that ran onCreate, and it is null before that.
	 */
	public Handler handler;

	@Override
	public boolean handleMessage(Message message) {

		// Any other what value returns false and is not handled here.
		switch (message.what) {
		case CONNECTED:
			EventDispatcher.getInstance().dispatch(2, (Bundle) null);
			AppInitManager.getInstance().init();
			return true;

		case DISCONNECTED:
			Toast toast = Toast.makeText(getApplicationContext(),
					R.string.notice_networkerror, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			EventDispatcher.getInstance().dispatch(2, (Bundle) null);
			return true;

		case NETWORK_CONFIRM:
			// 保存最终卡类型到本地
			ChannelUtils.saveNsp(nsp_str, nspType);
			new Thread(new InitTask(this, null)).start();
			return true;

		case APP_INIT:
			// The tip is shown only when the resource flag is exactly "1" and the preference is
			// still true; otherwise startup goes straight to init().
			if (this.getResources().getString(R.string.free_of_everything)
					.equals("1") && shouldCreateWelcomeTip()) {
				alertWelcomeTip();
			} else {
				init();
			}
			return true;
		}
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		if (TaoLog.getLogStatus()) {
			TBStatisticProxy.turnLog();
			TBStatisticProxy.turnDebug();
		}
		// On first creation statistics get the app key and a channel made of the app key followed
		// by ChannelUtils.getChannel(); on later creations only the session is reset.
		if (!TBStatisticProxy.isInited()) {
			TaoLog.Logi("Taobao", "Init Usertrack.");
			TBStatisticProxy.setAppKey(ETaoApplication.etao_AppKey);
			TBStatisticProxy.setChannel(ETaoApplication.etao_AppKey
					+ ChannelUtils.getChannel());
			TBStatisticProxy.init(ETaoApplication.context);

		} else {
			TBStatisticProxy.sessionReset();

		}
		// 全屏设置
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.welcome);
		// 初始化resolveOption
		ETaoApplication.Tao_Hinstance_Flag = true;
		// Must be created before APP_INIT is sent a few lines below.
		handler = new Handler(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen size in pixels is read from the default display before the resolution type is
		// worked out.
		ETaoApplication.caculateResolveType(dm.widthPixels, dm.heightPixels);
		ETaoApplication.ScreenDensity = ETaoApplication.context.getResources()
				.getDisplayMetrics().density;

		// Kept in a field so onDestroy can recycle the bitmap.
		Bitmap decodingBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.welcome);
        bitmapDrawable = new BitmapDrawable(decodingBitmap);
        findViewById(R.id.layout).setBackgroundDrawable(bitmapDrawable);

		/*
		 * 执行启动timer 20秒后启动预加载任务
		 */
		new Timer().schedule(new PreloadTask(getApplicationContext()), 20000);
		// Posted rather than called, so the tip or init() runs only after onCreate returns.
		handler.sendEmptyMessage(APP_INIT);

		if (AppConfig.getInstance().isPreloadNeeded()) {
			AppConfig.getInstance().preload();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		TBStatisticProxy.enterPage(EventHelper.getPage("Welcome"),
				EventHelper.getPage("Welcome"));
		ActivityTracker.enter(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		TBStatisticProxy.leavePage(EventHelper.getPage("Welcome"));
	}

	@Override
	public void onDestroy() {
		TBStatisticProxy.leavePage(EventHelper.getPage("Welcome"));
        ActivityTracker.leave(this, 0);
        // The background is detached before the bitmap is recycled, so the view never draws a
        // recycled bitmap.
        findViewById(R.id.layout).setBackgroundDrawable(null);
        if(bitmapDrawable != null) {
        	bitmapDrawable.getBitmap().recycle();
        }
		super.onDestroy();
	}

}
