/*
 * Shows a deal or feed detail screen and leaves the loading and data handling to subclasses.
 * onCreate builds the views, finds the fragments, lets the subclass read its parameters and set
 * up, binds listeners, then calls showContent. showContent runs the subclass's queryDetail and
 * fetches the top comments. The subclass stores its result in mResult and then posts
 * MESSAGE_SHOW_FEED_INFO or calls sendErrorMessage, and the handler updates the UI on the main
 * thread. When the web view finishes loading, the result JSON and the font size are passed to a
 * page script, and 500 ms later the praise, comment area and bottom bar are shown.
 */
package com.cyrarex.mobile.wanke;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.taobao.windvane.webview.HybridWebView;
import android.taobao.windvane.webview.HybridWebViewClient;
import android.text.Html;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrarex.mobile.auction.data.AuctionDO;
import com.cyrarex.mobile.auction.fragment.AuctionErrorFragment;
import com.cyrarex.mobile.auction.fragment.NewAuctionCurvesFragment;
import com.cyrarex.mobile.auction.fragment.NewAuctionPriceFragment;
import com.cyrarex.mobile.auction.module.AuctionPurchaseModule;
import com.cyrarex.mobile.common.otto.BusProvider;
import com.cyrarex.mobile.common.panel.JumpRefer;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.common.uicomponent.dialog.LoadingDialog;
import com.cyrarex.mobile.common.util.EtaoJsbridgeUtil;
import com.cyrarex.mobile.favorite.ArticleDetailFavoriteModule;
import com.cyrarex.mobile.feedstream.ArticleDetailPraiseModule;
import com.cyrarex.mobile.feedstream.FeedDetailActivity;
import com.cyrarex.mobile.feedstream.data.FeedDetailData;
import com.cyrarex.mobile.feedstream.data.FeedStreamDO;
import com.cyrarex.mobile.login.LoginComponent;
import com.cyrarex.mobile.login.util.LoginUtil;
import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopHandler;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.mobile.search.TitleBaseActivity;
import com.cyrarex.mobile.util.DBUtil;
import com.cyrarex.mobile.util.WebViewSecurity;
import com.cyrarex.mobile.wanke.connectorhelper.WankeGetTopCommentParser;
import com.cyrarex.mobile.wanke.data.MenuItem;
import com.cyrarex.mobile.wanke.data.WankeArticleDO;
import com.cyrarex.mobile.wanke.data.WankeCommentDO;
import com.cyrarex.mobile.wanke.model.FontsizeModel;
import com.cyrarex.mobile.wanke.model.WankeModel;
import com.cyrarex.mobile.wanke.result.WankeGetCommentResult;
import com.cyrarex.mobile.wanke.view.BasePopupMenu;
import com.cyrarex.mobile.wanke.view.FeedDetailScrollView;
import com.cyrarex.mobile.wanke.view.TipPopupMenu;
import com.cyrarex.util.DensityUtil;
import com.cyrarex.util.NumberUtil;
import com.taobao.etao.R;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.tao.TaoApplication;

import java.util.ArrayList;
import java.util.List;

public abstract class YouhuiDetailBaseActivity extends TitleBaseActivity {
	/**
	 * HOME_DEFIND_URL is opened by goHomePage, and onWebViewRenderFinish keeps the home button
	 * hidden when wankeId equals HOME_DEFIND_WANKE_ID.
	 */
	protected static final String HOME_DEFIND_URL = "http://deals.example/detail/648278.html";
	protected static final long HOME_DEFIND_WANKE_ID = 648278L;
	public static final String BUNDLE_KEY_WANKE_ID = "wanke_id";
	public static final String BUNDLE_KEY_FEED_ID = "feed_id";
	public static final String BUNDLE_KEY_SITE_ID = "site_id";
	/**
	 * These three codes are the only cases handleMessage acts on; any other value falls through to
	 * default and is ignored.
	 */
	private static final int MESSAGE_ERROR = 0;
	protected static final int MESSAGE_SHOW_FEED_INFO = 1;
	public static final int MSG_WEBVIEW_RENDER_FINISH = 4;
	/**
	 * This string is used both as the SharedPreferences file name and as the boolean key inside
	 * it.
	 */
	public static final String SP_COMMENT_OPERATION_TIPS_INITED = "comment_operation_tips_inited";
	/**
	 * siteId, wankeId and feedId are filled by the subclass in getParams_2. Link tracking checks
	 * siteId first, and the top comment query runs only when wankeId is above zero.
	 */
	public String siteId;
	public long wankeId;
	protected EtaoMtopConnector mMtopConnector;
	/**
	 * Holds the subclass's query result. It is cast to FeedDetailData or WankeArticleDO depending
	 * on the concrete activity, so a subclass must store the matching type.
	 */
	protected Object mResult;
	protected View mShareArea;
	protected View mCommontMore;
	protected TextView commentNum;
	protected View mPopMenu;
	protected LoadingDialog loadingDialog;
	protected View mHomeDefinedBtn;
	protected WankeModel wankeModel;
	private GestureDetector mGestureDetector;
	protected ArticleDetailPraiseModule praiseModule;
	protected ArticleDetailFavoriteModule favoriteModule;
	protected HybridWebView webView;
	protected boolean isLike = false;
	private FeedDetailScrollView detailScrollView;
	protected TextView allCommentCountText;
	private LinearLayout detailCommentDefaulContenttArea;
	private LinearLayout detailCommentContentArea;
	private LinearLayout wankeTopCommentContainer;
	private LinearLayout wankeTopCommentArea;
	/**
	 * Set only after a successful top comment response, so retries from the error screen skip a
	 * second fetch once comments have loaded.
	 */
	protected boolean commentInited = false;
	public String feedId;
	protected LinearLayout errorArea;
	private AuctionErrorFragment errorFragment;
	private NewAuctionCurvesFragment auctionCurvesFragment;
	private LinearLayout auctionDiscountContainer;
	private NewAuctionPriceFragment auctionPriceFragment;
	protected LinearLayout bottomBar;
	private AuctionPurchaseModule purchaseModule;
	protected LinearLayout buyBtn;
	protected long nid;
	private ImageView commentOperationTips;
	/**
	 * Guards queryTopComment against overlapping requests; it is cleared in the request's
	 * onAfterExecute callback.
	 */
	protected boolean isRunning = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_detail);
		// 先创建view，再初始化其他模块
		initView();
		// Must run before bindListener, which installs the reload listener on errorFragment and
		// would fail if that fragment were not found yet.
		initFragment();
		// Parameters are read before showContent because queryTopComment needs wankeId and the
		// link handlers need siteId or feedId.
		getParams_2();
		init();
		bindListener();
		showContent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
		// The bus registration lasts only while the activity is in the foreground; onPause
		// unregisters it, so the two calls must stay paired.
		BusProvider.getInstance().register(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		webView.onPause();
		BusProvider.getInstance().unregister(this);
	}

	/**
	 * Looks up fragments declared in the layout set by setContentView. The price and curves
	 * fragments are looked up by tag and null-checked in showAuction, while errorFragment is used
	 * by bindListener without a check.
	 */
	private void initFragment() {

		auctionPriceFragment = (NewAuctionPriceFragment) this
				.getSupportFragmentManager().findFragmentByTag(
						"auction_price_fragment");

		auctionCurvesFragment = (NewAuctionCurvesFragment) this
				.getSupportFragmentManager().findFragmentByTag(
						"auction_curves_fragment");

		errorFragment = (AuctionErrorFragment) this
				.getSupportFragmentManager().findFragmentById(
						R.id.feed_detail_error_fragment);
	}

	/**
	 * Called on create and on each reload. It should fill mResult and then post
	 * MESSAGE_SHOW_FEED_INFO, or call sendErrorMessage on failure.
	 */
	protected abstract void queryDetail();

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		webView = (HybridWebView) this.findViewById(R.id.webview);
		// JavaScript is enabled because the page content is driven through javascript: calls such
		// as feed.renderContent, feed.setFontSize and feed.loadImage.
		webView.addJsObject("EtaoJsbridgeUtil", new EtaoJsbridgeUtil(this));
		WebSettings webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(false);
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSavePassword(false);

		View btnBack = findViewById(R.id.back_btn);
		btnBack.setOnClickListener(this.clickListener);
		// 菜单按钮，包含：收藏、字号
		mPopMenu = findViewById(R.id.pop_menu);
		mPopMenu.setOnClickListener(clickListener);
		// 分享按钮
		mShareArea = findViewById(R.id.share_area);
		// 评论数量
		mCommontMore = findViewById(R.id.detail_comment_goto_comment_btn);
		commentNum = (TextView) findViewById(R.id.comment_num);

		// 点击快捷评论区域
		View commentShortcutArea = findViewById(R.id.comment_shortcut_area);
		commentShortcutArea.setOnClickListener(clickListener);
		mCommontMore.setOnClickListener(clickListener);

		mHomeDefinedBtn = findViewById(R.id.home_defined_btn);
		mHomeDefinedBtn.setOnClickListener(clickListener);
		// 评论数
		allCommentCountText = (TextView) findViewById(R.id.comment_count_text);

		detailScrollView = (FeedDetailScrollView) findViewById(R.id.feed_detail_scrollview);
		// 出错提示窗口
		errorArea = (LinearLayout) findViewById(R.id.error_area);
		auctionDiscountContainer = (LinearLayout) findViewById(R.id.auctionDiscountContainer);

		// 优惠信息评论
		detailCommentDefaulContenttArea = (LinearLayout) findViewById(R.id.detail_comment_default_content_area);
		detailCommentContentArea = (LinearLayout) findViewById(R.id.detail_comment_content_area);

		LinearLayout newCommentBtnSofa = (LinearLayout) findViewById(R.id.detail_comment_new_btn_sofa);
		newCommentBtnSofa.setOnClickListener(clickListener);
		LinearLayout newCommentBtn = (LinearLayout) findViewById(R.id.detail_comment_add_new_comment_btn);
		newCommentBtn.setOnClickListener(clickListener);

		wankeTopCommentContainer = (LinearLayout) findViewById(R.id.wanke_top_comment_container);
		wankeTopCommentContainer.setOnClickListener(clickListener);
		wankeTopCommentArea = (LinearLayout) findViewById(R.id.wanke_top_comment_area);

		// Created here because clickListener and the top comment callback both call into it.
		wankeModel = new WankeModel(this);
		ImageView backToTopBtn = (ImageView) findViewById(R.id.back_to_top);
		backToTopBtn.setOnClickListener(clickListener);

		// 底部工具栏
		bottomBar = (LinearLayout) findViewById(R.id.feedDetail_bottom_bar);

		// 快捷评论提示
		commentOperationTips = (ImageView) findViewById(R.id.comment_operation_tips);

		// 手势监听
		mGestureDetector = new GestureDetector(this,
				new OnGestureListener() {
					@Override
					public boolean onDown(MotionEvent e) {
						return false;
					}

					@Override
					public void onShowPress(MotionEvent e) {

					}

					@Override
					public boolean onSingleTapUp(MotionEvent e) {
						return false;
					}

					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2,
							float distanceX, float distanceY) {
						return false;
					}

					@Override
					public void onLongPress(MotionEvent e) {

					}

					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2,
							float velocityX, float velocityY) {
						// A fling counts only when the horizontal travel exceeds 255 px, the
						// horizontal speed exceeds 100, and the vertical drift stays under 100 px.
						// For example, a start at x=500 and an end at x=200 with velocityX -800
						// and a 40 px drift gives distinceX 300, so the user is sent to the
						// comment list. The same swipe in reverse gives -300 and finishes the
						// activity.
						final int minFlingDistance = 255;
						// 最小滑动速度
						final int minFlingVelocity = 100;
						// 最大上下偏差
						final int maxFlingVertivalDeviation = 100;
						float distinceX = e1.getX() - e2.getX();
						float distinceY = Math.abs(e1.getY() - e2.getY());
						boolean rightToLeft = distinceX > 0 ? true : false;
						boolean flingXdistance = Math.abs(distinceX) > minFlingDistance;
						boolean flingVelocity = Math.abs(velocityX) > minFlingVelocity;
						boolean verticalDeviation = distinceY < maxFlingVertivalDeviation;
						boolean fling = flingXdistance && flingVelocity
								&& verticalDeviation;
						if (fling) {
							// Any accepted swipe also dismisses the first-use gesture tip
							// permanently.
							YouhuiDetailBaseActivity.this
									.saveCommentOperationTips();
							if (rightToLeft) {
								// 向左滑，进入评论列表
								YouhuiDetailBaseActivity.this.gotoComment();
							} else {
								// 向右滑，退出
								YouhuiDetailBaseActivity.this.finish();
							}
							// Returning true here makes dispatchTouchEvent consume the event, so
							// the final event of the fling is not passed on to child views.
							return true;
						}
						return false;
					}
				});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch reaches the gesture detector before the scroll view or web view gets it.
		if (mGestureDetector.onTouchEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * The title argument is ignored; the title bar is simply hidden.
	 */
	protected void initHeader(String title) {
		super.hideTitleBar();
	}

	/**
	 * When less is true the favorite module is created, and showPopMenu reads
	 * favoriteModule.liked, so the menu depends on this call. When showBuy is true the buy button
	 * is wired to clickListener. The more flag is not read.
	 */
	protected void initBottomBar(boolean less, boolean more, boolean showBuy) {
		// 收藏SDK
		if (less) {
			favoriteModule = new ArticleDetailFavoriteModule(this, 1);
		}
		if (showBuy) {
			buyBtn = (LinearLayout) findViewById(R.id.buy_btn);
			buyBtn.setOnClickListener(clickListener);
		}
	}

	private void bindListener() {
		// 分享事件
		mShareArea.setOnClickListener(new ShareListener());
		// 异常重试事件
		errorFragment
				.setReloadListener(new AuctionErrorFragment.ReloadListener() {
					public void reload() {
						// Reloading repeats the whole showContent path. The top comments are
						// fetched again only if they never loaded successfully.
						YouhuiDetailBaseActivity.this.showContent();
					}
				});
		WebViewSecurity.removeJavascriptInterface(webView);
		// webView
		webView.setWebViewClient(new HybridWebViewClient(this) {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				WebViewSecurity.onWebViewPageFinished(view);
				// The JSON source depends on the concrete activity class. Other subclasses leave
				// jsonStr null, so nothing is rendered and only the delayed render finish message
				// is sent.
				String jsonStr = null;
				if (YouhuiDetailBaseActivity.this.getActivity() instanceof FeedDetailActivity) {
					FeedDetailData feedDetailResult = (FeedDetailData) mResult;
					jsonStr = feedDetailResult.getFeedItemDOJsonStr();
				} else if (YouhuiDetailBaseActivity.this.getActivity() instanceof WankeShaidanFeedDetailActivity) {
					WankeArticleDO wankeArticleDO = (WankeArticleDO) mResult;
					jsonStr = wankeArticleDO.wankeFeedJsonStr;
					if (!TextUtils.isEmpty(jsonStr)) {
						// This replaces the literal two-character sequence backslash-n with an
						// HTML line break, so text containing a\nb is shown as a, a line break,
						// then b.
						jsonStr = jsonStr.replace("\\n", "<br/>");
					}
				}
				// jsonStr is JSON object text that starts with "{". When it is missing or empty,
				// nothing is rendered and only the render finish handling runs. Dropping the first
				// character and prepending a new opening brace makes the font size the first
				// field. For example, {"id":7} with size 2 becomes {"fontsize":"2","id":7}.
				if (TextUtils.isEmpty(jsonStr)) {
					handler.sendEmptyMessageDelayed(MSG_WEBVIEW_RENDER_FINISH, 500);
					return;
				}
				int fontSize = FontsizeModel.getFontSizeFromDB();
				// 在JSON对象开头插入字号字段
				String js = jsonStr.substring(1);
				js = "{\"fontsize\":\"" + fontSize + "\"," + js;
				// The modified JSON is placed directly into the script as an object literal
				// argument, not as a quoted string.
				webView.loadUrl("javascript:feed.renderContent(" + js + ")");
				// 500毫秒之后处理网页渲染完成
				handler.sendEmptyMessageDelayed(MSG_WEBVIEW_RENDER_FINISH, 500);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link tapped inside the page is tracked and opened in panel 15 instead, and
				// returning true stops the web view from navigating itself. The referer uses
				// siteId if present, otherwise feedId, otherwise an empty JumpRefer.
				JumpRefer jumpRefer = new JumpRefer();
				if (siteId != null) {
					TBS.Adv.ctrlClicked(CT.Button, "OpenUrl",
							"wanke_id=" + wankeId + ",site_id=" + siteId);
					jumpRefer = new JumpRefer("OpenUrl", "wanke_id=" + wankeId,
							"site_id:" + siteId);
				} else if (feedId != null) {
					TBS.Adv.ctrlClicked(CT.Button, "OpenUrl", "feed_id="
							+ feedId, "wanke_id:" + wankeId);
					jumpRefer = new JumpRefer("OpenUrl", "feed_id=" + feedId,
							"wanke_id:" + wankeId);
				}

				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				bundle.putString("title", "一淘优惠详情");
				bundle.putParcelable("jumpRefer", jumpRefer);
				PanelManager.getInstance().switchPanel(
						15, bundle, null);
				return true;
			}
		});
		// Long presses are consumed, so the web view's default long-press handling never runs.
		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		commentOperationTips.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveCommentOperationTips();
			}
		});

		detailScrollView
				.setOnScrollListener(new FeedDetailScrollView.OnScrollListener() {
					@Override
					public void onScrollChanged(int l, int t, int oldl, int oldt) {
						// The pixel scroll offset is divided by the screen density before it is
						// passed to the page. For example, scrollY 900 at density 3.0 becomes
						// 300.0, sent together with the screen height so the page can load the
						// images in view.
						webView.loadUrl("javascript:feed.loadImage("
								+ (detailScrollView.getScrollY() / TaoApplication.ScreenDensity)
								+ ","
								+ TaoApplication.ScreenHeight + ")");
					}
				});
	}

	private class ShareListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			clickShareButton();
		}
	}

	/**
	 * Stores the chosen size under the "fontsize" key, records the click, pushes the size to the
	 * page, and resizes the native top comments so both stay in step.
	 */
	private void setFontSize(int fontSize) {

		// update SP
		DBUtil.setInt("fontsize", fontSize);
		// Tracker
		TBS.Adv.ctrlClicked(
				CT.Button,
				"Size",
				"size="
						+ FontsizeModel.FONT_SIZE_NAME_MAP.get(Integer
								.valueOf(fontSize)));

		webView.loadUrl("javascript:feed.setFontSize(" + fontSize + ")");
		webView.requestLayout();
		// 更新优惠评论字号大小
		FontsizeModel.updateCommentFontResize(wankeTopCommentContainer);
	}

	/**
	 * One listener handles every view wired in initView and initBottomBar, and chooses the action
	 * by the view's id.
	 */
	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_btn:
				// 返回按钮
				finish();
				break;
			case R.id.pop_menu:
				showPopMenu(v);
				break;
			case R.id.comment_shortcut_area:
			case R.id.detail_comment_goto_comment_btn:
				gotoComment();
				break;
			case R.id.detail_comment_new_btn_sofa:
			case R.id.detail_comment_add_new_comment_btn:
				wankeModel.gotoNewComment(wankeId, feedId, 0, 0, null, -1);
				break;
			case R.id.buy_btn:
				clickBuyButton();
				break;
			case R.id.back_to_top:
				// This only scrolls the native container back to the top; the web view's own
				// scroll position is not changed.
				detailScrollView.scrollTo(0, 0);
				break;
			case R.id.home_defined_btn:
				goHomePage();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Runs only until the tip has been dismissed once. It hides the tip and saves the flag both in
	 * SharedPreferences and in the in-memory application flag, so checkCommentOperationTips will
	 * not show the tip again.
	 */
	private void saveCommentOperationTips() {
		if (!TaoApplication.commentOperationTipsInited) {
			commentOperationTips.setVisibility(View.GONE);
			SharedPreferences p = getActivity().getSharedPreferences(
					SP_COMMENT_OPERATION_TIPS_INITED, Activity.MODE_PRIVATE);
			Editor editor = p.edit();
			editor.putBoolean(SP_COMMENT_OPERATION_TIPS_INITED, true);
			// commit writes the flag synchronously before the in-memory flag is set.
			editor.commit();
			TaoApplication.commentOperationTipsInited = true;
		}
	}

	/**
	 * The top comments are requested only when there is a positive wankeId and they have not
	 * loaded yet.
	 */
	private void showContent() {
		queryDetail();
		// 查询优惠详情点评
		if (wankeId > 0 && !commentInited) {
			queryTopComment();
		}
	}

	protected abstract void getParams_2();

	protected abstract void init();

	/**
	 * The handler is created while the activity is being constructed on the main thread, so its
	 * messages run on the main thread even when they are posted from network callbacks.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_ERROR:
				// The error view replaces the content. arg1 carries the HTTP code from
				// sendErrorMessage, and that code is passed on to the error fragment.
				closeLoadingDialog();
				bottomBar.setVisibility(View.GONE);
				errorArea.setVisibility(View.VISIBLE);
				errorFragment.showError(msg.arg1);
				break;
			case MESSAGE_SHOW_FEED_INFO:
				// The tip check runs before the subclass's result handling, so the tip can appear
				// as soon as content arrives.
				bottomBar.setVisibility(View.VISIBLE);
				checkCommentOperationTips();
				handleFeedDetailResult();
				break;
			case MSG_WEBVIEW_RENDER_FINISH:
				onWebViewRenderFinish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The placeholder area is shown first. It is swapped for the real comment area only when a
	 * successful response holds at least one comment. A successful empty list still sets
	 * commentInited, while a failed response leaves it false so a reload tries again.
	 */
	public void queryTopComment() {
		if (isRunning) {
			return;
		} else {
			isRunning = true;
		}
		detailCommentDefaulContenttArea.setVisibility(View.VISIBLE);
		detailCommentContentArea.setVisibility(View.GONE);
		mMtopConnector = new EtaoMtopConnector(
				MtopApiInfo.WANKE_TOP_COMMENT_LIST);
		mMtopConnector.asyncRequest(
				WankeGetTopCommentParser.getRequestParams(wankeId),
				new EtaoMtopHandler() {
					@Override
					public void onResult(EtaoMtopResult mtopResult) {
						WankeGetCommentResult result = (WankeGetCommentResult) mtopResult
								.getData();
						if (result != null && result.isSuccess()) {
							commentInited = true;
							// Clearing the container first stops a repeated load from adding the
							// same comments twice.
							wankeTopCommentContainer.removeAllViews();
							List<WankeCommentDO> topCommentList = result
									.getCommentList();
							if (topCommentList != null
									&& topCommentList.size() > 0) {
								detailCommentDefaulContenttArea
										.setVisibility(View.GONE);
								detailCommentContentArea
										.setVisibility(View.VISIBLE);
								for (WankeCommentDO comment : topCommentList) {
									wankeModel.addNewWankeCommentView(comment,
											feedId, wankeTopCommentContainer);
								}
							}
						}
					}

					@Override
					public void onAfterExecute() {
						// Clearing the guard here allows the next queryTopComment call to send a
						// new request.
						isRunning = false;
					}

				});

	}

	/**
	 * For each child row, this looks up the TextView with id content and applies the comment font
	 * size read from storage; rows without such a view are skipped.
	 */
	private void updateCommentFontResize(LinearLayout ll_comments) {
		if (ll_comments != null) {
			for (int i = 0; i < ll_comments.getChildCount(); i++) {
				View childView = ll_comments.getChildAt(i)
						.findViewById(R.id.content);
				if (childView != null && childView instanceof TextView) {
					((TextView) childView).setTextSize(FontsizeModel
							.getCommentFontSizeFromDB());
				}
			}
		}
	}

	protected abstract void handleFeedDetailResult();

	protected abstract void displayPraise();

	/**
	 * Runs 500 ms after the page finishes loading. It closes the loading dialog and shows the
	 * discount area only when a FeedDetailData result has an auction. It then shows praise, the
	 * top comment area and the bottom bar, and shows the home button unless the current id is the
	 * home id.
	 */
	private void onWebViewRenderFinish() {
		closeLoadingDialog();
		if (mResult instanceof FeedDetailData) {
			FeedDetailData feedDetailResult = (FeedDetailData) mResult;
			// 优惠详情返回 购物返利的数据，没有就不显示
			AuctionDO auction = feedDetailResult.getAuction();
			if (auction != null) {
				auctionDiscountContainer.setVisibility(View.VISIBLE);
			}
		}
		displayPraise();
		wankeTopCommentArea.setVisibility(View.VISIBLE);
		bottomBar.setVisibility(View.VISIBLE);
		if (wankeId != HOME_DEFIND_WANKE_ID)
			mHomeDefinedBtn.setVisibility(View.VISIBLE);

	}

	protected abstract void clickShareButton();

	/**
	 * Opens the fixed home URL in panel 15 and tags the jump as MyWant.
	 */
	private void goHomePage() {
		TBS.Adv.ctrlClicked(CT.Button, "MyWant");
		Bundle bundle = new Bundle();
		bundle.putString("url", HOME_DEFIND_URL);
		PanelManager.getInstance().switchPanel(
				15,
				bundle,
				new JumpRefer("MyWant"));
	}

	/**
	 * The four entries run from size 3 down to 0, and each item id is the font size passed to
	 * setFontSize. A click resets every row's colour and then highlights the chosen row. The menu
	 * is anchored to mPopMenu, not to the anchor argument.
	 */
	protected void showSubPopMenu(View anchor) {
		List<MenuItem> menuItems = new ArrayList<MenuItem>();
		menuItems.add(new MenuItem(3, 0, FontsizeModel.FONT_SIZE_NAME_MAP
				.get(3), FontsizeModel.fontSizeSelected(3), false));
		menuItems.add(new MenuItem(2, 0, FontsizeModel.FONT_SIZE_NAME_MAP
				.get(2), FontsizeModel.fontSizeSelected(2), false));
		menuItems.add(new MenuItem(1, 0, FontsizeModel.FONT_SIZE_NAME_MAP
				.get(1), FontsizeModel.fontSizeSelected(1), false));
		menuItems.add(new MenuItem(0, 0, FontsizeModel.FONT_SIZE_NAME_MAP
				.get(0), FontsizeModel.fontSizeSelected(0), false));
		TipPopupMenu popupMenu = new TipPopupMenu(this, menuItems,
				1, getResources().getDrawable(
						R.drawable.bg_tip_arrow_right), Gravity.CENTER);
		popupMenu
				.setOnMenuItemClickListener(new BasePopupMenu.OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(ViewGroup parent, View item,
							MenuItem menuItem) {
						setFontSize(menuItem.itemId);
						for (int i = 0; i < parent.getChildCount(); i++) {
							TextView text = (TextView) parent.getChildAt(i)
									.findViewById(R.id.menu_title);
							text.setTextColor(getResources().getColor(
									R.color.app_icon_font));
						}
						TextView text = (TextView) item
								.findViewById(R.id.menu_title);
						text.setTextColor(getResources().getColor(
								R.color.app_icon_selected_font));
					}
				});
		popupMenu.showAsDropDown(mPopMenu, 0, DensityUtil.dip2px(-9));
	}

	/**
	 * Item ids decide the action: 0 toggles the favorite, 1 reports, and anything else, which here
	 * means id 2, opens the font size submenu. The favorite label follows favoriteModule.liked at
	 * the moment the menu opens.
	 */
	protected void showPopMenu(View anchor) {
		List<MenuItem> menuItems = new ArrayList<MenuItem>();
		menuItems.add(new MenuItem(2, 0, "字号", R.color.app_icon_font));
		if (favoriteModule.liked) {
			menuItems.add(new MenuItem(0, 0, "取消收藏", R.color.app_icon_font));
		} else {
			menuItems.add(new MenuItem(0, 0, "收藏", R.color.app_icon_font));
		}
		menuItems.add(new MenuItem(1, 0, "举报", R.color.app_icon_font));
		TipPopupMenu popupMenu = new TipPopupMenu(this, menuItems,
				1, getResources().getDrawable(
						R.drawable.bg_tip_arrow_right), Gravity.CENTER);
		popupMenu
				.setOnMenuItemClickListener(new BasePopupMenu.OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(ViewGroup parent, View item,
							MenuItem menuItem) {
						switch (menuItem.itemId) {
						case 0:
							favoriteModule.doFavorite(parent);
							break;
						case 1:
							displayReport();
							break;
						default:
							showSubPopMenu(parent);
						}
					}
				});
		popupMenu.showAsDropDown(anchor, 0, DensityUtil.dip2px(-9));
	}

	protected void displayFavorite() {
	}

	protected void displayReport() {
	}

	/**
	 * Requires mResult to be a FeedDetailData. The fragments are refreshed on every call. The
	 * purchase module is built only once, from the price fragment's coupon module and the auction,
	 * so later calls do not replace it.
	 */
	protected void showAuction() {
		FeedDetailData result = (FeedDetailData) mResult;
		if (auctionPriceFragment != null) {
			auctionPriceFragment.setData(result);
		}

		if (auctionCurvesFragment != null) {
			auctionCurvesFragment.setData(result);
		}

		if (purchaseModule == null) {
			purchaseModule = new AuctionPurchaseModule(this);
			purchaseModule.setQuanModule(auctionPriceFragment.getQuanModule());
			purchaseModule.setAuction(result.getAuction());
		}

	}

	/**
	 * The error code travels in arg1. Sending it through the handler lets this be called from a
	 * network callback thread.
	 */
	protected void sendErrorMessage(int httpCode) {
		Message message = new Message();
		message.what = MESSAGE_ERROR;
		message.arg1 = httpCode;
		handler.sendMessage(message);
	}

	/**
	 * A user who is not logged in goes through login first, and gotoBuy runs from the login result
	 * callback.
	 */
	private void clickBuyButton() {
		if (!LoginUtil.isLogin()) {
			LoginComponent.getInstance().login(this,
					new LoginComponent.LoginResult() {

						@Override
						public void onLoginResult() {
							gotoBuy();
						}
					});
		} else {
			gotoBuy();
		}

	}

	/**
	 * If showAuction has created a purchase module, the buy flow goes through it. Otherwise the
	 * feed's link opens in panel 15, which requires mResult to be a FeedDetailData.
	 */
	private void gotoBuy() {
		TBS.Adv.ctrlClicked(CT.Button, "ToBuy", "feed_id=" + feedId
				+ ",item_id=" + nid);

		Bundle bundle = new Bundle();
		JumpRefer mJumpRefer = new JumpRefer();
		mJumpRefer.page = "FeedDetail";
		mJumpRefer.ctrlName = "ToBuy";
		mJumpRefer.args = "feed_id=" + feedId + ",item_id=" + nid;
		mJumpRefer.attachment = "feed_id:" + feedId;
		bundle.putParcelable("jumpRefer", mJumpRefer);

		if (purchaseModule != null) {
			purchaseModule.doBuyFlow(bundle);
		} else {
			FeedStreamDO feedStreamDO = ((FeedDetailData) mResult)
					.getFeedStreamDO();
			bundle.putString("src", "auction");
			bundle.putString("url", feedStreamDO.getLink());
			PanelManager.getInstance().switchPanel(this,
					15, bundle, null);
		}
	}

	public void gotoComment() {
		TBS.Adv.ctrlClicked(CT.Button, "CmtList");
		Bundle bundle = new Bundle();
		bundle.putString("feed_id", feedId);
		// 优惠ID
		bundle.putString("wanke_id", String.valueOf(wankeId));
		// Both ids are passed as strings, so wankeId is converted from long with String.valueOf.
		Intent intent = new Intent(this, WankeCommentActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 增加评论数量
	 */
	public void changeCommentNum(int commentNumTmp_2, int nummer) {
		// With nummer non-zero, the count is the stored tag value plus nummer; for example, tag
		// "12" with nummer 1 gives 13. With nummer zero, commentNumTmp_2 becomes the new count.
		// The tag holds the running count so later deltas build on it.
		int commentNumTmp = 0;
		if (nummer != 0) {
			// 从控件里取出当前评论数量
			// use tag
			Integer num = NumberUtil.toInt(
					String.valueOf(commentNum.getTag()), 0);
			if (num != null) {
				commentNumTmp = num.intValue();
			} else {
				commentNumTmp = 0;
			}
			commentNumTmp += nummer;
		} else {
			commentNumTmp = commentNumTmp_2;
		}
		commentNum.setTag("" + commentNumTmp);
		// A negative total is still stored in the tag but is not shown, so the visible number
		// keeps its last non-negative value.
		if (commentNumTmp >= 0) {
			commentNum.setText(String.valueOf(commentNumTmp));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The web view is hidden before it is destroyed, and any loading dialog still showing is
		// dismissed as the activity goes away.
		webView.setVisibility(View.GONE);
		webView.destroy();
		closeLoadingDialog();
	}

	@Override
	protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
		// Returning false leaves key handling to the default path.
		return false;
	}

	protected void closeLoadingDialog() {
		if (loadingDialog != null) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	}

	/**
	 * When the dialog is first created, showText is ignored. The title is applied only when an
	 * existing dialog is reused while hidden. The dismiss before show resets the dialog before it
	 * is shown again.
	 */
	protected void showLoadingDialog(String showText) {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(getActivity());
			loadingDialog.dismiss();
			loadingDialog.show();
		} else {
			if (!loadingDialog.isShowing()) {
				if (showText != null) {
					loadingDialog.setTitle(showText);
				}
				loadingDialog.dismiss();
				loadingDialog.show();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with RESULT_OK and non-null data shows the comment success toast,
		// centred on screen using the inflated success layout.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				if (data == null) {
					return;
				}
				// 评论成功提示
				LayoutInflater inflater = (LayoutInflater) this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View toastRoot = inflater.inflate(
						R.layout.youhui_detail_comment_success_toast, null);
				Toast toast = Toast.makeText(this, Html
						.fromHtml("评论成功<br/>可进入全部评论页面查看"),
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setView(toastRoot);
				toast.show();
				break;
			default:
			}
		}
	}

	/**
	 * The tip stays visible on each content load until saveCommentOperationTips sets the
	 * application flag.
	 */
	protected void checkCommentOperationTips() {
		// 检查快捷评论操作提示
		if (!TaoApplication.commentOperationTipsInited) {
			commentOperationTips.setVisibility(View.VISIBLE);
		}
	}
}
