/*
 * Shows a feedback web page inside a WVUCWebView and lets that page pick files from the device.
 * createContentView inflates the layout and calls initView, which configures the web view and
 * installs two clients: one keeps every link inside the view, and the other's file-chooser
 * callbacks park the page's ValueCallback in mUploadMessage and launch a system picker.
 * onActivityResult later hands the picked Uri back to that callback. While the activity is resumed
 * it is registered with EventCenter, so onEvent can answer the page's feedback requests, and
 * cookie syncing runs. Every method except onEvent first checks a $ipChange field and, when it is
 * set, hands the call to it instead of running its own body.
 */
package com.taobao.sns.app.feedback;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;

import com.android.alibaba.ip.runtime.IpChange;
import com.ta.utdid2.device.UTDevice;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.sns.ISApplication;
import com.taobao.sns.activity.ISTitleBaseActivity;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.model.ConfigDataModel;
import com.taobao.sns.router.AppPageInfo;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.utils.NetworkStatusManager;
import com.taobao.sns.web.ISWindWaneUtils;

public class FeedbackActivity extends ISTitleBaseActivity {
    public static transient volatile IpChange $ipChange;

    /**
     * Opens this screen through the app's page router under PAGE_FEED_BACK rather than building an
     * Intent here, so no Context argument is needed.
     */
    public static void start() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("start.()V", new Object[0]);
            return;
        }
        EtaoComponentManager.getInstance().getPageRouter().gotoPage(AppPageInfo.PAGE_FEED_BACK);
    }

    /**
     * Page that initView loads once, after both web clients are installed.
     */
    private static final String FEEDBACK_URL = "https://feedback.example/my/feedback-upload.php?app=washai";


    private WVUCWebView mHybridWebView;
    /**
     * Callback of the page's pending file pick, set by the chooser callbacks and consumed and
     * cleared by onActivityResult. It is null when no pick is pending, and a new pick replaces an
     * older pending one.
     */
    public ValueCallback<Uri> mUploadMessage;
    /**
     * Request code that ties the pickers launched by the chrome client to the branch in
     * onActivityResult that answers them.
     */
    private final static int FILECHOOSER_RESULTCODE = 1;

    @Override
    public View createContentView(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (View) ipChange.ipc$dispatch("createContentView.(Landroid/os/Bundle;)Landroid/view/View;", new Object[]{this, savedInstanceState});
        }
        // mHybridWebView must be found before initView runs, since initView configures it and
        // starts loading the page.
        View containerView = getLayoutInflater().inflate(R.layout.mq, null);
        mHybridWebView = (WVUCWebView) containerView.findViewById(R.id.a6y);
        initView();
        setHeaderTitle("意见反馈");
        AutoUserTrack.FeedBackPage.createForActivity(this);
        return containerView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onActivityResult.(IILandroid/content/Intent;)V", new Object[]{this, new Integer(requestCode), new Integer(resultCode), intent});
        } else if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage)
                return;

            // A cancelled pick or a missing Intent yields null, which still goes to the callback
            // so the page is answered either way; for example, resultCode RESULT_CANCELED leads to
            // onReceiveValue(null).
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();

            mUploadMessage.onReceiveValue(result);
            // Cleared so that a later result with the same request code cannot reach a callback
            // that has already had its answer.
            mUploadMessage = null;
        }
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
            return;
        }
        super.onResume();
        // Registered here and unregistered in onPause, so this activity is subscribed to
        // EventCenter only between resume and pause.
        EventCenter.getInstance().register(this);
        // Cookie syncing runs only while the activity is resumed; onPause stops it.
        CookieSyncManager.getInstance().startSync();
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
            return;
        }
        super.onPause();
        EventCenter.getInstance().unregister(this);
        CookieSyncManager.getInstance().stopSync();
    }

    /** A feedback request has ended: its answer goes back to the page that asked. */
    public void onEvent(FeedDataEvent event) {
        // The success flag decides which of the two methods on the event's callback context
        // receives the same result payload.
        if (event.isRequestSuccess) {
            event.mCallBackContext.success(event.result);
        } else {
            event.mCallBackContext.error(event.result);
        }
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("initView.()V", new Object[]{this});
            return;
        }
        // Settings are applied before the clients are set and the page is loaded, so the first
        // load already uses them.
        ISWindWaneUtils.setWebViewSettings(mHybridWebView);
        mHybridWebView.setWebViewClient(new WVUCWebViewClient(this) {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onPageStarted(com.uc.webview.export.WebView view, String url, Bitmap favicon) {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 != null && (ipChange2 instanceof IpChange)) {
                    ipChange2.ipc$dispatch("onPageStarted.(Lcom/uc/webview/export/WebView;Ljava/lang/String;Landroid/graphics/Bitmap;)V", new Object[]{this, view, url, favicon});
                    return;
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(com.uc.webview.export.WebView view, String url) {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 != null && (ipChange2 instanceof IpChange)) {
                    return ((Boolean) ipChange2.ipc$dispatch("shouldOverrideUrlLoading.(Lcom/uc/webview/export/WebView;Ljava/lang/String;)Z", new Object[]{this, view, url})).booleanValue();
                }
                // Every URL, whatever its scheme or host, is loaded in this same view; returning
                // true tells the web view that the navigation was handled here.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(com.uc.webview.export.WebView view, String url) {
                IpChange ipChange2 = $ipChange;
                // The check is inverted compared with the other methods: with no $ipChange, the
                // base handling runs first and then the shared page-finished hook.
                if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                    super.onPageFinished(view, url);
                    ISWindWaneUtils.onWebViewPageFinished(view);
                    return;
                }
                ipChange2.ipc$dispatch("onPageFinished.(Lcom/uc/webview/export/WebView;Ljava/lang/String;)V", new Object[]{this, view, url});
            }
        });

        mHybridWebView.setWebChromeClient(new WVUCWebChromeClient() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 != null && (ipChange2 instanceof IpChange)) {
                    ipChange2.ipc$dispatch("openFileChooser.(Landroid/webkit/ValueCallback;)V", new Object[]{this, uploadMsg});
                    return;
                }
                // The callback is stored before the picker opens so that onActivityResult can
                // answer it; the picker offers only openable images.
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                FeedbackActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            }

            // Unlike the other two overloads, this one lets the picker offer any MIME type;
            // AcceptType itself is not consulted.
            public void openFileChooser(ValueCallback uploadMsg, String AcceptType) {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 != null && (ipChange2 instanceof IpChange)) {
                    ipChange2.ipc$dispatch("openFileChooser.(Landroid/webkit/ValueCallback;Ljava/lang/String;)V", new Object[]{this, uploadMsg, AcceptType});
                    return;
                }
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                FeedbackActivity.this.startActivityForResult(
                        Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            // Behaves like the one-argument overload: AcceptType and capture are ignored, and only
            // images are offered.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType, String capture) {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 != null && (ipChange2 instanceof IpChange)) {
                    ipChange2.ipc$dispatch("openFileChooser.(Landroid/webkit/ValueCallback;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, uploadMsg, AcceptType, capture});
                    return;
                }
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                FeedbackActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            }


        });

        // Loading comes last so that both clients are already in place when the first page starts.
        mHybridWebView.loadUrl(FEEDBACK_URL);
    }

    /**
     * Builds a colon-separated device description: version, SDK level, model, network type, screen
     * size, the fixed word feedback and the device id, followed by three trailing colons. For
     * version 1.0, SDK 28, model X, network wifi, a 1080 by 1920 screen and id D, it returns
     * 1.0:28:X::wifi:1080*1920::feedback::D:::.
     */
    public static String buildAppInfo() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("buildAppInfo.()Ljava/lang/String;", new Object[0]);
        }
        return new StringBuilder()
                .append(ConfigDataModel.getInstance().getVersionName())
                .append(":").append(android.os.Build.VERSION.SDK_INT)
                .append(":").append(android.os.Build.MODEL)
                .append("::").append(NetworkStatusManager.getInstance().getNetworkTypeName())
                .append(":").append(LocalDisplay.SCREEN_WIDTH_PIXELS)
                .append("*").append(LocalDisplay.SCREEN_HEIGHT_PIXELS)
                .append("::").append("feedback")
                .append("::").append(UTDevice.getUtdid(ISApplication.context))
                .append(":").append(":").append(":").toString();
    }
}
