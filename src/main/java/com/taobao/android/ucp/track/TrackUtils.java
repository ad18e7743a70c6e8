/*
 * Creates and commits trace objects for placement decisions. The from overloads take the run's
 * tracker from a context or reuse a given tracker, and fall back to a fresh Tracker with a random
 * UUID when given null. A Tracker gathers general key/value content and a list of timestamped step
 * entries as JSON. commit writes that JSON to the debug log under the UcpTrack tag.
 */
package com.taobao.android.ucp.track;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.config.BHRTaskConfigBase;
import com.taobao.android.behavir.solution.ContextImpl;

import java.util.UUID;

/**
 * Traces of placement decisions (upload stand-in: a committed trace is written to the log).
 */
public class TrackUtils {
    public static final String TAG = "UcpTrack";

    /**
     * The trace of a task run.
     */
    public static IUcpTracker from(ContextImpl context) {
        return context == null ? new Tracker(null) : context.getUcpTracker();
    }

    public static IUcpTracker from(IUcpTracker tracker) {
        return tracker == null ? new Tracker(null) : tracker;
    }

    /**
     * A trace for a config that no run holds yet.
     */
    public static IUcpTracker from(BHRTaskConfigBase config) {
        Tracker tracker = new Tracker(null);
        if (config != null) {
            // The config id is the only general content added, so a trace made before a run exists
            // can still be matched to its config.
            tracker.addGeneralContent("configId", config.getConfigId());
        }
        return tracker;
    }

    public static IUcpTracker newTracker() {
        return new Tracker(null);
    }

    /**
     * Commits the forked trace under the run's trace.
     */
    public static void commit(ContextImpl context, IUcpTracker fork) {
        // Only the fork is committed, and a null fork is skipped.
        if (fork != null) {
            fork.commit();
        }
    }

    public static void upLoadPlan(Object plan) {
        // Serialises the whole plan with fastjson into one debug log line; a null plan logs "plan
        // null".
        Log.d(TAG, "plan " + (plan == null ? "null" : JSON.toJSONString(plan)));
    }

    static class Tracker implements IUcpTracker {
        private final String traceId;
        private final JSONObject general = new JSONObject();
        private final JSONArray traces = new JSONArray();

        Tracker(String traceId) {
            // A null id marks a root trace, which gets a new random UUID. Forks pass the parent's
            // id, so every entry of one decision shares it.
            this.traceId = traceId != null ? traceId : UUID.randomUUID().toString();
        }

        @Override
        public String getTraceId() {
            return traceId;
        }

        @Override
        public IUcpTracker fork() {
            // The child starts with empty general content and no steps; only the trace id is
            // shared with the parent.
            return new Tracker(traceId);
        }

        /**
         * Synchronized together with addTrace and toJson, so that entries added from several
         * threads do not interleave inside the shared JSON containers.
         */
        @Override
        public synchronized IUcpTracker addGeneralContent(String key, Object value) {
            general.put(key, value);
            return this;
        }

        @Override
        public synchronized IUcpTracker addTrace(TrackerCode code, String group, String type, String message, Object... data) {
            JSONObject trace = new JSONObject();
            // The code is stored by its enum name, such as "INTERRUPT", and data is kept as the
            // given array.
            trace.put("code", code == null ? null : code.name());
            trace.put("group", group);
            trace.put("type", type);
            trace.put("message", message);
            trace.put("data", data);
            // Each step carries its own wall-clock time in milliseconds.
            trace.put("time", System.currentTimeMillis());
            traces.add(trace);
            return this;
        }

        @Override
        public synchronized JSONObject toJson() {
            JSONObject json = new JSONObject();
            json.put("traceId", traceId);
            json.put("general", general);
            json.put("traces", traces);
            return json;
        }

        @Override
        public void commit() {
            // Every call logs the whole trace again, so committing twice produces two lines.
            Log.d(TAG, toJson().toJSONString());
        }
    }
}
