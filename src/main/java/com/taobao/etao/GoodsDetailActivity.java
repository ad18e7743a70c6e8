/*
 * Shows one listing's detail screen. It fills the title, price, shipping and seller views from a
 * map passed in the intent, then asks the network for fuller detail. Replies arrive as Handler
 * messages in handleMessage. A detail reply fills the seller text and goods picture and, when it
 * carries an epid, starts a product lookup whose reply reveals the product row. The buy button
 * opens the listing in an in-app browser, asks for confirmation first, or, for kuaijie "1" items,
 * requires a login and builds a sid-bearing or hashed jump URL. Image groups and requests are
 * created in init or on first use, follow the activity lifecycle, and are released in onDestroy.
 */
package com.taobao.etao;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.taobao.tutil.BitmapHelper;
import android.taobao.tutil.NetWork;
import android.taobao.util.DigestUtils;
import android.taobao.util.TaoLog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.etao.util.TBImageView;
import com.taobao.statistic.CtrlType;
import com.taobao.statistic.EventHelper;
import com.taobao.statistic.TBStatisticProxy;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import unnamed.DetailResult;
import unnamed.ProductInfo;
import unnamed.ProductResponse;
import unnamed.ListDataManager;
import unnamed.SellerInfo;
import unnamed.DialogCancelListener;
import unnamed.ExplainCloseListener;
import unnamed.LoginNowListener;
import unnamed.NoLoginListener;
import unnamed.ConfirmCallback;
import unnamed.CancelCallback;
import unnamed.ImageLoadListener;
import unnamed.MenuHelper;
import unnamed.AppConfig;
import unnamed.EventDispatcher;
import unnamed.PopupHelper;
import unnamed.ActivityTracker;
import unnamed.StringUtils2;
import unnamed.ConfirmDialog;
import unnamed.ChannelUtils;
import unnamed.ImageGroup;
import unnamed.ImageTask;
import unnamed.ImageLoader;
import unnamed.AuctionRequest;
import unnamed.AuctionDetail;

/**
 * Implementing Handler.Callback lets init build the shared handler with new Handler(this), so
 * replies to both the auction request and the product search come to handleMessage. Implementing
 * View.OnClickListener lets findViewById register this activity on three views.
 */
public class GoodsDetailActivity extends BaseActivity implements Handler.Callback,
		View.OnClickListener {

	public ImageGroup imageGroup_goods = null;
	private ImageGroup imageGroup_shangjia = null;
	public AuctionDetail detailAuctionDo = null;
	private SellerInfo sellerDo = null;
	private RelativeLayout shangjia_layout;
	private ImageView shangjia_bottombg;
	public TBImageView shangjia_pic;
	public TBImageView goods_pic;
	private TextView goodsTitle;
	private TextView currentPrice;
	private TextView yunfei;
	private TextView shangjia_name;
	private ImageView shangjia_alipay;
	private TextView shangjia_spDesc;
	private TextView shangjia_services;
	private TextView shangjia_serviceDes;
	private RelativeLayout product_layout;
	private TextView product_number;
	private TextView product_price;
	private RelativeLayout buybutton_layout;
	private RelativeLayout yunfei_layout;
	private ProgressDialog myDialog;
	private Handler handler;
	/**
	 * Map from the "auction" intent extra, read by key throughout: title, price, realPostFee,
	 * shop_name, logo, kuaijie, is_wap_url, auction_url, pic_url, nid, engineSrc, userId and
	 * wapLinkP. It stays null when the extra is absent, and onDestroy clears and nulls it.
	 */
	private HashMap searchData;
	private MenuHelper mymenu;
	private Bitmap bitmap; // 图片
	private BitmapDrawable bitmap_d; // 位图平铺

	private ListDataManager productSearch;
	private AuctionRequest auctionData;
	public Dialog m_promptDlg = null; // 在本界面如果想去登陆的提示对话框
	public RelativeLayout m_explainView; // 淘宝快捷说明窗口。
	private String m_wapLink;
	private ImageView buybutton_image;
	/**
	 * Becomes true once a product lookup starts; from then on handleMessage no longer acts on what
	 * 1 messages.
	 */
	private boolean isShowProductInfo = false;

	/**
	 * Builds the 250x250 picture URL, so "abc" becomes "abc_250x250.jpg" before buildImageUrl. If
	 * the loader task already holds a drawable it is attached at once; otherwise a placeholder is
	 * shown and the task is queued on imageGroup_goods.
	 */
	private void downloadImage(String imageUrl) {		
		if (imageUrl != null && imageUrl.length() > 0) {
			ArrayList tasks = new ArrayList();
			String strurl = imageUrl + "_250x250.jpg";
			tasks.add(ImageLoader.getInstance().getTask(imageGroup_goods.buildImageUrl(strurl), imageGroup_goods.getGroupName(),
					imageGroup_goods.buildImageUrl(strurl)));
			if (((ImageTask) tasks.get(0)).getDrawable() != null) {
				goods_pic.setBackgroundDrawable(null);
				goods_pic.attachImage(imageGroup_goods.buildImageUrl(strurl), false, imageGroup_goods.getGroupName(),
						0, false);
			} else {
				// Placeholder choice: the list's 80x80 thumbnail, looked up under the
				// "smallpic_ingoods" key, when searchData has a non-empty pic_url; the
				// category_item resource otherwise.
				if(searchData.containsKey("pic_url")&&!StringUtils2.isEmpty((String)searchData.get("pic_url"))){
					String strurl2 = (String) searchData.get("pic_url") + "_80x80.jpg";					
					BitmapDrawable result = (BitmapDrawable) ImageLoader.getInstance().getTask(strurl2, imageGroup_goods.getGroupName(), "smallpic_ingoods")
							.getDrawable();	
					if(result!=null){
						byte[] bb = BitmapHelper.Bitmap2BytesJpeg(result.getBitmap());
						BitmapDrawable map = new BitmapDrawable(BitmapHelper.Bytes2Bimap(bb));
						goods_pic.setBackgroundDrawable(map);
					}										
				}else 
					goods_pic.setBackgroundResource(R.drawable.category_item);
				
				// Only the full-size task is queued; the background is cleared only in the cached
				// branch above, so the placeholder appears only on this path.
				imageGroup_goods.loadTasks(tasks);
			}
		}
	}

	/**
	 * Searches for the product with this epid, sending the current search text as q and fixed
	 * first-page paging; replies go to the shared handler, where handleMessage treats what 1008 as
	 * a ProductResponse.
	 */
	private void downloadProductInfo(String epid) {
		TaoLog.Loge ("Etao", "downloadProductInfo start,epid = " + epid);
		// Set before the request starts, so a later what 1 message cannot run showDetailContent
		// again and start another lookup.
		isShowProductInfo = true;
		
		productSearch = new ListDataManager(1, this, handler);
		Map params = new HashMap();
		params.put("epid", epid);
		params.put("q", ETaoApplication.sechEditText);
		params.put("pageNo", "1");
		params.put("offset", "0");
		params.put("searchType", "detail");
		productSearch.setParams(params);

		productSearch.setRequestType(2);
		productSearch.cancel();
		productSearch.load();
	}

	/**
	 * Loads the seller logo. The group is built and started on first use with the "_160x90.jpg"
	 * suffix, then reused on later calls and resumed, stopped and destroyed with the activity.
	 */
	private void downloadShangjiaPic(String logoUrl) {
		if (logoUrl != null && logoUrl.length() > 0) {
			// 如果还没有创建imageGroup_shangjia对象，需要新建并设置监听器
			if (imageGroup_shangjia == null) {
				imageGroup_shangjia = new ImageGroup("GoodsDetail_shangjia",
						ETaoApplication.context, 1, 1);
				imageGroup_shangjia.setImageListener(new ImageLoadListener(this));
				imageGroup_shangjia.setImageSuffix("_160x90.jpg");
				imageGroup_shangjia.start();
			}
			ArrayList tasks = new ArrayList();
			String strurl = imageGroup_shangjia.buildImageUrl(logoUrl);
			TaoLog.Loge("Etao", "logourl = " + strurl);
			tasks.add(ImageLoader.getInstance().getTask(strurl, imageGroup_shangjia.getGroupName(),
					strurl));
			// A cached drawable is attached and the view made visible at once; otherwise the task
			// is queued and the view's visibility is not changed here.
			if (((ImageTask) tasks.get(0)).getDrawable() != null) {
				shangjia_pic.attachImage(strurl, true, imageGroup_shangjia.getGroupName(), 0, false);
				shangjia_pic.setVisibility(View.VISIBLE);
			} else {
				imageGroup_shangjia.loadTasks(tasks);
			}
		}
	}

	/**
	 * Resolves the layout's views; it must run after setContentView in onCreate, because each
	 * lookup searches the current content view.
	 */
	private void findViewById() {
		shangjia_bottombg = (ImageView) findViewById(R.id.shangjia_bottombg);
		goodsTitle = (TextView) findViewById(R.id.goodstitle);
		goods_pic = (TBImageView) findViewById(R.id.goods_pic);
		currentPrice = (TextView) findViewById(R.id.currentprice);
		yunfei = (TextView) findViewById(R.id.yunfei);
		shangjia_layout = (RelativeLayout) findViewById(R.id.shangjia_layout);
		shangjia_pic = (TBImageView) findViewById(R.id.shangjia_pic);
		shangjia_name = (TextView) findViewById(R.id.shangjia_name);
		shangjia_alipay = (ImageView) findViewById(R.id.shangjia_alipay);
		shangjia_spDesc = (TextView) findViewById(R.id.shangjia_spDesc);
		shangjia_services = (TextView) findViewById(R.id.shangjia_services);
		shangjia_serviceDes = (TextView) findViewById(R.id.shangjia_serviceDes);
		product_layout = (RelativeLayout) findViewById(R.id.product_layout);
		product_number = (TextView) findViewById(R.id.product_number);
		product_price = (TextView) findViewById(R.id.product_price);
		buybutton_layout = (RelativeLayout) findViewById(R.id.buybutton_layout);
		yunfei_layout = (RelativeLayout) findViewById(R.id.yunfei_layout);
		buybutton_image = (ImageView) findViewById(R.id.buybutton_image);

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// The explain panel is inflated into the explain_ingoodsd_stub container and hidden; it is
		// shown only through PopupHelper when shangjia_alipay is clicked.
		m_explainView = (RelativeLayout) inflater.inflate(R.layout.kuaijie_explain,
				(ViewGroup) findViewById(R.id.explain_ingoodsd_stub));
		m_explainView.setVisibility(View.GONE);

		// Only these three views take clicks; onClick tells them apart by id.
		shangjia_alipay.setOnClickListener(this);
		product_layout.setOnClickListener(this);
		buybutton_layout.setOnClickListener(this);
	}

	/**
	 * A listing whose is_wap_url is exactly "true" opens auction_url in the in-app browser; any
	 * other value first asks the user to confirm through userComfirm.
	 */
	public final void goDirect() {
		if (searchData.get("is_wap_url").equals("true")) {
			goToWebView((String) searchData.get("auction_url"));
		} else {
			userComfirm((String) searchData.get("auction_url"));
		}
	}

	/**
	 * When offline, only a network-error message is shown; otherwise ShowAuctionBrowserActivity
	 * starts with the URL under the "url" extra.
	 */
	private void goToWebView(String url) {
		if (!NetWork.isNetworkAvailable(this))
			ActivityTracker.showMessage(this, getResources().getString(
					R.string.notice_networkerror));
		else {
			Intent intent = new Intent();
			intent.setClass(this, ShowAuctionBrowserActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("url", url);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * URLs on the accepted hosts get the sid appended and open in the in-app browser. Any other
	 * URL, including a null one, gets a hashed jump URL handed to the system ACTION_VIEW handler.
	 * A null result from either builder means no navigation; only the second branch logs it.
	 */
	public final void goWithLogin () {
		if ((detailAuctionDo.getUrl() != null) && isTaoHost(detailAuctionDo.getUrl())) {
			String url = makeTaoURLWithLogin ();
			if (url != null) {
				goToWebView(url);
			}
		} else {
			String url = makeURLWithLogin();
			if (url != null) {
				Uri uri = Uri.parse(url);
				Intent webintent = new Intent(Intent.ACTION_VIEW, uri);
				// FLAG_ACTIVITY_NEW_TASK is needed because the intent is started from the
				// application context, not from this activity.
				webintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplicationContext().startActivity(webintent);
			} else {
				TaoLog.Loge("Etao", "GoodsDetailActivity.goWithLogin failed with no url presents");
			}
		}
	}

	/**
	 * Accepts a host that equals either listed domain or is a subdomain of it. The leading dot in
	 * the suffix check rejects a host that merely ends with the same letters without a dot before
	 * them. A URL with no host, such as a relative path, gives null and returns false.
	 */
	private static boolean isTaoHost(String url) {
		String host = Uri.parse(url).getHost();
		if (host == null) {
			return false;
		}
		// Locale.ENGLISH keeps the lowercasing independent of the device locale, where rules such
		// as the Turkish dotless i could change letters.
		host = host.toLowerCase(Locale.ENGLISH);
		return host.equals("taobao.com") || host.endsWith(".taobao.com")
				|| host.equals("tmall.com") || host.endsWith(".tmall.com");
	}

	/**
	 * Order matters: views are resolved first, then the progress dialog is shown and the goods
	 * image group started, and the handler is created before any request that posts to it.
	 */
	private void init() {
		findViewById();
		mymenu = new MenuHelper(this);

		bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.shangjia_bottombg);
		if (bitmap != null) {
			bitmap_d = new BitmapDrawable(bitmap);
			bitmap_d.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			bitmap_d.setDither(true);
			shangjia_bottombg.setBackgroundDrawable(bitmap_d);
		}
		// The dialog can be cancelled, which DialogCancelListener receives; handleMessage
		// dismisses it on a detail result or a what -2 message.
		myDialog = ProgressDialog.show(this, "", getResources().getString(
				R.string.notice_loadting_data), true, true);
		myDialog.show();
		myDialog.setOnCancelListener(new DialogCancelListener(this));

		// 创建图片获取对象
		imageGroup_goods = new ImageGroup("GoodsDetail_goods",
				ETaoApplication.context, 1, 0);
		imageGroup_goods.setImageListener(new ImageLoadListener(this));
		imageGroup_goods.start();

		handler = new Handler(this);
		// When offline, init returns before any request is sent, so no message arrives to dismiss
		// the progress dialog or call showPreContent; the user can still cancel the dialog.
		if (!NetWork.isNetworkAvailable(ETaoApplication.context))
			return;
		if (searchData != null ) {
			// 查询商品详情信息
			if(searchData.containsKey("nid")){
				auctionData = new AuctionRequest(6, this, handler);
				auctionData.cancel();
				Map params = new HashMap();
				params.put("nid", (String) searchData.get("nid"));
				params.put("includeSeller", "1");
				if(!StringUtils2.isEmpty((String) searchData.get("engineSrc")))
					if(((String)searchData.get("engineSrc")).equals("tb"))
						params.put("engineSrc", (String) searchData.get("engineSrc"));
				auctionData.setParams(params);
				auctionData.send();
			}
			
		}
	}

	/**
	 * Appends the sid as a query parameter and picks the joiner from the URL: "p/a" becomes
	 * "p/a?sid=S", "p/a?x=1" becomes "p/a?x=1&sid=S", and a URL already ending in "?" or "&" gets
	 * no extra joiner. Any exception, such as indexOf on a null URL, is logged and yields null.
	 */
	private String makeTaoURLWithLogin() {
		String url = null;
		String finalUrl = null;
		try {
			url = detailAuctionDo.getUrl();
			if (url.indexOf('?') < 0) {
				url += "?";
			} else if (!url.endsWith("?") && !url.endsWith("&")) {
				url += "&";
			}
			finalUrl = "sid=" + AppConfig.getInstance().getSid();
		} catch (Exception e) {
			TaoLog.Loge ("Etao", "GoodsDetailActivity.makeURLWithLogin URLEncoder error " + e.getMessage());
			return null;
		}

		finalUrl = url + finalUrl;
		return finalUrl;
	}

	/**
	 * Builds the jump URL from the api_jumpclient string plus sid, the URL-encoded nick, siteId
	 * from userId, the encoded item URL as tUrl, src, the time t, the hash p, wapLinkP as tUrlP
	 * and ttid.
	 */
	private String makeURLWithLogin() {
		String url = null;
		String nick = null;
		// Whole seconds, so 5999 milliseconds gives "5". The same string goes into the hash input
		// and the t parameter, so both must come from this one value.
		String t = String.valueOf(System.currentTimeMillis()/1000); // 秒数
		String targeturl = null;

		try {
			// If either encoding throws, the method logs and returns null, and goWithLogin then
			// only logs.
			targeturl = URLEncoder.encode(detailAuctionDo.getUrl(), "UTF-8"); //商品url
			nick = URLEncoder.encode(AppConfig.getInstance().getUserNick(), "UTF-8");
		} catch (Exception e) {
			TaoLog.Loge ("Etao", "GoodsDetailActivity.makeURLWithLogin URLEncoder error " + e.getMessage());
			return null;
		}

		// The hash input is sid, encoded nick, userId, encoded target URL and t, each followed by
		// "&", then the fixed constant. The field order and the use of encoded rather than raw
		// values decide the hash, so any change here changes p.
		StringBuilder builder = new StringBuilder ();
		builder.append(AppConfig.getInstance().getSid()).append("&");
		builder.append(nick).append("&");
		builder.append(searchData.get("userId")).append("&");
		builder.append(targeturl).append("&");
		builder.append(t).append("&");
		builder.append("<SIGN_SALT>");
		String md5_input = builder.toString();

		String md5 = null;
		try {
			// An MD5 hex digest of the UTF-8 bytes of that string; a failure is logged and returns
			// null.
			md5 = DigestUtils.md5ToHex (new ByteArrayInputStream(md5_input.getBytes("UTF-8")));
		} catch (Exception e) {
			TaoLog.Loge ("Etao", "GoodsDetailActivity.makeURLWithLogin md5 make error " + e.getMessage());
			return null;
		}

		url = ETaoApplication.context.getString(R.string.api_jumpclient) +
				"sid=" + AppConfig.getInstance().getSid() + "&usernick=" +
				nick + "&siteId=" + searchData.get("userId") +
				"&tUrl=" + targeturl + "&src=" + ChannelUtils.getSrc(ETaoApplication.context)
				+ "&t=" + t + "&p=" + md5 + "&tUrlP="+searchData.get("wapLinkP")+"&ttid="+ChannelUtils.getTtid();
		return url;
	}

	/**
	 * The dialog is built once and reused on later calls. It sits at the bottom of the window,
	 * raised by a vertical margin of 0.12 of the height, and both its buttons get listeners that
	 * receive this activity.
	 */
	private void promptLogin () {
		if (m_promptDlg == null) {
			m_promptDlg = new Dialog(this, R.style.TBDialog);
			m_promptDlg.setContentView(R.layout.login_prompt);
			WindowManager.LayoutParams lp = m_promptDlg.getWindow().getAttributes();
			lp.verticalMargin = (float)0.12;
			m_promptDlg.getWindow().setAttributes (lp);
			m_promptDlg.getWindow().setGravity(Gravity.BOTTOM);

			Button login_now = (Button)m_promptDlg.findViewById(R.id.login_now);
			login_now.setOnClickListener(new LoginNowListener (this));

			Button no_login = (Button)m_promptDlg.findViewById(R.id.no_login);
			no_login.setOnClickListener(new NoLoginListener (this));
		}

		m_promptDlg.show();
	}
	
	/**
	 * Applies a detail result. Seller text views are made visible only for non-empty values and
	 * are never hidden here. A non-empty picture URL starts the image download, and a non-empty
	 * epid starts the product lookup.
	 */
	private void showDetailContent(DetailResult result) {
		detailAuctionDo = result.getAuction();
		sellerDo = result.getSeller();
		if (sellerDo != null) {
			if (!StringUtils2.isEmpty(sellerDo.getSpDesc())) {
				shangjia_spDesc.setVisibility(View.VISIBLE);
				shangjia_spDesc.setText(sellerDo.getSpDesc());
			}
			if(!StringUtils2.isEmpty(sellerDo.getServices())) {
				shangjia_services.setVisibility(View.VISIBLE);
				shangjia_services.setText(sellerDo.getServices());
			}
			if(!StringUtils2.isEmpty(sellerDo.getServiceDes())) {
				shangjia_serviceDes.setVisibility(View.VISIBLE);
				shangjia_serviceDes.setText(sellerDo.getServiceDes());
			}
		}
		if (detailAuctionDo != null) {
			// kuaijie "1" reveals the shortcut-pay icon, the same rule showPreContent applies to
			// searchData.
			if (detailAuctionDo.getKuaijie().equals("1")) {
				shangjia_alipay.setVisibility(View.VISIBLE);
			}
			if (!StringUtils2.isEmpty(detailAuctionDo.getPicUrl())) {
				downloadImage(detailAuctionDo.getPicUrl());
			}	
			if (!StringUtils2.isEmpty(detailAuctionDo.getEpid())) {
				downloadProductInfo(detailAuctionDo.getEpid()); 
			}
		}
	}

	/**
	 * Fills the views the intent map can supply, so it runs on both the success and timeout paths;
	 * the realPostFee and shop_name rows are shown only when the value is non-empty.
	 */
	private void showPreContent() {
		if (searchData != null) {
			goodsTitle.setText((String)searchData.get("title"));
			
			currentPrice.setText((String)searchData.get("price"));

			if (searchData.containsKey("realPostFee") && !searchData.get("realPostFee").equals("")) {
				yunfei_layout.setVisibility(View.VISIBLE);
				yunfei.setText((String)searchData.get("realPostFee"));
			} else {
				yunfei_layout.setVisibility(View.GONE);
			}
				
			if(searchData.containsKey("shop_name")&&!searchData.get("shop_name").equals("")){
				shangjia_layout.setVisibility(View.VISIBLE);
				shangjia_name.setText((String)searchData.get("shop_name"));

				if(searchData.containsKey("logo")&&!searchData.get("logo").equals("")){
					downloadShangjiaPic((String)searchData.get("logo"));
				}
				if(searchData.containsKey("kuaijie")&&searchData.get("kuaijie").equals("1")){
					shangjia_alipay.setVisibility(View.VISIBLE);
				}				
			}

			// The buy-button image follows the same is_wap_url "true" test that goDirect uses.
			if (searchData.containsKey("is_wap_url") && !StringUtils2.isEmpty((String)searchData.get("is_wap_url"))
					&& ((String)searchData.get("is_wap_url")).equals("true")) {
				buybutton_image.setBackgroundResource(R.drawable.buybutton_pic);
			} else {
				buybutton_image.setBackgroundResource(R.drawable.item_link_pc_white);
			}
		}
	}
		
	/**
	 * Builds a confirm dialog with the not_wap_link text; the confirm callback gets the URL and
	 * the dialog, and the cancel callback gets only the dialog.
	 */
	private void userComfirm(String url) {
		String message = getResources().getString(R.string.not_wap_link);
		final ConfirmDialog tipDlg = new ConfirmDialog(this, getResources().getString(
				R.string.tip_title), message);
		tipDlg.setConfirmListener(new ConfirmCallback(this,url,tipDlg));
		tipDlg.setCancelListener(new CancelCallback(this, tipDlg));
		tipDlg.show();
	}
	
	@Override
	public int getPanelID() {
		return 9;
	}

	/**
	 * Dispatches on msg.what; values not handled here return false, so the message is not reported
	 * as handled.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// what 1 before any product lookup carries a DetailResult; the preview is filled before
		// the detail. Exceptions are only printed, so a failed cast or null field leaves the
		// screen partly filled.
		if (msg.what == 1 && !isShowProductInfo) {
			TaoLog.Logi("Etao", "GoodsDetailActivity getDetailData success");
			try {
				myDialog.dismiss();
				showPreContent();
				showDetailContent((DetailResult) msg.obj);				
			} catch (Exception e) {
				e.printStackTrace();
			}

			return true;
		} else if (msg.what == -2) { //超时
			TaoLog.Logi("Etao", "GoodsDetailActivity getDetailData timeout");
			myDialog.dismiss();
			showPreContent();
			if(msg.arg2 == 6){
				goods_pic.setBackgroundResource(R.drawable.category_item);
			}
			return true;
		} else if(msg.what == 1008) {
			TaoLog.Loge("Etao", "GoodsDetailActivity getProduct data success");
			ProductResponse productsPage =  (ProductResponse)msg.obj;
			ProductInfo product = productsPage.getProduct();
			
			if (product != null) {
				product_layout.setVisibility(View.VISIBLE);
				product_number.setText(productsPage.getProductNumber());
				product_price.setText(product.getPrice());
			}
			return true;
		} 
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.product_layout) {
			// Statistics events in this method use code 2101 with a control name per button.
			TBStatisticProxy.Adv.onEvent(EventHelper.getPage("AuctionDetail"),2101, EventHelper.getCtrl(
					CtrlType.BUTTON, "ProductDetail"));
			if (!NetWork.isNetworkAvailable(this))
				ActivityTracker.showMessage(this, getResources().getString(
						R.string.notice_networkerror));
			else {
				Bundle bundle = new Bundle();
				bundle.putInt("source", 2);
				// The keyword is the global search text, or the listing title when that is empty.
				if((!StringUtils2.isEmpty(ETaoApplication.sechEditText)))
					bundle.putString("keyword", ETaoApplication.sechEditText);
				else
					bundle.putString("keyword", (String) searchData.get("title"));
				bundle.putString("pid", detailAuctionDo.getEpid());
				EventDispatcher.getInstance().dispatch(10, bundle);
			}
		} else if (v.getId() == R.id.buybutton_layout) { //去买的逻辑
			try {
				TBStatisticProxy.Adv.onEvent(EventHelper.getPage("AuctionDetail"),2101, EventHelper.getCtrl(
						CtrlType.BUTTON, "CheckItOut"));
				// Shortcut-pay items need a logged-in user: with no nick the login prompt appears,
				// otherwise goWithLogin runs. Other items, including any whose detail never
				// loaded, go through goDirect. Any exception is logged at debug level and the
				// click does nothing more.
				if (detailAuctionDo!= null && detailAuctionDo.getKuaijie().equals("1")) { // 是快捷支付的单品
					if (AppConfig.getInstance().getUserNick() == null) {
						promptLogin();
					} else {
						goWithLogin();
					}
				}
				else {
					goDirect();
				}
			} catch (Exception e) {
				TaoLog.Logd("Etao", "GoodsDetailActivity.show goodsDetail web page failed" + e.getMessage());
			}
		} else if (v.getId() == R.id.shangjia_alipay) {
			PopupHelper.showPopup(v, m_explainView);
			m_explainView.findViewById(R.id.close_explain).setOnClickListener(
					new ExplainCloseListener (this));
		}
	}

	@Override
	public void onContextMenuClosed(Menu menu) {
		// Menu callbacks pass the event to MenuHelper first and give what it returns to the
		// superclass.
		super.onContextMenuClosed(mymenu.handleContextMenuClosed(menu));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goodsdetail);

		// 获取传入的对象
		if(getIntent() != null && getIntent().hasExtra("auction")){
			searchData = (HashMap) getIntent().getSerializableExtra("auction");
			TaoLog.Loge("Etao", "searchobject goodsDetailActivity data = "+searchData.toString());
		}

		// 初始化传入的数据
		init();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(mymenu.handleCreateOptionsMenu(menu));
	}

	@Override
	public void onDestroy() {
		ActivityTracker.trackDestroy(this, -1);
		if (imageGroup_goods !=null)
			imageGroup_goods.destroy();
		if (imageGroup_shangjia != null)
			imageGroup_shangjia.destroy();
		// Each request is cancelled before it is destroyed, then its field is nulled.
		if (productSearch != null) {
			productSearch.cancel();
			productSearch.destroy();
			productSearch = null;
		}
		if (auctionData != null) {
			auctionData.cancel();
			auctionData.destroy();
			auctionData = null;
		}
		if (searchData != null) {
			searchData.clear();
			searchData = null;
		}
		detailAuctionDo = null;
		sellerDo = null;
		// The background is cleared before the bitmap is recycled, so the view no longer refers to
		// the tiled drawable.
		shangjia_bottombg.setBackgroundDrawable(null);
		bitmap_d.getBitmap().recycle(); 
		bitmap.recycle();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(mymenu.handleOptionsItemSelected(item));
	}

	@Override
	protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
		// The back key is only recorded for statistics; returning false does not report the key as
		// handled.
		if (keyCode ==  KeyEvent.KEYCODE_BACK) {
			TBStatisticProxy.Adv.onEvent(EventHelper.getPage("AuctionDetail"),2101, EventHelper.getCtrl(
					CtrlType.BUTTON, "Return"));
		}
		return false;
	}

	@Override
	public void onPause() {
		// Pairs with enterPage in onResume for this page's time tracking.
		TBStatisticProxy.leavePage("AuctionDetail");
		super.onPause();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(mymenu.handlePrepareOptionsMenu(menu));
	}

	@Override
	public void onResume() {
		super.onResume();
		ActivityTracker.trackResume(this);
		TBStatisticProxy.enterPage(EventHelper.getPage("AuctionDetail"),EventHelper.getPage("AuctionDetail"));
		if (imageGroup_goods != null)
			imageGroup_goods.resume();
		// The seller group may still be null here, because it is created only when a logo is
		// loaded.
		if (imageGroup_shangjia != null)
			imageGroup_shangjia.resume();
	}

	@Override
	protected void onStop() {
		// Stops image loading while the activity is hidden and dismisses the login prompt if it
		// was ever built.
		if (imageGroup_goods != null)
			imageGroup_goods.stop();
		if (imageGroup_shangjia != null)
			imageGroup_shangjia.stop();
		if (m_promptDlg != null)
			m_promptDlg.dismiss();
		super.onStop();
	}
}
