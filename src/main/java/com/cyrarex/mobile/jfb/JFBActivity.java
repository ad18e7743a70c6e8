/*
 * Shows the daily check-in screen: a calendar grid, a status line, and a shake or tap control that
 * claims points. onCreate builds the views and the JFBClainModule, then asks the module for the
 * current status. Results come back as what codes on the shared handler, which either redraws the
 * calendar and status or starts the claim flow. SensorHelper gets the same handler, and its
 * SENSOR_SHAKE message leads to the same login check and claim as a tap. Several views sit in
 * ViewStubs that are inflated once and then reached through cached fields, so later steps
 * null-check those fields before inflating.
 */
package com.cyrarex.mobile.jfb;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrarex.mobile.jfb.adapter.CalendarAdapter;
import com.cyrarex.mobile.jfb.data.CalendarCell;
import com.cyrarex.mobile.jfb.data.JfbCheckResult;
import com.cyrarex.mobile.jfb.module.JFBClainModule;
import com.cyrarex.mobile.login.LoginComponent;
import com.cyrarex.mobile.login.data.LoginInfo;
import com.cyrarex.mobile.search.TitleBaseActivity;
import com.cyrarex.mobile.share.ShareHelper;
import com.cyrarex.mobile.util.CalendarUtil;
import com.cyrarex.mobile.youhui.uicomponent.BannerFragment;
import com.cyrarex.util.SensorHelper;
import com.taobao.etao.R;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JFBActivity extends TitleBaseActivity {

	public static final String CONFIG_TEMPLET_ID = "qiandao";// 分享模板ID
	/**
	 * Set from the module when status arrives, incremented on the 400000 success message, and
	 * copied into shareMap as persisDays.
	 */
	public int continueClainDayNum = 0;// 连续签到天数
	private GridView gridView;// 日历gridView
	public static final String JFB_BANNER_TMS_URL = "jfb_banner";
	private CalendarAdapter calendarAdapter;// 日历适配器
	private TextView calendarHeaderMonth;// 顶部日历年月
	private TextView calendarHeaderWeeek;// 顶部日历日期星期
	private String[] weekDays = { "日", "一", "二", "三", "四", "五", "六" };// calendar星期标题,注意,这里是从周日开始
	private ImageView yaoyao_img;// 摇一摇图片
	private SensorHelper sensorHelper;// 加速度传感器
	private AnimationDrawable animationDrawable;// 帧动画
	private ImageView gifView;// 摇一摇动画
	private Calendar calToday;// 当前时间
	private LinearLayout jfbTopLayout;// 头部
	private TextView jfb_clain_stats;// 签到状态文本
	private JFBClainModule clainModel;// 签到model
	private ImageView jfbClainStatusText;// 签到状态文本
	private ImageView jfb_clain_status_img;// 签到状态图片
	private ViewStub jfb_jump_layout_stub;
	private ViewStub jfb_bottom_layout_stub;
	private ViewStub gifView_viewStub;
	private ViewStub jfb_img_stub;// 初始化ViewStub
	private ImageView jfbImg;// 集分宝按钮图片
	private BannerFragment commmonbanner;// banner
	/**
	 * 传感器能检测到震动.
	 */
	private static final int SENSOR_SHAKE = 10;
	/**
	 * 登录提示.
	 */
	private static final String NOT_LOGIN_MSG = "您尚未登录，签到请先点此立即登录";

	/**
	 * Filled by initJFBClainStatus and passed to the share button's handler, so it only holds
	 * persisDays once a status has been drawn.
	 */
	Map<String, String> shareMap = new HashMap<String, String>();// 分享信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Lifts all StrictMode thread checks, so disk or network work done on the main thread is
		// not flagged.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// The layout must be set before init, because init looks up every view by id.
		setContentView(R.layout.jfb_clain);
		createPage("QianDao");
		init();
		// The banner and the status request come after init, which creates the views and the
		// module they use.
		intBanner(savedInstanceState);

		// 组件初始化
		initNetWork();

	}

	private void initNetWork() {

		// Normally reuses the module built in init; it creates one here only if init threw before
		// reaching that step.
		if (clainModel == null) {
			clainModel = new JFBClainModule(JFBActivity.this, handler,
					jfb_jump_layout_stub);
		}
		clainModel.getJFBStatus();

	}

	private void init() {
		// Views are found before listeners are added and before the module is built, because the
		// module receives jfb_jump_layout_stub. Any exception is caught, which leaves every later
		// field null.
		try {
			// 标题
			initTitleView();
			// 传感器
			sensorHelper = new SensorHelper(handler);
			// 查找元素ID
			findElementById();
			// 增加监听事件
			addEventListenner();

			/** 数据模块 **/
			clainModel = new JFBClainModule(JFBActivity.this, handler,
					jfb_jump_layout_stub);

			// 初始化视图元素
			initElementView();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    private void initTitleView() {
        setHeaderTitle("签到领集分宝");
        setRightImage(R.drawable.ic_share);
        mTitleHeaderBar.setRightOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shares whatever shareMap holds at the moment of the click.
                ShareHelper.getInstance().share(JFBActivity.this, CONFIG_TEMPLET_ID, shareMap);
            }
        });
    }
    private void addEventListenner() {
		// In the code shown, jfbTopLayout is the only view given myOnClickListener.
		jfbTopLayout.setOnClickListener(myOnClickListener);
	}

	private void findElementById() {

		gridView = (GridView) findViewById(R.id.calendar_gridView);
		calendarHeaderMonth = (TextView) findViewById(R.id.calendar_header_month);
		calendarHeaderWeeek = (TextView) findViewById(R.id.calendar_header_weeek);
		jfb_clain_stats = (TextView) findViewById(R.id.jfb_clain_stats);
		jfb_jump_layout_stub = (ViewStub) findViewById(R.id.jfb_jump_layout_stub);
		// 摇头按钮
		yaoyao_img = (ImageView) findViewById(R.id.yaoyao_img);
		// 线性布局容器
		jfbTopLayout = (LinearLayout) findViewById(R.id.jfb_top_layout);
		jfb_bottom_layout_stub = (ViewStub) findViewById(R.id.jfb_bottom_layout_stub);
		gifView_viewStub = (ViewStub) findViewById(R.id.gifView_viewStub);
		jfb_img_stub = (ViewStub) findViewById(R.id.jfb_img_stub);

	}

	@Override
	protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

    @Override
    public int getPanelID() {
        return 39;
    }

    private void initJFBCheckStatus() {

		// 获取当前系统状态和用户状态
		int jfbStatus = -1;
		int jfbUserStatus = -1;
		JfbCheckResult jfbCheckResult = clainModel.getJfbCheckResult();
		// With no check result, both codes stay -1. That shows the stopped-service text, and the
		// user-status switch matches no case.
		if (jfbCheckResult != null) {
			JfbCheckResult.UserStatus userStatus = jfbCheckResult.getUserStatus();
			JfbCheckResult.SystemStatus sysStatus = jfbCheckResult.getSystemStatus();
			// Mapping: already signed gives 0/0, empty gives 1/1, available gives 2/2. A stopped
			// system sets only jfbStatus to -1, leaving jfbUserStatus at -1.
			if (userStatus == JfbCheckResult.UserStatus.USER_STATE_ALREADY) {
				// 显示已签,0
				jfbStatus = 0;
				jfbUserStatus = 0;
			} else if (userStatus == JfbCheckResult.UserStatus.USER_STATE_OK) {
				if (sysStatus == JfbCheckResult.SystemStatus.SYS_STATE_EMPTY) {
					// 显示空
					jfbStatus = 1;
					jfbUserStatus = 1;
				} else if (sysStatus == JfbCheckResult.SystemStatus.SYS_STATE_OK) {
					// 显示摇一摇
					jfbStatus = 2;
					jfbUserStatus = 2;
				} else if (sysStatus == JfbCheckResult.SystemStatus.SYS_STATE_STOP) {
					// 停服
					jfbStatus = -1;

				}
			}
		}
		// The module's day count feeds the text and the share map, and it is the base that the
		// success message increments.
		continueClainDayNum = clainModel.getContinueDay();
		initJFBClainStatus(jfbStatus, continueClainDayNum, "1");
		initUserJFBClainStatus(jfbUserStatus);
	}

	/**
	 * 用户分宝状态初始化
	 */
	public void initUserJFBClainStatus(int userJFBStatus) {
		// Both ids start at 0, so a code outside 0–5, such as -1, sets resource 0 on the status
		// image.
		int statusImg = 0;
		int jfbImg = 0;
		switch (userJFBStatus) {
		case 0:
			statusImg = R.drawable.ic_jfb_done;
			jfbImg = R.drawable.btn_jfb_done;
			hideGifView();
			break;
		case 1:
			statusImg = R.drawable.ic_jfb_empty;
			jfbImg = R.drawable.btn_jfb_empty;
			hideGifView();
			break;
		case 2:
			statusImg = R.drawable.ic_font;
			jfbImg = R.drawable.btn_jfb;
			showGifView();
			break;
		case 3:
			statusImg = R.drawable.ic_jfb_loading;
			jfbImg = R.drawable.btn_jfb;
			hideGifView();
			break;
		case 4:
			statusImg = R.drawable.ic_jfb_done;
			jfbImg = R.drawable.btn_jfb_done;
			// Code 4 follows a successful claim and leaves the animation and shake image as they
			// were.
			break;
		case 5:
			statusImg = R.drawable.ic_font;
			jfbImg = R.drawable.btn_jfb;
			showGifView();
			break;
		}

		// The bottom stub is inflated only when its image is not yet cached; initElementView
		// normally caches it first, so inflate is not called twice.
		if (jfb_clain_status_img == null) {
			View bottomLayout = jfb_bottom_layout_stub.inflate();

			jfb_clain_status_img = (ImageView) bottomLayout
					.findViewById(R.id.jfb_clain_status_img);
		}
		jfb_clain_status_img.setImageResource(statusImg);
		// The local jfbImg shadows this field; the field is updated only when it has been set.
		if (this.jfbImg != null) {
			this.jfbImg.setImageResource(jfbImg);
		}

	}

	private void hideGifView() {
		if (gifView != null) {
			gifView.setVisibility(View.GONE);
			// The animation is stopped only if it is running. The shake image is restored even
			// when gifView was never inflated.
			if (animationDrawable != null && animationDrawable.isRunning()) {
				animationDrawable.stop();
			}
		}
		yaoyao_img.setImageResource(R.drawable.ic_shake);
		yaoyao_img.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示gifView动画.
	 */
	private void showGifView() {
		if (yaoyao_img == null) {// 摇头
			yaoyao_img = (ImageView) findViewById(R.id.yaoyao_img);
		}
		yaoyao_img.setImageResource(R.drawable.ic_shake);
		// 动画图片显示
		if (gifView == null && !gifView_viewStub.isShown()) {
			// The stub is inflated once; after that, the cached gifView is reused.
			gifView_viewStub.inflate();
			gifView = (ImageView) findViewById(R.id.gifView);
		}
		// The inflated gifView's drawable must be an AnimationDrawable, or this cast throws.
		animationDrawable = (AnimationDrawable) gifView.getDrawable();
		animationDrawable.start();
		gifView.setVisibility(View.VISIBLE);
		// 需要隐藏摇一摇
		yaoyao_img.setVisibility(View.GONE);
	}

	private void initCalendarView() {
		initCalendarHeader();
		initCalendar();

	}

	private void initElementView() {
		/** 初始化视图元素 **/

		// 摇一摇图片
		yaoyao_img.setVisibility(View.GONE);
		// 加载签到响应内嵌容器
		if (!jfb_bottom_layout_stub.isShown()) {
			// Inflating here lets the following findViewById calls resolve ids that exist only in
			// the stub's layout.
			jfb_bottom_layout_stub.inflate();
		}
		jfbClainStatusText = (ImageView) findViewById(R.id.jfb_clain_status_text);
		jfb_clain_status_img = (ImageView) findViewById(R.id.jfb_clain_status_img);

		// calToday must be set before the 30000 message triggers initCalendarHeader, which reads
		// it.
		calToday = CalendarUtil.GetTodayDate();// 设置当前显示时间
	}

	/**
	 * 初始化banner.
	 * 
	 * @param savedInstanceState
	 *            instance state.
	 */
	private void intBanner(final Bundle savedInstanceState) {
		// On recreation the FragmentManager restores the fragment added earlier, so the banner is
		// added only on a fresh start to avoid a duplicate.
		if (savedInstanceState == null) {
			commmonbanner = new BannerFragment();
			commmonbanner.setTmsUrl(JFB_BANNER_TMS_URL);
			commmonbanner.setImageGroupName(this.getClass().getSimpleName());
			LinearLayout placeHolder = (LinearLayout) JFBActivity.this
					.findViewById(R.id.jfb_banner_layout);
			commmonbanner.setBannerPlaceHolder(placeHolder);

			FragmentTransaction fragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			fragmentTransaction.add(R.id.jfb_banner_fragment_warpper,
					commmonbanner);
			fragmentTransaction.commit();
		}
	}

	/**
	 * 点击监听.
	 */
	View.OnClickListener myOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

			// 头部区域和集分宝按钮都可点击签到
			if (view == jfbImg || view == jfbTopLayout) {
				// An empty ecode counts as not logged in. The login callback reruns initNetWork
				// rather than claiming right away.
				if (TextUtils.isEmpty(LoginInfo.getInstance().getEcode())) {
					/** 未登录 **/
					LoginComponent.getInstance().login(JFBActivity.this,
							loginResult);
				} else {
					/** 已经登录 **/
					TBS.Adv.ctrlClicked(CT.Button, "Checkin",
							"type=" + "click");
					if (clainModel == null) {
						clainModel = new JFBClainModule(JFBActivity.this,
								handler, jfb_jump_layout_stub);
					}
					clainModel.doJFBClainFlow();
				}
				return;
			}

		}
	};
	private LoginComponent.LoginResult loginResult = new LoginComponent.LoginResult() {

		@Override
		public void onLoginResult() {
			// After login, only the status is refetched; the user must tap or shake again to
			// claim.
			initNetWork();

		}
	};

	/**
	 * 处理异步回调.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// The module and SensorHelper both hold this handler. 30000 redraws everything, 400000
			// marks success, and the other codes map to user-status images 0, 1, 3 and 5.
			switch (msg.what) {
			case 30000:// 已经获取到集分宝状态
				try {
					initCalendarView();
					initJFBCheckStatus();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 400000:// 签到成功
				// The count is incremented before updateJFBClainStatus so that the redrawn text
				// uses the new total.
				continueClainDayNum++;
				updateJFBClainStatus();
				break;
			case 420000:// 已经签过
				initUserJFBClainStatus(0);
				break;
			case 410000:// 集分宝已领完
				initUserJFBClainStatus(1);
				break;

			case 500000:
				initUserJFBClainStatus(3);
				break;
			case 530000:
				initUserJFBClainStatus(5);
				break;
			// A shake takes the same path as a tap on the header, except that it is tracked as
			// type=shake.
			case SENSOR_SHAKE:// 监听到屏幕晃动

				if (TextUtils.isEmpty(LoginInfo.getInstance().getEcode())) {
					/** 未登录 **/
					LoginComponent.getInstance().login(JFBActivity.this,
							loginResult);
				} else {
					/** 已经登录 **/
					TBS.Adv.ctrlClicked(CT.Button, "Checkin",
							"type=" + "shake");

					if (clainModel == null) {
						clainModel = new JFBClainModule(JFBActivity.this,
								handler, jfb_jump_layout_stub);

					}
					clainModel.doJFBClainFlow();

				}
				break;

			}

			// Returning false lets the Handler go on to its own handleMessage after this callback.
			return false;
		}
	});

	/**
	 * 签到信息
	 * 
	 * @param status
	 *            签到状态
	 * @param day
	 *            签到天数
	 * @param jfbStr
	 *            签到后积分
	 */
	private void initJFBClainStatus(int status, final int day,
			String jfbStr) {

		// This uses the field continueClainDayNum, not the day parameter, although callers pass
		// that same field.
		shareMap.put("persisDays", "" + continueClainDayNum);

		if (jfb_clain_stats == null) {
			jfb_clain_stats = (TextView) findViewById(R.id.jfb_clain_stats);
		}

		// When the user is not logged in, the line turns blue and clickable, and the click starts
		// login through LoginResultImpl, which refetches status. The status code is ignored in
		// this case.
		if (TextUtils.isEmpty(LoginInfo.getInstance().getEcode())) {
			String txt = "您尚未登录，签到请先点此立即登录";
			jfb_clain_stats.setText(txt);
			jfb_clain_stats.setTextColor(Color.rgb(0x37, 0x7b, 0xee));
			jfb_clain_stats.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					LoginComponent.getInstance().login(JFBActivity.this,
							new LoginResultImpl());
				}
			});
			return;
		}

		// -2 only sets the message and leaves color and click listener as they were.
		if (status == -1) {
			// For a stopped service, the text is grey, the click listener is removed, and no
			// points text is shown.
			String txt = "抱歉!系统不让领集分宝啦!";
			jfb_clain_stats.setTextColor(Color.rgb(0x33, 0x33, 0x33));
			jfb_clain_stats.setOnClickListener(null);
			jfb_clain_stats.setText(txt);
			return;
		} else if (status == -2) {
			String txt = "登录异常啦，请重新登录吧！";
			jfb_clain_stats.setText(txt);
			return;
		} else {
			// 判断连续签到天数
			int spanDay = 0;
			String jfb = "";
			String yijing = "";

			// 签到成功天数部分
			if (day > 7) {
				// 积分也需要变大
				spanDay = 100;
				// Past seven days the reward shown becomes 100, and status moves to the "chance"
				// wording. For example, day 8 with status 0 becomes status 1 and reads
				// "明天有机会领取100个集分宝".
				if (status == 2) {
					status = 3;
				}
				if (status == 0) {
					status = 1;
				}

				jfbStr = spanDay + "";
			}
			String dayStr = "";

			// 描述固定
			String[] tianTitle = new String[] { "明天可领取", "明天有机会领取",
					"摇摇签到，即可领取", "摇摇签到，今天有机会领取", };
			// tianTitle has four entries, so status must be 0–3 by this point. Callers pass 0–2,
			// and the remapping can raise that to at most 3.
			String tian = tianTitle[status];
			jfb = "个集分宝";

			int yijingColor = Color.parseColor("#377bee");
			int dayColor = yijingColor;
			int jfbColor = Color.RED;

			SpannableStringBuilder builder1 = new SpannableStringBuilder(
					yijing + dayStr + tian + jfbStr + jfb);
			// 1
			builder1.setSpan(new ForegroundColorSpan(dayColor),
					yijing.length(), (yijing + dayStr).length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// yijing and dayStr are empty strings, so this first pair of spans covers no
			// characters.
			builder1.setSpan(new AbsoluteSizeSpan(16, true), yijing.length(),
					(yijing + dayStr).length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 2
			builder1.setSpan(new ForegroundColorSpan(jfbColor), (yijing
					+ dayStr + tian).length(), (yijing + dayStr + tian
					+ jfbStr).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// These spans turn only the jfbStr part red at 16dp. For day 3 with status 2, the text
			// is "摇摇签到，即可领取1个集分宝" and only "1" is styled.
			builder1.setSpan(new AbsoluteSizeSpan(16, true), (yijing + dayStr
					+ tian).length(), (yijing + dayStr + tian + jfbStr)
					.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			// The grey colour and null listener undo the blue, clickable not-logged-in state.
			jfb_clain_stats.setTextColor(Color.rgb(0x33, 0x33, 0x33));
			jfb_clain_stats.setOnClickListener(null);
			jfb_clain_stats.setText(builder1);

		}

	}
	
	private class LoginResultImpl implements LoginComponent.LoginResult {

		@Override
		public void onLoginResult() {
			initNetWork();
		}
	}

	/**
	 * 日历头部初始化.
	 */
	@SuppressWarnings("deprecation")
	private void initCalendarHeader() {
		int y = calToday.get(Calendar.YEAR);
		int m = calToday.get(Calendar.MONTH) + 1;
		int d = calToday.get(Calendar.DAY_OF_MONTH);
		int w = calToday.get(Calendar.DAY_OF_WEEK);
		// Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7, and this shifts it to weekDays' 0-based
		// index. Sunday gives (1+6)%7=0 ("日"), and Monday gives 8%7=1 ("一").
		w = (w + 6) % 7;
		String dStr;
		// Days are padded to two digits, so day 5 shows as "05".
		if (d < 10) {
			dStr = "0" + String.valueOf(d);
		} else {
			dStr = String.valueOf(d);
		}

		String ym = y + "年" + m + "月";
		calendarHeaderMonth.setText(ym);
		String yw = m + "月" + dStr + "日  " + "星期" + weekDays[w];
		calendarHeaderWeeek.setText(yw);
	}

	/**
	 * 日历oncreate时候初始化.
	 */
	private void initCalendar() {
		if (clainModel == null) {
			clainModel = new JFBClainModule(JFBActivity.this, handler,
					jfb_jump_layout_stub);
		}
		// The cells come from the module's loaded result, so the grid is rebuilt with a new
		// adapter on every 30000 message.
		List<CalendarCell> dataList = clainModel.getCalendarCellList();
		calendarAdapter = new CalendarAdapter(dataList);
		if (gridView == null) {
			gridView = (GridView) findViewById(R.id.calendar_gridView);
		}
		gridView.setAdapter(calendarAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// sensorHelper is null if init failed early. Registering only while resumed keeps shakes
		// from claiming in the background.
		if (sensorHelper != null) {
			sensorHelper.registerSensorListener();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (sensorHelper != null) {
			sensorHelper.unRegisterSensorListener();
		}
	}

	/**
	 * 签到成功更新.
	 */
	public void updateJFBClainStatus() {
		// This shows the done images without touching the animation, redraws the text as status 0
		// with the incremented count, and then asks the module for fresh status.
		initUserJFBClainStatus(4);
		initJFBClainStatus(0, continueClainDayNum, "1");
		// 调用API，更新签到状态
		updateGridView();
	}

	/**
	 * 更新GridView.
	 */
	private void updateGridView() {
		if (clainModel == null) {
			clainModel = new JFBClainModule(JFBActivity.this, handler,
					jfb_jump_layout_stub);
		}
		clainModel.getJFBStatus();
	}

	@Override
	protected void onDestroy() {
		// The module's onDestory runs before super.onDestroy, and the fields are cleared so that
		// nothing here is kept.
		if (gifView != null) {
			gifView = null;
		}
		gridView = null;
		if (clainModel != null) {
			clainModel.onDestory();
			clainModel = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
