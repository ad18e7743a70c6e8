/*
 * A header section for midday groupons. notifyDataCome reads the midday result from the
 * HaitaoDataModel singleton and checks the server time against the first item's expiry. It then
 * either hides the section or shows a countdown plus a two-column item grid. The countdown belongs
 * to a lazily created CountDownManager bound to the inflated layout. activityPause and syncFinish
 * cancel its timer, and syncFinish also passes the manager a fresh server time. middyGroupExpire
 * hides the layout, the info block and three placeholder views, and stops the timer.
 */
package com.cyrarex.mobile.haitao.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrarex.mobile.common.image.EtaoImageLoader;
import com.cyrarex.mobile.detail.haitao.dao.CountDownManager;
import com.cyrarex.mobile.detail.haitao.dao.TimeStampHolder;
import com.cyrarex.mobile.groupon.dao.GrouponItem;
import com.cyrarex.mobile.groupon.dao.GrouponResult;
import com.cyrarex.mobile.haitao.dao.HaitaoDataModel;
import com.cyrarex.mobile.haitao.usertrack.HaitaoUsertrack;
import com.cyrarex.mobile.haitao.util.Utils;
import com.cyrarex.mobile.haitao.util.ViewHelper;
import com.cyrarex.mobile.jump.JumpModule;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;

import java.util.List;

public class HaitaoHeaderMidday extends LinearLayout {

	private LinearLayout mLayout;

	private LinearLayout mGridLayout;

	private LayoutInflater layoutInflater;

	private TimeStampHolder mTimeStampHolder;

	private CountDownManager mCountDownManager;

	private EtaoImageLoader mImageLoader;

	private TextView mMiddleDayTitle;

	public HaitaoHeaderMidday(Context context) {
		this(context, null);
	}

	public HaitaoHeaderMidday(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		layoutInflater = LayoutInflater.from(getContext());
		// inflate with a root attaches the layout to this view and returns this view, so mLayout
		// and this are the same object.
		mLayout = (LinearLayout) layoutInflater.inflate(R.layout.haitao_midday_layout, this);
		mGridLayout = (LinearLayout) mLayout.findViewById(R.id.middle_day_layout);
		mMiddleDayTitle = (TextView) findViewById(R.id.middle_day_title);
	}

	public void initImage(EtaoImageLoader imageLoader) {
		this.mImageLoader = imageLoader;
	}

	public void notifyDataCome() {

		GrouponResult result = HaitaoDataModel.getInstance().mHaitaoIndexResult.middayGrouponResult;
		List<GrouponItem> items = result.mItems;
		// An empty list is handled as if the groupon had expired.
		if (items.size() == 0) {
			middyGroupExpire();
		} else {
			// Only the first item's expiry decides for the whole section. Equal times still count
			// as live, because the check is strictly greater.
			long serverTime = Utils.getTimeSec(result.serverTime);
			long expireTime = Utils.getTimeSec(items.get(0).expireTime);
			if (serverTime > expireTime) {
				middyGroupExpire();
			} else {
				// Re-shows the placeholders that middyGroupExpire hides.
				findViewById(R.id.occupied_1).setVisibility(View.VISIBLE);
				findViewById(R.id.occupied_2).setVisibility(View.VISIBLE);
				findViewById(R.id.occupied_3).setVisibility(View.VISIBLE);

				// The raw time strings go to the countdown, not the converted seconds.
				showCountDown(result.serverTime, items.get(0).beginTime, items.get(0).expireTime);
				mLayout.setVisibility(View.VISIBLE);
				mGridLayout.removeAllViews();
				LinearLayout curRow = new LinearLayout(
				    getContext());
				int index = 0;
				for (GrouponItem item : items) {
					RelativeLayout generateView = generateItem(item);
					generateView.setOnClickListener(new ItemClickListener(index, item.mId));
					int width = TaoApplication.ScreenWidth / 2;
					// Each even index starts a new row. Only that left-hand cell gets the
					// no-bottom background.
					if (index % 2 == 0) {
						curRow = (LinearLayout) layoutInflater.inflate(R.layout.grid_linear_layout,
						    null);
						generateView.setBackgroundResource(R.drawable.grid_item_no_bottom);
					}
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
					    LayoutParams.WRAP_CONTENT);
					curRow.addView(generateView, params);
					// 加入两个view后加入父布局
					if (index % 2 == 1 || index == items.size() - 1) {
						mGridLayout.addView(curRow);
					}
					index++;
				}
			}
		}

	}

	/**
	 * Tracks the 1-based position and opens the detail page without a JumpRefer.
	 */
	class ItemClickListener implements OnClickListener {

		private int mIndex;
		private String mId;

		public ItemClickListener(int index, String id) {
			this.mIndex = index;
			this.mId = id;
		}

		@Override
		public void onClick(View v) {

			String jumpUri = "etao://haitaoDetail?id=" + mId + "&noon=1";

			HaitaoUsertrack.wJItemClick(mIndex + 1, mId);

			JumpModule.jumpToPageByEtaoSchema(jumpUri, null);
		}

	}

	private RelativeLayout generateItem(GrouponItem item) {
		RelativeLayout layout = ViewHelper.generateHaitaoGridView(layoutInflater, item, mImageLoader, true);
		return layout;
	}

	private void showCountDown(String serverTime, String startTime, String endTime) {

		// Created once, with the first call's times. Later calls reuse the same manager and
		// refresh its times through updateDate.
		if (this.mCountDownManager == null) {
			mCountDownManager = new CountDownManager(mLayout, serverTime, startTime, endTime);
		}

		mCountDownManager.updateDate(serverTime, startTime, endTime);

		mCountDownManager.showCountDown();
	}

	public void activityPause() {
		if (mCountDownManager != null) {
			mCountDownManager.timerCancel();
		}
	}

	/**
	 * Does nothing until a countdown has been shown once. The timer is cancelled before the
	 * manager takes the new server time.
	 */
	public void syncFinish(String serverTime) {
		if (mCountDownManager != null) {
			mCountDownManager.timerCancel();
			mCountDownManager.syncFinish(serverTime);
		}
	}

	/**
	 * Can run before any data arrives. Without a manager, only the views are hidden.
	 */
	public void middyGroupExpire() {
		mLayout.setVisibility(View.GONE);
		mGridLayout.removeAllViews();
		findViewById(R.id.groupon_info_layout).setVisibility(View.GONE);
		findViewById(R.id.occupied_1).setVisibility(View.GONE);
		findViewById(R.id.occupied_2).setVisibility(View.GONE);
		findViewById(R.id.occupied_3).setVisibility(View.GONE);
		if (mCountDownManager != null) {
			mCountDownManager.timerCancel();
		}
	}

}
