/*
 * Provides the "linear" layout type as a plain linear layout helper with zero item spacing, usable
 * for several items.
 */
package com.alibaba.android.aura.service.render.layout.helper.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.ultron.ext.vlayout.layout.LinearLayoutHelper;

import java.util.Map;

public class AURARenderLinearLayoutHelper extends AbsAURARenderLayoutHelper<LinearLayoutHelper> {

    @Override
    public boolean isSupportOnlyOneItem() {
        return false;
    }

    @Override
    @NonNull
    public LinearLayoutHelper generatorLayoutHelper(int position, @Nullable Map<String, Object> splitConfig) {
        // The position argument is passed as the item count.
        return new LinearLayoutHelper(0, position);
    }

    @NonNull
    @Override
    public String layoutType() {
        return "linear";
    }
}
