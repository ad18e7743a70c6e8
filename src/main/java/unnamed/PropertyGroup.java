package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/** One property a search can be narrowed by (colour, size...): its kind and its values, each of which may be chosen. */
public class PropertyGroup implements Serializable {

	/** The kind of a property, by name. */
	public static class PropertyType implements Serializable {
		public final String name;

		public PropertyType(String name) {
			this.name = name;
		}
	}

	/** A value of a property and whether it is chosen. */
	public static class Value implements Serializable {
		public final String name;
		public boolean selected;

		public Value(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	private final PropertyType type;
	private final ArrayList values;

	public PropertyGroup(String name, ArrayList values) {
		this.type = new PropertyType(name);
		this.values = values;
	}

	public PropertyType getPropertyType() {
		return type;
	}

	public ArrayList getValues() {
		return values;
	}
}
