/* Stand-in for the web container's JS patch runner (outside SDK, browser kernel): the patch rules come
 * from remote config, which gives none here, so no script is run after a page loads. */
package android.taobao.windvane.jsbridge;

import android.webkit.WebView;

public class WVJsPatch {

	private static WVJsPatch instance;

	public static synchronized WVJsPatch getInstance() {
		if (instance == null) {
			instance = new WVJsPatch();
		}
		return instance;
	}

	public void execute(WebView view, String url) {
	}
}
