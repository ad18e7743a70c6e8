package com.taobao.message.container.common.component;

import android.text.TextUtils;

import com.taobao.message.container.common.event.NotifyEvent;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.ReplaySubject;

/**
 * A component that holds child components: each assembled child is created in this group's
 * runtime context, joined to its event chain (its events bubble up through the group), and
 * mounted with its props; it is unmounted with the group. Children can be found by name, id or
 * class, now or (observe...) once they are assembled.
 */
public abstract class AbsComponentGroup<PROPS> extends AbsComponent<PROPS> implements IComponentParent {

    private final List<IComponentized> mChildren = new ArrayList<>();
    private final ReplaySubject<IComponentized> mAssembled = ReplaySubject.create();

    public void assembleComponent(IComponentized component) {
        assembleComponent(component, null);
    }

    public <T> void assembleComponent(IComponentized<T> component, T props) {
        if (component == null) {
            return;
        }
        if (component instanceof AbsComponent) {
            ((AbsComponent) component).assignParent(this);
            ((AbsComponent) component).setDispatchParent(this);
        }
        if (component.getRuntimeContext() == null) {
            component.onCreate(new RuntimeContext(getRuntimeContext()));
        }
        component.componentWillMount(props);
        component.componentDidMount();
        synchronized (mChildren) {
            mChildren.add(component);
        }
        mAssembled.onNext(component);
    }

    public void removeComponent(IComponentized component) {
        boolean removed;
        synchronized (mChildren) {
            removed = mChildren.remove(component);
        }
        if (removed) {
            component.componentWillUnmount();
        }
    }

    public int getChildCount() {
        synchronized (mChildren) {
            return mChildren.size();
        }
    }

    public IComponentized getChildAt(int index) {
        synchronized (mChildren) {
            return index >= 0 && index < mChildren.size() ? mChildren.get(index) : null;
        }
    }

    public List<IComponentized> getChildren() {
        synchronized (mChildren) {
            return new ArrayList<>(mChildren);
        }
    }

    public IComponentized getComponentByName(String name) {
        for (IComponentized child : getChildren()) {
            if (TextUtils.equals(name, child.getName())) {
                return child;
            }
        }
        return null;
    }

    public IComponentized findComponentById(String id) {
        for (IComponentized child : getChildren()) {
            if (child instanceof AbsComponent && TextUtils.equals(id, ((AbsComponent) child).getId())) {
                return child;
            }
        }
        return null;
    }

    private boolean isChild(IComponentized child) {
        synchronized (mChildren) {
            return mChildren.contains(child);
        }
    }

    /** The child with this id, at once if it is there, else when it is assembled. */
    public <T> Observable<T> observeComponentById(String id) {
        return mAssembled.filter(this::isChild)
                .filter(child -> child instanceof AbsComponent && TextUtils.equals(id, ((AbsComponent) child).getId()))
                .map(child -> (T) child).take(1);
    }

    /** The child with this name, at once if it is there, else when it is assembled. */
    public Observable<IComponentized> observeComponentByName(String name) {
        return mAssembled.filter(this::isChild).filter(child -> TextUtils.equals(name, child.getName())).take(1);
    }

    /** The first child of this class, at once if it is there, else when it is assembled. */
    public <T> Observable<T> observeComponentByClass(Class<T> clazz) {
        return mAssembled.filter(this::isChild).filter(clazz::isInstance).map(clazz::cast).take(1);
    }

    @Override
    public void onReceive(NotifyEvent<?> event) {
        super.onReceive(event);
        for (IComponentized child : getChildren()) {
            child.onReceive(event);
        }
    }

    @Override
    public void componentWillUnmount() {
        for (IComponentized child : getChildren()) {
            child.componentWillUnmount();
        }
        synchronized (mChildren) {
            mChildren.clear();
        }
        super.componentWillUnmount();
    }
}
