/*
 * Abstract base for one service option row in the SKU panel, built on RelativeLayout. Subclasses
 * supply the layout and keep the free, selectable and checked flags, the service id and the
 * styling that follows from them. displayData fills a row from a ServiceUnitVO, and callers read
 * the row's state back through the getters.
 */
package com.taobao.tao.sku.view.service.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.taobao.tao.sku.entity.bean.ServiceUnitVO;

public abstract class ServiceUnitView extends RelativeLayout {

    public ServiceUnitView(Context context) {
        super(context);
    }

    public ServiceUnitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ServiceUnitView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void loadColorStyle();
    public abstract boolean isCanSelect();
    public abstract void setCanSelect(boolean canSelect);
    public abstract boolean isChecked();
    public abstract void setChecked(boolean checked);
    public abstract boolean isFree();
    public abstract void setFree(boolean free);
    public abstract String getServiceId();
    public abstract void displayData(ServiceUnitVO unitVO);
}
