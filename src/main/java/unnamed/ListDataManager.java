package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.taobao.connector.ApiConnector;
import android.taobao.connector.ConnectorHelper;

import com.taobao.etao.ETaoApplication;
import com.taobao.etao.R;
import com.cyrarex.datalogic.SearchResultDO;
import com.taobao.etao.searchlist.ProductDetailAdapter;
import com.taobao.etao.searchlist.SearchListAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The product search of the older screens: GET <api_base_url>search with the parameters set (epid,
 * q, pageNo, offset, searchType); load sends it on a worker thread. The answer
 * {"total","productNumber","product":{...},"items":[...]} reaches the screen's handler as message
 * 1008 with a ProductResponse; a failed or unreadable one as message 201 with the code "-500".
 * A cancelled or destroyed request tells nothing.
 * <p>
 * For the product screen (type 1) it also keeps the list of the product's offers: loadFirstPage and
 * reload fetch the first and the next page of pageSize offers, which go to the list's adapter
 * (ProductDetailAdapter, which tells the screen: 1008 with the answer, 10010 loading done, 100 no more
 * pages, 1004 a failure); loadPage moves the list's window a page back or forth over the pages
 * fetched so far.
 * <p>
 * For the search list (type 0) it pages the search's rows in the same way, 12 a page, to the list's
 * adapter (SearchListAdapter, which tells the screen: 10010 loading done, 100 all rows in, 1004 a
 * failure, 1010 with the product when the search found exactly one), with the filters chosen on the
 * filter page (category, sellers, price range, properties) and the order chosen; the answer's filter
 * side ({"path","filter","paths"}) is what the filter page offers next (getSearchResult).
 */
public class ListDataManager implements ConnectorHelper {

	public static final int MSG_PRODUCT = 1008;
	public static final int MSG_TIMEOUT = 201;

	private final int type;
	private Handler handler;
	private Map params = new HashMap();
	private int requestType;
	private int generation;
	private ProductDetailAdapter adapter;
	private int mode;
	private int pageCapacity;
	private int pagesLoaded;

	private SearchListAdapter searchAdapter;
	private final ArrayList rows = new ArrayList();
	private final List<List> pages = new ArrayList<List>();
	private int firstPage;
	private int shownEnd;
	private int total;
	private int loadedRows;
	private boolean requesting;
	private boolean answered;
	private SearchResult searchResult;
	private String category = "";
	private String sellers = "";
	private String lowPrice = "";
	private String highPrice = "";
	private String sort = "";
	private PropertySelection propertySelection;

	public ListDataManager(int type, Activity activity, Handler handler) {
		this.type = type;
		this.handler = handler;
		if (type == 1) {
			adapter = new ProductDetailAdapter(activity, new ArrayList(), handler);
		} else if (type == 0) {
			searchAdapter = new SearchListAdapter(activity, rows, handler);
		}
	}

	public Object getAdapter() {
		return type == 0 ? searchAdapter : adapter;
	}

	public int getCount() {
		return ((android.widget.BaseAdapter) getAdapter()).getCount();
	}

	public Object getItem(int position) {
		return ((android.widget.BaseAdapter) getAdapter()).getItem(position);
	}

	// ---- the search list (type 0) ----

	public Object c() {
		return getAdapter();
	}

	public Object a(int position) {
		return getItem(position);
	}

	/** Rows the whole search found. */
	public int a() {
		return total;
	}

	/** Pages of rows fetched so far. */
	public int b() {
		return pages.size();
	}

	public void a(HashMap params) {
		setParams(params);
	}

	public void b(int requestType) {
		setRequestType(requestType);
	}

	public boolean h() {
		return requesting;
	}

	/** True until an answer has come (none has, or the search failed). */
	public boolean k() {
		return !answered;
	}

	/** How many filters are chosen. */
	public int l() {
		int count = 0;
		for (String filter : new String[] {category, sellers, lowPrice + highPrice}) {
			if (filter.length() > 0) {
				count++;
			}
		}
		if (propertySelection != null && propertySelection.toParam().length() > 0) {
			count++;
		}
		return count;
	}

	/** A new search: no filter, no order. */
	public void j() {
		category = "";
		sellers = "";
		lowPrice = "";
		highPrice = "";
		sort = "";
		propertySelection = null;
		searchResult = null;
	}

	/** Forgets the rows and pages (an answer still on its way is dropped). */
	public void g() {
		cancel();
		requesting = false;
		answered = false;
		pages.clear();
		firstPage = 0;
		shownEnd = 0;
		total = 0;
		loadedRows = 0;
		searchAdapter.clear();
	}

	public void clearItems() {
		g();
	}

	/** Fetches the first page. */
	public void e() {
		fetchSearch(0);
	}

	public void loadData() {
		e();
	}

	/** Fetches the page after those fetched. */
	public void f() {
		fetchSearch(pages.size());
	}

	public void stopLoading() {
		cancel();
		requesting = false;
	}

	public void d() {
		destroy();
	}

	public void a(final int action, final Integer page, Object extra) {
		searchAdapter.onChgPageIndex(new PageChangeListener() {
			@Override
			public void onPageChanged() {
				applyPage(action, page.intValue());
			}
		});
	}

	private void applyPage(int action, int page) {
		if (action == 2 && page < pages.size()) {
			rows.addAll(pages.get(page));
			shownEnd = page + 1;
			dropFirst();
		} else if (action == 3) {
			dropFirst();
		} else if (action == 1 && firstPage > 0) {
			firstPage--;
			rows.addAll(0, pages.get(firstPage));
			shownEnd--;
			for (int i = pages.get(shownEnd).size(); i > 0 && !rows.isEmpty(); i--) {
				rows.remove(rows.size() - 1);
			}
		}
		searchAdapter.notifyDataSetChanged();
	}

	private void dropFirst() {
		if (firstPage < pages.size()) {
			for (int i = pages.get(firstPage).size(); i > 0 && !rows.isEmpty(); i--) {
				rows.remove(0);
			}
			firstPage++;
		}
	}

	public void setCategory(String category) {
		this.category = category == null ? "" : category;
	}

	public void setSellers(String sellers) {
		this.sellers = sellers == null ? "" : sellers;
	}

	public void setPropertySelection(PropertySelection selection) {
		this.propertySelection = selection;
	}

	public void setPriceRange(String low, String high) {
		lowPrice = low == null ? "" : low.trim();
		highPrice = high == null ? "" : high.trim();
	}

	public String getLowPrice() {
		return lowPrice;
	}

	public String getHighPrice() {
		return highPrice;
	}

	public void setSort(String sort) {
		this.sort = sort == null ? "" : sort;
	}

	/** The filter page's data source: this list. */
	public ListDataManager getDataSource() {
		return this;
	}

	public SearchResult getSearchResult() {
		return searchResult;
	}

	/** True when the category searched offers no sub-category or property, only its sellers. */
	public boolean isSellerOnly() {
		if (searchResult == null) {
			return false;
		}
		FilterData data = searchResult.getFilterData(searchResult.getCurrentPath());
		return data != null && data.getCategoryList().isEmpty()
				&& data.getPropertySelection().getPropertyGroups().isEmpty();
	}

	private void fetchSearch(int page) {
		params.put("pageNo", String.valueOf(page + 1));
		params.put("offset", String.valueOf(page * ScrollConstants.pageSize));
		params.put("cat", category);
		params.put("sellers", sellers);
		params.put("start_price", lowPrice);
		params.put("end_price", highPrice);
		params.put("sort", sort);
		params.put("props", propertySelection == null ? "" : propertySelection.toParam());
		requesting = true;
		final int myGeneration;
		synchronized (this) {
			myGeneration = ++generation;
		}
		new Thread("ListDataManager") {
			@Override
			public void run() {
				final Object answer = new ApiConnector(ETaoApplication.context, "", ListDataManager.this, null).syncConnect(null);
				synchronized (ListDataManager.this) {
					if (myGeneration != generation || handler == null) {
						return;
					}
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (myGeneration == generation && handler != null) {
								onSearchPage(answer);
							}
						}
					});
				}
			}
		}.start();
	}

	private void onSearchPage(Object answer) {
		requesting = false;
		if (!(answer instanceof SearchAnswer)) {
			searchAdapter.timOut("-500");
			return;
		}
		SearchAnswer searchAnswer = (SearchAnswer) answer;
		answered = true;
		total = searchAnswer.result.getTotalCount();
		if (searchAnswer.filter != null) {
			searchResult = searchAnswer.filter;
		}
		int before = rows.size();
		searchAdapter.addItems(searchAnswer.result);
		List page = new ArrayList(rows.subList(before, rows.size()));
		if (!page.isEmpty()) {
			pages.add(page);
			shownEnd = pages.size();
			loadedRows += page.size();
		}
		ChannelUtils.pageCount = pages.size();
		searchAdapter.loadFinsh();
		if (loadedRows >= total) {
			searchAdapter.pageFinsh();
		}
	}

	/** A search list answer: its rows and its filter side. */
	private static class SearchAnswer {
		final SearchResultDO result;
		final SearchResult filter;

		SearchAnswer(SearchResultDO result, SearchResult filter) {
			this.result = result;
			this.filter = filter;
		}
	}

	/**
	 * A search list answer: {"total", "items":[{"type":"1" an item | "2" a product, fields}],
	 * "path","filter","paths"}, or, when the search found exactly one product,
	 * {"total","product":{...},"items":[offers]}.
	 */
	private static SearchAnswer parseSearch(JSONObject json) {
		SearchResultDO result = new SearchResultDO();
		result.setCount(json.optInt("total"));
		ArrayList items = new ArrayList();
		JSONArray array = json.optJSONArray("items");
		JSONObject product = json.optJSONObject("product");
		if (product != null) {
			result.setFilterInfo(ProductInfo.fromJson(product));
			for (int i = 0; array != null && i < array.length(); i++) {
				items.add(AuctionItem.fromJson(array.optJSONObject(i)));
			}
		} else {
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject item = array.optJSONObject(i);
				if (ListItem.TYPE_PRODUCT.equals(item.optString("type"))) {
					items.add(new ListItem(ListItem.TYPE_PRODUCT, ProductInfo.fromJson(item)));
				} else {
					items.add(new ListItem(ListItem.TYPE_AUCTION, AuctionInfo.fromJson(item)));
				}
			}
		}
		result.setItems(items);
		return new SearchAnswer(result, json.has("filter") ? SearchResult.fromJson(json) : null);
	}

	/** The pages of offers fetched so far. */
	public int getTotalCount() {
		return pagesLoaded;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setPageCapacity(int pageCapacity) {
		this.pageCapacity = pageCapacity;
	}

	/** Drops any page request still on its way. */
	public void prepare() {
		cancel();
	}

	public void loadFirstPage() {
		pagesLoaded = 0;
		adapter.clear();
		fetchPage(0);
	}

	/** Fetches the page after the last one fetched (again after a failure). */
	public void reload() {
		fetchPage(pagesLoaded);
	}

	/** The offers a screen already has (the search list's answer) are the first page. */
	public void setProductData(ProductDataHolder data) {
		adapter.addItems(data);
		pagesLoaded = 1;
		adapter.loadFinsh();
	}

	/** Moves the window: 1 a page added before, 2 one added after, 3 the first one dropped. */
	public void loadPage(int action, Integer page, Object extra) {
		adapter.onChgPageIndex(new PageChangeEvent(adapter, action, page.intValue()));
	}

	private void fetchPage(int page) {
		params.put("pageNo", String.valueOf(page + 1));
		params.put("offset", String.valueOf(page * ScrollConstants.pageSize));
		final int myGeneration;
		synchronized (this) {
			myGeneration = ++generation;
		}
		new Thread("ListDataManager") {
			@Override
			public void run() {
				final Object answer = new ApiConnector(ETaoApplication.context, "", ListDataManager.this, null).syncConnect(null);
				synchronized (ListDataManager.this) {
					if (myGeneration != generation || handler == null) {
						return;
					}
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (myGeneration == generation && handler != null) {
								onPage(answer);
							}
						}
					});
				}
			}
		}.start();
	}

	private void onPage(Object answer) {
		if (!(answer instanceof ProductResponse)) {
			adapter.timOut("-500");
			return;
		}
		ProductResponse response = (ProductResponse) answer;
		adapter.addItems(new ProductDataHolder(response));
		if (response.getItems().isEmpty()) {
			adapter.pageFinsh();
		} else {
			pagesLoaded++;
		}
		adapter.loadFinsh();
	}

	public void setParams(Map params) {
		this.params = new HashMap(params);
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	public void load() {
		final int myGeneration;
		synchronized (this) {
			myGeneration = ++generation;
		}
		new Thread("ListDataManager") {
			@Override
			public void run() {
				Object answer = new ApiConnector(ETaoApplication.context, "", ListDataManager.this, null).syncConnect(null);
				synchronized (ListDataManager.this) {
					if (myGeneration != generation || handler == null) {
						return;
					}
					Message msg = Message.obtain();
					if (answer instanceof ProductResponse) {
						msg.what = MSG_PRODUCT;
						msg.obj = answer;
					} else {
						msg.what = MSG_TIMEOUT;
						msg.obj = "-500";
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
		if (adapter != null) {
			adapter.destory();
		}
		if (searchAdapter != null) {
			searchAdapter.destory();
		}
	}

	@Override
	public String getApiUrl() {
		Uri.Builder builder = Uri.parse(AppConfig.getApiBaseUrl() + "search").buildUpon();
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
			if (type == 0) {
				return parseSearch(json);
			}
			return ProductResponse.fromJson(json);
		} catch (Exception e) {
			return null;
		}
	}
}
