/*
 * Runs the message-notification settings screen: three on/off images (voice, shake,
 * do-not-disturb), a do-not-disturb hour range picked on two wheels, and a list of top categories
 * fetched by a remote request. onCreate calls findViews before bindEvent and the init methods,
 * because those read the view fields it fills. Switch and time state is read and written through
 * MsgUtil, so this screen and other readers of MsgUtil see the same values. Remote callbacks post
 * Messages to two Handlers: handler reports the mark-all-read outcome and closes progressDialog,
 * and handler4List passes the fetched list to doMsg, which attaches the adapter.
 */
package com.cyrarex.mobile.msgcenter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrarex.mobile.common.activity.BaseActivity;
import com.cyrarex.mobile.common.uicomponent.dialog.SafeDailogBuilder;
import com.cyrarex.mobile.common.uicomponent.dialog.SafeProgressDialog;
import com.cyrarex.mobile.msgcenter.adapter.MsgOrderListAdapter;
import com.cyrarex.mobile.msgcenter.data.MsgCenterListResult;
import com.cyrarex.mobile.msgcenter.data.TopCategoryDO;
import com.cyrarex.mobile.msgcenter.module.MsgCenterDataModule;
import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.EtaoMtopStandardHandler;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.uicomponent.wheel.widget.OnWheelChangedListener;
import com.cyrarex.uicomponent.wheel.widget.WheelView;
import com.cyrarex.uicomponent.wheel.widget.adapters.NumericWheelAdapter;
import com.cyrarex.util.ToastUtil;
import com.taobao.etao.R;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.tao.TaoApplication;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.util.ErrorConstant;

public class MsgSettingActivity extends BaseActivity implements View.OnClickListener {
	private ImageView backBtn;

	private ImageView voiceSwitch;
	private ImageView shockSwitch;
	private ImageView DNDSwitch;

	private RelativeLayout timeBtn;
	private TextView timeBegin;
	private TextView timeEnd;
	private String timeBeginStr;
	private String timeEndStr;
	/**
	 * Created in readAll and closed in handler, so it is null until readAll has run.
	 */
	private ProgressDialog progressDialog;

	private RelativeLayout orderBtn;

	private TextView readallBtn;

	private GestureDetector gestureDetector;

	private List<TopCategoryDO> topCenterList;
	private ListView listView;

	/**
	 * Last list response; set in the list request's success callback and again in doMsg from the
	 * Message.
	 */
	private MsgCenterListResult result;

	/**
	 * Values for Message.what that tell handler which toast to show after the mark-all-read
	 * request.
	 */
	private static final int SEND_SUCCESS = 0;
	private static final int SEND_FAILURE = 1;

	/**
	 * 用来修改消息为已读状态
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dialog is closed before the branch, so it closes on both outcomes; a message
			// reaching here needs readAll to have created the dialog first.
			progressDialog.dismiss();
			if (msg.what == SEND_SUCCESS) {
				alertMessage("标记已读成功");
			} else if (msg.what == SEND_FAILURE) {
				alertMessage("标记已读失败");
			}
		}
	};

	// 用来显示消息列表
	private Handler handler4List = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what == 1 is acted on, which is the value initListView sends.
			switch (msg.what) {
			case 1:
				doMsg(msg);
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any exception during setup is printed and swallowed, so the screen can stay up with only
		// part of its views bound or filled.
		try {
			super.onCreate(savedInstanceState);
			super.createPage("MyMsgSet");
			setContentView(R.layout.msg_setting);

			// Order matters: bindEvent and the init methods use fields that findViews fills, and
			// initDNDTime must set timeBeginStr and timeEndStr before setNDNTime can read them.
			findViews();
			bindEvent();
			initSwitchStauts();
			initDNDTime();
			initListView();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void findViews() {
		backBtn = (ImageView) findViewById(R.id.back_btn);
		voiceSwitch = (ImageView) findViewById(R.id.voice_switch);
		shockSwitch = (ImageView) findViewById(R.id.shock_switch);
		DNDSwitch = (ImageView) findViewById(R.id.DND_switch);

		timeBtn = ((RelativeLayout) this.findViewById(R.id.time_btn));
		timeBegin = ((TextView) this.findViewById(R.id.time_begin));
		timeEnd = ((TextView) this.findViewById(R.id.time_end));

		gestureDetector = new GestureDetector(this,
				new DefaultGestureDetector());
	}

	private void bindEvent() {
		backBtn.setOnClickListener(this);

		voiceSwitch.setOnClickListener(this);
		shockSwitch.setOnClickListener(this);
		DNDSwitch.setOnClickListener(this);
		timeBtn.setOnClickListener(this);
	}

	@Override
	protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id. Each switch is toggled and saved by MsgUtil.setting, and then its
		// saved state is read back for the tracking event.
		if (v.getId() == R.id.back_btn) {
			this.finish();
		} else if (v.getId() == R.id.time_btn) {
			setNDNTime();
		} else if (v.getId() == R.id.voice_switch) {
			MsgUtil.setting(v, MsgConst.VOICE_SWITCH.getKey());
			// The state is read after setting has stored the flip, so it is the new state: if
			// voice was on, setting stores off and "type=close" is logged.
			String type = "close";
			if (MsgUtil.voiceIsOpen()) {
				type = "open";
			}
			TBS.Adv.ctrlClicked(CT.Button, "Alarm", "type=" + type);

		} else if (v.getId() == R.id.shock_switch) {
			MsgUtil.setting(v, MsgConst.SHOCK_SWITCH.getKey());
			String type = "close";
			if (MsgUtil.shockIsOpen()) {
				type = "open";
			}
			TBS.Adv.ctrlClicked(CT.Button, "Shake", "type=" + type);
		} else if (v.getId() == R.id.DND_switch) {
			MsgUtil.setting(v, MsgConst.DND_SWITCH.getKey());
			String type = "close";
			if (MsgUtil.DNDIsOpen()) {
				type = "open";
			}
			TBS.Adv.ctrlClicked(CT.Button, "IsReceive", "type=" + type);
		}
	}

	/**
	 * 
	 * 弹出消息
	 * */
	private void alertMessage(String message) {
		// Uses the application context, so the toast does not depend on this activity still being
		// shown.
		ToastUtil.showToast(TaoApplication.context, message);
	}

	private void readAll() {
		// Not cancelable, so it stays up until handler dismisses it in either callback.
		progressDialog = new SafeProgressDialog(this);
		progressDialog.setMessage("处理中，请稍等…");
		progressDialog.setCancelable(false);
		progressDialog.show();

		EtaoMtopConnector connector = new EtaoMtopConnector(
				MtopApiInfo.MSG_READ_ALL);
		// 设置其他请求数据参数
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("messageType", "0");

		connector.asyncRequest(dataMap, new EtaoMtopStandardHandler() {
			@Override
			public void onSuccessInUI(EtaoMtopResult mtopResult) {
				Message msg = new Message();
				msg.what = SEND_SUCCESS;

				// Local category data is marked read only on success, before the success toast is
				// posted.
				MsgCenterDataModule.getInstance().readAllTopCategory();

				handler.sendMessage(msg);
			}

			@Override
			public void onErrorInUI(EtaoMtopResult mtopResult) {
				Message msg = new Message();
				msg.what = SEND_FAILURE;
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * Builds a dialog with two hour wheels. Their start positions come from the working strings,
	 * so "22:00" puts the begin wheel on item 22.
	 */
	private void setNDNTime() {
		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout.LayoutParams mlp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout timeLayout = (LinearLayout) inflater.inflate(
				R.layout.wheel_layout, null);
		timeLayout.setLayoutParams(mlp);
		timeLayout.setGravity(Gravity.CENTER);
		WheelView beginTime = (WheelView) timeLayout
				.findViewById(R.id.beginTime);
		WheelView endTime = (WheelView) timeLayout.findViewById(R.id.endTime);

		initTimes(beginTime, MsgUtil.getDNDHour(timeBeginStr));
		initTimes(endTime, MsgUtil.getDNDHour(timeEndStr));

		// These listeners overwrite the fields on every wheel move. Cancel restores them from the
		// saved values; only Ensure copies them to the labels and saves them.
		beginTime.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				timeBeginStr = MsgUtil
						.formateDNDTime(wheel.getCurrentItem());
			}
		});
		endTime.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				timeEndStr = MsgUtil.formateDNDTime(wheel
						.getCurrentItem());
			}
		});

		new AlertDialog.Builder(this)
				.setTitle(R.string.msg_setting_DND_dialogtitle).setView(
						timeLayout).setPositiveButton(R.string.Ensure,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								timeBegin.setText(timeBeginStr);
								timeEnd.setText(timeEndStr);
								MsgUtil.setDNDBeginTime(timeBeginStr);
								MsgUtil.setDNDEndTime(timeEndStr);
							}
						}).setNegativeButton(R.string.Cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								timeBeginStr = MsgUtil.getDNDBeginTime();
								timeEndStr = MsgUtil.getDNDEndTime();
							}
						}).show();
	}

	/**
	 * Confirmation dialog: Ensure only changes the activity title, and Cancel does nothing.
	 */
	private void clearAllDialog(Context context) {
		SafeDailogBuilder builder = new SafeDailogBuilder(context);
		builder.setTitle(R.string.msg_setting_clearall_dialogtitle);
		builder.setPositiveButton(R.string.Ensure,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						MsgSettingActivity.this.setTitle("点击了对话框上的确定按钮");
					}
				});

		builder.setNegativeButton(R.string.Cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
		builder.show();
	}

	/**
	 * Sets each switch image from the saved state, with MsgConst defaults where nothing is saved.
	 */
	private void initSwitchStauts() {
		MsgUtil.setSwitchStatus(voiceSwitch, MsgUtil.voiceIsOpen());
		MsgUtil.setSwitchStatus(shockSwitch, MsgUtil.shockIsOpen());
		MsgUtil.setSwitchStatus(DNDSwitch, MsgUtil.DNDIsOpen());
	}

	/**
	 * The fields are the working copy that the wheel listeners edit; the labels show the saved
	 * values.
	 */
	private void initDNDTime() {
		timeBeginStr = MsgUtil.getDNDBeginTime();
		timeEndStr = MsgUtil.getDNDEndTime();
		timeBegin.setText(timeBeginStr);
		timeEnd.setText(timeEndStr);
	}

	private void initTimes(WheelView wheelView, int current) {
		// Items run from 0 to 23 and are labelled "%02d:00", so the item index equals the hour and
		// the labels match the strings formateDNDTime builds.
		NumericWheelAdapter hourAdapter = new NumericWheelAdapter(this, 0, 23,
				"%02d:00");

		hourAdapter.setItemResource(R.layout.wheel_text_item);
		hourAdapter.setItemTextResource(R.id.text);
		wheelView.setViewAdapter(hourAdapter);
		// Cyclic, so scrolling past 23 wraps to 0, which allows ranges that cross midnight.
		wheelView.setCyclic(true);
		wheelView.setCurrentItem(current);
	}

	private void orderMsg() {
		Intent intent = new Intent(this, MsgOrderActivity.class);
		startActivity(intent);
	}

	@Override
	public int getPanelID() {
		return 38;
	}

	class DefaultGestureDetector extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Returns true for any fling with a nonzero horizontal distance; only a distance of
			// exactly zero returns false.
			float x = e2.getX() - e1.getX();
			if (x > 0 || x < 0) {
				return true;
			}
			return false;
		}
	}

	/**
	 * 初始化列表信息
	 * 
	 * */
	private void initListView() {
		// Requests the message-center home data with count "1" and messageType "1"; the result
		// reaches doMsg through handler4List.
		EtaoMtopConnector connector = new EtaoMtopConnector(
				MtopApiInfo.MSG_CENTER_HOME);
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("count", "1");
		dataMap.put("messageType", "1");
		connector.asyncRequest(dataMap,
				new EtaoMtopStandardHandler() {
					@Override
					public void onSuccessInUI(EtaoMtopResult mtopResult) {
							result = (MsgCenterListResult) mtopResult.getData();
							Message msg = Message.obtain();
							msg.obj = result;
							msg.what = 1;
							handler4List.sendMessage(msg);
					}

					@Override
					public void onErrorInUI(EtaoMtopResult mtopResult) {
						// Only an invalid-session code shows a toast; any other error leaves the
						// list as it was, with no message.
						if (ErrorConstant.isSessionInvalid(mtopResult
								.getCode())) {
							ToastUtil.showToast(
									MsgSettingActivity.this,
									"登录失效啦，请重新登录吧");
						}
					}
				});

	}

	private void doMsg(Message msg) {
		// A null response becomes an empty list, so the check below skips setting an adapter.
		result = (MsgCenterListResult) msg.obj;
		if (result != null) {
			topCenterList = result.getList();
		}else{
			topCenterList = new LinkedList<TopCategoryDO>();
		}
		// 进行视图操作
		listView = (ListView) findViewById(R.id.orderList);
		// An adapter is set only for a non-empty list when the orderList view exists; otherwise
		// the ListView keeps whatever adapter it had.
		if(topCenterList!=null && topCenterList.size()>0 && listView!=null){
			listView.setAdapter(new MsgOrderListAdapter(topCenterList));
		}
	}
}
