package unnamed;

import org.json.JSONObject;

/**
 * An item as the item detail answer gives it: its page, whether it is paid by quick pay ("kuaijie"
 * "1"), its picture and the product (epid) it belongs to.
 */
public class AuctionDetail {
	private final String url;
	private final String kuaijie;
	private final String picUrl;
	private final String epid;

	public AuctionDetail(JSONObject json) {
		url = json.optString("url", null);
		kuaijie = json.optString("kuaijie", "0");
		picUrl = json.optString("picUrl", null);
		epid = json.optString("epid", null);
	}

	public String getUrl() {
		return url;
	}

	public String getKuaijie() {
		return kuaijie;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getEpid() {
		return epid;
	}
}
