package unnamed;

import android.net.Uri;
import android.taobao.connector.ConnectorHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * The coupon list request of the older coupon screens: GET <api_base_url>coupon with the search's
 * parameters (type, dist_x/dist_y/lbs around a place) and the page (s offset, n page size); the
 * answer {"total","items":[{coupon fields}]} becomes a CouponListResult, an unreadable one a result
 * that carries the error.
 */
public class CouponRequest implements ConnectorHelper {

	private final Map<String, String> params;

	public CouponRequest(Map<String, String> params) {
		this.params = params;
	}

	@Override
	public String getApiUrl() {
		Uri.Builder builder = Uri.parse(AppConfig.getApiBaseUrl() + "coupon").buildUpon();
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
			ArrayList<CouponInfo> items = new ArrayList<CouponInfo>();
			JSONArray array = json.optJSONArray("items");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					items.add(new CouponInfo(array.getJSONObject(i)));
				}
			}
			return new CouponListResult(json.optInt("total"), items, null);
		} catch (Exception e) {
			return new CouponListResult(0, null, String.valueOf(e.getMessage()));
		}
	}
}
