/*
 * Defines the base of a title-bar item. Each item carries a location (right by default), a
 * visibility flag and a view id, and subclasses build, show, enable and wire up the item's view.
 * Every concrete method first checks the static $ipChange. When it holds an IpChange, the call is
 * forwarded to ipc$dispatch with a method signature string and an argument array, and the local
 * body is skipped. setResourceId ties the id field to the view that buildContentView returns.
 */
package com.taobao.qui.component.titlebar;

import android.content.Context;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.qui.QUI;

public abstract class Action {
    public static transient volatile IpChange $ipChange;

    /**
     * CoTitleBar's add methods overwrite this with the panel the item was put in, and removeAction
     * reads it to choose which panel to remove the view from.
     */
    public int location = CoTitleBar.LOCATION_RIGHT;
    public boolean visible = true;

    /**
     * R.id.bt_ serves as the no-custom-id marker: setResourceId applies mResId to the view only
     * when it differs from this default.
     */
    @IdRes
    public int mResId = R.id.bt_;

    /**
     * Returns a horizontal padding in dp, not pixels: 8 on phones and 20 on tablets. Callers
     * convert it with QUI.dp2px.
     */
    public static int leftPadding(Context context) {
        IpChange ipChange = $ipChange;
        boolean b = ipChange instanceof IpChange;
        if (b) {
            return ((Number)ipChange.ipc$dispatch("leftPadding.(Landroid/content/Context;)I", new Object[]{context})).intValue();
        } else {
            return (!QUI.isTabletDevice(context)) ? 8 : 20;
        }
    }

    public static int rightPadding(Context context) {
        IpChange ipChange = $ipChange;
        boolean b = ipChange instanceof IpChange;
        if (b) {
            return ((Number)ipChange.ipc$dispatch("rightPadding.(Landroid/content/Context;)I", new Object[]{context})).intValue();
        } else {
            return (!QUI.isTabletDevice(context)) ? 8 : 20;
        }
    }

    public int getLocation()  {
        IpChange ipChange = $ipChange;
        boolean b = ipChange instanceof IpChange;
        if (b) {
            return ((Number)ipChange.ipc$dispatch("getLocation.()I", new Object[]{this})).intValue();
        } else {
            return this.location;
        }
    }

    public abstract View getView();

    public abstract void setVisible(boolean visible);

    public abstract void setEnabled(boolean enabled);

    public void setResId(@IdRes int resId)  {
        IpChange ipChange = $ipChange;
        boolean b = ipChange instanceof IpChange;
        if (b) {
            ipChange.ipc$dispatch("setResId.(I)V", new Object[]{this, resId});
        } else {
            this.mResId = resId;
        }
    }

    @IdRes
    public int getResId()  {
        IpChange ipChange = $ipChange;
        boolean b = ipChange instanceof IpChange;
        if (b) {
            return ((Number)ipChange.ipc$dispatch("getResId.()I", new Object[]{this})).intValue();
        } else {
            return this.mResId;
        }
    }

    /**
     * Applies the custom view id to the content view if one was set.
     */
    public final void setResourceId(@NonNull Context context)  {
        IpChange ipChange = $ipChange;
        boolean b = ipChange instanceof IpChange;
        if (b) {
            ipChange.ipc$dispatch("setResourceId.(Landroid/content/Context;)V", new Object[]{this, context});
        } else if (this.getResId() != R.id.bt_) {
            // Relies on buildContentView returning the view already shown. DrawableAction creates
            // its view once and returns it again on later calls, so the id lands on the displayed
            // view.
            buildContentView(context).setId(this.getResId());
        }
    }

    public abstract View buildContentView(Context context);

    /**
     * The base version only dispatches and otherwise does nothing. For a subclass that does not
     * override it, such as DrawableAction, colors pushed by CoTitleBar have no effect.
     */
    public void setTextColor(int color)  {
        IpChange ipChange = $ipChange;
        boolean b = ipChange instanceof IpChange;
        if (b) {
            ipChange.ipc$dispatch("setTextColor.(I)V", new Object[]{this, color});
        }
    }

    public abstract void setActionListener(View.OnClickListener l);
}
