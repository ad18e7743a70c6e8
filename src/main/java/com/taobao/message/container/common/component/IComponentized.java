package com.taobao.message.container.common.component;

import android.view.View;

import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.IEventNode;
import com.taobao.message.container.common.event.NotifyEvent;

import java.util.Map;

/**
 * A component of a container, with its lifecycle: onCreate, componentWillMount(props),
 * componentDidMount, componentWillReceiveProps on new props, componentWillUnmount.
 */
public interface IComponentized<PROPS> {
    String getName();

    int getVersion();

    View getUIView();

    Map<String, Object> getSnapshot();

    RuntimeContext getRuntimeContext();

    void onCreate(RuntimeContext runtimeContext);

    void componentWillMount(PROPS props);

    void componentDidMount();

    void componentWillReceiveProps(PROPS props);

    void componentWillUnmount();

    void onReceive(NotifyEvent<?> event);

    /** Sends an event up the component's chain of parents. */
    boolean dispatch(BubbleEvent<?> event);

    /** The node the component's events go on to. */
    IEventNode getDispatchParent();
}
