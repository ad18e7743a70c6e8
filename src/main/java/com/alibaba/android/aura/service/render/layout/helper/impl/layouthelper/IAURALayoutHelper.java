package com.alibaba.android.aura.service.render.layout.helper.impl.layouthelper;

import androidx.annotation.NonNull;

/**
 * A list layout helper of an AURA page that knows its layout type and where it stands in a group
 * of helpers of one layout (a card split over several runs: its index and the group's size).
 */
public interface IAURALayoutHelper {
    @NonNull
    String layoutType();

    int getGroupIndex();

    int getGroupSize();

    void setGroupIndex(int groupIndex);

    void setGroupSize(int groupSize);
}
