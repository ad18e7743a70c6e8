/* Stand-in for the app-monitor SDK's DimensionSet (outside SDK): the dimension names a monitor point is registered with. */
package com.alibaba.mtl.appmonitor.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DimensionSet {
    private final List<Dimension> dimensions = new ArrayList<Dimension>();

    public static DimensionSet create() {
        return new DimensionSet();
    }

    public static DimensionSet create(Collection<String> names) {
        DimensionSet set = new DimensionSet();
        if (names != null) {
            for (String name : names) {
                set.addDimension(name);
            }
        }
        return set;
    }

    public static DimensionSet create(String[] names) {
        DimensionSet set = new DimensionSet();
        if (names != null) {
            for (String name : names) {
                set.addDimension(name);
            }
        }
        return set;
    }

    public DimensionSet addDimension(Dimension dimension) {
        if (dimension != null) {
            dimensions.add(dimension);
        }
        return this;
    }

    public DimensionSet addDimension(String name) {
        return addDimension(new Dimension(name));
    }

    public List<Dimension> getDimensions() {
        return dimensions;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < dimensions.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(dimensions.get(i).getName());
        }
        return sb.append(']').toString();
    }
}
