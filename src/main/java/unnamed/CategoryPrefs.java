package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The search parameters the search list keeps for its next request (the keyword, and the category
 * once one is chosen): a(key, value) keeps one, b() gives them all, a() forgets them.
 */
public class CategoryPrefs {

	private static CategoryPrefs instance;
	private final SharedPreferences prefs;

	private CategoryPrefs(Context context) {
		prefs = context.getSharedPreferences("search_category", Context.MODE_PRIVATE);
	}

	public static synchronized CategoryPrefs a(Context context) {
		if (instance == null) {
			instance = new CategoryPrefs(context);
		}
		return instance;
	}

	public void a() {
		prefs.edit().clear().apply();
	}

	public void a(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}

	public Map b() {
		return new HashMap(prefs.getAll());
	}
}
