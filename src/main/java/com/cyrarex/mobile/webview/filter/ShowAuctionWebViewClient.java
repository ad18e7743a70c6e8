/*
 * Drives the hybrid WebView of an auction browser page. onPageStarted runs rebate tracking and
 * then the optional UrlFilter, which may stop the load. shouldOverrideUrlLoading routes taps to
 * app schemes, to JumpUtil, or to an in-place load with a cookie check. onLoadResource starts a
 * login when a resource comes from the login page. onReceivedError reads the device hosts file to
 * tell an ad-blocked rebate link from a network failure. onPageFinished updates the title view and
 * the security and rebate hooks, then shows the 404 error page or fades the view in. hasCPSHosts
 * is static, so every instance shares its result.
 */
package com.cyrarex.mobile.webview.filter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.taobao.windvane.webview.HybridWebView;
import android.taobao.windvane.webview.HybridWebViewClient;
import android.taobao.windvane.webview.WVUIModel;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrarex.mobile.common.panel.JumpRefer;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.common.util.GlobalConfig;
import com.cyrarex.mobile.jump.JumpModule;
import com.cyrarex.mobile.login.LoginComponent;
import com.cyrarex.mobile.login.util.CookieCheckUtil;
import com.cyrarex.mobile.rebate.module.RebateModule;
import com.cyrarex.mobile.util.WebViewSecurity;
import com.cyrarex.mobile.webview.listener.WebViewReloadListener;
import com.cyrarex.mobile.webview.uicomponent.EtaoSslDialog;
import com.cyrarex.util.JumpUtil;
import com.taobao.etao.R;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.tao.TaoApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class ShowAuctionWebViewClient extends HybridWebViewClient {
    private WebView webview;

    private static final String CPS_URL_DOMAIN = "s.click.taobao.com";

    private static boolean isCPSBlocked = false;

    /**
     * Set to true the first time the hosts file lists the CPS domain. Nothing here resets it, so
     * later errors skip rereading the file.
     */
    private static boolean hasCPSHosts = false;

    private UrlFilter filter;

    /**
     * Last URL the filter claimed, or that shouldOverrideUrlLoading left to the WebView.
     */
    private String filtedUrl;

    private static final String PAGE_NOT_FOUND = "404 Not Found";

    private static final String HTTP_PRE = "http://";

    private static final String HTTPS_PRE = "https://";

    private static final String M_ETAO_ITEM_PRE_ONLINE = "http://m.cyrarex.com/#!item/";

    private static final String M_ETAO_ITEM_PRE_PRE = "http://wapa.cyrarex.com/#!item/";
    
    public static final String M_ETAO_WANKE_PRE_ONLINE = "http://wanke.cyrarex.com/mobile/detail";
    
    public static final String M_ETAO_WANKE_PRE_ONLINE_V2 = "http://wanke.cyrarex.com/detail";
    
    public static final String M_ETAO_WANKE_PRE_ONLINE_V3 = "http://m.cyrarex.com/detail-pad.php";
    
    public static final String M_ETAO_FEED_PRE_ONLINE = "http://www.cyrarex.com/youhui/";

	private static final String ETAO_SCHEMA_PRE = "etao://";

    private static final String ERROR_MSG_BLOCK = "您可能被广告过滤软件误屏蔽，请检查";

    private static final String ERROR_MSG_NETWORK = "网络不稳定或尚未接入互联网";

    private EtaoSslDialog sslDialog;

    private boolean hasSetTouchListener = false;

    private boolean needShowWebviewTitle = false;

    private TextView titleView;

	private Context mContext;

    /**
     * Any resource the page loads whose URL starts with this prefix starts the login flow.
     */
    private String iframeFilterUrl = "https://login.taobao.com/member/login.jhtml";
    
    private WebViewReloadListener reloadListener;
    
	public ShowAuctionWebViewClient(Context context, WebView webview, UrlFilter filter) {
	    super(context);
		mContext = context;
		this.webview = webview;
		this.filter = filter;
		reloadListener = new WebViewReloadListener(webview);
	}

	/**
	 * Leaves webview, filter, titleView and reloadListener null; the filter and title steps are
	 * skipped by their null checks.
	 */
	public ShowAuctionWebViewClient(Context context) {
		super(context);
		mContext = context;
	}
	
	public ShowAuctionWebViewClient(Context context, WebView webview, UrlFilter filter, TextView titleView) {
		super(context);
		mContext = context;
		this.webview = webview;
		this.filter = filter;
		this.titleView = titleView;
		reloadListener = new WebViewReloadListener(webview);
	}
	
    @Override
    public void onLoadResource(final WebView view, String url) {
        String lastTitle = webview.getUrl();
        
		// When the login callback fires, the whole view reloads, so the page is fetched again;
		// super still runs for every resource.
		if (url.startsWith(iframeFilterUrl)) {
			if (TaoApplication.activeActivity != null) {
				LoginComponent.getInstance().login(TaoApplication.activeActivity, new LoginComponent.LoginResult() {

					@Override
					public void onLoginResult() {
						view.reload();
					}
				});
			}
		}		
		super.onLoadResource(view, url);
	}
    
	/**
	 * When the root view's context is an Activity, shows a dialog that lets the user proceed past
	 * an untrusted certificate or cancel. Otherwise the base class decides. Any exception is only
	 * printed.
	 */
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		try {
			if (view.getRootView().getContext() instanceof Activity) {
				Activity act = (Activity) view.getRootView().getContext();
				sslDialog = new EtaoSslDialog(act, "警告",
						"您访问的网址的安全证书不受信任，是否继续?", handler, view.getUrl());
				sslDialog.setPositiveButton(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						sslDialog.proceed();
						dialog.dismiss();
					}
				});
				sslDialog.setNegativeButton(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						sslDialog.cancel();
						dialog.dismiss();
					}
				});
				sslDialog.show();
			} else {
				super.onReceivedSslError(view, handler, error);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        try {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Updates hasCPSHosts before it is read below, so even the first failure on the CPS
            // domain can show the block message.
            isCPSBlocked(failingUrl);

            boolean isBlocked = false;
            if (hasCPSHosts && failingUrl.startsWith("http://" + CPS_URL_DOMAIN)) {
                isBlocked = true;
            }

            // Assumes the error view is a LinearLayout holding the three ids; a different type or
            // a missing view throws, and the catch only prints it.
            LinearLayout errorView = (LinearLayout) ((HybridWebView) view).getWvUIModel().getErrorView();
            if (errorView != null) {
                TextView webview_error_msg = (TextView) errorView.findViewById(R.id.webview_error_msg);
                TextView webview_error_block_msg = (TextView) errorView.findViewById(R.id.webview_error_block_msg);
                TextView webview_error_refresh_btn = (TextView) errorView.findViewById(R.id.webview_error_refresh_btn);
                if (isBlocked) {
                    webview_error_block_msg.setVisibility(View.VISIBLE);
                    webview_error_msg.setText(ERROR_MSG_BLOCK);
                    webview_error_refresh_btn.setText("不要优惠,直接购买");
                    TBS.Adv.ctrlClicked(CT.Button, "Host block");
                } else {
                    webview_error_block_msg.setVisibility(View.GONE);
                    webview_error_msg.setText(ERROR_MSG_NETWORK);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The title view, security hook and rebate tracking run before super on every finished
        // page, 404s included.
        if (this.titleView != null) {
            String webviewTitle = view.getTitle();
        	if (!TextUtils.isEmpty(webviewTitle))
        		titleView.setText(webviewTitle);
        }

		WebViewSecurity.onWebViewPageFinished(webview);
        
        RebateModule.getInstance().rebateTrackFinish(view, url, titleView);
        
        super.onPageFinished(view, url);
        if (view != null) {
        	try {
	            // A 404 Not Found title shows the error page instead of the fade-in and the filter
	            // notice.
	            if (!TextUtils.isEmpty(view.getTitle()) && view.getTitle().equals(PAGE_NOT_FOUND)) {
					WVUIModel model = ((HybridWebView) view).getWvUIModel();
					if (model != null) {
						model.loadErrorPage();
					}
	            } else {
		            // 显示WebView
		            if (view.getVisibility() == View.INVISIBLE) {

		                int animationDuration = 400;
		                AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
		                alphaAnimation.setDuration(animationDuration);
		                alphaAnimation.setFillAfter(true);
		                view.startAnimation(alphaAnimation);

		                view.setVisibility(View.VISIBLE);
		            }
		            // Posts message 944444 through the filter's notifyParent after each non-404
		            // page.
		            if (filter != null) {
		                Message msg = Message.obtain();
		                msg.what = 944444;
		                filter.notifyParent(msg);
		            }
	            }
			} catch (Exception e) {
				e.printStackTrace();
			}
            // Cookies are flushed only when the global config key webview_cookie_sync is "1"; this
            // runs even for 404 pages.
            String cookieValue = GlobalConfig.getInstance().getString("webview_cookie_sync");
            if("1".equals(cookieValue)){
  			    CookieSyncManager.getInstance().sync();
            }
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    	
    	// Rebate tracking sees every started URL, including ones the filter then stops.
    	RebateModule.getInstance().rebateTrackFilter(view
    			.getRootView().getContext(), view, url);
    	
        if (titleView != null){
            titleView.setText("加载中...");
        }
        
        // A claimed URL stops the constructor's webview and is recorded; super is skipped, so no
        // page-start handling runs for it.
        if (filter != null && filter.processUrl(url)) {
            webview.stopLoading();
            filtedUrl = url;
        } else {
            super.onPageStarted(view, url, favicon);
        }

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean isProcess = false;

        if (TextUtils.isEmpty(url)) {
            return isProcess;
        }

        if(filter != null) {
	        if (!filter.processUrl(url)) {
        	
	            if (!url.startsWith(HTTP_PRE) && !url.startsWith(HTTPS_PRE)
                    && !url.startsWith(ETAO_SCHEMA_PRE)) {

	                JumpModule.openAppSchama(url);

	            } else if (!JumpUtil.startUrlFilter(url, new JumpRefer())) {
            	
	                // Only plain http URLs get the checkUnbCookie step, whose callback reloads the
	                // URL in webview after login; https loads without it.
	                if (url.startsWith(HTTP_PRE)) {
	                    Context context = view.getRootView().getContext();
	                    if (context instanceof Activity) {
                            CookieCheckUtil.getInstance().checkUnbCookie(url, (Activity) context,
                                    new LoginResultImpl(url, webview));
	                    }
	                }
	                filtedUrl = url;
	                return isProcess;
	            }
	        } else {
	            filtedUrl = url;
	        }
        }
        
        return true;
    }

    /**
     * Once hosts blocking is known, clears the rebate track's isRebate flag on any failed URL, not
     * only on CPS failures.
     */
    private void isCPSBlocked(String failedUrl) {
        if (TextUtils.isEmpty(failedUrl)) {
            return;
        }

        if (hasCPSHosts) {
            if (RebateModule.getRebateTrack() != null) {
                RebateModule.getRebateTrack().isRebate = false;
            }
            return;
        }
        
        // Only http failures on the CPS domain lead to a read of the hosts file.
        if (!failedUrl.startsWith(HTTP_PRE + CPS_URL_DOMAIN)) {
            return;
        }

        // Relative path, resolved against the process working directory. The first line containing
        // the CPS domain sets hasCPSHosts and stops reading, and finally closes the reader.
        String host = "system/etc/hosts";
        File file = new File(host);
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String tempString = null;
            while ((tempString = reader.readLine()) != null) {
                if (tempString.contains(CPS_URL_DOMAIN)) {
                    hasCPSHosts = true;
                    return;
                }
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                }
            }
        }
    }

    /**
     * Opens panel 22 with the item id and the source "webview".
     */
    private void jumpToDetailPage(String nid) {
        Bundle bundle = new Bundle();
        bundle.putString("nid", nid);
        bundle.putString("src", "webview");
        PanelManager.getInstance().switchPanel(22, bundle,
                null);
    }

	/**
	 * Login callback that reloads the given URL in the WebView it was built with.
	 */
	class LoginResultImpl implements LoginComponent.LoginResult {
    	
    	private String url;
    	private WebView webView;
    	
        public LoginResultImpl (String url, WebView webView) {
            this.url = url;
            this.webView = webView;
        }

		@Override
		public void onLoginResult() {
			webView.loadUrl(url);
		}
    }
}
