/*
 * Shows a panel that slides up over the screen and displays a titled card whose content comes from
 * JSON in the launching Intent: a flex-grid template drawn as native views, or a web page loaded
 * by URL or as inline HTML in a hybrid WebView. Each close path in this class goes through
 * showDisappearAnimate, whether it comes from back, the close view, a local FINISH_DRAWER
 * broadcast or a successful card send, and the activity finishes when that slide-down ends. Links
 * tapped in the page go to the app's action dispatcher, and JavaScript prompts can ask for a card
 * to be sent through the socket channel.
 */
package com.alibaba.mobileim.ui.web;

import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.config.WVServerConfig;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.JsPromptResult;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.extra.xblink.webview.HybridWebChromeClient;
import com.alibaba.mobileim.extra.xblink.webview.HybridWebViewClient;
import com.alibaba.mobileim.extra.xblink.webview.XBHybridWebView;
import com.alibaba.mobileim.fundamental.widget.RoundedRelativeLayout;
import com.alibaba.mobileim.gingko.model.message.template.Box;
import com.alibaba.mobileim.gingko.model.message.template.FlexGridTemplateMsg;
import com.alibaba.mobileim.gingko.plugin.action.ActionUtils;
import com.alibaba.mobileim.kit.common.IMBaseActivity;
import com.alibaba.mobileim.kit.template.FlexGridViewManager;
import com.alibaba.mobileim.utility.DensityUtil;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.IMClickManager;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.etao.R;
import com.taobao.qui.component.titlebar.CoTitleBar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DrawerActivity extends IMBaseActivity implements View.OnClickListener, OnWebviewTitleReceivedListener {

    private static final String TAG = "DrawerActivity";

    private XBHybridWebView mWebView;
    /**
     * Set once the slide-up has ended; showAppearAnimate checks it so a later resume does not
     * slide the panel up a second time.
     */
    public boolean isAnimationShown = false;
    private RoundedRelativeLayout layout;

    private CoTitleBar mCoTitle;
    private String titleExtra;
    private String conversationId;

    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    public static final String EXTRA_CONTENT = "EXTRA_CONTENT";
    public static final String EXTRA_CONVERSATION_ID = "EXTRA_CONVERSATION_ID";

    /**
     * Becomes true on the first onNewIntent and is never reset, so from then on onResume skips the
     * entry animation.
     */
    private boolean isFromNewIntent = false;
    private RoundedRelativeLayout mContainer; // 模板视图容器

    /**
     * Action string of a local broadcast; any sender in the same process can close this page by
     * sending it through LocalBroadcastManager.
     */
    public static final String FINISH_DRAWER = "FINISH_DRAWER";

    /**
     * Main-thread handler, used both for the delayed entry animation and to get from the socket
     * callback back onto the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Does not finish directly; it starts the slide-down, whose end callback finishes the
     * activity.
     */
    BroadcastReceiver finishBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 销毁页面
            showDisappearAnimate();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before content is set, so this runs before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.ex);

        // WebView remote debugging is turned on only on versions above KitKat and only when
        // IMChannel.DEBUG is set.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            if (IMChannel.DEBUG) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        IntentFilter finishFilter = new IntentFilter(FINISH_DRAWER);
        // Unregistered in onDestroy; registration and unregistration must stay paired so the
        // broadcast manager does not keep holding this activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishBroadcastReceiver, finishFilter);

        layout = findViewById(R.id.layout);
        // Only the two top corners are rounded, 10 dp each.
        layout.setTopLeftRadius(DensityUtil.dip2px(this, 10));
        layout.setTopRightRadius(DensityUtil.dip2px(this, 10));

        mCoTitle = findViewById(R.id.v3);
        mCoTitle.setBackActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerActivity.this.onBackPressed();
            }
        });
        mCoTitle.setTitleTextColor(Color.parseColor("#333333"));
        mCoTitle.setBackActionDrawable(getResources().getDrawable(R.drawable.aliwx_msg_delete_normal));
        mCoTitle.setDividerColor(Color.parseColor("#dcdee3"));
        mCoTitle.setBackActionVisible(true);
        mCoTitle.setActionTextColor(Color.parseColor("#FFFFFF"));

        mContainer = (RoundedRelativeLayout) findViewById(R.id.ub);
        mWebView = (XBHybridWebView) findViewById(R.id.c_7);
        mWebView.setWebviewTitleReceivedListener(this);
        mWebView.setWebViewClient(new CustomHybridWebViewClient(this));
        mWebView.setWebChromeClient(new CustomHybridWebChromeClient());

        // Software rendering plus LOAD_NO_CACHE and a disabled app cache mean every load goes to
        // the network instead of reusing stored copies.
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setAppCacheEnabled(false);

        // 加载页面
        generateView(getIntent());

        // This view closes the page with the slide-down, just like back.
        findViewById(R.id.azw).setOnClickListener(this);
    }

    /**
     * Fills the title and content from an Intent and is called both on create and on each new
     * intent. After setting the extra title it returns early, leaving the current content,
     * whenever content, template or data is missing.
     */
    private void generateView(Intent intent) {
        titleExtra = intent.getStringExtra(EXTRA_TITLE);
        mCoTitle.setTitle(titleExtra);

        String content = intent.getStringExtra(EXTRA_CONTENT);
        conversationId = intent.getStringExtra(EXTRA_CONVERSATION_ID);
        if (content == null) {
            return;
        }

        try {
            JSONObject obj = new JSONObject(content);

            JSONObject headerObj = obj.optJSONObject("header");
            // A header title, when present, replaces the title taken from EXTRA_TITLE.
            if (headerObj != null) {
                String title = headerObj.optString("title");
                mCoTitle.setTitle(title);
            }

            JSONObject templateObj = obj.optJSONObject("template");
            if (templateObj == null) {
                return;
            }
            // optLong gives 0 when id is absent, which matches none of the branches below, so
            // nothing is rendered.
            long templateId = templateObj.optLong("id");
            JSONObject dataObj = templateObj.optJSONObject("data");
            if (dataObj == null) {
                return;
            }

            // Template 20014 is drawn natively into mContainer and the WebView is hidden.
            if (templateId == 20014L) {
                mWebView.setVisibility(View.GONE);
                int density = getResources().getDisplayMetrics().widthPixels;   //获取屏幕宽度（像素）
                float width = DensityUtil.px2dip(this, density);
                // The width in dp is split into twelve units; a screen that converts to 360 dp
                // gives 30 per unit, which the grid manager receives as its base width.
                width = width / 12;

                FlexGridTemplateMsg flexGridTemplateMsg = new FlexGridTemplateMsg();
                // Body, layout and style each become null when the key is missing or does not hold
                // an object.
                JSONObject bodyObj = dataObj.has("body") ? dataObj.optJSONObject("body") : null;
                JSONObject layoutObj = dataObj.has("layout") ? dataObj.optJSONObject("layout") : null;
                JSONObject styleObj = dataObj.has("style") ? dataObj.optJSONObject("style") : null;
                Box boxData = flexGridTemplateMsg.getViewFromTmp(styleObj, layoutObj, bodyObj, true);

                // Clicks on grid cells go to TemplateOnClickListener, which runs the actions
                // stored in each view's tag.
                FlexGridViewManager.getContentLayoutFromMsg(this, width, mContainer, boxData, 0, false, new TemplateOnClickListener(), null, null, null);
            } else if (templateId == 20001) {
                // Template 20001 treats data.text as a URL to load; without text the WebView is
                // left as it was.
                if (dataObj.has("text")) {
                    String url = dataObj.getString("text");
                    mWebView.loadUrl(url);
                    mWebView.setVisibility(View.VISIBLE);
                }
            } else if (templateId == 20002) {
                if (dataObj.has("text")) {
                    String url = dataObj.getString("text");
                    // Template 20002 treats data.text as an HTML document; with a null base URL,
                    // WebView uses about:blank as its base.
                    mWebView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
                    mWebView.setVisibility(View.VISIBLE);
                }
            }

        } catch (JSONException e) {
            // Malformed JSON is only logged, so the page keeps any title already set and shows no
            // new content.
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 首次进入显示动画
        if (!isFromNewIntent) {
            // 延时200毫秒显示动画
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showAppearAnimate();
                }
            }, 200);
        }
    }

    @Override
    public void onClick(View v) {
        // The close view plays the slide-down, and the second id goes through onBackPressed, which
        // plays the same animation.
        if (v.getId() == R.id.azw) {
            showDisappearAnimate();
        } else if (v.getId() == R.id.bsa) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default finish so back plays the slide-down first; the actual finish
        // happens in its end callback.
        showDisappearAnimate();
    }

    // 显示页面出现动画
    public void showAppearAnimate() {
        // Moves the panel up by 448 dp over 300 ms. The translation is relative and
        // showDisappearAnimate moves it down by the same amount, so one appear followed by one
        // disappear cancel out. isAnimationShown turns true only when the slide ends.
        if (null != layout && !isAnimationShown) {
            layout.animate().translationYBy(-DensityUtil.dip2px(this, 448))
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setDuration(300)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            isAnimationShown = true;
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                            isAnimationShown = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    }).start();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Marks that the activity was already running, so onResume does not replay the entry
        // slide.
        isFromNewIntent = true;

        // setIntent is not called, so getIntent still returns the launching Intent after this.
        generateView(intent);
    }

    // 显示页面消失动画, 关闭页面
    public void showDisappearAnimate() {
        // Not guarded by isAnimationShown, so it runs whenever layout exists.
        if (null != layout) {
            layout.animate()
                    .translationYBy(DensityUtil.dip2px(this, 448))
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setDuration(300)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            isAnimationShown = false;

                            // The WebView is torn down before finish; the later destroyWebview
                            // call in onDestroy then finds null and does nothing.
                            destroyWebview();
                            finish();
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                            // A cancelled slide still finishes the activity, and the WebView is
                            // then torn down in onDestroy.
                            isAnimationShown = true;

                            finish();
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    }).start();
        }
    }

    @Override
    protected void onDestroy() {
        // Also runs after the animation path has already destroyed the WebView; the nulled field
        // makes the call do nothing then.
        destroyWebview();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishBroadcastReceiver);

        super.onDestroy();
    }

    /**
     * Repeated calls are harmless because the field is set to null after destroy, and every later
     * null check then sees no WebView.
     */
    public void destroyWebview() {
        if (null != mWebView) {
            // The title listener is detached first so no title callback reaches the activity
            // during teardown.
            mWebView.setWebviewTitleReceivedListener(null);
            //清除缓存
            mWebView.clearCache(true);
            mWebView.clearHistory();
            mWebView.destroy();
            mWebView = null;
        }
    }

    /**
     * Titles reported by the page are ignored; the title bar keeps the title taken from the
     * Intent.
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
    }

    private class CustomHybridWebViewClient extends HybridWebViewClient {

        public CustomHybridWebViewClient(Context context) {
            super(context);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            int hittype = view.getHitTestResult().getType();
            // The URL is diverted only when the last hit-test result is a link or an image link;
            // every other load falls through to the base client.
            if (hittype == WebView.HitTestResult.SRC_ANCHOR_TYPE || hittype == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                String newURL;
                // Web URLs are wrapped into the app's auto-login opener, with the whole URL
                // percent-encoded as the url parameter so its own colon, slashes and query survive
                // as a single value; URLs with other schemes are dispatched unchanged.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    newURL = "wangx://h5/autologinopen?url=" + Uri.encode(url);
                } else {
                    newURL = url;
                }
                ActionUtils.callSingleAction(DrawerActivity.this, newURL, getIMKit().getIMCore().getWxAccount().getWXContext());
                // Returning true stops the WebView from loading the URL itself.
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    private class CustomHybridWebChromeClient extends HybridWebChromeClient {

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            if (!TextUtils.isEmpty(message)) {
                Uri uri = Uri.parse(message);
                // getQueryParameter throws on opaque URIs, so those are treated as having no
                // query.
                String query = uri.isHierarchical() ? uri.getQueryParameter("query") : null;
                try {
                    if (query == null) {
                        // Throwing here sends the missing-query case down the same cancel path as
                        // malformed JSON.
                        throw new JSONException("query missing");
                    }
                    JSONObject object = new JSONObject(Uri.decode(query));
                    if (TextUtils.equals(object.optString("event"), "sendCard") && WVServerConfig.isTrustedUrl(url)) {

                        JSONObject biz = object.getJSONObject("biz");

                        // 设置appkey
                        String dataStr = biz.optString("data");
                        // biz.data arrives as JSON text; it is parsed, given the app key and
                        // stored back as a nested object, so text that is not a JSON object
                        // cancels the prompt.
                        JSONObject dataO = new JSONObject(dataStr);
                        dataO.put("appkey", SysUtil.getAppkey());
                        biz.put("data", dataO);

                        // 设置发送者账号
                        biz.put("sender", AccountUtils.hupanIdToTbId(getIMKit().getIMCore().getUserContext().getLongUserId()));
                        // 设置版本号
                        biz.put("version", IMChannel.getIMVersion());
                        // 设置发送时间
                        biz.put("sentDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));

                        sendCard(getIMKit().getIMCore().getWxAccount().getWXContext(), biz.toString());
                    }
                    // Confirmed even when the event is not sendCard or the URL check fails, so the
                    // page always sees a parsed prompt as answered.
                    result.confirm();
                    return true;
                } catch (JSONException e) {
                    WxLog.d(TAG, "onJsPrompt: " + e);
                    e.printStackTrace();
                }
            }
            result.cancel();
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        /**
         * Sends the completed card payload through the socket channel. Only success has an effect:
         * it posts back to the main thread and slides the page closed, while progress and errors
         * leave the page open.
         */
        public void sendCard(EgoAccount account, String data) {
            SocketChannel.getInstance().reqCascSiteApp(account, new IWxCallback() {
                @Override
                public void onSuccess(Object... arg0) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            DrawerActivity.this.onBackPressed();
                        }
                    });
                }

                @Override
                public void onProgress(int arg0) {

                }

                @Override
                public void onError(int arg0, String arg1) {

                }
            }, data, "qianniu_server", 10);
        }
    }

    class TemplateOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // IMClickManager gates repeated clicks keyed on R.id.brn, and a rejected click is
            // dropped.
            boolean b = IMClickManager.getInstance().isClickable700ms(R.id.brn);
            if (!b) {
                return;
            }

            Object object = v.getTag(R.id.brn);
            // Only a non-empty List stored under the R.id.brn tag is run as actions; any other tag
            // value is ignored.
            if (object != null && object instanceof List) {
                List list = (List) object;
                if (list == null || list.isEmpty()) {
                    return;
                }

                // 点击事件
                ActionUtils.callActions(DrawerActivity.this, list, mUserContext.getIMCore().getWxAccount().getWXContext());
            }
        }
    }
}
