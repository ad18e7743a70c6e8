/*
 * Runs the settings screen: it looks up every row, routes each click through one onClick switch,
 * and applies each choice. Image switching and the high or low picture choice live in static
 * TaoApplication fields and are saved to the "mysetting" preferences file, so checkAutoSwitch and
 * changePicCustom both read and write that shared state. Clearing the cache runs on a worker
 * thread and reports back through a main-thread Handler that closes the progress dialog. The login
 * row keeps its current state in its view tag, which checkLogin must set before the row can be
 * clicked.
 */
package com.cyrarex.mobile.wode;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.taobao.windvane.HybridPlugin;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrarex.mobile.common.image.EtaoImageLoader;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.common.uicomponent.dialog.SafeDailogBuilder;
import com.cyrarex.mobile.login.LoginComponent;
import com.cyrarex.mobile.login.util.LoginUtil;
import com.cyrarex.mobile.rebate.module.RebateModule;
import com.cyrarex.mobile.search.TitleBaseActivity;
import com.cyrarex.mobile.share.ShareHelper;
import com.cyrarex.mobile.update.Update;
import com.cyrarex.mobile.util.ThemeUtil;
import com.cyrarex.mobile.wanke.WankeShaidanFeedDetailActivity;
import com.cyrarex.util.SystemServiceUtil;
import com.cyrarex.util.ToastUtil;
import com.taobao.etao.R;
import com.taobao.etao.data.MyDbHelper;
import com.taobao.statistic.TBS;
import com.taobao.tao.TaoApplication;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class MySettingActivity extends TitleBaseActivity implements
        View.OnClickListener {

    /**
     * Page address handed to the customer-service panel opened by yunkefu.
     */
    private static final String YUNKEFU = "http://portal.support.example/portal/portal/init.jspa?instanceCode=ALIR00001700&scenceCode=SCEN00005375&digest=YOUR_DIGEST";

    /**
     * Preference key, inside the PREFERENCE_KEY file, for the automatic picture-switch flag that
     * checkAutoSwitch writes.
     */
    public final static String IS_AUTO_SWITCH_PIC = "auto_switch_pic";

    /**
     * Preference key for the high or low picture choice that changePicCustom writes.
     */
    public final static String IS_SWITCH_TO_HIGH = "switch_to_high";

    /**
     * Name of the SharedPreferences file itself, not a key within it.
     */
    public final static String PREFERENCE_KEY = "mysetting";

    /**
     * Share template id passed to ShareHelper by tuiapp.
     */
    public final static String CONFIG_TEMPLET_ID = "etao_app";

    private ImageView switchBtn;

    /**
     * Container for the manual high/low picture rows; it is shown only while automatic switching
     * is off.
     */
    private LinearLayout customSwitch;

    private RelativeLayout customHighArea;

    private RelativeLayout customLowArea;

    private ImageView highChecked;

    private ImageView lowChecked;

    private TextView clearCacheBtn;

    private TextView msgSettingBtn;

    private RelativeLayout updateVersionArea;

    private TextView mzsmArea;

    private TextView flsmArea;

    private TextView ysqzcArea;

    private TextView xkxxArea;

    private TextView xkxyArea;

    private TextView versionNameText;

    private LinearLayout logoutArea;

    private TextView logoutText;

    /**
     * Receives the touches that itemSelectListener forwards from switchBtn, so a horizontal fling
     * can also toggle automatic switching.
     */
    private GestureDetector gestureDetector;

    private TextView mYhbz;

    private TextView mGyyt;

    private TextView mZnkf;

    private TextView mDafen;

    private TextView mTuiapp;

    private ImageView mRebateSwitch;

    private TextView mThemeModel;

    /**
     * Static, so it can be called without an instance. It records the click and opens panel 15
     * with the service page, a title and a source tag; the operator option is turned off.
     */
    public static void yunkefu() {
        TBS.Page.buttonClicked("Service");

        Bundle params = new Bundle();
        params.putString("url", YUNKEFU);
        params.putString("title", "智能客服");
        params.putString("src", "mine");
        params.putBoolean("operatorEnabled", false);
        PanelManager.getInstance().switchPanel(15, params, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is printed and swallowed rather than ending the activity.
        // findViews must run before bindEvent and init, because both use the fields it fills.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.my_setting_new);
            findViews();
            bindEvent();
            init();
            setProgressBarVisibility(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void findViews() {
        msgSettingBtn = (TextView) findViewById(R.id.msg_setting);
        clearCacheBtn = (TextView) findViewById(R.id.clear_cache);
        updateVersionArea = (RelativeLayout) findViewById(R.id.version_info);
        mRebateSwitch = (ImageView) findViewById(R.id.my_rebate_switch);
        switchBtn = (ImageView) findViewById(R.id.wode_switchimage);
        customSwitch = (LinearLayout) findViewById(R.id.customarea);
        customHighArea = (RelativeLayout) findViewById(R.id.custom_high);
        customLowArea = (RelativeLayout) findViewById(R.id.custom_low);
        // The two check marks are looked up inside customSwitch rather than in the whole window.
        highChecked = (ImageView) customSwitch.findViewById(R.id.high_checked);
        lowChecked = (ImageView) customSwitch.findViewById(R.id.low_checked);

        mzsmArea = (TextView) findViewById(R.id.mzsm);
        flsmArea = (TextView) findViewById(R.id.flsm);
        ysqzcArea = (TextView) findViewById(R.id.ysqzc);
        xkxxArea = (TextView) findViewById(R.id.xkxx);
        xkxyArea = (TextView) findViewById(R.id.xkxy);
        versionNameText = (TextView) findViewById(R.id.version_name);
        logoutArea = (LinearLayout) findViewById(R.id.logout_area);
        logoutText = (TextView) findViewById(R.id.logout_str);
        gestureDetector = new GestureDetector(this,
                new DefaultGestureDetector());

        mYhbz = (TextView) findViewById(R.id.yhbz);
        mGyyt = (TextView) findViewById(R.id.gyyt);
        mZnkf = (TextView) findViewById(R.id.znkf);
        mDafen = (TextView) findViewById(R.id.dafen);
        mTuiapp = (TextView) findViewById(R.id.tuiapp);
        mThemeModel = (TextView) findViewById(R.id.theme_model);
    }

    private void bindEvent() {
        msgSettingBtn.setOnClickListener(this);
        clearCacheBtn.setOnClickListener(this);
        switchBtn.setOnClickListener(this);
        mRebateSwitch.setOnClickListener(this);
        customHighArea.setOnClickListener(this);
        customLowArea.setOnClickListener(this);
        logoutArea.setOnClickListener(this);
        updateVersionArea.setOnClickListener(this);
        // The same button has both a click listener and this touch listener. A tap still reaches
        // onClick, and a fling is handled by DefaultGestureDetector.
        switchBtn.setOnTouchListener(itemSelectListener);
        mzsmArea.setOnClickListener(this);
        flsmArea.setOnClickListener(this);
        ysqzcArea.setOnClickListener(this);
        xkxxArea.setOnClickListener(this);
        xkxyArea.setOnClickListener(this);
        xkxyArea.setOnClickListener(this);
        mYhbz.setOnClickListener(this);
        mGyyt.setOnClickListener(this);
        mZnkf.setOnClickListener(this);
        mDafen.setOnClickListener(this);
        mTuiapp.setOnClickListener(this);
        mThemeModel.setOnClickListener(this);
    }

    /**
     *  初始化主题的UI
     */
	private void initThemeModel() {
		// The label names the theme a tap would switch to. In the daily theme it shows the night
		// name, and in any other theme it shows the daily name.
		if (ThemeUtil.CURRENT_THEME == ThemeUtil.ThemeModel.DAILY.themeId){
			mThemeModel.setText(ThemeUtil.ThemeModel.NIGHT.themeName);
		} else {
			mThemeModel.setText(ThemeUtil.ThemeModel.DAILY.themeName);
		}
	}
	
	/**
	 * 切换主题
	 */
	private void changeTheme(){
		// toggleTheme returns the model whose name becomes the label. The listener recreates the
		// activity, which runs onCreate again and rebuilds every view in the new theme.
		ThemeUtil.ThemeModel model = ThemeUtil.toggleTheme(this, new ThemeUtil.OnThemeChangedListener(){

			@Override
			public void onThemeChanged(int themeId) {
				recreate();				
			}});
		mThemeModel.setText(model.themeName);
	}

	/**
     * 初始化控件状态
     */
    private void init() {
    	super.setHeaderTitle("设置");
        // Passing false only draws the stored state and writes nothing. The rebate switch gets
        // true so RebateModule knows this is the first setup.
        checkAutoSwitch(false);
        checkRebateSwitch(true);
        initThemeModel();
        // Sets the logout row's tag, which the logout_area case in onClick casts to Boolean. The
        // tag therefore has to exist before any click.
        checkLogin();

        String versionName;
        String version = TaoApplication.version;
        if (!TextUtils.isEmpty(version)) {
        	versionName = "当前版本号:V" + version;
        } else {
        	versionName = "未知版本";
        }
      	// The build environment is appended to the label. For example, with version "X" and env
      	// "daily" the text reads "当前版本号:VX daily", and with an empty version it reads "未知版本
      	// daily".
      	if ("pre".equals(TaoApplication.env)){
      		versionName += " pre";
    	}else if ("daily".equals(TaoApplication.env)){
            versionName += " daily";
        }
        versionNameText.setText(versionName);
    }
    

    // 清空WebView Cache
    private void clearWebViewCache() {
        File file = TaoApplication.context.getCacheDir();
        if (file != null && file.exists()) {
            // Deletes the webviewCache folder under the app cache dir, then asks a WebView and
            // HybridPlugin to drop their caches, then removes both WebView databases. Failures in
            // the WebView steps are caught so the rest still run.
            String path = file.getAbsolutePath() + "/webviewCache";
            File webviewCacheDirectory = new File(path);
            deleteFile(webviewCacheDirectory);
            try {
                WebView webView = new WebView(TaoApplication.context);
                webView.clearCache(true);
            } catch (Exception e) {
            }
            HybridPlugin.clearCache(TaoApplication.context);
            try {
                TaoApplication.context.deleteDatabase("webview.db");
                TaoApplication.context.deleteDatabase("webviewCache.db");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 删除指定目录下文件及目录
    private void deleteFile(File file) {
        // Works depth first: it deletes every child before its parent, because File.delete cannot
        // remove a directory that still has entries. Missing files and null are ignored, and
        // errors from a single delete are swallowed.
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    for (File f : files) {
                        deleteFile(f);
                    }
                }
            }
            try {
                file.delete();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.yhbz:
			yhbz();
			break;
		case R.id.gyyt:
			about();
			break;
		case R.id.znkf:
			yunkefu();
			break;
		case R.id.dafen:
			grade();
			break;
		case R.id.tuiapp:
			tuiapp();
			break;
        case R.id.wode_switchimage:
            // 切换自动切图开关
            checkAutoSwitch(true);
            break;
        case R.id.custom_high:
            // 大图切换
            changePicCustom(true);
            break;
        case R.id.custom_low:
            // 小图切换
            changePicCustom(false);
            break;
        case R.id.my_rebate_switch:
            //打开或关闭好淘返利
            RebateModule.switchSetting(mRebateSwitch, "REBATE");
            break;
        case R.id.theme_model:
        	//切换模式：日间/夜间/护眼模式
        	changeTheme();
        	break;
        case R.id.clear_cache:
            // 清除缓存
            progressDialog = new TransparentProgressDialog(getActivity(), R.drawable.ic_progress_normal);
            
            if (MySettingActivity.this != null 
            		 && !MySettingActivity.this.isFinishing()) {
            	progressDialog.show();
            }

            // Clearing does file and database I/O, so it runs on a new thread. It waits one second
            // first and then calls clearCache, which posts the finish message back to handler.
            Thread thread = new Thread() {
                public void run() {
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                    }
                    clearCache();
                }
            };
            thread.start();
            break;
        case R.id.msg_setting:
            // 打开消息设置页面
            PanelManager.getInstance().switchPanel(59, null, null);
            break;
        case R.id.version_info:
            // 升级
            TBS.Page.buttonClicked("UpdateVersion");
            update();
            break;
        case R.id.mzsm:
            // 免责声明
            showContent("免责声明", R.string.disclaimer);
            break;
        case R.id.flsm:
            // 法律声明
            showContent("法律声明", R.string.legal);
            break;
        case R.id.ysqzc:
            // 隐私权政策
            showContent("隐私权政策", R.string.privacy);
            break;
        case R.id.xkxx:
            // 许可信息
            showContent("许可信息", R.string.license);
            break;
        case R.id.xkxy:
            // 许可协议
            showContent("许可协议", R.string.agreement);
            break;
        case R.id.logout_area:
            // The tag holds the Boolean that checkLogin or doLogout last stored. Logging in passes
            // a callback that runs checkLogin again, so the label and tag follow the new state.
            boolean isLogin = (Boolean) logoutArea.getTag();
            if (isLogin) {
                TBS.Page.buttonClicked("Logout");
                doLogout();
            } else {
                TBS.Page.buttonClicked("Login");
                LoginComponent.getInstance().login(this, new LoginComponent.LoginResult() {
                    @Override
                    public void onLoginResult() {
                        checkLogin();
                    }
                });
            }
            break;
        default:
            break;
        }
    }

    /**
     * Loads the string resource and hands it to openTextReader with the given title.
     */
    private void showContent(String title, int contentID) {
        openTextReader(title, getResources().getString(contentID));
    }

    private void openTextReader(String title, String content) {
        Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("content", content);
        // Panel 36 is the number TextReaderActivity returns from getPanelID. The "title" and
        // "content" keys match the extras that activity reads.
        PanelManager.getInstance().switchPanel(36,
                params, null);
    }

    private void clearCache() {
        // 清空webview cache
        clearWebViewCache();

        // Each step runs in order on the worker thread. Only after all of them have returned is
        // the finish message sent, so the toast appears after the work is done.
        MyDbHelper.getInstance(TaoApplication.context, MyDbHelper.DATABASE_VERSION + 1, false).cleanDBCache();
        
        clearWankePhoto();

        // 清空图片
        EtaoImageLoader.clearFileCache();
        clearEtaoStatLog();

        handler.sendEmptyMessage(MSG_CLEAR_CACHE_FINISH);
    }

    private static final int MSG_CLEAR_CACHE_FINISH = 0;
    private Dialog progressDialog;
    
    
    /**
     * Created while the activity is being built, so the no-argument Handler binds to that thread's
     * looper. The dialog dismiss and the toast then run there, not on the worker thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_CLEAR_CACHE_FINISH) {
            	// The dialog is dismissed only if the activity is not finishing, but the toast is
            	// shown either way.
            	if (MySettingActivity.this != null 
            			&& !MySettingActivity.this.isFinishing()) {
            		progressDialog.dismiss();
            	}
            
                Toast.makeText(MySettingActivity.this, R.string.wode_clearcache_finish, Toast.LENGTH_SHORT).show();
            }
        }
    };

    private void checkRebateSwitch(boolean isInit) {
        RebateModule.initSwitchStatus(mRebateSwitch, "REBATE", isInit);
    }

    /**
     * 检测并设置自动切图开关状态
     */
    private void checkAutoSwitch(boolean isclick) {
        boolean isAutoSwitch = TaoApplication.autoSwitchPic;
        boolean isSwitchToHigh = TaoApplication.switch2high;
        if (isclick) {
            isAutoSwitch = !isAutoSwitch ? true : false;
            TaoApplication.autoSwitchPic = isAutoSwitch;
            SharedPreferences prefs = getSharedPreferences(PREFERENCE_KEY,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean(IS_AUTO_SWITCH_PIC, isAutoSwitch);
            // commit writes synchronously, so the new value is on disk before the UI is redrawn.
            edit.commit();
        }
        if (isAutoSwitch) {
            switchBtn.setImageResource(R.drawable.ic_switch_on);
            customSwitch.setVisibility(View.GONE);
        } else {
            switchBtn.setImageResource(R.drawable.ic_switch_off);
            customSwitch.setVisibility(View.VISIBLE);
            if (isSwitchToHigh) {
                highChecked.setVisibility(View.VISIBLE);
                lowChecked.setVisibility(View.GONE);
                highChecked.setClickable(false);
            } else {
                highChecked.setVisibility(View.GONE);
                lowChecked.setVisibility(View.VISIBLE);
                lowChecked.setClickable(false);
            }
        }
    }

    /**
     * 切换大图和小图
     */
    private void changePicCustom(boolean switchTo) {
        if (switchTo) {
            highChecked.setVisibility(View.VISIBLE);
            lowChecked.setVisibility(View.GONE);
            highChecked.setClickable(false);
        } else {
            highChecked.setVisibility(View.GONE);
            lowChecked.setVisibility(View.VISIBLE);
            lowChecked.setClickable(false);
        }
        TaoApplication.switch2high = switchTo;
        SharedPreferences prefs = getSharedPreferences(PREFERENCE_KEY,
                Context.MODE_PRIVATE);
        prefs.edit().putBoolean(IS_SWITCH_TO_HIGH, switchTo).commit();
    }

    /**
     * 检查是否已经登陆， 根据状态展示相应的文字
     */
    private void checkLogin() {
        // Stores the result both as the row label and as the row tag that onClick reads.
        boolean isLogin = LoginUtil.isLogin();
        if (isLogin) {
            logoutText.setText(R.string.wode_logout_str);
            logoutArea.setTag(true);
        } else {
            logoutText.setText(R.string.wode_login_str);
            logoutArea.setTag(false);
        }
    }

    private void update() {
        Update update = Update.getInstance(MySettingActivity.this);
        // Marks this as a check the user asked for. A new check starts only when none is running;
        // otherwise a toast asks the user to wait.
        update.setIsAuto(false);
        if (!update.isUpdateRunning()) {

            update.setRun();
        } else {
            ToastUtil.getInstance().showSimpleToast("已经在检查更新了，请稍等");
        }
    }

    /**
     * 退出登陆
     */
    private void doLogout() {
        // Nothing changes until the user confirms. "是" logs out and resets the row to its
        // logged-out state and tag. It then shows a toast, opens login with no callback, and
        // finishes this screen. "否" only closes the dialog.
        SafeDailogBuilder builder = new SafeDailogBuilder(MySettingActivity.this);
        builder.setMessage("您确认要退出登录吗？");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                LoginComponent.getInstance().logout(false);
                logoutText.setText(R.string.wode_login_str);
                logoutArea.setTag(false);
                Toast.makeText(MySettingActivity.this, "注销帐号成功",
                        Toast.LENGTH_SHORT).show();
                LoginComponent.getInstance().login(MySettingActivity.this,
                        null);
                finish();
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public int getPanelID() {
        return 38;
    }

    // 清空 SD 卡 etao_pics 目录下的照片缓存
    private void clearWankePhoto() {
        try {
            // Runs only when SystemServiceUtil reports the SD card usable. The whole etao_pics
            // folder on external storage is removed through deleteFile, and any exception is
            // swallowed so clearCache keeps going.
            boolean sdAvailableFlag = SystemServiceUtil.isSDUseable(0);

            if (sdAvailableFlag) {
                File sdDir = Environment.getExternalStorageDirectory();// 获取SD卡根目录
                String path = sdDir.getAbsolutePath() + "/etao_pics/";
                File webviewCacheDirectory = new File(path);
                deleteFile(webviewCacheDirectory);
            }
        } catch (Exception e) {
        }
    }
    
    /**
     * 清除etao.log
     */
    private void clearEtaoStatLog() {
        // Deletes only the single etao.log file at the root of external storage, and only if it
        // exists.
        String  logPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/etao.log";
        File logFile = new File(logPath);
        if (logFile.exists()) {
            logFile.delete();
        }
    }

    /**
     * yhbz and about open the same feed-detail activity, told apart only by the wanke_id extra.
     */
    private void yhbz() {
        TBS.Page.buttonClicked("Knowhow");
        Intent intent = new Intent(this, WankeShaidanFeedDetailActivity.class);
        intent.putExtra("wanke_id", "252594");
        startActivity(intent);
    }

    private void about() {
        TBS.Page.buttonClicked("About");
        Intent intent = new Intent(this, WankeShaidanFeedDetailActivity.class);
        intent.putExtra("wanke_id", "812157");
        startActivity(intent);
    }

    private void grade() {
        TBS.Page.buttonClicked("Marking");
        // The package manager is asked first whether any activity can handle the market intent. If
        // none can, a toast is shown and nothing starts. A failure from startActivity itself shows
        // the same toast.
        Intent goToMarket = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=com.taobao.etao"));

        List<ResolveInfo> installApps = TaoApplication.context
                .getPackageManager().queryIntentActivities(goToMarket,
                        PackageManager.MATCH_DEFAULT_ONLY);

        if (null == installApps || installApps.size() <= 0) {
            Toast.makeText(this, "对不起，您的系统没有安装软件市场，请安装后重试此功能", Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        try {
            startActivity(goToMarket);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "对不起，您的系统没有安装软件市场，请安装后重试此功能", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    private void tuiapp() {
        TBS.Page.buttonClicked("Recommend");
        // Shares with the CONFIG_TEMPLET_ID template and an empty parameter map.
        HashMap<String, String> params = new HashMap<String, String>();
        ShareHelper.getInstance()
                .share(MySettingActivity.this, CONFIG_TEMPLET_ID, params);
    }

    private void light() {
        SensorManager manager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        manager.getDefaultSensor(Sensor.TYPE_LIGHT);
    }

    private View.OnTouchListener itemSelectListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returns what the detector returns. A fling it handles consumes the final event, so
            // the button's click processing is skipped and the switch is not toggled a second
            // time.
            return gestureDetector.onTouchEvent(event);
        }

    };

    // 左右滑动开关时切换自动切图状态
    class DefaultGestureDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY) {
            // The sign of the horizontal distance picks the direction. For example, from x=100 to
            // x=300 gives +200, a rightward fling that turns switching on if it is off. A leftward
            // fling turns it off if it is on. Zero distance returns false and leaves the event
            // unhandled.
            boolean handled = false;
            float flingRange = e2.getX() - e1.getX();
            boolean statu = TaoApplication.autoSwitchPic;
            if (flingRange > 0) {
                if (!statu) {
                    checkAutoSwitch(true);
                }
                handled = true;
            } else if (flingRange < 0) {
                if (statu) {
                    checkAutoSwitch(true);
                }
                handled = true;
            }
            return handled;
        }
    }
}
