package android.taobao.windvane.connect.api;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import mtopsdk.mtop.intf.MtopBuilder;

/**
 * Gateway form of a request: GET <gateway base>/<api>/<v>?data=<data parameters as JSON>, the form
 * the app's gateway takes.
 */
public class MtopApiAdapter implements IApiAdapter {

	@Override
	public String formatUrl(ApiRequest request) {
		if (request == null) {
			return "";
		}
		String data = new JSONObject(request.getDataParams()).toString();
		try {
			data = URLEncoder.encode(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return MtopBuilder.getBaseUrl() + "/" + request.getParam("api") + "/" + request.getParam("v") + "?data=" + data;
	}

	@Override
	public String formatBody(ApiRequest request) {
		return "";
	}
}
