package android.taobao.windvane.connect.api;

/**
 * Formats a request's URL with the adapter class of its server (CDN or gateway).
 */
public class WVApiWrapper {

	/** The URL, or "" when the adapter cannot be made. */
	public static String formatUrl(ApiRequest request, Class<? extends IApiAdapter> adapterClass) {
		try {
			return adapterClass.newInstance().formatUrl(request);
		} catch (InstantiationException e) {
			return "";
		} catch (IllegalAccessException e) {
			return "";
		}
	}
}
