package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.taobao.connector.ApiConnector;

import com.taobao.etao.ETaoApplication;
import com.taobao.etao.searchlist.CouponListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pages a list of the older screens in from the server, 12 rows a page: startRequest asks for the
 * first page with the parameters set, requestMore for the next one; each answer goes to the list's
 * adapter (addItems) on the main thread, which then tells its screen (loading done, no coupon found,
 * time-out). The rows on screen are a window of the pages loaded, which updatePage moves a page at a
 * time (a page added before, one added after, the first one dropped).
 */
public class WebDummyAdapter {

	public static final int PAGE_SIZE = 12;

	/** Same codes as the list: a page added before, one added after, the first one dropped. */
	public static final int ADD_PRE = 1;
	public static final int ADD_LAST = 2;
	public static final int REMOVE_PRE = 3;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Handler parentHandler;
	private final ArrayList data = new ArrayList();
	private final List<List> pages = new ArrayList<List>();
	private ListImageLoader adapter;
	private Map params = new HashMap();
	private int requestType;
	private int totalCount;
	private int loadedCount;
	private int firstPage;
	/** the page after the last one on screen */
	private int shownEnd;
	private boolean requesting;
	private int generation;

	private WebDummyAdapter(Context context, Handler parentHandler) {
		this.parentHandler = parentHandler;
	}

	/** type 4: the coupon list, whose adapter becomes the one the coupon detail reads. */
	public static WebDummyAdapter create(int type, Context context, Handler handler, Object extra) {
		WebDummyAdapter web = new WebDummyAdapter(context, handler);
		CouponListAdapter couponAdapter = new CouponListAdapter(context, web.data, handler);
		web.adapter = couponAdapter;
		CouponData.getInstance().setAdapter(couponAdapter);
		return web;
	}

	public Object getAdapter() {
		return adapter;
	}

	public void setParams(Map params) {
		this.params = params;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public int getLoadedCount() {
		return loadedCount;
	}

	public int getPageCount() {
		return pages.size();
	}

	public boolean isRequesting() {
		return requesting;
	}

	/** Forgets the pages and rows; an answer still on its way is dropped. */
	public void clear() {
		generation++;
		requesting = false;
		pages.clear();
		totalCount = 0;
		loadedCount = 0;
		firstPage = 0;
		shownEnd = 0;
		if (adapter != null) {
			adapter.clear();
		}
	}

	public void destroy() {
		generation++;
		if (adapter != null) {
			adapter.destory();
		}
		if (CouponData.getInstance().getAdapter() == adapter) {
			CouponData.getInstance().setAdapter(null);
		}
		adapter = null;
	}

	public void startRequest() {
		request(0);
	}

	/** Once every row is in, the server has no more to give: the list hears at once what an empty page tells. */
	public void requestMore() {
		if (totalCount > 0 && loadedCount >= totalCount) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (adapter != null) {
						adapter.loadFinsh();
						adapter.pageFinsh();
					}
				}
			});
			return;
		}
		request(loadedCount);
	}

	/** Moves the rows' window through the adapter, which applies it (onChgPageIndex). */
	public void updatePage(int action, Integer page, Object extra) {
		adapter.onChgPageIndex(new PageState(this, action, page.intValue()));
	}

	void applyPage(int action, int page) {
		if (action == ADD_LAST && page < pages.size()) {
			// page is the one that joins at the end; the first one goes
			data.addAll(pages.get(page));
			shownEnd = page + 1;
			dropFirst();
		} else if (action == REMOVE_PRE) {
			dropFirst();
		} else if (action == ADD_PRE && firstPage > 0) {
			// the page before joins at the front; the last one goes
			firstPage--;
			data.addAll(0, pages.get(firstPage));
			shownEnd--;
			for (int i = pages.get(shownEnd).size(); i > 0 && !data.isEmpty(); i--) {
				data.remove(data.size() - 1);
			}
		}
		((android.widget.BaseAdapter) adapter).notifyDataSetChanged();
	}

	private void dropFirst() {
		if (firstPage < pages.size()) {
			int size = pages.get(firstPage).size();
			for (int i = 0; i < size && !data.isEmpty(); i++) {
				data.remove(0);
			}
			firstPage++;
		}
	}

	private void request(int offset) {
		final Map<String, String> query = new HashMap<String, String>();
		for (Object key : params.keySet()) {
			Object value = params.get(key);
			query.put(String.valueOf(key), value == null ? null : String.valueOf(value));
		}
		query.put("s", String.valueOf(offset));
		query.put("n", String.valueOf(PAGE_SIZE));
		requesting = true;
		final int myGeneration = generation;
		new Thread("WebDummyAdapter") {
			@Override
			public void run() {
				ApiConnector connector = new ApiConnector(ETaoApplication.context, "", new CouponRequest(query), null);
				final Object answer = connector.syncConnect(null);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (myGeneration == generation && adapter != null) {
							onAnswer(answer);
						}
					}
				});
			}
		}.start();
	}

	private void onAnswer(Object answer) {
		requesting = false;
		CouponListResult result = answer instanceof CouponListResult ? (CouponListResult) answer : null;
		if (result == null || result.getError() != null) {
			adapter.timOut(result == null ? null : result.getError());
			return;
		}
		int before = data.size();
		adapter.addItems(result);
		List page = new ArrayList(data.subList(before, data.size()));
		if (!page.isEmpty()) {
			pages.add(page);
			shownEnd = pages.size();
		}
		totalCount = result.getTotal();
		loadedCount += page.size();
		adapter.loadFinsh();
		if (totalCount == 0) {
			parentHandler.sendEmptyMessage(202);
		} else if (loadedCount >= totalCount) {
			adapter.pageFinsh();
		} else {
			adapter.nextPage();
		}
	}
}
