package android.taobao.windvane.app;

/**
 * A web app as its configuration describes it: the app info, the host its pages are served under and the address
 * of its package.
 */
public class AppContainer extends WebAppInfo {

	private String host;

	private String downloadUrl;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
}
