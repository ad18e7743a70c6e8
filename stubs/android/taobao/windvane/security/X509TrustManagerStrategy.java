/* Stand-in for the web container's trust-manager holder (outside SDK): keeps the trust manager the app
 * sets for the container's HTTPS checks. */
package android.taobao.windvane.security;

import javax.net.ssl.X509TrustManager;

public class X509TrustManagerStrategy {

	private static X509TrustManager trustManager;

	public static void setX509TrustManager(X509TrustManager manager) {
		trustManager = manager;
	}

	public static X509TrustManager getX509TrustManager() {
		return trustManager;
	}
}
