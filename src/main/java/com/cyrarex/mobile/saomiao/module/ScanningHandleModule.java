/*
 * Turns decoded scan results (13-digit product barcodes, QR code text and parcel tracking numbers)
 * into app navigation. handleBarcode and handleMailTrace query the server through ScanData and
 * then go to search or switch panels. handleQRCodeContent opens custom-scheme or allow-listed
 * content directly and sends everything else to the server to be resolved, after which openUrl
 * dispatches it by prefix. openUrl maps each recognized prefix to a panel, a login flow, a URL
 * confirmation dialog or, when nothing matches, a plain text reader, and results are recorded
 * through ScanHistoryData. Failures appear as modal dialogs whose button runs the dismiss callback
 * given to the constructor, and a static dialog field lets a new alert close an earlier URL
 * confirmation.
 */
package com.cyrarex.mobile.saomiao.module;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.cyrarex.mobile.common.activity.CallUpActivity;
import com.cyrarex.mobile.common.panel.JumpRefer;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.common.uicomponent.CommonAlertDialog;
import com.cyrarex.mobile.common.uicomponent.dialog.SafeDailogBuilder;
import com.cyrarex.mobile.jump.JumpModule;
import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.mobile.saomiao.ScanLogin;
import com.cyrarex.mobile.saomiao.data.BarcodeResultDO;
import com.cyrarex.mobile.saomiao.data.ScanData;
import com.cyrarex.mobile.saomiao.data.ScanHistoryData;
import com.cyrarex.mobile.search.util.SearchHub;
import com.cyrarex.mobile.webview.UrlWhiteListManager;
import com.cyrarex.usertrack.EtaoTBS;
import com.cyrarex.util.JumpUtil;
import com.cyrarex.util.NetWorkUtil;
import com.cyrarex.util.TaoHelper;
import com.cyrarex.util.ToastUtil;
import com.cyrarex.util.URLUtil;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestFinishHandler;
import in.srain.cube.request.RequestJsonHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The context must be an Activity whenever a security warning may be shown, because
 * openCustomWebview and openNormalUrl cast mContext to Activity.
 */
public class ScanningHandleModule {

	/**
	 * Prefixes tested with startsWith in openUrl; most come in pairs, a custom-scheme form and an
	 * http redirect form, that route to the same handler.
	 */
	private static final String RE_URL1 = "http://";
	private static final String RE_URL2 = "https://";
	private static final String RE_AUC_DETAIL1 = "etao://item?";
	private static final String RE_QUAN_URL1 = "etao://quan?";
    public static final String RE_WANKE_DETAIL_SCHEME1 = "etao://wankeDetail?";
    public static final String RE_WANKE_PRODUCT_SCHEME1 = "etao://wankeProduct?";

    public static final String RE_JIUKUAIJIU_TMS = "http://www.cyrarex.com/go/rgn/jiukuaijiu.php?";
    private static final String RE_AUC_DETAIL2 = "http://www.cyrarex.com/go/rgn/etaoapp/redirect/item.php?";
	public static final String RE_PHOTO_CHARGE_TMS = "http://www.cyrarex.com/go/rgn/phonecharge.php?";
	private static final String RE_QUAN_URL2 = "http://www.cyrarex.com/go/rgn/quan.php?";
    public static final String RE_WANKE_DETAIL_SCHEME2 = "http://www.cyrarex.com/go/rgn/wankedetail.php?";
    public static final String RE_WANKE_PRODUCT_SCHEME2 = "http://www.cyrarex.com/go/rgn/wankeproduct.php?";
    public static final String H5_SCAN_PRE = "http://www.cyrarex.com/go/rgn/";
    public static final String RE_WEBVIEW_TMS = "http://www.cyrarex.com/go/rgn/webview.php?";
    public static final String RE_WANKE_SHAIDAN_LIST_TMS = "http://www.cyrarex.com/go/rgn/wankesd.php?";

    private static final String INVITE_URL = "http://m.cyrarex.com/h5activity/lottery-invite-thirdpart.html?";

    /**
     * Static, so it is shared by every instance; only openNormalUrl assigns it, and hideDialog
     * dismisses it before a new alert or login-result message appears. Dialogs built in
     * showAlertDialog are not stored here, so hideDialog cannot close them.
     */
    private static AlertDialog dialog;
	private EtaoMtopConnector mMtopConnector;
    /**
     * Templates whose %s is filled with the id parameter by buildWankeUrl; the trailing '?' lets
     * the remaining query pairs be appended directly.
     */
    public static String H5_WANKE_DETAIL_URL = "http://wanke.cyrarex.com/mobile/detail-%s.html?";
    public static String H5_WANKE_PRODUCT_URL = "http://wanke.cyrarex.com/mobile/product-%s.html?";

    /**
     * Base for buildQuanUrl, which appends every parsed parameter of the scanned coupon link.
     */
    private static String H5_QUAN_URL = "http://m.cyrarex.com/quan_detail.php?";
    private final int AUTH_OK = 1;
    private final int AUTH_FAIL = 2;

	/**
	 * Built with the no-argument constructor, so it binds to the looper of the thread that creates
	 * this module. Cases 1 and 2 equal AUTH_OK and AUTH_FAIL; each first hides the URL
	 * confirmation dialog, then shows a cancelable message box.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1: {
					hideDialog();
					SafeDailogBuilder authOk = new SafeDailogBuilder(mContext);
					authOk.setMessage("登陆成功");
					authOk.setCancelable(true);
					authOk.show();
					break;
				}
				case 2: {
					hideDialog();
					SafeDailogBuilder builder = new SafeDailogBuilder(mContext);
					builder.setMessage("登陆失败,请重新扫描登陆");
					builder.setCancelable(true);
					builder.show();
					break;
				}
				default:
					break;
			}
		}
	};

	private Context mContext;
	/**
	 * Run when the user closes an error alert, declines the URL confirmation, or takes the dismiss
	 * option of a security warning; may be null, and every call site checks for that.
	 */
	private Runnable mDialogDismissCallback;
    public static String WARNING_MSG = "您即将打开的链接可能存在安全风险，使用系统浏览器打开？";
    /**
     * Security warning for URLs that fail UrlWhiteListManager.isValidUrl; a new one is assigned
     * each time one is shown.
     */
    private CommonAlertDialog alertDialog;


	public static String getHost(String url) {
		if(url == null || url.length() == 0)
			return "";

		int doubleslash = url.indexOf("//");
		if(doubleslash == -1)
			doubleslash = 0;
		else
			doubleslash += 2;

		int end = url.indexOf('/', doubleslash);
		end = end >= 0 ? end : url.length();
		int query = url.indexOf('?', doubleslash);
		end = (query >= 0 && query < end) ? query : end;
		int fragment = url.indexOf('#', doubleslash);
		end = (fragment >= 0 && fragment < end) ? fragment : end;

		// The search starts at doubleslash, so only a colon after the scheme is seen; it trims the
		// port.
		int port = url.indexOf(':', doubleslash);
		end = (port > 0 && port < end) ? port : end;

		return url.substring(doubleslash, end);
	}

	/**
	 * Takes the text after the first '?', splits it on '&' and each piece on its first '=' only,
	 * URL-decoding values as UTF-8. With no '?', indexOf gives -1 so the whole string is parsed.
	 * Pieces without '=' are skipped, a value that fails to decode is dropped, and a repeated key
	 * keeps its last value. Null content throws a NullPointerException.
	 */
	public static Map<String, String> parseUri(String content) {
		Map<String, String> map = new HashMap<String, String>();
		String uri = TextUtils.substring(content, content.indexOf("?") + 1, content.length());

		if (!TextUtils.isEmpty(uri)) {
			String[] params = uri.split("&");
			if (params != null) {
				for (int i = 0; i < params.length; i++) {
					// Limit 2 keeps any later '=' inside the value, so 'u=a=b' yields key u and
					// value a=b.
					String[] kv = params[i].split("=", 2);
					if (kv.length == 2) {
						try {
							map.put(kv[0], URLDecoder.decode(kv[1], "utf-8"));
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return map;
	}

	/**
	 * Fills the %s of baseUrl with the id value, then appends every other pair as
	 * key=encoded-value& in the map's iteration order, leaving a trailing '&'. It removes id from
	 * the caller's map. Example: id=7 and k=v give the template with 7 followed by 'k=v&'. Without
	 * an id the result is empty, which openWankeUrl reports as not found.
	 */
	public static String buildWankeUrl(Map<String, String> map, String baseUrl) {
        StringBuilder sb = new StringBuilder();
        if(map != null && !map.isEmpty() && map.containsKey("id")) {
            sb.append(String.format(baseUrl, map.get("id")));
            map.remove("id");
            if(map.size() >0) {
                for (Map.Entry<String, String> entity : map.entrySet()) {
                    sb.append(entity.getKey());
                    sb.append("=");
                    sb.append(Uri.encode(entity.getValue()));
                    sb.append("&");
                }
            }
        }
		return sb.toString();
	}

	/**
	 * The context is kept for every dialog, ScanLogin and SafeDailogBuilder created later.
	 */
	public ScanningHandleModule(Context context, Runnable dialogDismissCallback) {
		mContext = context;
		mDialogDismissCallback = dialogDismissCallback;
		mMtopConnector = new EtaoMtopConnector(MtopApiInfo.SCAN_LOGIN);
	}

	/**
	 * Rejects anything but exactly 13 characters (only the length is checked, not the digits) and
	 * an unavailable network with a blocking alert. Otherwise, when the query finishes, it always
	 * hands off to search, using the server's keyword or an empty one when the result is null,
	 * unsuccessful or has no keyword, and then records the search in history.
	 */
	public void handleBarcode(final String barcode) {
		if (barcode == null || barcode.length() != 13) {
			showAlertDialog("此条码不是标准的13位商品条码");
			return;
		}
		if (NetWorkUtil.isNetworkAvailable(mContext) == false) {
			showAlertDialog("您的网络异常，请恢复后再试");
			return;
		}
		ScanData.queryBarcode(barcode, new RequestFinishHandler<BarcodeResultDO>() {
			@Override
			public void onRequestFinish(BarcodeResultDO barcodeResult) {
				String keyword = "";
				if (barcodeResult != null && barcodeResult.isSuccess()) {
					if (!TextUtils.isEmpty(barcodeResult.getKeyword())) {
						keyword = barcodeResult.getKeyword();
					}
				}

				goToSearch(keyword, barcode);// 无论是否匹配上，都转交到Search并提供统一的UI；
				ScanHistoryData.traceSearch(barcode, keyword);// 记录扫码搜索；
			}
		});
	}

	public void goToSearch(String keyword, String barcode) {
		SearchHub.gotoSearchFromScan(keyword, barcode);
	}

	/**
	 * Three paths: empty text gives an alert; content in the app's own scheme goes straight to
	 * openUrl without a history entry; anything else is opened directly only if its host ends with
	 * a dot plus a listed domain, otherwise the server is asked to resolve it.
	 */
	public void handleQRCodeContent(final String qrCodeContent) {
		if (TextUtils.isEmpty(qrCodeContent)) {
			showAlertDialog("对不起，一淘不支持该条码相关信息查询");
		} else if (qrCodeContent.startsWith("etao://")){
			openUrl(qrCodeContent,qrCodeContent);
		} else {
			// 白名单域名下的URL直接打开，其余交给服务端解析
			String hostName = getHost(qrCodeContent);
			if (!TextUtils.isEmpty(hostName)) {
				final String allowList[] = { "cyrarex.com", "taobao.com", "alibaba.com", "alibaba-inc.com", "tmall.com",
						"selrovel.com", "1688.com", "aliexpress.com", "juhuasuan.com", "aliyun.com",
						"alipay.com", };
				for (int i = 0; i < allowList.length; i++) {
					// Because of the leading dot, a subdomain of a listed domain matches, while a
					// host equal to the bare domain, or one merely ending in the same letters,
					// does not and falls through to the server check.
					if (hostName.endsWith("." + allowList[i])) {
						openUrl(qrCodeContent,qrCodeContent);
						ScanHistoryData.addQRCodeUrl(qrCodeContent, qrCodeContent);
						return;
					}
				}
			}

			// The server's data.content replaces the scanned text for routing while the scanned
			// text is still passed as originContent; history stores a URL pair only when openUrl
			// reports that it handled the content as a link.
			ScanData.checkQRCodeContent(qrCodeContent, new RequestJsonHandler() {
				@Override
				public void onRequestFinish(JsonData jsonData) {
					String content = jsonData.optJson("data").optString("content");

					if (TextUtils.isEmpty(content)) {
						showAlertDialog("二维码解析失败");
					} else {
						boolean isUrl = openUrl(qrCodeContent, content);
						if(isUrl){
							ScanHistoryData.addQRCodeUrl(qrCodeContent, content);
						}else{
							ScanHistoryData.addQRCodeText(content);
						}
					}
				}
			});
		}
	}

	public boolean openUrl(String originContent,String content) {
		boolean result = true;
		if (content.startsWith(RE_AUC_DETAIL1) || content.startsWith(RE_AUC_DETAIL2)) {
			openAuctionPage(content);
		} else if (content.startsWith(RE_QUAN_URL1) || content.startsWith(RE_QUAN_URL2)) {
			openQuanView(content);
        } else if (content.startsWith(RE_WANKE_DETAIL_SCHEME1) || content.startsWith(RE_WANKE_DETAIL_SCHEME2)) {
            openWankeUrl(content, H5_WANKE_DETAIL_URL);
            TBS.Adv.ctrlClicked(CT.Button, "scan", "type=scan.wankeDetail,src=" + "saomiao" + ","
                    + "url=" + H5_WANKE_DETAIL_URL);
        } else if (content.startsWith(RE_WANKE_PRODUCT_SCHEME1) || content.startsWith(RE_WANKE_PRODUCT_SCHEME2)) {
            TBS.Adv.ctrlClicked(CT.Button, "scan", "type=scan.wankeProduct,src=" + "saomiao" + ","
                    + "url=" + H5_WANKE_PRODUCT_URL);
            openWankeUrl(content, H5_WANKE_PRODUCT_URL);
        } else if(content.startsWith(RE_WEBVIEW_TMS)){
            openCustomWebview(content);
		} else if(content.startsWith(RE_WANKE_SHAIDAN_LIST_TMS)){
			Bundle bundle = new Bundle();
			bundle.putString("src", "saomiao");
			PanelManager.getInstance().switchPanel(52, bundle, new JumpRefer());
		}else if(content.startsWith(RE_PHOTO_CHARGE_TMS)){
			Bundle bundle = new Bundle();
			bundle.putString("src", "saomiao");
			bundle.putString("title", "手机充值");
			bundle.putString("url", CallUpActivity.PHONE_CHARGE_URL+ TaoHelper.getTtid());
			PanelManager.getInstance().switchPanel(15, bundle, new JumpRefer());
		}else if (content.startsWith(RE_JIUKUAIJIU_TMS)) {
			Bundle bundle = new Bundle();
			bundle.putString("src","saomiao");
			PanelManager.getInstance().switchPanel(25, bundle, new JumpRefer());
		} else if (JumpUtil.startUrlFilter(content, new JumpRefer("Scan"))) {
			// 已由跳转过滤器处理
		} else if (content.startsWith(RE_URL1) || content.startsWith(RE_URL2)) {
			openNormalUrl(originContent,content);
        } else if (content.startsWith("etao://ETAOTBS?URL=")
                && UrlWhiteListManager.isValidUrl(content.replace("etao://ETAOTBS?URL=", ""))) {
			String url=content.replace("etao://ETAOTBS?URL=", "");
			EtaoTBS.isEnable=true;
			EtaoTBS.url = url;
			JumpModule.jumpToPageByEtaoSchema("etao://home");
			ToastUtil.getInstance().showSimpleToast("已经连上测试平台");
		} else {
			result = false;
			openTextReader(content);
		}

		return result;
	}

	/**
	 * Empty numbers get an alert; otherwise the tracking query result is passed to
	 * onQueryMailTrace.
	 */
	public void handleMailTrace(final String mailNo) {
		if (TextUtils.isEmpty(mailNo)) {
			showAlertDialog("对不起，一淘不支持该条码相关信息查询");
		} else {
			ScanData.queryMail(mailNo, new RequestJsonHandler() {
				@Override
				public void onRequestFinish(JsonData jsonData) {
					onQueryMailTrace(mailNo, jsonData);
				}
			});
		}
	}

	/**
	 * A non-empty response is kept in the static ScanData.sMailTraceData before the panel is
	 * switched with mailNo in the bundle; an empty response shows a no-result alert.
	 */
	public void onQueryMailTrace(String mailNo, JsonData jsonData) {
		if (jsonData.length() > 0) {
			ScanData.sMailTraceData = jsonData;
			Bundle bundle = new Bundle();
			bundle.putString("mailNo", mailNo);
			PanelManager.getInstance().switchPanel(66, bundle, new JumpRefer());
		} else {
			showAlertDialog("抱歉，未查询到相关信息。");
		}
	}

	/**
	 * Returns the alphanumeric name between the redirect prefix and '.php', or an empty string
	 * when the pattern does not occur.
	 */
	private String getPageName(String url) {
		String regex = "http://www.cyrarex.com/go/rgn/([0-9a-zA-Z]+).php";
		Pattern pattern = Pattern.compile(regex);

		Matcher matcher = pattern.matcher(url);
		if (matcher.find()) {
			return matcher.group(1);
		}
		return "";
	}

	/**
	 * Closes the stored URL confirmation first, then shows a non-cancelable alert, so the only way
	 * out is its button, which also runs the dismiss callback.
	 */
	public void showAlertDialog(String message) {
		hideDialog();
		SafeDailogBuilder builder = new SafeDailogBuilder(mContext);
		builder.setMessage(message);
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				if (mDialogDismissCallback != null) {
					mDialogDismissCallback.run();
				}
			}
		});
		builder.setCancelable(false);
		builder.show();
	}

	/**
	 * Requires an nid parameter; otherwise an alert says no item was found. A non-empty wpartner
	 * is added to the bundle and passed with that bundle to JumpRefer.setMyJumpRefer; the refer
	 * given to switchPanel is then read back from the bundle under the jumpRefer key.
	 */
	private void openAuctionPage(String content) {
		Map<String, String> params = parseUri(content);
		String nid = params.get("nid");
		String wpartner = params.get("wpartner");
		if (!TextUtils.isEmpty(nid)) {
			Bundle bundle = new Bundle();
			bundle.putString("nid", nid);
			if (!TextUtils.isEmpty(wpartner)) {
				bundle.putString("wpartner", wpartner);
				JumpRefer.setMyJumpRefer("Scan", "wpartner=" + wpartner, "wpartner:" + wpartner, bundle);
			}
			bundle.putString("src", "saomiao");
			TBS.Adv.ctrlClicked(CT.Button, "scan", "type=scan.item,src=" + "saomiao" + ","
					+ "nid=" + nid + "," + "wpartner=" + wpartner);
			PanelManager.getInstance().switchPanel(
					22,bundle,
					(JumpRefer) bundle.get("jumpRefer"));
		} else {
			showAlertDialog("根据此二维码未找到商品");
		}
	}

    //打开自定义的Webview
    private void openCustomWebview(String content) {
        // The url parameter is required. A link failing the allow list is not opened in the app: a
        // security warning offers the system browser instead, with one listener running the
        // dismiss callback and the other opening the link. Allowed links open with the decoded
        // title and the src taken from the link.
        Map<String, String> params = parseUri(content);
        String url=params.get("url");
        if(TextUtils.isEmpty(url)){
            showAlertDialog("根据此二维码未找到对应页面");
        }
        else {
             url=URLUtil.decode(url, "UTF-8");
            if(!UrlWhiteListManager.isValidUrl(url)) {
                final String externalUrl = url;
                alertDialog = new CommonAlertDialog((Activity)mContext, "安全提醒", WARNING_MSG, "确定", "取消",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mDialogDismissCallback != null) {
                                mDialogDismissCallback.run();
                            }
                        }
                    }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        URLUtil.openDefaultBrowser((Activity)mContext, externalUrl);
                    }
                });
                alertDialog.show();
                return;
            }
            String title=URLUtil.decode(params.get("title"),"UTF-8");
            String src=params.get("src");
            String ttid=params.get("ttid");

            Bundle bundle = new Bundle();
            bundle.putString("src",  src);
            bundle.putString("url", url);
            bundle.putString("title", title);
            // Only the presence of ttid is forwarded, as true; its value is not used.
            if(ttid!=null){
                bundle.putBoolean("ttid", true);
            }

            PanelManager.getInstance().switchPanel(15, bundle, new JumpRefer());
        }
    }

    /**
     * Appends every parsed pair to the coupon page base as encoded key=value&, leaving a trailing
     * '&'; a null or empty map gives an empty string, which openQuanView reports as not found.
     */
    private String buildQuanUrl(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        if(map != null && !map.isEmpty()) {
            sb.append(H5_QUAN_URL);
            for (Map.Entry<String, String> entity : map.entrySet()) {
                sb.append(entity.getKey());
                sb.append("=");
                sb.append(Uri.encode(entity.getValue()));
                sb.append("&");
            }
        }
        return sb.toString();
    }

    /**
     * The same built URL is used for the panel bundle, the click log and the JumpRefer.
     */
    private void openQuanView(String content) {
        String targetQuanUrl = buildQuanUrl(parseUri(content));
        if(!TextUtils.isEmpty(targetQuanUrl)) {
            Bundle bundle = new Bundle();
            bundle.putString("src", "saomiao");
            bundle.putString("url", targetQuanUrl);
            TBS.Adv.ctrlClicked(CT.Button, "scan",
                    "type=scan.quan,src=" + "saomiao" + "," + "url="
                            + targetQuanUrl);
            PanelManager.getInstance().switchPanel(15, bundle,
                    new JumpRefer("scan", "type=scan.quan,src=" + "saomiao" + "," + "url="
                            + targetQuanUrl, ""));
        }else{
            showAlertDialog("根据此二维码未找到优惠券");
        }

    }

    private void openWankeUrl(String content, String baseUrl) {
        String targetUrl = buildWankeUrl(parseUri(content), baseUrl);
		if(!TextUtils.isEmpty(targetUrl)) {
			Bundle bundle = new Bundle();
			bundle.putString("src", "saomiao");
			bundle.putString("url", targetUrl);
			PanelManager.getInstance().switchPanel(15, bundle, new JumpRefer());
		}else{
			showAlertDialog("根据此二维码未找到对应玩客页面");
		}
	}

	/**
	 * Login codes are detected on the scanned text, not the resolved url: one prefix is passed to
	 * ScanLogin as scanned, the other only when its qrlogin_url query parameter is non-empty, and
	 * otherwise it falls through to the normal confirmation. The confirmation dialog is stored in
	 * the static field so hideDialog can close it later.
	 */
	private void openNormalUrl(final String originContent,final String url) {
		if(originContent.startsWith("http://ma.taobao.com/rl/")) { //如果是淘宝扫码登陆二维码,则登陆淘宝
			ScanLogin scanLogin = new ScanLogin(mContext);
			scanLogin.login(originContent);
			return;
		}else if(originContent.startsWith("http://www.cyrarex.com/go/rgn/tb-helper.php?src=jeshao")) { //如果是淘宝扫码登陆二维码,则登陆淘宝
			String qrlogin_url = Uri.parse(originContent).getQueryParameter("qrlogin_url");

			if(!TextUtils.isEmpty(qrlogin_url)){
				ScanLogin scanLogin = new ScanLogin(mContext);
				scanLogin.login(qrlogin_url);
				return;
			}
		} 
		hideDialog();
		SafeDailogBuilder builder = new SafeDailogBuilder(mContext);
		builder.setMessage("您即将打开这个URL：" + originContent);
		builder.setNegativeButton("放弃", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				if (mDialogDismissCallback != null) {
					mDialogDismissCallback.run();
				}
			}
		});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
                // The allow-list check uses the scanned text while the panel opens the resolved
                // url; a scanned text that fails the check gets the security warning with a
                // system-browser option.
                if(UrlWhiteListManager.isValidUrl(originContent)) {
					Bundle bundle = new Bundle();
					bundle.putString("url",  url);
					PanelManager.getInstance().switchPanel(15, bundle, new JumpRefer());
                } else {
                    alertDialog = new CommonAlertDialog((Activity)mContext, "安全提醒", WARNING_MSG, "确定", "取消",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (mDialogDismissCallback != null) {
									mDialogDismissCallback.run();
								}
							}
						}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							URLUtil.openDefaultBrowser((Activity)mContext, originContent);
						}
					});
					alertDialog.show();
				}

			}
		});
		builder.setCancelable(false);
		dialog = builder.show();
	}

	/**
	 * Does nothing when no confirmation dialog was stored or it is already closed.
	 */
	private void hideDialog() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}
	
	/**
	 * Shows the raw text as selectable content; openUrl uses it as the fallback for anything
	 * unmatched.
	 */
	public void openTextReader(String text){
		Bundle bundle = new Bundle();
		bundle.putString("title", "扫描结果");
		bundle.putString("content", text);
		bundle.putBoolean("selectable", true);
		PanelManager.getInstance().switchPanel(36, bundle, new JumpRefer());
	}
}
