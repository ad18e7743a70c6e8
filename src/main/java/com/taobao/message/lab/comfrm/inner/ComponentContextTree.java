/*
 * Holds a root ComponentContext and flattens its tree into lists using recursive depth-first
 * walks. Only the dependency children from getChildList are visited, so adapter-pool children
 * appear in neither order. Pre-order puts each parent before its children, and post-order puts the
 * children first.
 */
package com.taobao.message.lab.comfrm.inner;

import java.util.ArrayList;
import java.util.List;

public class ComponentContextTree {
    private ComponentContext rootComponent;
    public ComponentContextTree(ComponentContext rootComponent){
        this.rootComponent = rootComponent;
    }

    public List<ComponentContext> preOrderTraversal(){
        List<ComponentContext> result = new ArrayList<>();
        preOrderTraversalImpl(rootComponent, result);
        return result;
    }

    public List<ComponentContext> postOrderTraversal(){
        List<ComponentContext> result = new ArrayList<>();
        postOrderTraversalImpl(rootComponent, result);
        return result;
    }

    private void preOrderTraversalImpl(ComponentContext current, List<ComponentContext> result){
        result.add(current);
        if(current.getChildList() != null){
            for(ComponentContext c : current.getChildList()){
                preOrderTraversalImpl(c, result);
            }
        }
    }

    /**
     * For a root R with children A then B, the result is A's subtree, then B's subtree, then R.
     * EffectDispatcher uses this order so that children get the first chance at an action.
     */
    private void postOrderTraversalImpl(ComponentContext current, List<ComponentContext> result){
        if(current.getChildList() != null){
            for(ComponentContext c : current.getChildList()){
                postOrderTraversalImpl(c, result);
            }
        }
        result.add(current);
    }

    public ComponentContext getRoot(){
        return rootComponent;
    }
}
