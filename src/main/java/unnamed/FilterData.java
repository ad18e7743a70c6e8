/*
 * Holds the filter choices of one category search, built from a JSON answer by fromJson. Plain
 * names go into the category and seller lists, and each property becomes a PropertyGroup of Values
 * added to the PropertySelection. The lists are created empty, so a missing array leaves them
 * empty, not null.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * What a search within one category can be narrowed by: the category's name, its sub-categories,
 * the sellers found and the properties of its items.
 */
public class FilterData {
	private final String name;
	private final ArrayList categoryList = new ArrayList();
	private final ArrayList sellerList = new ArrayList();
	private final PropertySelection propertySelection = new PropertySelection();

	public FilterData(String name) {
		this.name = name;
	}

	/** {"name","categories":[names],"sellers":[names],"properties":[{"name","values":[names]}]} */
	public static FilterData fromJson(JSONObject json) {
		// A missing name gives an empty name rather than null.
		FilterData data = new FilterData(json.optString("name", ""));
		addAll(data.categoryList, json.optJSONArray("categories"));
		addAll(data.sellerList, json.optJSONArray("sellers"));
		JSONArray properties = json.optJSONArray("properties");
		if (properties != null) {
			for (int i = 0; i < properties.length(); i++) {
				JSONObject property = properties.optJSONObject(i);
				ArrayList values = new ArrayList();
				JSONArray names = property.optJSONArray("values");
				// The null check sits in the loop condition, so a property without "values" still
				// adds its group, with an empty value list.
				for (int j = 0; names != null && j < names.length(); j++) {
					values.add(new PropertyGroup.Value(names.optString(j)));
				}
				data.propertySelection.getPropertyGroups().add(new PropertyGroup(property.optString("name"), values));
			}
		}
		return data;
	}

	private static void addAll(ArrayList list, JSONArray array) {
		// For example, "sellers":["a","b"] adds a and b in order; a missing array adds nothing.
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(array.optString(i));
		}
	}

	public String getName() {
		return name;
	}

	public ArrayList getCategoryList() {
		return categoryList;
	}

	public ArrayList getSellerList() {
		return sellerList;
	}

	public PropertySelection getPropertySelection() {
		return propertySelection;
	}
}
