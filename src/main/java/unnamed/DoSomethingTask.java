package unnamed;

import android.os.Message;

import com.taobao.etao.searchlist.ProductDetailAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Off the main thread, the page store of the product screen's offers: task 4 keeps the rows that left
 * the window under their page key; tasks 1 and 2 (a page added before or after) take the rows of the
 * page back out and hand them to the adapter on its thread (message 1 or 2 with data0 the page key and
 * data1 the rows). A page never kept comes back empty.
 */
public class DoSomethingTask implements Runnable {

	private final ProductDetailAdapter adapter;
	private final int what;
	private final Object data;
	private final Object data1;

	public DoSomethingTask(ProductDetailAdapter adapter, int what, Object data, Object data1) {
		this.adapter = adapter;
		this.what = what;
		this.data = data;
		this.data1 = data1;
	}

	@Override
	public void run() {
		if (what == 4) {
			synchronized (adapter) {
				adapter.storedPage.put(data, new ArrayList((List) data1));
			}
			return;
		}
		List rows;
		synchronized (adapter) {
			rows = (List) adapter.storedPage.remove(data);
		}
		Map message = new HashMap();
		message.put("data0", data);
		message.put("data1", rows == null ? new ArrayList() : rows);
		adapter.handler.sendMessage(Message.obtain(adapter.handler, what, message));
	}
}
