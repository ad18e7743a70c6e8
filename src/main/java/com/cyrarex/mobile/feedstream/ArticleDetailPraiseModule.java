/*
 * Drives the like control on an article detail screen: a main praise area and an optional
 * footer-bar copy that mirrors its count and colour. displayPraise stores the state and wires
 * click listeners on both areas. A click requires login first, then flips praised, logs a Like or
 * UnLike click, sends the digg request when a wanke id exists, and updates count and colours
 * locally without waiting for the server. The bar copies the main area's text, so that text must
 * be set before syncBarPraiseStatus runs.
 */
package com.cyrarex.mobile.feedstream;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyrarex.mobile.common.animation.AnimationUtil;
import com.cyrarex.mobile.common.uicomponent.IconFontTextView;
import com.cyrarex.mobile.login.LoginComponent;
import com.cyrarex.mobile.login.data.LoginInfo;
import com.cyrarex.mobile.login.util.LoginUtil;
import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopHandler;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.mobile.wanke.connectorhelper.WankeDiggParser;
import com.cyrarex.util.NumberUtil;
import com.taobao.etao.R;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

public class ArticleDetailPraiseModule {

	private Activity mActivity;
	
	private TextView praiseStatus;
	
	private IconFontTextView praiseIcon;
	
	private View praiseArea;
	
	private IconFontTextView mBarPraiseIcon;
	
	private TextView mBarPraiseNum;
	
	private View mBarPraiseArea;
	
	private boolean praised;
	
	private TextView praiseHint;
	
	private int count;
	
	private long wankeId;
	
	private long siteId;
	
	private String feedId;

	public ArticleDetailPraiseModule(Activity activity) {
		super();
		init(activity);
	}

	/**
	 * The main area starts hidden while the bar area is made visible; either may be absent from
	 * the layout, hence the null checks.
	 */
	private void init(Activity activity) {
		mActivity = activity;
		praiseArea = mActivity.findViewById(R.id.praise_area);
		if (praiseArea != null) {
			praiseArea.setVisibility(View.GONE);
			praiseStatus = (TextView) praiseArea.findViewById(R.id.praise_status);
			praiseIcon = (IconFontTextView) praiseArea.findViewById(R.id.praise_icon);
		}
		mBarPraiseArea = mActivity.findViewById(R.id.bar_praise_area);
		if (mBarPraiseArea != null) {
			mBarPraiseArea.setVisibility(View.VISIBLE);
			mBarPraiseNum = (TextView) mBarPraiseArea.findViewById(R.id.bar_praise_num);
			mBarPraiseIcon = (IconFontTextView) mBarPraiseArea.findViewById(R.id.bar_praise_icon);
		}
	}

	/**
	 * Does nothing without a main praise area, since the bar copies its text and the click logic
	 * uses its views.
	 */
	public void displayPraise(boolean isPraised, int diggNum, long wankeId, String feedId, long siteId) {
		if (praiseArea != null) {
			this.praised = isPraised;
			this.count = diggNum;
			this.wankeId = wankeId;
			this.siteId = siteId;
			// An empty feed id falls back to the wanke id, e.g. wankeId 987 gives "987" for the
			// click log.
			if (!TextUtils.isEmpty(feedId)) {
				this.feedId = feedId;
			} else {
				this.feedId = String.valueOf(wankeId);
			}
			praiseStatus.setText(String.valueOf(diggNum));
			status2view(praised);
			praiseArea.setOnClickListener(new PraiseClickListener());
			displayFooterBarPraise();
		}
	}
	

	
	/**
	 * Praised shows the red drawable with white text and icon, otherwise the blue drawable with
	 * #377bee text and icon.
	 */
	private void status2view(boolean isPraised) {
		if (isPraised) {
			praiseArea.setBackgroundResource(R.drawable.feed_detail_digg_cycle_red);
			praiseStatus.setTextColor(Color.parseColor("#ffffff"));
			praiseIcon.setTextColor(Color.parseColor("#ffffff"));
		} else {
			praiseArea.setBackgroundResource(R.drawable.feed_detail_digg_cycle_blue);
			praiseStatus.setTextColor(Color.parseColor("#377bee"));
			praiseIcon.setTextColor(Color.parseColor("#377bee"));
		}
	}
	
	/**
	 * Runs after praised has flipped, so count follows the new state: 10 becomes 11 on like and 9
	 * on unlike. A count that drops below zero leaves the shown text unchanged, e.g. 0 unliked
	 * stays "0".
	 */
	private void changeStyle() {
		status2view(praised);
		if (praised) {
			count++;
		} else {
			count--;
		}
		if (count >= 0) {
			praiseStatus.setText(String.valueOf(count));
		}
		syncBarPraiseStatus();
	}
	
	
	/**
	 * When logged out, the click is handled only inside the login callback, not directly.
	 */
	private class PraiseClickListener implements View.OnClickListener {

		@Override
		public void onClick(final View v) {
			if (!LoginUtil.isLogin()) {
				LoginComponent.getInstance().login(mActivity, new LoginComponent.LoginResult() {

					@Override
					public void onLoginResult() {
						clickPraiseButton(v);
					}
				});
			} else {
				clickPraiseButton(v);
			}

		}

	}
	
	
	private void clickPraiseButton(View view) {
		// 0 adds the digg, 1 withdraws it
		int act = 0;
		if (praised) {
			praised = false;
			act = 1;
			view.setAnimation(AnimationUtil.getInstance().diggAnimation());
			//do TBS UnLike
			if (siteId > 0) {
				TBS.Adv.ctrlClicked(CT.Button, "UnLike", String.format("wanke_id=%s,site_id=%s", wankeId, siteId));
			} else {
				TBS.Adv.ctrlClicked(CT.Button, "UnLike", String.format("feed_id=%s", feedId));
			}
		} else {
			praised = true;
			view.setAnimation(AnimationUtil.getInstance().diggAnimation());
			//do TBS Like
			if (siteId > 0) {
				TBS.Adv.ctrlClicked(CT.Button, "Like", String.format("wanke_id=%s,site_id=%s", wankeId, siteId));
			} else {
				TBS.Adv.ctrlClicked(CT.Button, "Like", String.format("feed_id=%s", feedId));
			}
		}
		
		//do digg
		if (wankeId > 0 && LoginInfo.getInstance().isLogin()) {
			EtaoMtopConnector mtopConnector = new EtaoMtopConnector(MtopApiInfo.WANKE_DIGG);
			long userId = NumberUtil.toLong(LoginInfo.getInstance().getUserId(), 0);
			mtopConnector.asyncRequest(WankeDiggParser.getRequestParams(wankeId, act, 1), new EtaoMtopHandler() {

				@Override
				public void onResult(EtaoMtopResult mtopResult) {
				}
			});
		}
		// Always last, so the style and count reflect the already flipped praised flag.
		changeStyle();
	}
	
	/**
	 * The bar gets its own listener instance, but both act on this module's shared state.
	 */
	private void displayFooterBarPraise() {
		if (mActivity != null && mBarPraiseArea != null) {
			mBarPraiseArea.setOnClickListener(new PraiseClickListener());
			syncBarPraiseStatus();
		}
	}
	
	/**
	 * The bar number copies the main area's text, and the icon takes the same colours as the
	 * number.
	 */
	private void syncBarPraiseStatus() {
		if (mBarPraiseNum != null && mBarPraiseIcon != null) {
			mBarPraiseNum.setText(praiseStatus.getText());
			if (praised) {
				mBarPraiseNum.setTextColor(mActivity.getResources().getColor(R.color.app_icon_second_selected_font));
				mBarPraiseIcon.setTextColor(mBarPraiseNum.getTextColors());
			} else {
				mBarPraiseNum.setTextColor(mActivity.getResources().getColor(R.color.app_icon_second_font));
				mBarPraiseIcon.setTextColor(mBarPraiseNum.getTextColors());
			}
		}
	}
}
