package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.taobao.connector.ApiConnector;
import android.taobao.connector.ConnectorHelper;

import com.taobao.etao.ETaoApplication;
import com.taobao.etao.R;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The item detail request of the older item screen: GET <api_base_url>auction with the parameters
 * set (nid, includeSeller, engineSrc); the answer {"auction":{...},"seller":{...}} reaches the
 * screen's handler as message 1 with a DetailResult, a failed or unreadable one as message -2 with
 * the request's type as arg2. A cancelled request tells nothing.
 */
public class AuctionRequest implements ConnectorHelper {

	private final int type;
	private Handler handler;
	private Map params = new HashMap();
	private int generation;

	public AuctionRequest(int type, Activity activity, Handler handler) {
		this.type = type;
		this.handler = handler;
	}

	public void setParams(Map params) {
		this.params = params;
	}

	public synchronized void send() {
		final int myGeneration = ++generation;
		new Thread("AuctionRequest") {
			@Override
			public void run() {
				Object answer = new ApiConnector(ETaoApplication.context, "", AuctionRequest.this, null).syncConnect(null);
				synchronized (AuctionRequest.this) {
					if (myGeneration != generation || handler == null) {
						return;
					}
					Message msg = Message.obtain();
					if (answer instanceof DetailResult) {
						msg.what = 1;
						msg.obj = answer;
					} else {
						msg.what = -2;
						msg.arg2 = type;
					}
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	public synchronized void cancel() {
		generation++;
	}

	public synchronized void destroy() {
		generation++;
		handler = null;
	}

	@Override
	public String getApiUrl() {
		Uri.Builder builder = Uri.parse(AppConfig.getApiBaseUrl() + "auction").buildUpon();
		for (Object key : params.keySet()) {
			Object value = params.get(key);
			if (value != null) {
				builder.appendQueryParameter(String.valueOf(key), String.valueOf(value));
			}
		}
		return builder.build().toString();
	}

	@Override
	public Object syncPaser(byte[] data) {
		try {
			JSONObject json = new JSONObject(new String(data, "UTF-8"));
			JSONObject auction = json.optJSONObject("auction");
			JSONObject seller = json.optJSONObject("seller");
			return new DetailResult(auction == null ? null : new AuctionDetail(auction),
					seller == null ? null : new SellerInfo(seller));
		} catch (Exception e) {
			return null;
		}
	}
}
