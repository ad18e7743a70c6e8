/*
 * Stands one extension in for several. onCreate looks up each named extension in the shared
 * extension manager, skipping null and excluded names, creates it with the same open context and
 * keeps it in a list. Each lifecycle call and notify event runs the set's own inherited handling
 * first, then goes to the kept extensions in list order. Bubble events go only to the kept
 * extensions, and the first that returns true stops the loop. Exclusions count only if given
 * before onCreate, since only onCreate reads them.
 */
package com.taobao.message.container.common.component;

import androidx.annotation.NonNull;

import com.taobao.message.container.common.component.support.ComponentExtensionManager;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 扩展点代理: one extension standing for the extensions named by registerExtensions(). It
 * creates them on onCreate (leaving out the component's exclusive ones) and passes every
 * lifecycle call and event on to them in order.
 */
public abstract class ComponentExtensionSet<C extends AbsComponent> extends ComponentExtension<C> {

    /**
     * Grows across calls to exclusiveExtensions, and names are never removed from it.
     */
    private final Set<String> mExclusiveExtensions = new HashSet<>();
    /**
     * Filled only by onCreate. Until then, every forwarding method loops over an empty list.
     */
    private final List<IComponentExtension> mExtensions = new ArrayList<>();

    /**
     * Names of the extensions this set stands for.
     */
    public abstract Set<String> registerExtensions();

    /**
     * Names that the component excludes; they are not created by this set.
     */
    public void exclusiveExtensions(Set<String> exclusiveExtensions) {
        if (exclusiveExtensions != null) {
            mExclusiveExtensions.addAll(exclusiveExtensions);
        }
    }

    @Override
    public void onCreate(OpenContext openContext) {
        super.onCreate(openContext);
        // Clearing first makes a second onCreate rebuild the list, instead of keeping each
        // extension twice.
        mExtensions.clear();
        // The order of the forwarded calls follows this set's iteration order, which depends on
        // the set type the subclass returns.
        Set<String> names = registerExtensions();
        if (names == null) {
            return;
        }
        for (String name : names) {
            if (name == null || mExclusiveExtensions.contains(name)) {
                continue;
            }
            // A name the manager returns null for is skipped without notice.
            IComponentExtension extension = ComponentExtensionManager.instance().getExtension(name);
            if (extension != null) {
                mExtensions.add(extension);
                extension.onCreate(openContext);
            }
        }
    }

    @Override
    public void componentWillMount(@NonNull C component) {
        super.componentWillMount(component);
        for (IComponentExtension extension : mExtensions) {
            extension.componentWillMount(component);
        }
    }

    @Override
    public void componentDidMount() {
        super.componentDidMount();
        for (IComponentExtension extension : mExtensions) {
            extension.componentDidMount();
        }
    }

    @Override
    public void componentWillReceiveProps() {
        super.componentWillReceiveProps();
        for (IComponentExtension extension : mExtensions) {
            extension.componentWillReceiveProps();
        }
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        for (IComponentExtension extension : mExtensions) {
            extension.componentWillUnmount();
        }
    }

    @Override
    public void onReceive(NotifyEvent<?> notifyEvent) {
        super.onReceive(notifyEvent);
        for (IComponentExtension extension : mExtensions) {
            extension.onReceive(notifyEvent);
        }
    }

    /**
     * The first extension that handles the event ends the round.
     */
    @Override
    public boolean handleEvent(BubbleEvent<?> bubbleEvent) {
        for (IComponentExtension extension : mExtensions) {
            if (extension.handleEvent(bubbleEvent)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean intercept(BubbleEvent<?> bubbleEvent) {
        // Stops at the first extension that intercepts, and later ones never see the event.
        // Neither this method nor handleEvent calls the inherited version.
        for (IComponentExtension extension : mExtensions) {
            if (extension.intercept(bubbleEvent)) {
                return true;
            }
        }
        return false;
    }
}
