/*
 * Binds the cart ListView to the base manager's adapter and adds pull-to-refresh, smooth
 * scrolling, price text sizing and a one-time back-to-top tip. initListView finds the list, adds
 * the headers and sets the adapter, and on the way calls initListViewOnSub, which creates the
 * refresh feature once. Pull-down asks for a full reload and pull-up asks for the next page, both
 * through query module 701, and neither loads anything during editing. Reaching row 15 shows a tip
 * panel inflated from a ViewStub. The shared handler then hides it after 4 seconds through message
 * 619, and message 621 calls hideGuessYouLikeButton.
 */
package com.taobao.android.trade.cart.ui;

import android.app.Activity;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.android.cart.core.cartmodule.CartQueryModule;
import com.taobao.android.cart.core.ui.BaseCartListViewManager;
import com.taobao.cart.kit.utils.CartPreferences;
import com.taobao.cart.kit.utils.CartUtils;
import com.taobao.cart.protocol.utils.DiffSizeTextUtils;
import com.taobao.etao.R;
import com.taobao.uikit.extend.feature.features.SmoothScrollFeature;
import com.taobao.uikit.feature.features.PullToRefreshFeature;
import com.taobao.uikit.feature.view.TListView;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngineForMtop;

import java.util.List;

public class CartListViewManager extends BaseCartListViewManager {
	private boolean hasShow = false;

	/**
	 * Created once by initPullToRefreshFeature and then reused; every refresh-state setter below
	 * does nothing while it is null.
	 */
	private PullToRefreshFeature mPullToRefresh;
	/**
	 * Times the back-to-top tip has been shown. -1 means it has not yet been read from
	 * CartPreferences, and the tip shows only while this is below 1.
	 */
	private int mFastBackTopTipsTimes = -1;
	/** 价钱是否被设置过大小 **/
	private boolean mIsSetPriceUseDiffSize = false;

	private View mViewGuessYouLike;
	/**
	 * Tip panel inflated lazily from a ViewStub; it is cleared to null when hidden.
	 */
	private View mViewPopPanel;

	public CartListViewManager(Activity activity) {
		super(activity);
	}

	@Override
	public void initListView() {
		// The list is looked up and given item listeners only on the first call, and later calls
		// reuse it.
		if (mListViewCart == null) {
			mListViewCart = (ListView) mActivity.findViewById(R.id.listview_cart);
			mListViewCart.setOnItemClickListener(this);
			mListViewCart.setOnItemLongClickListener(this);
		}

		super.initListView();
		initListViewOnSub();

		// 添加header view
		// Headers are added only while no adapter is set; a reused list already carries them.
		boolean needHeaders = mListViewCart.getAdapter() == null;
		// The cart head view is added before the no-data header, so it sits above it.
		if (needHeaders && mCartHeadViewManager != null) {
			mListViewCart.addHeaderView(mCartHeadViewManager.getWrappedView());
		}
		if (needHeaders && mCartNoDataHeadViewManager != null) {
			mListViewCart.addHeaderView(mCartNoDataHeadViewManager.getWrappedView());
		}

		if (mListViewCart != null) {
			mListViewCart.setAdapter(mBaseCartListAdapter);
		}
	}

	@Override
	public void initListViewOnSub() {
		super.initListViewOnSub();
		initPullToRefreshFeature();
		if (mListViewCart instanceof TListView) {
			((TListView) mListViewCart).addFeature(new SmoothScrollFeature());
		}

		// The stored count is read only once; after that the in-memory value, which
		// showFastBackTopTips raises, is used.
		if (mFastBackTopTipsTimes < 0) {
			mFastBackTopTipsTimes = CartPreferences
					.getFastBackTopTipsTimes(mActivity);
		}
	}

	@Override
	public void setData(List<Component> compList) {
		// Sizing is read from resources only on the first setData. The flag is set before the try,
		// so a resource failure is swallowed, never retried, and the default sizes stay.
		if (!mIsSetPriceUseDiffSize) {
			mIsSetPriceUseDiffSize = true;
			try {
				boolean isUseDifSize = mActivity.getResources().getBoolean(
						R.bool.price_use_diff_size);
				if (isUseDifSize) {
					// When enabled, the currency symbol, integer part and decimal part of a price
					// each get their own size from resources.
					int dif_size_moneysymbol = mActivity.getResources()
							.getInteger(R.integer.price_size_moneysymbol);
					int dif_size_integer = mActivity.getResources().getInteger(
							R.integer.price_size_integer);
					int dif_size_decimal = mActivity.getResources().getInteger(
							R.integer.price_size_decimal);
					DiffSizeTextUtils.setPriceTextParam(true,
							dif_size_moneysymbol, dif_size_integer,
							dif_size_decimal);
				}

				// Title sizing is checked on its own and applies even when price sizing is off.
				boolean isUseDifSize2 = mActivity.getResources().getBoolean(
						R.bool.cart_title_diff_size);
				if (isUseDifSize2) {
					int textSize = mActivity.getResources().getInteger(
							R.integer.price_size_text);
					int countSize = mActivity.getResources().getInteger(
							R.integer.price_size_count);
					DiffSizeTextUtils.setTitleTextParam(true, textSize,
							countSize);
				}
			} catch (Exception e) {
			}
		}
		// Runs on every call, whether or not the size setup happened.
		super.setData(compList);
	}

	@Override
	public void setUpRefreshFinish(boolean hasMore) {
		if (mPullToRefresh != null) {
			mPullToRefresh.setUpRefreshFinish(hasMore);
		}
	}

	@Override
	public void setDownRefreshFinish(boolean hasMore) {
		if (mPullToRefresh != null) {
			mPullToRefresh.setDownRefreshFinish(hasMore);
		}
	}

	@Override
	public void setIsDownRefreshing() {
		if (mPullToRefresh != null) {
			mPullToRefresh.setIsDownRefreshing();
		}

	}

	@Override
	public void onPullRefreshComplete() {
		if (mPullToRefresh != null) {
			mPullToRefresh.onPullRefreshComplete();
		}
	}

	@Override
	public void setIsUpRefreshing() {
		if (mPullToRefresh != null) {
			mPullToRefresh.setIsUpRefreshing();
		}
	}

	/**
	 * Builds the feature only once. Without an activity it stays null, and the refresh setters
	 * above then do nothing.
	 */
	private void initPullToRefreshFeature() {
		if (mActivity == null) {
			return;
		}

		if (mPullToRefresh == null) {
			mPullToRefresh = new PullToRefreshFeature(mActivity);
			mPullToRefresh.enablePullDownToRefresh(true);
			mPullToRefresh.enablePullUpToRefresh(true);
			mPullToRefresh.setPullUpToRefreshAuto(true);
			// The feature is attached only when the list is a TListView; otherwise it is created
			// but not attached.
			if (mListViewCart instanceof TListView) {
				((TListView) mListViewCart).addFeature(mPullToRefresh);
			}
			mPullToRefresh
					.setOnPullToRefreshListener(new PullToRefreshFeature.OnPullToRefreshListener() {

						@Override
						public void onPullDownToRefresh() {
							// 处理编辑状态下刷新的逻辑
							if (mIsEditStatus) {
								// Ends the pull state at once so the indicator closes, then
								// explains with a toast.
								onPullRefreshComplete();
								CartUtils.showToast(mActivity, R.string.cart_msg_cannot_refresh_onedit,
										0);
							} else {
								CartQueryModule module = null;
								if (mCartUIManager != null) {
									// 701: 查询模块
									module = (CartQueryModule) mCartUIManager
											.getCartModule(701);
								}
								// No full query is sent while a preload is running. With no UI
								// manager or no module 701, nothing is requested here.
								if (module !=null && !module.getPreLoad()) {
									// 全量获取数据
									mCartUIManager.doQuery(true);
								}
							}

						}

						@Override
						public void onPullUpToRefresh() {
							// 处理编辑状态下刷新的逻辑
							CartQueryModule module = null;
							if (mCartUIManager != null) {
								module = (CartQueryModule) mCartUIManager
										.getCartModule(701);
							}

							// Without the query module nothing happens, and the pull state is not
							// ended either.
							if (module != null) {
								if (mIsEditStatus) {
									onPullRefreshComplete();
									CartUtils.showToast(mActivity,
											R.string.cart_msg_cannot_load_next_onedit, 0);
								} else {
									// 分页获取数据
									if (module.isDoFirstQuery()) {
										// While isDoFirstQuery is true, the pull just ends and no
										// page is requested.
										onPullRefreshComplete();
									} else {
										if (!CartEngineForMtop.getInstance()
												.isEndPage()) {
											// More pages remain, so the next page is requested
											// unless a preload is already fetching it.
											if (!module.getPreLoad()) {
												// 发送请求
												mCartUIManager.doQuery(false);
											}
										} else {
											// At the last page no request is sent. If a preload
											// succeeded, its data is built and shown, and the flag
											// is cleared so it is applied only once.
											onPullRefreshComplete();
											if (module.isPreLoadSuccess()) {
												mCartUIManager.buildListData();
												mCartUIManager.updateUI(true);
												module.setPreLoadSuccess(false);
											}
										}
									}
								}
							}

						}
					});
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Checks the tip on every scroll callback, using the index of the first visible row.
		showFastBackTopTips(firstVisibleItem);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		super.onScrollStateChanged(view, scrollState);
		// After each scroll state change the UI manager resets its stored refresh position. The
		// cast requires this package's CartUIManager.
		if (mCartUIManager != null) {
			((CartUIManager) mCartUIManager).resetPositionForRefresh();
		}
	}

	/**
	 * Shows the tip when no show is counted yet and the first visible row is 15 or later. For
	 * example, with the count at 0 and firstVisibleItem 15, the panel appears and the count
	 * becomes 1 and is saved, so later scrolls skip it.
	 */
	public void showFastBackTopTips(int firstVisibleItem) {
		if (mActivity != null && mFastBackTopTipsTimes < 1
				&& firstVisibleItem >= 15) {
			if (mViewPopPanel == null) {
				ViewStub stub = (ViewStub) mActivity
						.findViewById(R.id.layout_cart_pop_panel);
				stub.inflate();
				// The panel is looked up by the stub's own id, so the inflated view must carry
				// that id.
				mViewPopPanel = mActivity
						.findViewById(R.id.layout_cart_pop_panel);
				if (mViewPopPanel != null) {
					int width = mViewPopPanel.getResources()
							.getDisplayMetrics().widthPixels;
					// The screen width is split into five slots. On a 1080 px screen perWidth is
					// 216, so the panel gets 211 px of right padding and the arrow's right margin
					// becomes 108 minus its current right margin.
					int perWidth = width / 5;
					mViewPopPanel.setPadding(0, 0, perWidth - 5, 0);
					ImageView imView = (ImageView) mViewPopPanel
							.findViewById(R.id.iamgeview_arrow_down);
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imView
							.getLayoutParams();
					lp.setMargins(0, 0, perWidth / 2 - lp.rightMargin, 0);
					imView.setLayoutParams(lp);
				}
			}

			// Only an INVISIBLE panel is shown; a panel that is already VISIBLE or is GONE is left
			// alone.
			if (mViewPopPanel != null
					&& mViewPopPanel.getVisibility() == View.INVISIBLE) {
				mViewPopPanel.setVisibility(View.VISIBLE);
				mFastBackTopTipsTimes++;
				// Message 619 comes back to handleMessage after 4000 ms and hides the tip. The
				// raised count is stored in preferences at once.
				mHandler.sendEmptyMessageDelayed(619, 4000);
				CartPreferences.setFastBackTopTipsTimes(mActivity,
						mFastBackTopTipsTimes);
			}
		}
	}

	private void showGuessYouLikeToast() {
		if (mActivity == null) {
			return;
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		// With no activity the method returns early, so neither case runs and the base class never
		// sees the message.
		if (mActivity == null) {
			return;
		}
		switch (msg.what) {
		case 619:
			hideFastBackTopTips();
			break;
		case 621:
			hideGuessYouLikeButton();
			break;
		default:
			break;
		}
		// The base class still gets 619 and 621 after they are handled here.
		super.handleMessage(msg);
	}

	/**
	 * 隐藏我们猜显示按钮
	 */
	public void hideGuessYouLikeButton() {
		// Acts only on a visible view, and drops any pending 621 so the hide is not triggered
		// again.
		if (mViewGuessYouLike != null
				&& mViewGuessYouLike.getVisibility() == View.VISIBLE) {
			setHideAnimation(mViewGuessYouLike, 800);
			mHandler.removeMessages(621);
		}
	}

	/**
	 * 隐藏购物车返回顶部按钮提示
	 */
	public void hideFastBackTopTips() {
		if (mViewPopPanel != null
				&& mViewPopPanel.getVisibility() == View.VISIBLE) {
			// Cancels a pending 619 if the tip is hidden early. Clearing the field makes the next
			// show look the panel up again.
			mViewPopPanel.setVisibility(View.INVISIBLE);
			mHandler.removeMessages(619);
			mViewPopPanel = null;
		}
	}

	// 隐藏动画
	private AnimationSet hideAnimationSet = null;

	// 显示动画
	private AnimationSet showAnimationSet = null;

	/**
	 * Fades the view from opaque to clear while moving it 80 px down over duration ms, speeding up
	 * as it goes. When the animation ends, the click listener is removed and the view becomes
	 * GONE. A null view or a negative duration does nothing, and if the last set has already
	 * started, the call does nothing.
	 */
	private void setHideAnimation(final View view, int duration) {
		if (null != view && duration >= 0) {
			if (hideAnimationSet == null || !hideAnimationSet.hasStarted()) {
				hideAnimationSet = new AnimationSet(false);
				hideAnimationSet.setFillAfter(true);
				hideAnimationSet.setDuration(duration);
				hideAnimationSet.setInterpolator(new AccelerateInterpolator());
				// 渐变动画
				AlphaAnimation mHideAnimation = new AlphaAnimation(1.0f, 0.0f);
				mHideAnimation.setDuration(duration);
				mHideAnimation.setFillAfter(true);
				mHideAnimation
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
							public void onAnimationEnd(Animation animation) {
								// 取消点击发消息任务
								view.setOnClickListener(null);
								view.setVisibility(View.GONE);
							}
						});
				hideAnimationSet.addAnimation(mHideAnimation);

				// 移动动画
				final int top = 80;
				TranslateAnimation mTranslateAnimation = new TranslateAnimation(
						0, 0, 0, top);
				mTranslateAnimation.setFillAfter(true);
				mTranslateAnimation.setDuration(duration);
				hideAnimationSet.addAnimation(mTranslateAnimation);

				view.startAnimation(hideAnimationSet);
			}
		}
	}

	/**
	 * Reverse of the hide: fades the view in while it rises from 80 px below, slowing as it goes.
	 * The view is made VISIBLE right after the animation starts, and the same null, duration and
	 * started-set checks apply.
	 */
	private void setShowAnimation(final View view, int duration) {
		if (null != view && duration >= 0) {
			if (showAnimationSet == null || !showAnimationSet.hasStarted()) {
				showAnimationSet = new AnimationSet(false);
				showAnimationSet.setFillAfter(true);
				showAnimationSet.setDuration(duration);
				showAnimationSet.setInterpolator(new DecelerateInterpolator());

				// 渐变动画
				AlphaAnimation mShowAnimation = new AlphaAnimation(0.0f, 1.0f);
				mShowAnimation.setDuration(duration);
				mShowAnimation.setFillAfter(true);
				showAnimationSet.addAnimation(mShowAnimation);

				// 移动动画
				final int top = 80;
				TranslateAnimation mTranslateAnimation = new TranslateAnimation(
						0, 0, top, 0);
				mTranslateAnimation.setFillAfter(true);
				mTranslateAnimation.setDuration(duration);
				showAnimationSet.addAnimation(mTranslateAnimation);

				view.startAnimation(showAnimationSet);
				view.setVisibility(View.VISIBLE);
			}
		}
	}

}
