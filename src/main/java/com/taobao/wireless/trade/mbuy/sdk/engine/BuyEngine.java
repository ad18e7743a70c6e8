package com.taobao.wireless.trade.mbuy.sdk.engine;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentFactory;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentStatus;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentTag;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The order engine: turns an order answer ("data" holds each component's container by key, "hierarchy" the
 * "root" key and in "structure" the child keys of each key, "linkage" which changes go to the server) into
 * components, the page's list of them in tree order, validates them before the order is submitted, and writes the
 * data that an adjust request or the submit sends back.
 */
public class BuyEngine {
    private final BuyEngineContext context = new BuyEngineContext();
    private final BuyValidateModule validateModule = new BuyValidateModule(this);
    private final Map<ComponentTag, SplitJoinRule> splitJoinRules = new HashMap<>();
    private ExpandParseRule expandParseRule;
    private LinkageDelegate linkageDelegate;
    private String currencySymbol;
    private Serializable tempObject;

    /**
     * Parses an order answer; a component whose key the previous answer had is reloaded, not made again. Returns
     * the components the page shows, or null where the answer lacks "data" or "hierarchy".
     */
    public List<Component> parse(JSONObject answer) {
        JSONObject data = answer.getJSONObject("data");
        JSONObject hierarchy = answer.getJSONObject("hierarchy");
        if (data == null || hierarchy == null) {
            return null;
        }
        context.setHierarchy(hierarchy);
        if (answer.getJSONObject("linkage") != null) {
            context.setLinkage(answer.getJSONObject("linkage"));
        }
        Map<String, Component> previous = context.getIndex();
        Map<String, Component> index = new LinkedHashMap<>();
        for (String key : data.keySet()) {
            JSONObject container = data.getJSONObject(key);
            Component component = previous.get(key);
            try {
                if (component != null && component.getType() == ComponentType.getComponentTypeByDesc(container.getString("type"))) {
                    component.reload(container);
                } else {
                    component = ComponentFactory.make(container, this);
                }
            } catch (Exception e) {
                // a container that its class refuses (a cascade without targets, say) is left out
                component = null;
            }
            if (component != null) {
                index.put(key, component);
            }
        }
        context.setIndex(index);
        List<Component> output = new ArrayList<>();
        collect(hierarchy.getString("root"), hierarchy.getJSONObject("structure"), output);
        context.setOutput(output);
        return output;
    }

    /** The component of key, then what its children give, in order; a split-join rule rewrites the children of a parent that has a child of its tag. */
    private void collect(String key, JSONObject structure, List<Component> output) {
        Component component = context.getIndex().get(key);
        if (component != null) {
            output.add(component);
        }
        JSONArray children = structure == null ? null : structure.getJSONArray(key);
        if (children == null) {
            return;
        }
        List<Component> below = new ArrayList<>();
        SplitJoinRule rule = null;
        for (int i = 0; i < children.size(); i++) {
            Component child = context.getIndex().get(children.getString(i));
            if (rule == null && child != null) {
                rule = splitJoinRules.get(ComponentTag.getComponentTagByDesc(child.getTag()));
            }
            collect(children.getString(i), structure, below);
        }
        output.addAll(rule == null ? below : rule.execute(below));
    }

    public BuyEngineContext getContext() {
        return context;
    }

    /** The first check that a shown component fails, or a valid result. */
    public ValidateResult validate() {
        return validateModule.execute();
    }

    public Component getComponentByTag(ComponentTag tag, String id) {
        for (Component component : context.getIndex().values()) {
            if (tag.toString().equals(component.getTag()) && (id == null || id.equals(component.getId()))) {
                return component;
            }
        }
        return null;
    }

    public Component getComponentByType(ComponentType type) {
        for (Component component : context.getIndex().values()) {
            if (component.getType() == type) {
                return component;
            }
        }
        return null;
    }

    /** The submit: every component that is not hidden, with the answer's linkage "common" and hierarchy "structure". */
    public String generateFinalSubmitDataWithZip() {
        JSONObject data = new JSONObject();
        for (Map.Entry<String, Component> entry : context.getIndex().entrySet()) {
            if (entry.getValue().getStatus() != ComponentStatus.HIDDEN) {
                data.put(entry.getKey(), entry.getValue().convertToFinalSubmitData());
            }
        }
        String submit = wrap(data, null);
        context.restoreRecoveryEntries();
        return submit;
    }

    /** An adjust request: the components the linkage's "input" names (all where it names none) and the trigger. */
    public String generateAsyncRequestDataWithZip(Component trigger) {
        JSONObject data = new JSONObject();
        JSONObject linkage = context.getLinkage();
        JSONArray input = linkage == null ? null : linkage.getJSONArray("input");
        for (Map.Entry<String, Component> entry : context.getIndex().entrySet()) {
            if (input == null || input.contains(entry.getKey()) || entry.getValue() == trigger) {
                data.put(entry.getKey(), entry.getValue().convertToFinalSubmitData());
            }
        }
        String request = wrap(data, trigger == null ? null : trigger.getKey());
        context.restoreRecoveryEntries();
        return request;
    }

    /** The current data of every component, as the page holds it. */
    public String generateCurrentBuyDataWithZip() {
        JSONObject data = new JSONObject();
        for (Map.Entry<String, Component> entry : context.getIndex().entrySet()) {
            data.put(entry.getKey(), entry.getValue().getData());
        }
        return wrap(data, null);
    }

    private String wrap(JSONObject data, String operator) {
        JSONObject out = new JSONObject();
        if (operator != null) {
            out.put("operator", operator);
        }
        out.put("data", data);
        JSONObject linkage = new JSONObject();
        if (context.getLinkage() != null && context.getLinkage().getJSONObject("common") != null) {
            linkage.put("common", context.getLinkage().getJSONObject("common"));
        }
        out.put("linkage", linkage);
        JSONObject hierarchy = new JSONObject();
        if (context.getHierarchy() != null) {
            hierarchy.put("structure", context.getHierarchy().getJSONObject("structure"));
        }
        out.put("hierarchy", hierarchy);
        return out.toJSONString();
    }

    /** Undoes the last change that went to the server (its answer failed); false where there is none. */
    public boolean executeRollback() {
        RollbackProtocol rollback = context.getRollbackProtocol();
        if (rollback == null) {
            return false;
        }
        rollback.rollback();
        context.setRollbackProtocol(null);
        return true;
    }

    public void notifyLinkage(LinkageNotification notification) {
        if (linkageDelegate != null) {
            linkageDelegate.respondToLinkage(notification);
        }
    }

    public void setLinkageDelegate(LinkageDelegate linkageDelegate) {
        this.linkageDelegate = linkageDelegate;
    }

    public ExpandParseRule getExpandParseRule() {
        return expandParseRule;
    }

    public void setExpandParseRule(ExpandParseRule expandParseRule) {
        this.expandParseRule = expandParseRule;
    }

    public void registerSplitJoinRule(ComponentTag tag, SplitJoinRule rule) {
        splitJoinRules.put(tag, rule);
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    /** Holds one value for the page between two screens (the address picked on the address page, say). */
    public Serializable tempObject() {
        return tempObject;
    }

    public void setTempObject(Serializable tempObject) {
        this.tempObject = tempObject;
    }
}
