/*
 * Shows the rebate check result in a dialog: a loading panel first, then a list of orders fetched
 * through the REBATE_TRACK API, with a summary line and icon above it. After mDelayTime seconds a
 * java.util.Timer wakes every 5 seconds and posts DATA_FINISH to the handler, which calls initData
 * on the handler's thread. setAdapter passes a successful result to fillData, which may end
 * polling by setting mFinishCheck. Polling also stops once mRunTimes reaches mRetryTimes. When
 * orders may have lost their rebate after polling has finished, a feedback request is posted, and
 * onStop sends one analytics leave event per dialog.
 */
package com.cyrarex.mobile.rebate;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrarex.mobile.common.util.TimeStampUtil;
import com.cyrarex.mobile.common.view.PullListView;
import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopProperties;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.EtaoMtopStandardHandler;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.mobile.rebate.adapter.RebateListAdapter;
import com.cyrarex.mobile.rebate.data.RebateDO;
import com.cyrarex.mobile.rebate.data.RebateResult;
import com.cyrarex.mobile.rebate.data.RebateTrackDO;
import com.cyrarex.mobile.rebate.module.RebateModule;
import com.taobao.etao.R;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/*
 * 显示返利结果
 */
public class RebateDialog extends PullListDialog<RebateResult,RebateListAdapter,RebateDO>{

	private static final int DATA_FINISH = 1;// 加载数据结束
	private Context mContext;
	/**
	 * Static, so it is shared by every instance; initListData overwrites values outside 1 to 9
	 * with 10, and that change persists for later dialogs.
	 */
	public static int mDelayTime = RebateModule.getDelayTime();
	public static int mRetryTimes = RebateModule.getRetryTimes();
	/**
	 * Count of timer runs, reset to 0 by startTimer; static, so dialogs polling at the same time
	 * share it.
	 */
	public static int mRunTimes = 0;
	protected TimerTask mTask;
	protected Timer mTimer;
	private ImageView mBtnRemind;
	private TextView mTextRemind;
	private TextView mRebateInfo;
	private TextView mBtnClose;
	protected RebateTrackTask mRTask;
	private TextView mTipView;
	private LinearLayout mTopbar;
	private LinearLayout mRebatePreLoading;
	/**
	 * Built with no Looper argument, so it is bound to the thread that constructs the dialog; this
	 * moves DATA_FINISH from the timer thread onto that thread before initData runs.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case DATA_FINISH:
				initData();
				break;
			}
		}
	};
	/**
	 * Written by the timer thread and read on the handler's thread, hence volatile. It becomes
	 * true once a result shows no possible loss or the timer reaches its retry limit; it stops
	 * polling and switches fillData from the waiting text to the loss summary.
	 */
	public volatile boolean mFinishCheck = false;
	private RelativeLayout mRebateRemindArea;
	private ImageView mClose;
	/**
	 * mIsCart, mIsMultiShop and mIsLost are 0/1 flags sent in the leave event from onStop.
	 */
	private int mIsCart =0;
	private int mIsMultiShop = 0;
	private int mIsLost = 0;
	/**
	 * Makes onStop send the leave event once, even if the dialog stops more than once.
	 */
	private boolean isPostTrack = false;
	/**
	 * 进入购物车时间，默认为现在之前的0.5分钟
	 */
	private long mOrderStartTime;
	/**
	 * End of the order window, 5 seconds after construction.
	 */
	private long mOrderEndTime;
	
	public RebateDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
		// The default window runs from 30000 ms before now to 5000 ms after; a recorded rebate
		// track replaces only the start, using its trackTime.
		long currentTime = TimeStampUtil.getInstance().getCurrentTime();
		this.mOrderStartTime = currentTime-30000;
		this.mOrderEndTime = currentTime + 5000;
		if (RebateModule.getRebateTrack() != null) {
			this.mOrderStartTime = RebateModule.getRebateTrack().trackTime;
		}
	}

	public RebateDialog(Context context) {
		this(context, R.style.loading_dialog);
	}
	
	/**
	 * Builds a cancelable tip dialog but does not show it. For resultCode "lostReason" the body is
	 * the module's lost-reason HTML. For any other code, the body is looked up by that code in the
	 * module's config JSON, which is parsed first if needed. A failed lookup is swallowed, leaving
	 * the body empty while the title still shows.
	 */
	public static Dialog createTipDialog(final Context context,
			String titleStr, String resultCode) {
		View v = LayoutInflater.from(context).inflate(R.layout.rebate_lost_tip, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.rebate_lost_layout);
		ImageView closeBtn = (ImageView) v.findViewById(R.id.btn_close);

		TextView title = ((TextView) v.findViewById(R.id.rebateTipTitle));
		TextView content = ((TextView) v
				.findViewById(R.id.rebateTipContent));
		title.setText(titleStr);
		if ("lostReason".equalsIgnoreCase(resultCode)) {
			content.setText(Html.fromHtml(RebateModule.getLostReason()));
		} else {
			try {
				if (RebateModule.rebateConfigJsonObject == null) {
					RebateModule.parseConfig();
				}
				String html = RebateModule.rebateConfigJsonObject.getString(resultCode);
				content.setText(Html.fromHtml(html));
			} catch (Exception e1) {

			}
		}
		final Dialog dialog = new Dialog(context, R.style.Theme_rebate_dialog);
		dialog.setCancelable(true);
		dialog.setContentView(
				layout,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		closeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		return dialog;
	}
	
	/**
	 * 显示预加载动画
	 */
	protected void showPreLoading() {
		this.mTopbar.setVisibility(View.GONE);
		this.mRebatePreLoading.setVisibility(View.VISIBLE);
		ImageView loadingIcon = ((ImageView) this.findViewById(R.id.loading_img));
		TextView tipTextView = ((TextView) this.findViewById(R.id.loading_text));
		String loadingFormat = this.mContext.getString(R.string.rebate_loading);
		// Values at or below 0, or at or above 10, display as 10, matching the clamp in
		// initListData; e.g. 3 shows 3, while 0 or 12 shows 10.
		tipTextView.setText(Html.fromHtml(String.format(loadingFormat,
				(this.mDelayTime <= 0 || this.mDelayTime >= 10) ? 10 : this.mDelayTime)));
		Animation hyperspaceJumpAnimation = AnimationUtils
				.loadAnimation(this.mContext, R.anim.loading_animation);
		loadingIcon.startAnimation(hyperspaceJumpAnimation);
	}
	
	/**
	 * 移除预加载动画
	 */
	protected void hidePreLoading() {
		this.mTopbar.setVisibility(View.VISIBLE);
		this.mRebatePreLoading.setVisibility(View.GONE);
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Window feature and attributes are set before super.onCreate; requestWindowFeature fails
		// once a content view exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Touches outside do not dismiss the dialog, so a stray tap cannot end polling.
		setCanceledOnTouchOutside(false);
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.gravity = Gravity.CENTER; // 居中
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT; // 窗口的宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 窗口高度
		getWindow().setAttributes(lp);
		super.onCreate(savedInstanceState);
		// showPreLoading and bindEvents use views assigned in findViews, so they must run only
		// after those fields are set.
		showPreLoading();
		this.bindEvents();
		TBS.Page.enterWithPageName("RebateCheck", "RebateCheck");
	}

	@Override
	protected void findViews() {
		super.findViews();
		this.mTopbar = ((LinearLayout) this.findViewById(R.id.rebate_top_bar));
		this.mRebateInfo = ((TextView) this
				.findViewById(R.id.rebateInfo));
		this.mTipView = (TextView) findViewById(R.id.tipView);
		this.mBtnClose = (TextView) findViewById(R.id.btnClose);
		this.mBtnRemind = (ImageView) findViewById(R.id.btnRemind);
		this.mRebateRemindArea = (RelativeLayout) findViewById(R.id.rebateRemindArea);
		this.mRebatePreLoading = ((LinearLayout) this.findViewById(R.id.rebate_pre_loading));
		this.mClose = (ImageView) findViewById(R.id.btnImgclose);
		RebateModule.initCheckboxStatus(mBtnRemind, "REBATE", true);

	}

	private void bindEvents() {
		this.mClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				closeDialog();
			}
		});
		this.mBtnClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				closeDialog();
			}
		});
		this.mTipView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TBS.Adv
				.ctrlClicked("RebateCheck", CT.Button, "Reason");
				String title = "常见的无返利原因";
				Dialog dialog = createTipDialog(mContext, title, "lostReason");
				dialog.show();
			}
		});
		this.mRebateRemindArea
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RebateModule.checkboxSetting(
						mBtnRemind, "REBATE");
			}
		});
	}
	
	  /**
	     * 关闭窗口
	     */
	    private void closeDialog() {
	    	TBS.Adv
			.ctrlClicked("RebateCheck", CT.Button, "Close");
			this.cancel();
	    }
	
	@Override
	public void show() {
		super.show();
	}

	@Override
	protected void onStart() {
		// Starts polling each time the dialog starts. onStop discards the timer, so a restart
		// builds a new one unless mFinishCheck is already true.
		initListData();
	}
	
	protected void initListData() {

		// Clamps both static settings to 1..9 and uses 10 for anything else; e.g. a delay of 0
		// becomes 10, so the first check comes 10 seconds after start.
		if (this.mDelayTime <= 0 || this.mDelayTime >= 10) {
			this.mDelayTime = 10;
		}
		if (this.mRetryTimes <= 0 || this.mRetryTimes >= 10) {
			this.mRetryTimes = 10;
		}
		this.startTimer();
	}
	
	@Override
	protected void setContentView() {
		this.setContentView(R.layout.rebate_result_activity);
	}
	
	@Override
	protected void setAdapter() {
		// Only a successful result replaces mDataList and updates the summary; otherwise any
		// existing list is rebound. The adapter receives the value mFinishCheck has at this
		// moment, not a live reference to it.
		if (mResult != null) {
			if (mResult.isSuccess) {
				this.mDataList = mResult.dataList;
				this.fillData(this.mResult);
			}
			if (this.mDataList != null && this.mDataList.size() > 0 && this.mContext != null) {
				this.mAdapter = new RebateListAdapter(this.mContext, this.mDataList, this.mFinishCheck);
				this.mListView.setAdapter(this.mAdapter);
			
			}
		}
	}
	
	@Override
	protected void handleResult() {
		// Hides the loading panel and restores the top bar before the parent's handling runs.
		this.hidePreLoading();
		super.handleResult();
	}
	
	/**
	 * Picks the summary text and icon from the result's counts. mIsCart is 1 when more than one
	 * order was updated. A result with mayLost false ends polling. With mayLost true, a waiting
	 * text shows until mFinishCheck is set; after that the loss text and the reasons link appear,
	 * and feedback is posted.
	 */
	private void fillData(RebateResult result) {
		if (result == null) {
			this.mRebateInfo.setText(this.mContext
					.getString(R.string.rebate_no_order));
			this.updateIcon(R.drawable.ic_warning);
		} else {
			int tcOrderNum = result.updateCount;
			int rebateOrderNum = result.rebateOrderNum;
			int multiShopNum = result.multiShopCount;
			boolean mayLost = result.mayLost;
			if (tcOrderNum > 1) {
				this.mIsCart = 1;
			} else {
				this.mIsCart = 0;
			}
			String format;
			if (!mayLost) {// 全部有返利
				this.mFinishCheck = true;
				this.mIsLost = 0;
				if (multiShopNum > 0) {// 多店铺订单
					format = this.mContext.getString(R.string.norebate_1);
					mRebateInfo.setText(Html.fromHtml(
							String.format(format, tcOrderNum, multiShopNum))
							);
					this.updateIcon(R.drawable.ic_warning);
				} else {// 全部有返利
					format = this.mContext.getString(R.string.rebate_all);
					mRebateInfo.setText(Html.fromHtml(String.format(format, tcOrderNum))
							);
					this.updateIcon(R.drawable.ic_succeed_blue);
					
				}
				this.tipViewShow(false);
			} else {// 可能无返利
				// Reached with mFinishCheck true after the timer's last run or an earlier complete
				// result; before that, results only show the waiting text and polling continues.
				if (this.mFinishCheck) {
					this.mIsLost = 1;
					if (multiShopNum > 0) {// 多店铺可能无返利
						format = this.mContext.getString(R.string.norebate_info);
						// The third argument is the count of remaining orders that may have no
						// rebate: e.g. 5 orders, 2 multi-shop and 1 rebated give 5 - 2 - 1 = 2.
						mRebateInfo.setText(Html.fromHtml(
								String.format(
										format, tcOrderNum, multiShopNum, tcOrderNum
												- multiShopNum - rebateOrderNum)));
					} else {// 有返利订单丢失
						format = this.mContext.getString(R.string.norebate_9);
						// E.g. 3 orders with 1 rebated reports 2 as possibly lost.
						mRebateInfo.setText(Html.fromHtml(
								String.format(format, tcOrderNum, tcOrderNum - rebateOrderNum))
								
								);
					}
					this.updateIcon(R.drawable.ic_warning);
					this.tipViewShow(true);
					this.submitFeedback();
				} else {
					format = this.mContext.getString(R.string.rebate_check_wait);
					mRebateInfo.setText(format);
					this.updateIcon(R.drawable.ic_warning);
					this.tipViewShow(false);
				}
			}
		}
	}
	
	@Override
	protected boolean onListItemClick(Object item, int position) {
		boolean handled = false;
		if (item != null) {
			RebateDO rebateDO = (RebateDO) item;
			if (rebateDO != null) {
				String title = rebateDO.resultMsg;
				if (!TextUtils.isEmpty(title)) {
					// Newlines in the result message are removed before it becomes the tip title.
					title = title.replace("\n", "");
				}
				Dialog dialog = createTipDialog(mContext, title, rebateDO.resultCode);
				dialog.show();
				handled = true;
			}
		}
		return handled;
	}

	
	private void tipViewShow(boolean isShow) {
		if (isShow) {
			this.mTipView.setVisibility(View.VISIBLE);
		} else {
			this.mTipView.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void setFooterView() {
		// Supplies the empty-list view in mListEmptyView rather than a footer; addListEmptyView
		// adds the warning text.
		this.mListEmptyView = this.mInflater.inflate(R.layout.rebate_list_empty_view, null);
	}

	@Override
	protected void addListEmptyView() {
		super.addListEmptyView();
		updateIcon(R.drawable.ic_warning);
		mRebateInfo.setText(this.mContext.getString(R.string.rebate_no_order));
	}
	
	@Override
	protected PullListView getPullListView() {
		return (PullListView) findViewById(R.id.rebate_list);
	}
	
	@Override
	protected Map<String, String> getRequestParam() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("orderStartTime", String.valueOf(this.mOrderStartTime));
		param.put("orderEndTime", String.valueOf(this.mOrderEndTime));
		
		// Without a recorded track only the time window is sent. String.valueOf turns a null
		// itemId or seller id into the text "null".
		if (RebateModule.getRebateTrack() != null) {
			String nid = RebateModule.getRebateTrack().itemId;
			param.put("enterSellerId", String.valueOf(RebateModule.getRebateTrack().enterSellerId));
			param.put("nid", String.valueOf(nid));
		}
		return param;
	}
	
	@Override
	protected MtopApiInfo getMtopApiInfo() {
		return MtopApiInfo.REBATE_TRACK;
	}
	
	@SuppressWarnings("deprecation")
	private void updateIcon(int rid) {
		Drawable drawable = this.mContext.getResources().getDrawable(rid);
		// setCompoundDrawables draws with the drawable's current bounds, which start empty, so the
		// bounds are set to the drawable's minimum size.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight()); // 这一步必须要做,否则不会显示.
		this.mRebateInfo.setCompoundDrawables(drawable, null, null, null);
	}
	
	/**
	 * 启动定时器
	 */
	private void startTimer() {
		// The first run comes after mDelayTime seconds, then one every 5 seconds. Each run
		// requests data unless polling is finished, and stops once mRunTimes reaches mRetryTimes;
		// e.g. a delay of 3 and 10 retries give requests at 3, 8, ..., 53 seconds, 11 in all.
		this.mRunTimes = 0;
		this.mTask = new TimerTask() {

			@Override
			public void run() {
				if (!RebateDialog.this.mFinishCheck) {
					handler.sendEmptyMessage(DATA_FINISH);
				}
				// Setting mFinishCheck here is what lets fillData show the loss summary for later
				// results.
				if (mRunTimes >= mRetryTimes || RebateDialog.this.mFinishCheck) {

					stopTimer();
					mFinishCheck = true;
				}
				mRunTimes++;
			}
		};
		// No timer is created if one already exists or polling has already finished.
		if (this.mTimer == null && !this.mFinishCheck) {
			this.mTimer = new Timer();
			this.mTimer.schedule(this.mTask, this.mDelayTime * 1000, 5000);
		}
	}

	/**
	 * Can be called from inside the task itself; Timer.cancel lets the run in progress finish.
	 */
	private void stopTimer() {

		if (this.mTimer != null) {
			this.mTimer.cancel();
		}
		if (this.mTask != null) {
			this.mTask.cancel();
		}

	}
	
	/**
	 * Sleeps params[0] milliseconds on a background thread, then calls initData on the UI thread
	 * in onPostExecute.
	 */
	class RebateTrackTask extends
			AsyncTask<Integer, Integer, Boolean> {


		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			try {
				Thread.sleep(params[0]);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return true;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			Log.v("RebateDialog.onPostExecute()", "timer--->" + mRunTimes);
			RebateDialog.this.initData();
			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
			Log.v("RebateDialog.onCancelled()", "asynTask cancelled--->"
					+ mRunTimes);
		}
	}
	


	@Override
	protected void initData() {
		super.initData();
		
	}
	
	@Override
	protected void afterOnErrorInUI() {
		this.updateIcon(R.drawable.ic_warning);
			mRebateInfo.setText(this.mContext
					.getString(R.string.rebate_error_api));
	}

	@Override
	protected void onStop() {
		// The timer and task are dropped so the next onStart builds a fresh Timer, since a
		// cancelled Timer cannot schedule again.
		this.stopTimer();
		this.mTimer = null;
		this.mTask = null;
		if (!this.isPostTrack) {
			// mIsMultiShop is computed here from the final list, so the leave event reflects it.
			this.isMultiShop();
			String args = "is_multishop=" + mIsMultiShop + ",is_cart=" + this.mIsCart + ",is_lost=" + mIsLost;
			TBS.Adv.leave("RebateCheck", args);
			this.isPostTrack = true;
		}
		
	}


	/**
	 * Sets 1 as soon as any non-null order has a seller other than the tracked entry seller; no
	 * track or an empty list gives 0.
	 */
	private void isMultiShop() {
		RebateTrackDO trackDO = RebateModule.getRebateTrack();
		if (trackDO == null) {
			this.mIsMultiShop = 0;
			return;
		}
		if (this.mDataList == null || this.mDataList.size() <= 0) {
			this.mIsMultiShop = 0;
			return;
		}
		for (RebateDO item : this.mDataList) {
			if (item != null) {
				if (!TextUtils.equals(item.sellerId, trackDO.enterSellerId)) {
					mIsMultiShop = 1;
					return; 
				}
			}
		}
		this.mIsMultiShop = 0;
	}


	/**
	 * Joins the order numbers of items flagged isFeedback with commas; e.g. A and C flagged give
	 * ",A,C", which is trimmed to "A,C". No flagged items give an empty string.
	 */
	private String getOrderIds() {
		String orderIds;
		if (this.mDataList != null && this.mDataList.size() > 0) {
			orderIds = "";
			for (RebateDO item : this.mDataList) {
				if (item != null && item.isFeedback) {
					orderIds += ",".concat(item.orderNo);
				}
			}
			if (!TextUtils.isEmpty(orderIds)) {
				orderIds = orderIds.substring(1);
			}
		} else {
			orderIds = "";
		}
		return orderIds;
	}
	
	
	/**
	 * Posts nothing unless at least one order is flagged for feedback and a rebate track exists.
	 */
	private void submitFeedback() {
		String orderIds = this.getOrderIds();
		if (!TextUtils.isEmpty(orderIds)) {
			int cartSize = 0;
			String buytime = "";
			if (mDataList != null) {
				cartSize = mDataList.size();
				// A non-empty orderIds implies a non-empty list, so get(0) has an element; buytime
				// comes from the first order.
				buytime = mDataList.get(0).createTime;
			}
			
			RebateTrackDO trackDO = RebateModule.getRebateTrack();
			if (trackDO == null) {
				return;
			}
			Map<String, String> map = new HashMap<String, String>();
			map.put("orderIds", orderIds);
			map.put("enterSellerId", trackDO.enterSellerId);
			map.put("buytime", buytime);
			map.put("cartSize", String.valueOf(cartSize));
			map.put("itemUrl", trackDO.itemId);
			map.put("cpsUrl", trackDO.cpsUrl);
			map.put("trackTime", String.valueOf(trackDO.trackTime));
			EtaoMtopProperties etaoMtopProperties = new EtaoMtopProperties();
			etaoMtopProperties.setPost(true);
			new EtaoMtopConnector(MtopApiInfo.REBATE_LOST_FEEDBACK).setMtopProperties(
					etaoMtopProperties).asyncRequest(map,
					new LostFeedbackHandler());
		}
	}	
	
	/**
	 * On success, records a Feedback click event; on error, only logs the message.
	 */
	private class LostFeedbackHandler extends EtaoMtopStandardHandler {
		@Override
		public void onSuccessInUI(EtaoMtopResult mtopResult) {
			TBS.Adv.ctrlClicked("RebateCheck", CT.Button, "Feedback");
		}
		
		@Override
		public void onErrorInUI(EtaoMtopResult mtopResult) {
			Log.e("rebateDialog", mtopResult.getMessage());
		}
	}


}
