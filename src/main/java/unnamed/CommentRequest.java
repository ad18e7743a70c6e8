/*
 * The two ConnectorHelper methods split the work. getApiUrl builds the address from the caller's
 * map, and syncPaser turns the answer's raw bytes into a CommentResult.
 */
package unnamed;

import android.net.Uri;
import android.taobao.connector.ConnectorHelper;

import com.taobao.etao.ETaoApplication;
import com.taobao.etao.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The review page request of the older product screens: GET <api_base_url>comment with the
 * query (epid, q, s offset, n page size); the answer
 * {"status","total","items":[{"advantage","shortcoming","experience"}]} becomes a CommentResult,
 * an unreadable one a result of status "-500".
 */
public class CommentRequest implements ConnectorHelper {

	/**
	 * The caller's map is held, not copied, so changes made to it later show up in the next URL
	 * that is built.
	 */
	private final Map<String, String> params;

	public CommentRequest(Map<String, String> params) {
		this.params = params;
	}

	@Override
	public String getApiUrl() {
		Uri.Builder builder = Uri.parse(ETaoApplication.context.getString(R.string.api_base_url) + "comment").buildUpon();
		// The map's iteration order sets the query order. Null values are dropped, so {epid:"7",
		// s:null} gives "...comment?epid=7".
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (entry.getValue() != null) {
				builder.appendQueryParameter(entry.getKey(), entry.getValue());
			}
		}
		return builder.build().toString();
	}

	@Override
	public Object syncPaser(byte[] data) {
		try {
			JSONObject json = new JSONObject(new String(data, "UTF-8"));
			List<CommentItem> items = new ArrayList<CommentItem>();
			// A missing "items" array still yields an empty list. A missing review field becomes
			// "" through optString.
			JSONArray array = json.optJSONArray("items");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					items.add(new CommentItem(item.optString("advantage"), item.optString("shortcoming"),
							item.optString("experience")));
				}
			}
			return new CommentResult(json.optString("status"), json.optString("total"), items);
		} catch (JSONException e) {
			// Failure results carry null total and items, so callers must check status before
			// reading them.
			return new CommentResult("-500", null, null);
		} catch (java.io.UnsupportedEncodingException e) {
			return new CommentResult("-500", null, null);
		}
	}
}
