/* Stand-in for the embedded database library's DBConfig (outside SDK): the database file and its settings. */
package com.ali.alidatabasees;

import java.util.EnumMap;
import java.util.Map;

public class DBConfig {
    private final String path;
    private final Map<Property, String> properties = new EnumMap<>(Property.class);

    public DBConfig(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setProperty(Property property, String value) {
        properties.put(property, value);
    }

    public String getProperty(Property property) {
        return properties.get(property);
    }
}
