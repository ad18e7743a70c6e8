/*
 * Checks an Ultron data context's component list for three integrity conditions: the list is
 * non-empty, every "shop" component has an "item" among its parent's children, and at least one
 * "submit" component exists. A failure is reported to UmbrellaMonitor under "dataIntegrality" with
 * code noComponent, noItem or noSubmit. checkDataIntegrality runs the three checks in order and
 * ignores their results. For an empty list, only noComponent is reported, because the other two
 * checks return false without reporting. Each method forwards to $ipChange when that hook is set.
 */
package com.alibaba.android.alicart.core.utils;

import com.alibaba.android.alicart.core.profile.UmbrellaMonitor;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.IDMContext;

import java.util.Iterator;
import java.util.List;

public class CheckDataUtils {

    public static transient volatile IpChange $ipChange;

    public static void checkDataIntegrality(IDMContext ultronContext) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("checkDataIntegrality.(Lcom/taobao/android/ultron/datamodel/IDMContext;)V", new Object[]{ultronContext});
            return;
        }
        // All three checks run even after an earlier one fails, so a single call can send more
        // than one report.
        checkComponent(ultronContext);
        checkShopAndItem(ultronContext);
        checkSubmit(ultronContext);
    }

    /**
     * Returns true when every shop has an item sibling. It returns false after a report when one
     * does not, and false without a report when the context or component list is null or empty.
     */
    public static boolean checkShopAndItem(IDMContext ultronContext) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("checkShopAndItem.(Lcom/taobao/android/ultron/datamodel/IDMContext;)Z", new Object[]{ultronContext})).booleanValue();
        } else if (ultronContext == null) {
            return false;
        } else {
            List<IDMComponent> componentList = ultronContext.getComponents();
            if (componentList == null || componentList.isEmpty()) {
                return false;
            }
            Iterator<IDMComponent> iterator = componentList.iterator();
            IDMComponent firstUnvalidateComponent = null;
            while (iterator.hasNext()) {
                IDMComponent component = iterator.next();
                // Components with a null tag or another tag are skipped; only "shop" triggers the
                // sibling search.
                if (component != null && "shop".equals(component.getTag())) {
                    boolean hasItem = false;
                    IDMComponent parentComponent = component.getParent();
                    // A shop with no parent, or whose parent yields a null children list, counts
                    // as having no item.
                    if (parentComponent != null) {
                        List<IDMComponent> brotherComponents = ComponentUtils.getChildrensByParent(parentComponent);
                        if (brotherComponents != null) {
                            Iterator<IDMComponent> brotherIterator = brotherComponents.iterator();
                            while (true) {
                                if (!brotherIterator.hasNext()) {
                                    break;
                                }
                                IDMComponent brotherComponent = brotherIterator.next();
                                // The first component tagged "item" under the same parent ends the
                                // search; e.g. children [shop, item] pass, while [shop, shop]
                                // fail.
                                if (brotherComponent != null && "item".equals(brotherComponent.getTag())) {
                                    hasItem = true;
                                    break;
                                }
                            }
                        }
                    }
                    // The scan stops at the first failing shop, so only that component's fields go
                    // into the report.
                    if (!hasItem) {
                        firstUnvalidateComponent = component;
                        break;
                    }
                }
            }
            if (firstUnvalidateComponent == null) {
                return true;
            }
            // The failing shop's fields are concatenated into the last argument; the remaining
            // arguments are fixed.
            UmbrellaMonitor.commitFailure("dataIntegrality", "noItem", "1.0", "carts", null, null, "", "data: " + firstUnvalidateComponent.getFields());
            return false;
        }
    }

    /**
     * Returns true as soon as any component tagged "submit" is found, and false for a null context
     * or an empty list.
     */
    public static boolean checkSubmit(IDMContext ultronContext) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("checkSubmit.(Lcom/taobao/android/ultron/datamodel/IDMContext;)Z", new Object[]{ultronContext})).booleanValue();
        } else if (ultronContext == null) {
            return false;
        } else {
            List<IDMComponent> componentList = ultronContext.getComponents();
            if (componentList == null || componentList.isEmpty()) {
                return false;
            }
            boolean hasSubmit = false;
            Iterator<IDMComponent> it = componentList.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                IDMComponent component = it.next();
                if (component != null && "submit".equals(component.getTag())) {
                    hasSubmit = true;
                    break;
                }
            }
            if (hasSubmit) {
                return true;
            }
            // The noSubmit report carries no component data.
            UmbrellaMonitor.commitFailure("dataIntegrality", "noSubmit", "1.0", "carts", null, null, "", "");
            return false;
        }
    }

    /**
     * The only check that reports a null or empty component list; a null context returns false
     * without any report.
     */
    public static boolean checkComponent(IDMContext ultronContext) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("checkComponent.(Lcom/taobao/android/ultron/datamodel/IDMContext;)Z", new Object[]{ultronContext})).booleanValue();
        } else if (ultronContext == null) {
            return false;
        } else {
            List<IDMComponent> componentList = ultronContext.getComponents();
            if (componentList != null && !componentList.isEmpty()) {
                return true;
            }
            UmbrellaMonitor.commitFailure("dataIntegrality", "noComponent", "1.0", "carts", null, null, "", "");
            return false;
        }
    }
}
