/* Stand-in for the mini-program container's NativeCallContext (outside SDK): one call from a page or worker to a
 * native bridge action: its name, parameters, id and the node it came from. */
package com.alibaba.ariver.engine.api.bridge.model;

import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.atomic.AtomicLong;

public class NativeCallContext {
    public static final String CALL_MODE_SYNC = "sync";
    public static final String CALL_MODE_ASYNC = "async";
    public static final String FROM_WORKER = "worker";
    public static final String FROM_RENDER = "render";

    private static final AtomicLong sIdSeed = new AtomicLong(System.currentTimeMillis());

    private Node node;
    private String name;
    private JSONObject params;
    private String id;
    private Render render;
    private String source;
    private String callMode = CALL_MODE_ASYNC;
    private String pluginId;
    private StatData statData = new StatData();

    public static String generateUniqueId() {
        return "native_" + sIdSeed.incrementAndGet();
    }

    public Node getNode() {
        return node;
    }

    public String getName() {
        return name;
    }

    public JSONObject getParams() {
        return params;
    }

    public void setParams(JSONObject params) {
        this.params = params;
    }

    public String getId() {
        return id;
    }

    public Render getRender() {
        return render;
    }

    public String getSource() {
        return source;
    }

    public String getCallMode() {
        return callMode;
    }

    public String getPluginId() {
        return pluginId;
    }

    public StatData getStatData() {
        return statData;
    }

    public void setStatData(StatData statData) {
        this.statData = statData;
    }

    /** When the call was triggered (elapsed realtime): the cost of a call is measured from here. */
    public static class StatData {
        public long triggerTimeStamp = android.os.SystemClock.elapsedRealtime();
    }

    public static class Builder {
        private final NativeCallContext mContext = new NativeCallContext();

        public Builder node(Node node) {
            mContext.node = node;
            return this;
        }

        public Builder name(String name) {
            mContext.name = name;
            return this;
        }

        public Builder params(JSONObject params) {
            mContext.params = params;
            return this;
        }

        public Builder id(String id) {
            mContext.id = id;
            return this;
        }

        public Builder render(Render render) {
            mContext.render = render;
            return this;
        }

        public Builder source(String source) {
            mContext.source = source;
            return this;
        }

        public Builder callMode(String callMode) {
            mContext.callMode = callMode;
            return this;
        }

        public Builder pluginId(String pluginId) {
            mContext.pluginId = pluginId;
            return this;
        }

        public NativeCallContext build() {
            return mContext;
        }
    }
}
