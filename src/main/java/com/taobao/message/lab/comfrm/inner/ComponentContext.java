/*
 * Wraps one component in a tree node. The node caches what the component supplies (initial state,
 * transformer, effect, view builder, dependencies and adapter) and builds a child node for each
 * dependency and adapter-pool entry that carries a component. Each node gets a numeric id, which
 * serves as its default key into the SharedState. Reads and writes go through the parent
 * dependency's connector when that connector names a key, and through the id otherwise; the
 * indexed variants use the adapter connector for list items. buildViewStep walks the same tree,
 * resolves each node's state and nests child view objects under the parent's.
 */
package com.taobao.message.lab.comfrm.inner;

import androidx.annotation.Nullable;

import com.taobao.message.lab.comfrm.core.Adapter;
import com.taobao.message.lab.comfrm.core.AdapterConnector;
import com.taobao.message.lab.comfrm.core.Component;
import com.taobao.message.lab.comfrm.core.Connector;
import com.taobao.message.lab.comfrm.core.Dependency;
import com.taobao.message.lab.comfrm.core.Effect;
import com.taobao.message.lab.comfrm.core.State;
import com.taobao.message.lab.comfrm.core.Transformer;
import com.taobao.message.lab.comfrm.core.ViewBuilder;
import com.taobao.message.lab.comfrm.core.ViewObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComponentContext {
    /**
     * Shared by all instances and only ever incremented, so ids follow creation order: a node
     * takes its id before initComponent recurses, so ids are assigned depth-first.
     */
    private static long nextComponentId = 0;
    private long componentId;
    private Component component;
    private State initState;
    private Transformer transformer;
    private Effect effect;
    private ViewBuilder viewBuilder;
    private List<Dependency> dependencies;
    /**
     * When this is null, or its connector has no key, getState and writeState fall back to the id
     * key.
     */
    private Dependency parentDependency;
    //dependencies map with name as key
    private Map<String, ComponentContext> childMap;
    /**
     * Dependency children in declaration order; stays null when the component returns no
     * dependency list.
     */
    private List<ComponentContext> childList;
    /**
     * Children built from the adapter's pool; each acts as a template that can be reused for
     * several list positions chosen by select.
     */
    private List<ComponentContext> adapterChildList;
    private Adapter adapter;
    private Map<String, ComponentContext> adapterChildMap;
    public ComponentContext(Dependency dependency){
        this.parentDependency = dependency;
        componentId = nextComponentId ++;
    }

    public long getComponentId(){
        return componentId;
    }

    /**
     * Must run before the getters, state calls or buildViewStep are used. It recurses, so one call
     * on the root builds the whole subtree. Adapter-pool children are built before dependency
     * children, and a dependency whose getComponent is null gets no node.
     */
    public void initComponent(Component component){
        this.component = component;
        this.initState = component.initState();
        this.transformer = component.transformer();
        this.effect = component.effect();
        this.viewBuilder = component.viewBuilder();
        this.dependencies = component.dependencies();
        this.adapter = component.dependencyAdapter();
        if(adapter != null){
            List<Dependency> adapterList = adapter.pool();
            adapterChildMap = new HashMap(adapterList.size());
            adapterChildList = new ArrayList(adapterList.size());
            for(Dependency dependency : adapterList){
                if(dependency.getComponent() != null){
                    ComponentContext childComponent = new ComponentContext(dependency);
                    childComponent.initComponent(dependency.getComponent());
                    // If two entries share a name, the later one replaces the earlier in the map,
                    // while both stay in the list.
                    adapterChildMap.put(dependency.getName(), childComponent);
                    adapterChildList.add(childComponent);
                }
            }
        }
        if(this.dependencies != null){
            childMap = new HashMap<>(this.dependencies.size());
            childList = new ArrayList<>(this.dependencies.size());
            for(Dependency dependency : dependencies){
                if(dependency.getComponent() != null){
                    ComponentContext childComponent = new ComponentContext(dependency);
                    childComponent.initComponent(dependency.getComponent());
                    childMap.put(dependency.getName(), childComponent);
                    childList.add(childComponent);
                }
            }
        }
    }

    public Component getComponent() {
        return component;
    }

    public State getInitState() {
        return initState;
    }

    public Transformer getTransformer() {
        return transformer;
    }

    public Effect getEffect() {
        return effect;
    }

    public ViewBuilder getViewBuilder() {
        return viewBuilder;
    }

    public List<Dependency> getDependencies() {
        return dependencies;
    }

    public Dependency getParentDependency() {
        return parentDependency;
    }

    public Adapter getAdapter() {
        return adapter;
    }

    @Nullable
    public List<ComponentContext> getChildList() {
        return childList;
    }

    @Nullable
    public List<ComponentContext> getAdapterChildList() {
        return adapterChildList;
    }

    public ComponentContext findChild(String name){
        if(childMap != null){
            return childMap.get(name);
        }else{
            return null;
        }
    }

    public ComponentContext findAdapterChild(String name){
        if(adapterChildMap != null){
            return adapterChildMap.get(name);
        }else{
            return null;
        }
    }

    @Nullable
    public ViewObject buildViewStep(SharedState state, int index){
        if(viewBuilder != null){
            State currentState = getState(state, index);
            ViewObject currentViewObject =  viewBuilder.build(currentState);
            if(dependencies != null){
                for(Dependency d : dependencies){
                    String name = d.getName();
                    if(childMap.get(name) != null){
                        // Dependency children are built with this node's index, so a child inside
                        // list item 2 also reads position 2.
                        ViewObject childViewObject = childMap.get(name).buildViewStep(state, index);
                        if(childViewObject != null){
                            currentViewObject.child.put(name, childViewObject);
                        }
                    }
                }
            }
            if(adapter != null){
                // With itemCount 3, select is asked for positions 0, 1 and 2. Each name it returns
                // picks a pool template, which is then built with that position as its index, so
                // one template can render several items.
                int size = adapter.itemCount(currentState);
                for(int i = 0; i< size; i++){
                    ViewObject childViewObject = findAdapterChild(adapter.select(currentState, i)).buildViewStep(state, i);
                    if(childViewObject != null){
                        currentViewObject.dynamicChild.add(childViewObject);
                    }
                }
            }

            return currentViewObject;
        }else{
            return null;
        }
    }

    /**
     * Example: with no connector read key and componentId 5, the state is read from key "5". With
     * a key, the connector's mapState turns the shared value into this component's state.
     */
    public State getState(SharedState state){
        if(getParentDependency() != null && getParentDependency().getConnector() != null
                && getParentDependency().getConnector().readStateKey() != null){
            Connector connector = getParentDependency().getConnector();
            return connector.mapState(state.use(connector.readStateKey()));
        }else{
            return state.use(componentId + "");
        }
    }

    /**
     * publishState receives the current value at the write key plus this component's new state,
     * and returns keyed entries to merge. A null result returns the input state as is.
     */
    public SharedState writeState(SharedState state, State componentState){
        if(getParentDependency() != null && getParentDependency().getConnector() != null
                && getParentDependency().getConnector().writeStateKey() != null){
            Connector connector = getParentDependency().getConnector();

            Map<String, State> newState = connector.publishState(state.use(connector.writeStateKey()), componentState);

            if(newState == null){
                return state;
            }else{
                return SharedState.merge(state, newState);
            }
        }else{
            Map<String, State> newState = new HashMap<>();
            // Without a write key, the state is stored under this node's id, which is the same
            // fallback key getState reads.
            newState.put(componentId + "", componentState);
            return SharedState.merge(state, newState);
        }
    }

    /**
     * A negative index means the node is not inside an adapter list, so it defers to the
     * connector-based overload. Otherwise the adapter connector's mapState also receives the list
     * position.
     */
    public State getState(SharedState state, int index){
        if(index < 0){
            return getState(state);
        }
        if(getParentDependency() != null && getParentDependency().getAdapterConnector() != null
                && getParentDependency().getAdapterConnector().readStateKey() != null){
            AdapterConnector connector = getParentDependency().getAdapterConnector();
            return connector.mapState(state.use(connector.readStateKey()), index);
        }else{
            return state.use(componentId + "");
        }
    }

    /**
     * Mirrors the indexed getState: a negative index takes the plain connector path; otherwise
     * publishState also gets the list position so it can place the state for that item.
     */
    public SharedState writeState(SharedState state, State componentState, int index){
        if(index < 0){
            return writeState(state, componentState);
        }
        if(getParentDependency() != null && getParentDependency().getAdapterConnector() != null
                && getParentDependency().getAdapterConnector().writeStateKey() != null){
            AdapterConnector connector = getParentDependency().getAdapterConnector();

            Map<String, State> newState = connector.publishState(state.use(connector.writeStateKey()), componentState, index);

            if(newState == null){
                return state;
            }else{
                return SharedState.merge(state, newState);
            }
        }else{
            Map<String, State> newState = new HashMap<>();
            newState.put(componentId + "", componentState);
            return SharedState.merge(state, newState);
        }
    }
}
