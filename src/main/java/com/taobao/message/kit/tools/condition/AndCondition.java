/*
 * Keeps child conditions in the order they are added, for the db layer to join with and.
 */
package com.taobao.message.kit.tools.condition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Joins its child conditions with "and".
 */
public class AndCondition implements Condition {

    private final List<Condition> conditions = new ArrayList<>();

    public AndCondition() {
    }

    public AndCondition(Condition... conditions) {
        addCondition(conditions);
    }

    @Override
    public void addCondition(Condition... conditions) {
        // Null elements are added as given, and a call with no arguments adds nothing.
        this.conditions.addAll(Arrays.asList(conditions));
    }

    /**
     * Returns the live list, so changes made through it change this node.
     */
    public List<Condition> getConditions() {
        return conditions;
    }

    @Override
    public String toString() {
        return "AndCondition{" + conditions + "}";
    }
}
