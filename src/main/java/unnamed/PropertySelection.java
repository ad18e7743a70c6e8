package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The properties a search can be narrowed by, with the values chosen: as a request parameter
 * ("name:value;name:value"), empty when none is chosen.
 */
public class PropertySelection implements Serializable {
	private final ArrayList groups = new ArrayList();

	public ArrayList getPropertyGroups() {
		return groups;
	}

	public void clear() {
		groups.clear();
	}

	public String toParam() {
		StringBuilder param = new StringBuilder();
		for (Object g : groups) {
			PropertyGroup group = (PropertyGroup) g;
			for (Object v : group.getValues()) {
				PropertyGroup.Value value = (PropertyGroup.Value) v;
				if (value.selected) {
					if (param.length() > 0) {
						param.append(';');
					}
					param.append(group.getPropertyType().name).append(':').append(value.name);
				}
			}
		}
		return param.toString();
	}
}
