package unnamed;

import org.json.JSONObject;

/** The seller of an item as the item detail answer gives it: its promise, services and their description. */
public class SellerInfo {
	private final String spDesc;
	private final String services;
	private final String serviceDes;

	public SellerInfo(JSONObject json) {
		spDesc = json.optString("spDesc", null);
		services = json.optString("services", null);
		serviceDes = json.optString("serviceDes", null);
	}

	public String getSpDesc() {
		return spDesc;
	}

	public String getServices() {
		return services;
	}

	public String getServiceDes() {
		return serviceDes;
	}
}
