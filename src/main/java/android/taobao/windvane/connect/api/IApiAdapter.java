package android.taobao.windvane.connect.api;

/**
 * Turns an ApiRequest into the URL (and POST body) of one kind of server.
 */
public interface IApiAdapter {

	String formatUrl(ApiRequest request);

	String formatBody(ApiRequest request);
}
