/*
 * Lays out a child view in a parent by the "absolute" style that getStyleType reports, turning an
 * AbsoluteItemInfo, given directly or parsed from JSON text, into ConstraintLayout parameters via
 * AbsoluteProtocol.
 */
package com.taobao.message.container.dynamic.layout.absolute;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.container.common.layout.MDCLayout;

public class MDCAbsoluteLayout implements MDCLayout<AbsoluteProtocol.AbsoluteItemInfo> {
    public static transient volatile IpChange $ipChange;

    @Override
    public void addView(AbsoluteProtocol.AbsoluteItemInfo absoluteItemInfo, View view, ViewGroup viewGroup) {
        if (!($ipChange instanceof IpChange)) {
            // Any null argument makes the call a no-op with no error.
            if (!(absoluteItemInfo == null || view == null || viewGroup == null)) {
                // Each call wraps the view in its own new ConstraintLayout, and the wrapper is
                // added with -1, -1 (MATCH_PARENT) to fill viewGroup, so margins and percentages
                // resolve against viewGroup's size.
                ConstraintLayout constraintLayout = new ConstraintLayout(view.getContext());
                constraintLayout.addView(view, AbsoluteProtocol.convertItemInfo(absoluteItemInfo));
                viewGroup.addView(constraintLayout, -1, -1);
            }
        } else {
            $ipChange.ipc$dispatch("addView.(Lcom/taobao/message/container/dynamic/layout/absolute/AbsoluteProtocol$AbsoluteItemInfo;Landroid/view/View;Landroid/view/ViewGroup;)V", new Object[]{this, absoluteItemInfo, view, viewGroup});
        }
    }

    @Override
    public void addView(String position, View view, ViewGroup viewGroup) {
        if (!($ipChange instanceof IpChange)) {
            // A null or empty position still adds the view, since parse returns an item with all
            // fields null rather than null.
            addView(AbsoluteProtocol.parse(position), view, viewGroup);
        } else {
            $ipChange.ipc$dispatch("addView.(Ljava/lang/String;Landroid/view/View;Landroid/view/ViewGroup;)V", new Object[]{this, position, view, viewGroup});
        }
    }

    @Override
    public String getStyleType() {
        if (!($ipChange instanceof IpChange)) {
            return "absolute";
        }
        return (String) $ipChange.ipc$dispatch("getStyleType.()Ljava/lang/String;", new Object[]{this});
    }
}
