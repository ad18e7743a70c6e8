/* Stand-in for the web container's embedded native view (outside SDK): the page's embed tag makes one, init
   gives it its id, web view and config, generateView builds the native view; the lifecycle calls do nothing here. */
package android.taobao.windvane.embed;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;
import android.view.View;

import com.uc.webview.export.extension.EmbedViewConfig;

public abstract class BaseEmbedView {
    public String id;
    public IWVWebView webView;
    public EmbedViewConfig params;
    protected View view;

    public boolean init(String id, String type, IWVWebView webView, EmbedViewConfig params) {
        this.id = id;
        this.webView = webView;
        this.params = params;
        return true;
    }

    public View getView() {
        if (view == null && webView != null) {
            view = generateView(webView.getContext());
        }
        return view;
    }

    public abstract View generateView(Context context);

    public abstract String getViewType();

    public boolean execute(String action, String params, WVCallBackContext callback) {
        return false;
    }

    public void onVisibilityChanged(int visibility) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
