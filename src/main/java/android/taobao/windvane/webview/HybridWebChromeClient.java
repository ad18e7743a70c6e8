package android.taobao.windvane.webview;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * Chrome client of the hybrid web view (android.webkit). A page's file input calls openFileChooser
 * (the hidden WebView callback of older Android); by default no file is chosen: the page is answered
 * with null so that it can open the chooser again. Screens that let the user pick a file override it.
 */
public class HybridWebChromeClient extends WebChromeClient {

	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
		uploadMsg.onReceiveValue(null);
	}
}
