/* Stand-in for the list container's layout manager (outside SDK): a vertical linear layout manager that keeps
   the layout helpers of the list's sections, first section first. */
package com.taobao.android.dxcontainer.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.taobao.android.dxcontainer.vlayout.layout.MarginLayoutHelper;

import java.util.ArrayList;
import java.util.List;

public class DXContainerBaseLayoutManager extends LinearLayoutManager {

    private final List<MarginLayoutHelper> layoutHelpers = new ArrayList<>();

    public DXContainerBaseLayoutManager(Context context) {
        super(context);
    }

    public List<MarginLayoutHelper> getLayoutHelpers() {
        return layoutHelpers;
    }

    public void setLayoutHelpers(List<MarginLayoutHelper> helpers) {
        layoutHelpers.clear();
        if (helpers != null) {
            layoutHelpers.addAll(helpers);
        }
    }
}
