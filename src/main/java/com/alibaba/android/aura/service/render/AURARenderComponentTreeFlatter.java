package com.alibaba.android.aura.service.render;

import androidx.annotation.NonNull;

import com.alibaba.android.aura.datamodel.render.AURARenderComponent;
import com.alibaba.android.aura.ext.IAURAFunction;

import java.util.List;

/**
 * Flattens a render tree into the list of the components a page's list shows.
 */
public final class AURARenderComponentTreeFlatter {

    private AURARenderComponentTreeFlatter() {
    }

    /**
     * Visits the tree depth first, each node before its children; a node for which the filter
     * answers true is added to the result.
     */
    public static void doFlat(@NonNull AURARenderComponent component, @NonNull List<AURARenderComponent> result,
                              @NonNull IAURAFunction<AURARenderComponent, Boolean> filter) {
        if (Boolean.TRUE.equals(filter.execute(component))) {
            result.add(component);
        }
        if (component.children == null) {
            return;
        }
        for (AURARenderComponent child : component.children) {
            if (child != null) {
                doFlat(child, result, filter);
            }
        }
    }
}
