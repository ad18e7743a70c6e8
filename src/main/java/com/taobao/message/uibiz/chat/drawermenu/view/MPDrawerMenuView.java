/*
 * Shows a bottom drawer in a chat page whose body is either a dynamically inflated view or a web
 * view, driven by state objects passed to render. createView only builds an empty FrameLayout. The
 * drawer layout is inflated on the first show, then generateView fills the title and body from the
 * bundle's JSON, and showMenu slides the content panel up by 447dp. dismissMenu slides it back
 * down, destroys the web view and sends a local FINISH_DRAWER broadcast. Link clicks inside the
 * web view and sendCard prompts from page script become BubbleEvents dispatched upward, and the
 * isShowing and isAnimationShown flags are shared by the show and dismiss paths so neither starts
 * twice.
 */
package com.taobao.message.uibiz.chat.drawermenu.view;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uibiz.chat.drawermenu.MPDrawerMenuState;
import com.taobao.message.uibiz.chat.drawermenu.presenter.MPDrawerMenuPresenter;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;
import com.taobao.wangxin.inflater.data.util.DensityUtil;
import com.taobao.wangxin.inflater.dynamic.DynamicInflater;
import com.taobao.wangxin.inflater.dynamic.DynamicInflaterBuilder;
import com.taobao.wangxin.inflater.flex.view.box.RoundedRelativeLayout;
import com.uc.webview.export.JsPromptResult;
import com.uc.webview.export.WebView;

import java.util.HashMap;

/**
 * React-style view that acts on MPDrawerMenuState in render, and also receives clicks on the
 * layout root and close button and titles reported by its web view.
 */
public class MPDrawerMenuView extends BaseReactView<MPDrawerMenuState> implements View.OnClickListener, XBWVUCWebView.OnWebviewTitleReceivedListener {
    /**
     * When non-null, the methods that check it hand their call to this object and return its
     * result instead of running their own body.
     */
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "MPDrawerMenuView";

    /**
     * The panel that slides up and down; touches on the layout root outside its hit rect close the
     * drawer. It is null until inflate runs.
     */
    public RoundedRelativeLayout contentContainer;
    /**
     * Holds the views built by the dynamic inflater for template id 20014.
     */
    private RoundedRelativeLayout menuContainer;
    private TextView menuTitle;
    /**
     * Set by inflate and set back to null by destroyWebView, so it is valid only between those two
     * calls.
     */
    private XBWVUCWebView mWebView;
    public Context context;
    /**
     * Built on first use in generateView and reused for later 20014 templates.
     */
    private DynamicInflater dynamicInflater;
    private MPDrawerMenuPresenter mpDrawerMenuPresenter;

    /**
     * True from the start of a show until a dismiss starts; showMenu needs it false and
     * dismissMenu needs it true.
     */
    private boolean isShowing;
    /**
     * Set true when the slide-up ends and false when the slide-down ends; showMenu will not start
     * while it is true.
     */
    public boolean isAnimationShown=false;
    /**
     * Tells whether the drawer layout is in container; destroyWebView resets it so the next show
     * inflates a fresh layout with a new web view.
     */
    private boolean inflated=false;
    /**
     * Root view returned by createView; inflate puts the drawer layout into it.
     */
    private FrameLayout container;

    public MPDrawerMenuView(MPDrawerMenuPresenter mpDrawerMenuPresenter){
        this.mpDrawerMenuPresenter = mpDrawerMenuPresenter;
    }

    /**
     * Records the context and returns an empty FrameLayout; nothing here touches the web view,
     * which is created only when inflate runs.
     */
    @Override
    public View createView(@NonNull RuntimeContext runtimeContext, @NonNull ViewGroup viewGroup) {
        // If a replacement is installed in $ipChange, the call goes to it with the receiver and
        // arguments and its return value is used; the code below then does not run. The same check
        // opens each method in this class.
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (View) change.ipc$dispatch("createView.(Lcom/taobao/message/container/common/component/RuntimeContext;Landroid/view/ViewGroup;)Landroid/view/View;",
                    new Object[]{this, runtimeContext, viewGroup});
        }
        this.context = runtimeContext.getContext();
        container = new FrameLayout(context);
        return container;
    }

    /**
     * Builds the drawer layout once per cycle: clears container, wires the touch, close button and
     * web view clients, then adds the layout at full size. It must run before generateView and
     * showMenu, which read the fields it sets.
     */
    private void inflate(){
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("inflate.()V", new Object[]{this});
            return;
        }
        if(!inflated){
            // Removes a layout left from an earlier cycle after destroyWebView reset inflated.
            container.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.sg,container,false);
            contentContainer = (RoundedRelativeLayout) view.findViewById(R.id.at0);
            menuContainer = (RoundedRelativeLayout) view.findViewById(R.id.at2);
            menuTitle = (TextView) view.findViewById(R.id.at5);
            mWebView = (XBWVUCWebView) view.findViewById(R.id.at1);
            View closeBtn = view.findViewById(R.id.at6);
            // A single Rect reused by the touch listener, so no Rect is allocated per touch event.
            final Rect rect = new Rect();

            // a touch outside the content area closes the menu
            view.setOnTouchListener(new View.OnTouchListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        return (Boolean) change.ipc$dispatch("onTouch.(Landroid/view/View;Landroid/view/MotionEvent;)Z",
                                new Object[]{this, v, event});
                    }
                    // Touches outside the panel dismiss the drawer and return true to consume the
                    // event; touches inside return false and go on to normal handling.
                    contentContainer.getHitRect(rect);
                    if (!rect.contains((int) event.getX(), (int) event.getY())) {
                        dismissMenu();
                        return true;
                    }
                    return false;
                }
            });

            closeBtn.setOnClickListener(this);
            // Page titles arrive in onReceivedTitle below, which overwrites the header text.
            mWebView.setWebviewTitleReceivedListener(this);
            // The link handler and the prompt handler defined at the end of this class turn web
            // view navigation and prompt() calls into events.
            mWebView.setWebViewClient(new CustomHybridWebViewClient(context));
            mWebView.setWebChromeClient(new CustomHybridWebChromeClient());
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // 2 = LOAD_NO_CACHE
            mWebView.getSettings().setCacheMode(2);
            // Together with the no-cache mode above, each load asks for fresh content instead of a
            // cached copy.
            mWebView.getSettings().setAppCacheEnabled(false);
            // Clicks on the layout root go to onClick, the same handler as the close button.
            view.setOnClickListener(this);
            container.addView(view,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

            // Later shows skip all of the above until destroyWebView clears this flag.
            inflated=true;
        }
    }

    /**
     * Maps the state string to an action. "show" inflates, fills and slides up at once.
     * "showNeedInflate" does the same but delays the slide by 200 ms. "dismiss" slides down. Any
     * other state does nothing.
     */
    @Override
    public void render(View view, @NonNull MPDrawerMenuState mpDrawerMenuState) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("render.(Landroid/view/View;Lcom/taobao/message/uibiz/chat/drawermenu/MPDrawerMenuState;)V",
                    new Object[]{this, view, mpDrawerMenuState});
            return;
        }
        // Checks that the WindVane UC web view class can be loaded. In debug builds a missing
        // class shows a toast and stops rendering; in release builds rendering goes on.
        boolean flag = false;
        try {
            Class.forName("android.taobao.windvane.extra.uc.WVUCWebView");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            flag = true;
        }
        if (flag && Env.isDebug()) {
            TBToast.makeText(context, "缺少windvane依赖 from MPDrawerMenuView").show();
            return;
        }
        if ("show".equals(mpDrawerMenuState.state)) {
            inflate();
            generateView(mpDrawerMenuState.payload);
            showMenu();
        } else if ("showNeedInflate".equals(mpDrawerMenuState.state)) {
            inflate();
            generateView(mpDrawerMenuState.payload);
            // Posted to the UI handler, so showMenu runs 200 ms later, and its own guards still
            // decide whether the panel moves.
            UIHandler.postDelayed(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        change.ipc$dispatch("run.()V", new Object[]{this});
                        return;
                    }
                    showMenu();
                }
            }, 200l);

        } else if ("dismiss".equals(mpDrawerMenuState.state)) {
            dismissMenu();
        }
    }

    /**
     * Both a click on the view returned by getView() and a click on the close button lead to
     * dismissMenu; other views are ignored.
     */
    @Override
    public void onClick(View v) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
            return;
        }
        if (v.equals(getView())) {
            dismissMenu();
        } else if (v.getId() == R.id.at6) {
            dismissMenu();
        }
    }

    /**
     * Replaces the drawer title with the page title. Null or empty titles are skipped, so the
     * header set by generateView stays.
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onReceivedTitle.(Lcom/uc/webview/export/WebView;Ljava/lang/String;)V",
                    new Object[]{this, view, title});
            return;
        }
        if (!TextUtils.isEmpty(title)) {
            menuTitle.setText(title);
        }
    }

    /**
     * Reads EXTRA_TITLE and EXTRA_CONTENT from the bundle and chooses the body by template id,
     * with content shaped as {header:{title}, template:{id, data}}. Id 20014 hides the web view
     * and inflates data into menuContainer; 20001 loads data.text as a URL; 20002 loads data.text
     * as HTML; other ids leave the body as it was. Example: id 20002 with data {text:"<p>Hi</p>"}
     * shows that HTML in the web view.
     */
    private void generateView(Bundle bundle) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("generateView.(Landroid/os/Bundle;)V", new Object[]{this, bundle});
            return;
        }
        String title = bundle.getString("EXTRA_TITLE");
        // Set first as a fallback; it is replaced below when the content JSON carries a header
        // title.
        menuTitle.setText(title);
        String content = bundle.getString("EXTRA_CONTENT");
        // Malformed JSON throws JSONException, which is logged, and the bundle title stays in
        // place.
        try {
            JSONObject jsonObject = JSON.parseObject(content);
            String drawerTitle = jsonObject.getJSONObject("header").getString("title");
            menuTitle.setText(drawerTitle);
            JSONObject template = jsonObject.getJSONObject("template");
            // getLongValue gives 0 for a missing id, and 0 matches none of the branches.
            long id = template.getLongValue("id");
            JSONObject jsonData = template.getJSONObject("data");
            if (id == 20014) {
                mWebView.setVisibility(View.GONE);
                if (dynamicInflater == null) {
                    dynamicInflater = new DynamicInflaterBuilder(context).build();
                }
                if (dynamicInflater != null) {
                    View view = dynamicInflater.inflate(jsonData.toString());
                    menuContainer.addView(view);
                }
            } else if (id == 20001) {
                // Without a text key the web view keeps its earlier visibility and content.
                if (jsonData.containsKey("text")) {
                    String url = jsonData.getString("text");
                    mWebView.loadUrl(url);
                    mWebView.setVisibility(View.VISIBLE);
                }

            } else if (id == 20002) {
                if (jsonData.containsKey("text")) {
                    String htmlStr = jsonData.getString("text");
                    // Loads the string with null base and history URLs, as UTF-8 HTML.
                    mWebView.loadDataWithBaseURL(null, htmlStr, "text/html", "utf-8", null);
                    mWebView.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            MessageLog.e(TAG, "generateView:", e);
        }
    }

    /**
     * Slides contentContainer up by 447dp over 300 ms with an ease-in-out curve. It runs only when
     * the layout exists, the drawer is not showing and no earlier show has finished. isShowing is
     * set before the animation starts, so a second call during the slide is ignored. The move is
     * relative: the panel ends 447dp above where it was, and dismissMenu moves it back by the same
     * amount.
     */
    public  void showMenu(){
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("showMenu.()V", new Object[]{this});
            return;
        }
        if(contentContainer!=null && !isAnimationShown && !isShowing){
            isShowing  =true;
            contentContainer.animate().translationYBy(-DensityUtil.dip2px(context,447))
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setDuration(300L)
                    .setListener(new Animator.AnimatorListener() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void onAnimationStart(Animator animation) {
                            IpChange change = $ipChange;
                            if (change != null && change instanceof IpChange) {
                                change.ipc$dispatch("onAnimationStart.(Landroid/animation/Animator;)V",
                                        new Object[]{this, animation});
                                return;
                            }
                            MessageLog.i(TAG,"onAnimationStart");
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            IpChange change = $ipChange;
                            if (change != null && change instanceof IpChange) {
                                change.ipc$dispatch("onAnimationEnd.(Landroid/animation/Animator;)V",
                                        new Object[]{this, animation});
                                return;
                            }
                            contentContainer.postInvalidate();
                            // Marks the show as finished; dismissMenu clears this once the
                            // slide-down ends.
                            isAnimationShown = true;
                            MessageLog.i(TAG,"onAnimationEnd");
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            IpChange change = $ipChange;
                            if (change != null && change instanceof IpChange) {
                                change.ipc$dispatch("onAnimationCancel.(Landroid/animation/Animator;)V",
                                        new Object[]{this, animation});
                                return;
                            }
                            // A cancelled show leaves the flag false.
                            isAnimationShown = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                            IpChange change = $ipChange;
                            if (change != null && change instanceof IpChange) {
                                change.ipc$dispatch("onAnimationRepeat.(Landroid/animation/Animator;)V",
                                        new Object[]{this, animation});
                            }
                        }
                    }).start();
        }
    }

    /**
     * Reverses showMenu. It runs only while isShowing is true, clears it at once and slides the
     * panel down 447dp in 300 ms. When the slide ends it resets isAnimationShown, destroys the web
     * view and sends a FINISH_DRAWER intent through LocalBroadcastManager.
     */
    public void dismissMenu() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("dismissMenu.()V", new Object[]{this});
            return;
        }
        if (contentContainer != null && isShowing) {
            isShowing =false;
            contentContainer.animate().translationYBy(DensityUtil.dip2px(context, 447))
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setDuration(300L).setListener(new Animator.AnimatorListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onAnimationStart(Animator animation) {
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        change.ipc$dispatch("onAnimationStart.(Landroid/animation/Animator;)V",
                                new Object[]{this, animation});
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        change.ipc$dispatch("onAnimationEnd.(Landroid/animation/Animator;)V",
                                new Object[]{this, animation});
                        return;
                    }
                    isAnimationShown = false;
                    // inflated is now false, so the next show rebuilds the layout through inflate.
                    destroyWebView();
                    Intent intent = new Intent("FINISH_DRAWER");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        change.ipc$dispatch("onAnimationCancel.(Landroid/animation/Animator;)V",
                                new Object[]{this, animation});
                        return;
                    }
                    // A cancelled dismiss sets the flag true, which blocks showMenu until a later
                    // dismiss finishes.
                    isAnimationShown = true;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        change.ipc$dispatch("onAnimationRepeat.(Landroid/animation/Animator;)V",
                                new Object[]{this, animation});
                    }
                }
            }).start();
        }
    }

    /**
     * Detaches the title listener, clears cache and history, destroys the web view, drops the
     * reference and resets inflated. A second call does nothing because mWebView is then null.
     */
    public void destroyWebView(){
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("destroyWebView.()V", new Object[]{this});
            return;
        }
        if(mWebView!=null){
            inflated=false;
            mWebView.setWebviewTitleReceivedListener(null);
            mWebView.clearCache(true);
            mWebView.clearHistory();
            mWebView.destroy();
            mWebView =null;
        }
    }

    /**
     * Returns true from the moment a show starts until a dismiss starts, whether or not an
     * animation is still running.
     */
    public boolean isShowing() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Boolean) change.ipc$dispatch("isShowing.()Z", new Object[]{this});
        }
        return isShowing;
    }

    /**
     * Wraps the URL in an MPMEventDrawerUrlActionClick BubbleEvent under the key
     * MPMParamDrawerActionUrl and sends it upward through dispatch; this view does not open the
     * URL itself.
     */
    public void dispatchActionEvent(String url) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("dispatchActionEvent.(Ljava/lang/String;)V", new Object[]{this, url});
            return;
        }
        BubbleEvent event = new BubbleEvent("MPMEventDrawerUrlActionClick");
        event.data = new HashMap<String, Object>(1);
        event.data.put("MPMParamDrawerActionUrl", url);
        this.dispatch(event);
    }

    // hot-patch entry for super calls; this class has none to forward
    public static Object ipc$super(MPDrawerMenuView view, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/uibiz/chat/drawermenu/view/MPDrawerMenuView"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Throws the given Throwable unchecked, because the generic T lets a checked exception pass
     * without a throws clause. The return type only lets callers write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Uses prompt() calls from page script as a message channel to the chat.
     */
    public class CustomHybridWebChromeClient extends WVUCWebChromeClient {
        public static transient volatile IpChange $ipChange;

        private CustomHybridWebChromeClient() {}

        /**
         * Reads the prompt message as a URI whose query parameter holds JSON. Example: a message
         * ending ?query=%7B%22event%22%3A%22sendCard%22%7D yields {"event":"sendCard"}, dispatches
         * MPMEventDrawerSendDataAction carrying the whole object, confirms the prompt and returns
         * true. Valid JSON with any other event is confirmed without dispatching. Empty,
         * non-hierarchical or unparsable messages cancel the prompt and go to the superclass.
         */
        @Override
        public boolean onJsPrompt(WebView webView, String s, String s1, String s2, JsPromptResult jsPromptResult) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                return (Boolean) change.ipc$dispatch("onJsPrompt.(Lcom/uc/webview/export/WebView;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/uc/webview/export/JsPromptResult;)Z",
                        new Object[]{this, webView, s, s1, s2, jsPromptResult});
            }
            if (!TextUtils.isEmpty(s1)) {
                Uri uri = Uri.parse(s1);
                String query = uri.isHierarchical() ? uri.getQueryParameter("query") : null;
                try {
                    String data = Uri.decode(query);
                    JSONObject jsonObject = JSON.parseObject(data);
                    // A null parse result is turned into a JSONException so it reaches the cancel
                    // path below.
                    if (jsonObject == null) {
                        throw new JSONException("query missing");
                    }
                    String event = jsonObject.getString("event");
                    if (TextUtils.equals(event, "sendCard")) {
                        BubbleEvent sendCardEvent = new BubbleEvent("MPMEventDrawerSendDataAction");
                        sendCardEvent.data = new HashMap<String, Object>(1);
                        sendCardEvent.data.put("MPMParamDrawerSendData", jsonObject);
                        MPDrawerMenuView.this.dispatch(sendCardEvent);
                    }
                    jsPromptResult.confirm();
                    return true;
                } catch (JSONException e) {
                    if (MessageLog.isDebug()) {
                        MessageLog.d(TAG, "onJsPrompt: " + e);
                    }
                }

            }
            // The result is cancelled before the superclass gets it.
            jsPromptResult.cancel();
            return super.onJsPrompt(webView, s, s1, s2, jsPromptResult);
        }

        // hot-patch entry that forwards to super.onJsPrompt
        public static Object ipc$super(CustomHybridWebChromeClient client, String methodName, Object... args) {
            // Only one method-name hash is accepted; for it the call goes to the superclass
            // onJsPrompt, and any other name throws InstantReloadException.
            if (methodName.hashCode() != 220271772) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()),
                        "com/taobao/message/uibiz/chat/drawermenu/view/MPDrawerMenuView$CustomHybridWebChromeClient"));
            }
            boolean onJsPrompt = client.super$onJsPrompt((WebView) args[0], (String) args[1], (String) args[2],
                    (String) args[3], (JsPromptResult) args[4]);
            return Boolean.valueOf(onJsPrompt);
        }

        private boolean super$onJsPrompt(WebView p0, String p1, String p2, String p3, JsPromptResult p4) {
            return super.onJsPrompt(p0, p1, p2, p3, p4);
        }
    }

    /**
     * Turns navigation from links in the drawer page into action events instead of in-page loads.
     */
    public class CustomHybridWebViewClient extends WVUCWebViewClient {
        public static transient volatile IpChange $ipChange;

        public CustomHybridWebViewClient(Context context) {
            super(context);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                return (Boolean) change.ipc$dispatch("shouldOverrideUrlLoading.(Lcom/uc/webview/export/WebView;Ljava/lang/String;)Z",
                        new Object[]{this, webView, s});
            }
            WebView.HitTestResult hitTestResult = webView.getHitTestResult();
            int type = hitTestResult.getType();
            // 7: anchor with src, 8: image anchor with src
            if (type == 7
                    || type == 8) {
                String url = "";
                if(s.startsWith("http://") || s.startsWith("https://")){
                    url = "wangx://h5/autologinopen?url=" + Uri.encode(s);
                } else {
                    url = s;
                }
                dispatchActionEvent(url);
                return true;
            } else if (type == 0 && s.startsWith("wangx://")) {
                // 0: unknown hit type, e.g. a redirect issued by script
                dispatchActionEvent(s);
                return true;
            }
            return super.shouldOverrideUrlLoading(webView, s);
        }

        // hot-patch entry that forwards to super.shouldOverrideUrlLoading
        public static Object ipc$super(CustomHybridWebViewClient client, String methodName, Object... args) {
            // Only one method-name hash is accepted; for it the call goes to the superclass
            // shouldOverrideUrlLoading, and any other name throws InstantReloadException.
            if (methodName.hashCode() != -623958539) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()),
                        "com/taobao/message/uibiz/chat/drawermenu/view/MPDrawerMenuView$CustomHybridWebViewClient"));
            }
            boolean shouldOverrideUrlLoading = client.super$shouldOverrideUrlLoading((WebView) args[0], (String) args[1]);
            return Boolean.valueOf(shouldOverrideUrlLoading);
        }

        private boolean super$shouldOverrideUrlLoading(WebView p0, String p1) {
            return super.shouldOverrideUrlLoading(p0, p1);
        }
    }

}
