/*
 * Extends the ability-kit UI runtime context with weakly held references to a root view and a
 * widget node, so this context does not keep them reachable. Each getter returns null when its
 * reference was never set or its target has been collected. getDXRootViewRuntimeContext walks from
 * the root view to its expanded widget node and then to that node's runtime context, returning
 * null if any link is missing.
 */
package com.taobao.android.dinamicx.eventchain;

import com.taobao.android.abilitykit.AKUIAbilityRuntimeContext;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

import java.lang.ref.WeakReference;

public class DXUIAbilityRuntimeContext extends AKUIAbilityRuntimeContext {
  private WeakReference<DXRootView> rootViewWeakReference;

  private WeakReference<DXWidgetNode> widgetNodeWeakReference;


  public DXRuntimeContext getDXRootViewRuntimeContext() {
    DXRootView rootView = getDXRootView();

    if (rootView == null) {
      return null;
    }

    DXWidgetNode widgetNode = rootView.getExpandWidgetNode();

    if (widgetNode == null) {
      return null;
    }
    return widgetNode.getDXRuntimeContext();
  }

  public DXRootView getDXRootView() {
    if (rootViewWeakReference != null && rootViewWeakReference.get() != null) {
      return rootViewWeakReference.get();
    }

    return null;
  }

  public void setDXRootView(DXRootView rootView) {
    // Passing null stores a reference to null, and the getter then returns null.
    rootViewWeakReference = new WeakReference(rootView);
  }

  public DXWidgetNode getWidgetNode() {
    if (widgetNodeWeakReference != null && widgetNodeWeakReference.get() != null) {
      return widgetNodeWeakReference.get();
    }
    return null;
  }

  public void setWidgetNode(DXWidgetNode widgetNode) {
    this.widgetNodeWeakReference = new WeakReference(widgetNode);
  }
}
