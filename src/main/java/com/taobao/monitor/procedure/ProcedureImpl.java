/*
 * Collects one procedure's stages and properties in insertion-ordered maps while it is alive. On
 * end it hands itself once to its lifecycle, which can read it through topic and toJson. Writes
 * made after end are dropped without notice. The topic, the parent and the two flags are set at
 * construction and are only read back.
 */
package com.taobao.monitor.procedure;

import com.taobao.monitor.network.ProcedureLifecycleImpl;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One measured procedure: its stages (name and time) and properties, under a parent. It takes
 * values until it ends; an uploading procedure hands itself to its lifecycle then.
 */
public class ProcedureImpl implements IProcedure {

    private final String topic;
    private final IProcedure parent;
    private final boolean independent;
    private final boolean parentNeedStats;
    /**
     * LinkedHashMap keeps first-insertion order in the JSON; a repeated name replaces the value
     * but keeps its original position.
     */
    private final Map<String, Long> stages = new LinkedHashMap<>();
    private final Map<String, Object> properties = new LinkedHashMap<>();
    private volatile boolean alive = true;
    private ProcedureLifecycleImpl lifeCycle;

    public ProcedureImpl(String topic, IProcedure parent, boolean independent, boolean parentNeedStats) {
        this.topic = topic;
        this.parent = parent;
        this.independent = independent;
        this.parentNeedStats = parentNeedStats;
    }

    public void setLifeCycle(ProcedureLifecycleImpl lifeCycle) {
        this.lifeCycle = lifeCycle;
    }

    public String topic() {
        return topic;
    }

    public IProcedure parent() {
        return parent;
    }

    public boolean isIndependent() {
        return independent;
    }

    public boolean isParentNeedStats() {
        return parentNeedStats;
    }

    @Override
    public synchronized void stage(String name, long timestamp) {
        // A null name is ignored; a repeated stage name replaces the earlier timestamp.
        if (alive && name != null) {
            stages.put(name, timestamp);
        }
    }

    @Override
    public synchronized void addProperty(String name, Object value) {
        if (alive && name != null) {
            properties.put(name, value);
        }
    }

    @Override
    public boolean isAlive() {
        return alive;
    }

    /**
     * Stops taking values and tells the lifecycle, once.
     */
    public void end() {
        synchronized (this) {
            if (!alive) {
                return;
            }
            // alive is flipped under the lock, so among concurrent end calls only one passes the
            // check; the lifecycle is then called outside the lock.
            alive = false;
        }
        if (lifeCycle != null) {
            lifeCycle.end(this);
        }
    }

    /**
     * Synchronized with the writers, so the JSON is a consistent snapshot of both maps.
     */
    public synchronized JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("topic", topic);
            json.put("stages", new JSONObject(stages));
            json.put("properties", new JSONObject(properties));
        } catch (JSONException e) {
            // plain values only
        }
        return json;
    }
}
