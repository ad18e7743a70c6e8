/*
 * Reacts to reward data attached to mtop results by giving feedback on the current activity.
 * rewardHandle keeps only whitelisted api names, and 300 ms later on the main thread
 * doRewardHandle picks a flow. A user who has joined gets a jfb count-up dialog when a score is
 * present, followed by an experience and rank toast. A user who has not joined is offered a
 * follow-site dialog, limited by a tip count persisted across runs, the isTip flag and
 * dialogExist.
 */
package com.cyrarex.mobile.reward;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrarex.mobile.common.animation.AnimationUtil;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.common.uicomponent.CommonAlertDialog;
import com.cyrarex.mobile.common.uicomponent.CommonBaseSafeDialog;
import com.cyrarex.mobile.common.util.GlobalConfig;
import com.cyrarex.mobile.common.view.NumberIncreaseView;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.reward.data.CodeDO;
import com.cyrarex.mobile.reward.data.RewardDO;
import com.cyrarex.mobile.wanke.WankeSiteActivity;
import com.cyrarex.mobile.wanke.model.WankeModel;
import com.cyrarex.util.DensityUtil;
import com.cyrarex.util.NumberUtil;
import com.cyrarex.util.ToastUtil;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;

import java.util.concurrent.atomic.AtomicInteger;

public class RewardModule {
	private static final String WANKE_HOME_PAGENAME = "WankeSiteActivity";// 挖客首页
    public static final String MODEL_KEY = "_REWARD_";
    private static final String TIPS_KEY = "TIPS_TIMES";


	private static RewardModule instance;
	/**
	 * Read once when the class loads, using the same module and key that addTipTimes writes, so
	 * the count survives restarts.
	 */
	private static AtomicInteger tipTimes = new AtomicInteger(GlobalConfig.getShareInt(MODEL_KEY,TIPS_KEY, 0));//提示过的次数 默认是0
	/**
	 * Set by the dialog's second listener and never cleared in this class. While it is true,
	 * doNoJoinFlow shows nothing.
	 */
	public static boolean isTip = false;
	private Handler handler;// 处理异步消息
	private static final int REWARD_EVENT = 1;
	private static final int EXP_SUCCESS_CODE = 1;
	private static final int SCORE_SUCCESS_CODE = 1;
	private WankeModel mWankeModel;
	private Activity mContext;
	/**
	 * createRewardDialog runs only while this is false. Closing the dialog in any way sets it back to false.
	 */
	private static boolean dialogExist = false;
	private static boolean jfbRewardIsShow = false;

	private RewardModule() {
	}

	/**
	 * Small centered dialog for the jfb count-up. Its window uses the toast animation, a width of
	 * 157 passed through DensityUtil.dip2px and a wrapping height. windowDeploy applies x and y as
	 * window offsets, and the constructor passes 0, 0.
	 */
	public class JFBDialog extends CommonBaseSafeDialog {
		private Window window = null;
		public JFBDialog(Activity context) {
			super(context, R.style.Etao_Menu);
			windowDeploy(0, 0);
		}

		public void windowDeploy(int x, int y) {
			window = getWindow(); 
			window.setWindowAnimations(android.R.style.Animation_Toast);
			window.setBackgroundDrawableResource(R.drawable.background_scrollbarpanel);
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.x = x; 
			wl.y = y;             
			wl.width = DensityUtil.dip2px(157.0F);
			wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			wl.gravity = Gravity.CENTER;
			window.setAttributes(wl);
		}
	}

	public static RewardModule getInstance() {
		if (instance == null) {
			synchronized (RewardModule.class) {
				if (instance == null) {
					instance = new RewardModule();
				}
			}
		}
		return instance;
	}

	/**
	 * mtop请求回来后的处理入口
	 * 
	 * @param mtopResult
	 */
	public void rewardHandle(EtaoMtopResult mtopResult) {
		if (mtopResult == null || mtopResult.getReward() == null) {
			return;
		}
		final RewardDO rewardDO = mtopResult.getReward();
		rewardDO.apiName = mtopResult.getApiName();
		if (rewardDO != null && !TextUtils.isEmpty(rewardDO.apiName)
				&& RewardConfig.getInstance().isWhiteList(rewardDO.apiName)) {
			// The work is posted to the main looper, so it runs on the UI thread even when the
			// result arrives on another thread. Later steps depend on this because showJFB creates
			// plain Handlers, which need a Looper on the current thread.
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

				@Override
				public void run() {
					doRewardHandle(rewardDO);
				}
			}, 300);
		}
	}

	/**
	 * 消息回调
	 * 
	 */
	private class RewardHandler extends Handler {
		public RewardHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == REWARD_EVENT) {
				doRewardHandle((RewardDO) msg.obj);
			}
		}
	}

	private void doRewardHandle(RewardDO rewardDO) {
		// mContext is refreshed from the active activity on every call. When it is null, showJFB
		// does nothing and createRewardDialog shows nothing.
		mContext = TaoApplication.activeActivity;//当前选中activity
		// isJoin 1 leads to the joined flow, 0 with expFollowSite above 0 leads to the follow-site
		// prompt, and any other value is ignored.
		if (rewardDO.isJoin == 1) {
			// 已经参与了，要提示参与信息
			String eventName = RewardConfig.getInstance()
					.getEventName4MtopApiName(rewardDO.apiName);
			doJoinFlow(rewardDO, eventName);
		} else if (rewardDO.isJoin == 0) {
			if (rewardDO.expFollowSite > 0) {
				// 没有参加，没有关注站点，要提示关注信息
				doNoJoinFlow(rewardDO);
			}
		}
	}

	/**
	 * 已参加活动，要提示用户参加活动信息
	 * 
	 * @param rewardDO
	 * @param eventName
	 *            活动事件名
	 */
	private void doJoinFlow(final RewardDO rewardDO, final String eventName) {
		if (rewardDO.score != null) {
			showJFB(rewardDO, eventName);
		} else {
			showExp(rewardDO, eventName);
		}
	}

	public void showJFB(final RewardDO rewardDO, final String eventName) {
		if (mContext != null && rewardDO != null && rewardDO.score != null) {
			String JFBErrorMsg = "";
			// score.value goes through NumberUtil.toInt with 0 as its fallback argument. A result
			// of 0 or less skips the dialog and goes straight to showExp.
			final int jfb = NumberUtil.toInt(rewardDO.score.value, 0);
			if (rewardDO.score.code == SCORE_SUCCESS_CODE) {
				// 集分宝请求成功，弹出数字增长框
				if (jfb <= 0) {
					showExp(rewardDO, eventName);
				} else {
					// The dialog is built only on WankeSiteActivity. On any other screen this
					// success branch shows nothing, not even the experience toast.
					if (mContext instanceof WankeSiteActivity) {
						final JFBDialog jfbDialog = new JFBDialog(mContext);
						jfbDialog.setContentView(R.layout.wanke_jfb_layout);
						jfbDialog.setCanceledOnTouchOutside(true);
						final NumberIncreaseView rewardJFB = (NumberIncreaseView) jfbDialog
								.findViewById(R.id.reward_jfb);
						final ImageView icJFB = (ImageView) jfbDialog
								.findViewById(R.id.ic_jfb);
						final TextView jfbTip = (TextView) jfbDialog
								.findViewById(R.id.reward_jfb_tip);
						// 星星动画元素
						final View starView = jfbDialog
								.findViewById(R.id.reward_anim_frame);
						rewardJFB.setText("1");
						rewardJFB.setTargetNumber(jfb);
						// A jfb of 5 uses the plural text, the multi icon and the star animation.
						// A jfb of 1 uses the single text and icon, with the stars hidden.
						if (jfb > 1) {
							jfbTip.setText(String.format(mContext
									.getString(R.string.reward_tip_jfb_more),
									rewardDO.score.value, rewardDO.daysCounter));
							icJFB.setImageResource(R.drawable.ic_wanke_jfb);
							starView.setVisibility(View.VISIBLE);
							Animation starAnimation = AnimationUtil
									.getInstance().starInAnimation(
											800,
											400);
							starAnimation
									.setAnimationListener(new Animation.AnimationListener() {

										@Override
										public void onAnimationStart(
												Animation animation) {
										}

										@Override
										public void onAnimationRepeat(
												Animation animation) {
										}

										@Override
										public void onAnimationEnd(
												Animation animation) {
											starView.setAnimation(AnimationUtil
													.getInstance()
													.starOutAnimation(
															266,
															2300));
										}
									});
							starView.setAnimation(starAnimation);
						} else {
							jfbTip.setText(String.format(
									mContext.getString(R.string.reward_tip_jfb),
									rewardDO.score.value, rewardDO.daysCounter));
							icJFB.setImageResource(R.drawable.ic_wanke_jfb_one);
							starView.setVisibility(View.GONE);
						}

						jfbDialog.show();
						// This Handler binds to the calling thread's Looper. After 4000 ms it
						// closes the dialog and only then shows the experience toast.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								jfbDialog.dismiss();
								showExp(rewardDO, eventName);
							}
						}, 4000);
						jfbRewardIsShow = true;
					}
				}
			} else {
				// 异常
				String errorMsg = RewardConfig.getInstance().getScoreMsg(
						rewardDO.score.code);
				if (!TextUtils.isEmpty(errorMsg)) {
					JFBErrorMsg = "集分宝领取失败:<br/><font color='#ff6600'>"
							+ errorMsg + "</font>";
				}
				int showExpDelay = 100;
				if (!TextUtils.isEmpty(JFBErrorMsg)) {
					ToastUtil.showToastInTheCenter(
							Html.fromHtml(JFBErrorMsg),
							Toast.LENGTH_LONG);
					showExpDelay = 2000;
				}
				// 延迟显示活动结果
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						showExp(rewardDO, eventName);
					}
				}, showExpDelay);
			}
		}
	}

	public void showExp(RewardDO rewardDO, String eventName) {
		showExp(rewardDO, eventName, "");
	}

	public void showExp(RewardDO rewardDO, String eventName, String jfbErrorMsg) {
		boolean ifRfreshRank = false;
		// The toast text is HTML built in this order: the event name with the success word, the
		// optional jfb error, the experience gain, then any rank change.
		StringBuffer result = new StringBuffer(eventName + "成功");
		if (!TextUtils.isEmpty(jfbErrorMsg)) {
			result.append("<br/>");
			result.append(jfbErrorMsg);
		}
		// For example, exp code 1 with value "10" adds an orange "+10" line. Code 1 with value "0"
		// adds no line but still triggers the user-info refresh below.
		if (rewardDO.exp != null && rewardDO.exp.code == EXP_SUCCESS_CODE) {
			// 处理经验值结果
			ifRfreshRank = true;
			if (NumberUtil.toInt(rewardDO.exp.value, 0) > 0) {
				result.append("<br/>经验值<font color='#ff6600'>+");
				result.append(rewardDO.exp.value);
				result.append("</font>");
			}
		}
		CodeDO rankDO = rewardDO.rank;
		if (rankDO != null && rankDO.changed == 1) {
			// 等级有变化
			result.append("<br/>恭喜你升级到<font color='#ff6600'>");
			result.append(rankDO.value);
			result.append("</font>");
		}
		if (ifRfreshRank) {
			// 刷新用户信息
			if (mContext instanceof WankeSiteActivity) {
				((WankeSiteActivity) mContext).reFreshUserInfo(rewardDO);
			}
		}
		// The text always holds at least the success word, so this toast is shown on every call.
		if (!TextUtils.isEmpty(result.toString())) {
			ToastUtil.showToastInTheCenter(Html.fromHtml(result.toString()),
					Toast.LENGTH_LONG);
		}
	}

	/**
	 * 没有参加活动，但是活动条件都满足 要提示 用户关注站点 发放经验值
	 * 
	 * @param rewardDO
	 */
	public void doNoJoinFlow(final RewardDO rewardDO) {
		// Both checks must pass: needTip limits prompts by the persisted count, and isTip blocks
		// any further prompt once it is set.
		if (needTip() && !isTip) {
			createRewardDialog(rewardDO);
		}
	}

	private void createRewardDialog(final RewardDO rewardDO) {
		// dialogExist keeps a second dialog from opening while one is open. mWankeModel is rebuilt
		// each time for doEnter to use.
		if (!dialogExist) {
			mWankeModel = new WankeModel(TaoApplication.activeActivity);
			if (mContext != null) {
				CommonAlertDialog dialog;
				// Placeholders in the configured content are filled in. For example, "Follow
				// {{site_name}} for {{exp_follow_site}}" with siteName "A" and expFollowSite 5
				// becomes "Follow A for 5". {{exp.value}} and {{score.value}} are replaced only
				// when exp or score exists and otherwise stay as written. Newlines become <br/>.
				String message = RewardConfig.getInstance().getConfigDO().content;
				if (!TextUtils.isEmpty(message)) {
					message = message
							.replace("{{site_name}}", rewardDO.siteName);
					if (rewardDO.exp != null) {
						message = message
								.replace("{{exp.value}}", rewardDO.exp.value);
					}
					message = message.replace("{{exp_follow_site}}",
							String.valueOf(rewardDO.expFollowSite));
					if (rewardDO.score != null) {
						message = message.replace("{{score.value}}",
								rewardDO.score.value);
					}
					message = message.replace("\n", "<br/>");
				}
				String rightBtn = RewardConfig.getInstance().getConfigDO().rightBtn;
				String leftBtn = RewardConfig.getInstance().getConfigDO().leftBtn;
				// On the last allowed prompt only the label passed as rightBtn changes; both click
				// listeners stay the same.
				if(isLastTip()) {
					rightBtn = mContext.getString(R.string.reward_btn_ignore);
				}
				dialog = new CommonAlertDialog(mContext, "提示",
						message,rightBtn, leftBtn, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialogExist = false;
								doEnter(rewardDO.siteId);
							}

						}, new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								// The second listener blocks further prompts and adds one to the
								// persisted tip count, which the first listener never does.
								isTip = true;
								dialogExist = false;
								addTipTimes();
							}
						});
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface d) {
						dialogExist = false;
					}
				});
				dialog.show();
				// dialogExist follows isShowing, so a dialog that did not show does not block
				// later ones.
				dialogExist = dialog.isShowing();
			}
		}
	}

	private void firstJoin(RewardDO rewardDO, TextView tipContent) {
		String tips = mContext.getString(R.string.reward_tip_first);
		tipContent.setText(Html.fromHtml(String.format(tips,
				rewardDO.siteName, rewardDO.exp.value)));
	}

	private void backJoin(RewardDO rewardDO, TextView tipContent) {
		String tips = mContext.getString(R.string.reward_tip_back);
		tipContent.setText(Html.fromHtml(String.format(tips, rewardDO.siteId,
				rewardDO.exp.value)));
	}

	private void doEnter(String siteId) {
		// The match is by simple class name. On WankeSiteActivity the site is joined in place
		// through mWankeModel, skipped when it is null. On any other activity, panel 52 opens with
		// the site id stored under "site_id".
		if (WANKE_HOME_PAGENAME.equals(mContext.getClass().getSimpleName())) {
			if (mWankeModel != null) {
				mWankeModel.doJoin(siteId);
			}
		} else {
			goWankeHome(siteId);
		}
	}

	private void goWankeHome(String siteId) {
		Bundle bundle = new Bundle();
		bundle.putString("site_id", siteId);
		PanelManager.getInstance()
				.switchPanel(52, bundle, null);
	}

	public void addTipTimes() {
		// The count is incremented, then saved under the same keys read at class load, so the new
		// count still applies after a restart.
		tipTimes.getAndIncrement();
		GlobalConfig.setShareInt(MODEL_KEY, TIPS_KEY, tipTimes.get());
	}
	
	public int getTipTimes() {
		return tipTimes.get();
	}

	/**
	 * With a total of 3, prompts are allowed while tipTimes is 0 to 3. The prompt at 3 is the last
	 * one (isLastTip), and none appear from 4 on.
	 */
	public boolean needTip() {
		return RewardConfig.getInstance().getTipTotalTimes() >= tipTimes.get();
	}
	
	public boolean isLastTip() {
		return (RewardConfig.getInstance().getTipTotalTimes() == tipTimes.get());
	}
}
