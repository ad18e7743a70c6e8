/*
 * Keeps a screen's lifecycle components through weak references, so registering a component does
 * not keep it alive. Each visibility change and the final destroy are passed on to the components
 * still reachable. Every broadcast first builds a snapshot with liveComponents, which also prunes
 * cleared references, and onDestroy then empties the list.
 */
package com.taobao.sns.lifecycle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds a screen's lifecycle components (weakly) and passes the screen's visibility changes and
 * its destruction on to them.
 */
public class LifeCycleComponentManager implements IComponentContainer {
    /**
     * A component that is dropped elsewhere can be collected. Its cleared entry is removed the
     * next time any event is broadcast.
     */
    private final List<WeakReference<LifeCycleComponent>> mComponentList = new ArrayList<WeakReference<LifeCycleComponent>>();

    /**
     * Adds the component to the container when the container is one (an activity, fragment or
     * view that holds a manager); returns whether it was added.
     */
    public static boolean tryAddComponentToContainer(LifeCycleComponent component, Object container) {
        if (component != null && container instanceof IComponentContainer) {
            ((IComponentContainer) container).addComponent(component);
            return true;
        }
        return false;
    }

    @Override
    public void addComponent(LifeCycleComponent component) {
        if (component == null) {
            return;
        }
        // Components are compared by identity, so adding the same one twice leaves a single entry,
        // which is notified once per event.
        for (WeakReference<LifeCycleComponent> ref : mComponentList) {
            if (ref.get() == component) {
                return;
            }
        }
        mComponentList.add(new WeakReference<LifeCycleComponent>(component));
    }

    /**
     * Copies the live components into a new list and removes cleared references along the way.
     * Callers loop over the copy, so a component added during a callback does not disturb the
     * loop; it is first notified at the next event.
     */
    private List<LifeCycleComponent> liveComponents() {
        List<LifeCycleComponent> list = new ArrayList<LifeCycleComponent>();
        Iterator<WeakReference<LifeCycleComponent>> it = mComponentList.iterator();
        while (it.hasNext()) {
            LifeCycleComponent component = it.next().get();
            if (component == null) {
                it.remove();
            } else {
                list.add(component);
            }
        }
        return list;
    }

    /**
     * The step from partly hidden to visible is passed on as the component's onBecomesVisible.
     */
    public void onBecomesVisibleFromPartiallyInvisible() {
        for (LifeCycleComponent component : liveComponents()) {
            component.onBecomesVisible();
        }
    }

    public void onBecomesVisibleFromTotallyInvisible() {
        for (LifeCycleComponent component : liveComponents()) {
            component.onBecomesVisibleFromTotallyInvisible();
        }
    }

    public void onBecomesPartiallyInvisible() {
        for (LifeCycleComponent component : liveComponents()) {
            component.onBecomesPartiallyInvisible();
        }
    }

    public void onBecomesTotallyInvisible() {
        for (LifeCycleComponent component : liveComponents()) {
            component.onBecomesTotallyInvisible();
        }
    }

    public void onDestroy() {
        for (LifeCycleComponent component : liveComponents()) {
            component.onDestroy();
        }
        // Cleared after notifying, so later events reach no component until new ones are added.
        mComponentList.clear();
    }
}
