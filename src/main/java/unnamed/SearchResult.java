package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The filter side of a search answer: the category searched in (its path, from the top category
 * down, as "a/b/c"), what it can be narrowed by, and the categories above it.
 */
public class SearchResult {
	private final String currentPath;
	private final Map<String, FilterData> filters = new HashMap<String, FilterData>();
	private final ArrayList pathList = new ArrayList();

	private SearchResult(String currentPath) {
		this.currentPath = currentPath;
	}

	/** {"path","filter":{FilterData},"paths":[{"name"}...]} of a search answer. */
	public static SearchResult fromJson(JSONObject json) {
		SearchResult result = new SearchResult(json.optString("path", ""));
		JSONObject filter = json.optJSONObject("filter");
		if (filter != null) {
			result.filters.put(result.currentPath, FilterData.fromJson(filter));
		}
		JSONArray paths = json.optJSONArray("paths");
		for (int i = 0; paths != null && i < paths.length(); i++) {
			result.pathList.add(FilterData.fromJson(paths.optJSONObject(i)));
		}
		return result;
	}

	public String getCurrentPath() {
		return currentPath;
	}

	public FilterData getFilterData(String path) {
		return filters.get(path);
	}

	/** The categories from the top down to the one of path. */
	public ArrayList getPathList(String path) {
		return currentPath.equals(path) ? pathList : null;
	}

	/** The category name as the path entry a tap on it searches in. */
	public Object getCategoryPath(String name) {
		return name;
	}
}
