/*
 * Entry activity for links in the app's custom URI scheme. On resume it reads the intent's data
 * string and tests it against a chain of prefixes. It launches the matching screen with a source
 * marker and the parsed query values, then finishes itself. Empty data, a required query that is
 * missing, or a web URL that fails the whitelist fall back to the home feed. Any unmatched link
 * goes to JumpModule, which also falls back to home on failure. While alive, the activity is
 * registered with PanelManager under a fixed panel ID.
 */
package com.cyrarex.mobile.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cyrarex.mobile.auction.NewAuctionActivity;
import com.cyrarex.mobile.common.panel.IPanel;
import com.cyrarex.mobile.common.panel.JumpRefer;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.feedstream.FeedStreamActivity;
import com.cyrarex.mobile.jiukuaijiu.JiukuaijiuActivity;
import com.cyrarex.mobile.jump.JumpModule;
import com.cyrarex.mobile.saomiao.HuoyanActivity;
import com.cyrarex.mobile.saomiao.module.ScanningHandleModule;
import com.cyrarex.mobile.search.SearchResultActivity;
import com.cyrarex.mobile.wanke.WankeSiteActivity;
import com.cyrarex.mobile.webview.ShowAuctionBrowserActivity;
import com.cyrarex.mobile.webview.UrlWhiteListManager;
import com.cyrarex.util.URLUtil;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;

import java.util.HashMap;
import java.util.Map;

public class CallUpActivity extends Activity implements IPanel {

    /**
     * Source marker put into each forwarded intent and into the JumpRefer.
     */
    public final static String HUAN_HUQI = "huanqi";
    public static String PHONE_CHARGE_URL = "http://m.shop.example/?hidepop=true#!charge.php";
    private static String H5_QUAN_URL_PRE = "http://m.shop.example/quan_detail.php?";

    /**
     * Appends each entry as key=value& to the fixed prefix, without encoding and in map iteration
     * order; {a=1} gives the prefix plus a=1& with the trailing ampersand, and a null or empty map
     * gives the prefix alone.
     */
    public static String buildQuanUrl(Map<String, String> paramMap) {
        StringBuilder builder = new StringBuilder();
        builder.append(H5_QUAN_URL_PRE);

        if (paramMap != null && !paramMap.isEmpty()) {
            for (Map.Entry<String, String> entity : paramMap.entrySet()) {
                builder.append(entity.getKey()).append("=").append(entity.getValue())
                        .append("&");
            }
        }
        return builder.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_up);
        // Undone in onDestroy with the same panel ID.
        PanelManager.getInstance().bindPanel(getPanelID(), this);
        // Records this activity as the application's active one.
        TaoApplication.activeActivity = this;
    }

    private void doNewWakeUpFlow(String uri) {
        // If the generic schema jump fails, the home feed is opened instead.
        boolean bSuccess = JumpModule.jumpToPageByEtaoSchema(uri, new JumpRefer(HUAN_HUQI, "", "", ""));
        if (!bSuccess) {
            // 确保跳首页
            goHomePage();
        }
        finish();
    }

    private void goHomePage() {
        Intent intent = new Intent(CallUpActivity.this, FeedStreamActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = null;

        // Routing reads getIntent() in onResume rather than onCreate; each branch below finishes
        // the activity after starting its target.
        String data = getIntent().getDataString();
        if (TextUtils.isEmpty(data)) {
            goHomePage();
            return;
        }

        // Prefixes are tested in order with startsWith, so the first match wins.
        if (data.startsWith("etao://home")) {
            intent = new Intent(CallUpActivity.this, FeedStreamActivity.class);
            if (data.contains("?")) {
                // The text after the first ? is split on &, then each pair on its first =, so a
                // value may contain =; only qrlogin_url is kept, in a static application field.
                String query = data.substring(data.indexOf("?") + 1);
                String[] array = query.split("&");
                for (int i = 0; i < array.length; i++) {
                    String[] kv = array[i].split("=", 2);
                    if (kv.length > 1 && kv[0].equals("qrlogin_url")) {
                        TaoApplication.qrlogin_url = kv[1];
                    }
                }
            }
            startActivity(intent);
            finish();
        } else if (data.startsWith("etao://scan")) {
            intent = new Intent(CallUpActivity.this, HuoyanActivity.class);
            intent.putExtra("src", HUAN_HUQI);
            startActivity(intent);
            finish();
        } else if (data.startsWith("etao://item")) {
            Map<String, String> paramMap = new HashMap<String, String>();
            // Without a query, home is shown; a query lacking nid still opens the item screen,
            // with a null nid extra.
            if (data.contains("?")) {
                String query = data.substring(data.indexOf("?") + 1);
                String[] array = query.split("&");
                for (int i = 0; i < array.length; i++) {
                    String[] kv = array[i].split("=", 2);
                    if (kv.length > 1) {
                        paramMap.put(kv[0], kv[1]);
                    }
                }

                intent = new Intent(this, NewAuctionActivity.class);
                intent.putExtra("nid", paramMap.get("nid"));
                intent.putExtra("src", HUAN_HUQI);
                intent.putExtra("wpartner", paramMap.get("wpartner"));
                startActivity(intent);
                finish();
            } else {
                goHomePage();
            }
        } else if (data.startsWith("etao://quan?")) {
            Map<String, String> paramMap = new HashMap<String, String>();
            String query = data.substring(data.indexOf("?") + 1);
            String[] array = query.split("&");

            intent = new Intent(this, ShowAuctionBrowserActivity.class);
            for (int i = 0; i < array.length; i++) {
                String[] kv = array[i].split("=", 2);
                if (kv.length > 1) {
                    paramMap.put(kv[0], kv[1]);
                }
            }

            intent.putExtra("src", HUAN_HUQI);
            String targetUrl = CallUpActivity.buildQuanUrl(paramMap);
            intent.putExtra("url", targetUrl);
            startActivity(intent);
            finish();
        } else if (data.startsWith("etao://wankeDetail")) {
            // Parsing and URL building are delegated to ScanningHandleModule using the detail base
            // URL.
            Map<String, String> uriParaMap = ScanningHandleModule.parseUri(data);
            String targetUrl = ScanningHandleModule.buildWankeUrl(uriParaMap,
                    ScanningHandleModule.H5_WANKE_DETAIL_URL);
            Intent i = new Intent(this, ShowAuctionBrowserActivity.class);
            i.putExtra("src", HUAN_HUQI);
            i.putExtra("url", targetUrl);
            startActivity(i);
            finish();
        } else if (data.startsWith("etao://wankeProduct")) {

            Map<String, String> uriParaMap = ScanningHandleModule.parseUri(data);
            String targetUrl = ScanningHandleModule.buildWankeUrl(uriParaMap,
                    ScanningHandleModule.H5_WANKE_PRODUCT_URL);
            Intent i = new Intent(this, ShowAuctionBrowserActivity.class);
            i.putExtra("src", HUAN_HUQI);
            i.putExtra("url", targetUrl);
            startActivity(i);
            finish();
        }

        else if (data.startsWith("etao://wankeShaidanList")) {

            Intent i = new Intent(this, WankeSiteActivity.class);
            i.putExtra("src", HUAN_HUQI);
            i.putExtra("site_id", "81");
            startActivity(i);
            finish();

        } else if (data.startsWith("etao://phoneCharge")) {
            ScanningHandleModule.parseUri(data);
            intent = new Intent(this, ShowAuctionBrowserActivity.class);
            intent.putExtra("src", HUAN_HUQI);
            intent.putExtra("title", "手机充值");
            // addTTID adjusts the fixed charge URL before it is opened in the browser activity.
            String url = URLUtil.addTTID(PHONE_CHARGE_URL);
            intent.putExtra("url", url);
            startActivity(intent);
            finish();

        } else if (data.startsWith("etao://webview?")) {
            Map<String, String> paramMap = ScanningHandleModule.parseUri(data);
            // The url parameter is URL-decoded and must be non-empty and pass
            // UrlWhiteListManager.isValidUrl, or home is shown.
            String url = URLUtil.decode(paramMap.get("url"), "UTF-8");
            if (!TextUtils.isEmpty(url) && UrlWhiteListManager.isValidUrl(url)) {
                String title = URLUtil.decode(paramMap.get("title"), "UTF-8");

                String ttid = paramMap.get("ttid");

                Bundle bundle = new Bundle();
                bundle.putString("src", HUAN_HUQI);
                bundle.putString("url", url);
                bundle.putString("title", title);
                // Only the presence of ttid is passed on, as a boolean flag; its value is dropped.
                if (ttid != null) {
                    bundle.putBoolean("ttid", true);
                }

                intent = new Intent(CallUpActivity.this, ShowAuctionBrowserActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            } else {
                goHomePage();
            }
        } else if (data.startsWith("etao://jiukuaijiu?")) {
            // 九块九页面
            intent = new Intent(this, JiukuaijiuActivity.class);
            intent.putExtra("src", HUAN_HUQI);
            startActivity(intent);
            finish();
        } else if (data.startsWith("etao://SearchResultActivity?")) {
            Map<String, String> paramMap = ScanningHandleModule.parseUri(data);
            String query = paramMap.get("q");
            // An empty or missing q falls back to home; otherwise the decoded query is passed with
            // fixed wpartner and search_action extras.
            if (!TextUtils.isEmpty(query)) {
                query = URLUtil.decode(query, "UTF-8");

                intent = new Intent(this, SearchResultActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("q", query);
                bundle.putString("wpartner", "60");
                bundle.putString("search_action", "passive");
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            } else {
                goHomePage();
            }
        } else {
            doNewWakeUpFlow(data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PanelManager.getInstance().unbindPanel(getPanelID(), this);
    }

    @Override
    public int getPanelID() {
        // Fixed ID used both to bind and to unbind with PanelManager.
        return 79;
    }

    @Override
    public View getTopView() {

        return null;
    }

    @Override
    public int getPanelLevel() {

        return 0;
    }

    @Override
    public int getPanelStatus() {
        return 0;
    }

    @Override
    public void setPanelStatus(int panelstatus) {

    }

}
