package unnamed;

import android.content.Context;
import android.os.Message;

import com.cyrarex.mobile.common.request.ETaoMTopSimpleRequest;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.taobao.etao.util.SearchSuggestAdapter;

import java.util.HashMap;

import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestJsonHandler;

/**
 * Looks up the suggestions for the adapter's keyword (SEARCH_SUGGEST, the keyword as "key") and
 * hands the answer's data object ({"result":[{"keyword","count"}...]}) to the adapter as message 81;
 * a failed lookup hands null. A cancelled lookup hands nothing.
 */
public class AssocWordThread implements Runnable {

	private final SearchSuggestAdapter adapter;
	private final Context context;
	private volatile boolean cancelled;

	public AssocWordThread(SearchSuggestAdapter adapter, Context context) {
		this.adapter = adapter;
		this.context = context;
	}

	public boolean cancel(boolean mayInterruptIfRunning) {
		cancelled = true;
		return true;
	}

	@Override
	public void run() {
		final String keyword = adapter.keywordStr;
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("key", keyword);
		new ETaoMTopSimpleRequest<JsonData>(new RequestJsonHandler() {
			@Override
			public void onRequestFinish(JsonData jsonData) {
				deliver(jsonData.optJson("data").optMapOrNew());
			}

			@Override
			public void onRequestFail(FailData failData) {
				deliver(null);
			}
		}).setData(data).setApiInfo(MtopApiInfo.SEARCH_SUGGEST).send();
	}

	private void deliver(Object result) {
		if (!cancelled) {
			Message.obtain(adapter.handler, 81, result).sendToTarget();
		}
	}
}
