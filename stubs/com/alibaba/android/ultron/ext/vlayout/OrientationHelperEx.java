/* Stand-in for the ultron list library's OrientationHelperEx (outside SDK): a child's size along the list's main
 * direction and across it, with its decorations and margins; hands the work to RecyclerView's OrientationHelper. */
package com.alibaba.android.ultron.ext.vlayout;

import android.view.View;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

public class OrientationHelperEx {
    private final OrientationHelper helper;

    private OrientationHelperEx(OrientationHelper helper) {
        this.helper = helper;
    }

    public static OrientationHelperEx createOrientationHelper(RecyclerView.LayoutManager layoutManager, int orientation) {
        return new OrientationHelperEx(OrientationHelper.createOrientationHelper(layoutManager, orientation));
    }

    public int getDecoratedMeasurement(View view) {
        return helper.getDecoratedMeasurement(view);
    }

    public int getDecoratedMeasurementInOther(View view) {
        return helper.getDecoratedMeasurementInOther(view);
    }

    public int getDecoratedStart(View view) {
        return helper.getDecoratedStart(view);
    }

    public int getDecoratedEnd(View view) {
        return helper.getDecoratedEnd(view);
    }

    public int getStartAfterPadding() {
        return helper.getStartAfterPadding();
    }

    public int getEndAfterPadding() {
        return helper.getEndAfterPadding();
    }
}
