/*
 * Collects the timing marks of one page load (created, visible, usable and interactive) plus its
 * URL and page name through setters, and renders them as a JSON string in toString. The later
 * marks are subtracted from createdTime, so they must share its clock, while onCreatedSystemTime
 * is a separate base onto which those offsets are shifted. When the static $ipChange hook is set,
 * every method forwards its name, signature and arguments to it instead of running its own body.
 */
package com.taobao.monitor.impl.data.newvisible;

import com.android.alibaba.ip.runtime.IpChange;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewVisibleData {

    /**
     * Static hook read at the start of each method; the instanceof test is false while it is null,
     * so the normal body runs.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Always reported as the "type" field; there is no setter for it.
     */
    private final String type = "native";

    /**
     * Stays "NULL" in the JSON until setUrl is called.
     */
    private String url = "NULL";

    /**
     * Base timestamp for the onCreate stage; the end times of later stages are this plus each
     * mark's offset from createdTime.
     */
    private long onCreatedSystemTime = 0;

    /**
     * Reference point subtracted from the visible, usable and interactive marks to get their
     * durations.
     */
    private long createdTime = 0;

    /**
     * Zero or less means not reached; toString then writes -1 for this stage's duration and end,
     * and for the usable stage's begin.
     */
    private long visibleTime = 0;

    private long usableTime = 0;

    private long interactiveTime = 0;

    private String extend = "";

    /**
     * 设置页面的URL
     */
    public void setUrl(String url) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // Arguments are packed into an Object array led by the receiver, and primitives are
            // boxed; the string names the method and its JVM descriptor.
            ipChange.ipc$dispatch("setUrl.(Ljava/lang/String;)V", new Object[]{this, url});
        } else {
            this.url = url;
        }
    }

    /**
     * 设置页面的创建时刻
     */
    public void setCreatedTime(long createdTime) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setCreatedTime.(J)V", new Object[]{this, new Long(createdTime)});
        } else {
            this.createdTime = createdTime;
        }
    }

    /**
     * 附加信息,当前配置的页面名称 PageName 配置值
     */
    public void setExtend(String extend) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setExtend.(Ljava/lang/String;)V", new Object[]{this, extend});
        } else {
            this.extend = extend;
        }
    }

    /**
     * 设置页面的可见时刻
     */
    public void setVisibleTime(long visibleTime) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setVisibleTime.(J)V", new Object[]{this, new Long(visibleTime)});
        } else {
            this.visibleTime = visibleTime;
        }
    }

    /**
     * 设置页面的首次可用时刻
     */
    public void setUsableTime(long usableTime) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setUsableTime.(J)V", new Object[]{this, new Long(usableTime)});
        } else {
            this.usableTime = usableTime;
        }
    }

    /**
     * 设置页面的首次可交互时刻
     */
    public void setInteractiveTime(long interactiveTime) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setInteractiveTime.(J)V", new Object[]{this, new Long(interactiveTime)});
        } else {
            this.interactiveTime = interactiveTime;
        }
    }

    /**
     * Sets the base that toString offsets the begin and end times of every later stage from.
     */
    public void setOnCreatedSystemTime(long onCreatedSystemTime) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setOnCreatedSystemTime.(J)V", new Object[]{this, new Long(onCreatedSystemTime)});
        } else {
            this.onCreatedSystemTime = onCreatedSystemTime;
        }
    }

    public String getType() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getType.()Ljava/lang/String;", new Object[]{this});
        }
        return type;
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("toString.()Ljava/lang/String;", new Object[]{this});
        }
        // Stages chain: each stage's beginTime is computed the same way as the previous stage's
        // endTime, so a missing mark also turns the next stage's begin into -1.
        JSONObject result = new JSONObject();
        try {
            result.put("type", type);
            result.put("url", url);
            result.put("pageName", extend);

            JSONArray stages = new JSONArray();
            JSONObject onCreate = new JSONObject();
            onCreate.put("stageName", "onCreate");
            // onCreate begins and ends at the same instant, so it has no duration field;
            // createdTime is emitted alongside for reference.
            onCreate.put("beginTime", onCreatedSystemTime);
            onCreate.put("createdTime", createdTime);
            onCreate.put("endTime", onCreatedSystemTime);
            stages.put(onCreate);

            JSONObject visible = new JSONObject();
            visible.put("stageName", "visible");
            visible.put("beginTime", onCreatedSystemTime);
            // Example: createdTime 1000, visibleTime 1300 and onCreatedSystemTime 50000 give
            // visibleDuration 300 and endTime 50300; visibleTime 0 gives -1 for both.
            visible.put("visibleDuration", visibleTime <= 0 ? -1 : visibleTime - createdTime);
            visible.put("endTime", visibleTime <= 0 ? -1 : onCreatedSystemTime + (visibleTime - createdTime));
            stages.put(visible);

            JSONObject usable = new JSONObject();
            usable.put("stageName", "usable");
            usable.put("beginTime", visibleTime <= 0 ? -1 : onCreatedSystemTime + (visibleTime - createdTime));
            // Measured from createdTime, not from the visible mark, so this duration includes the
            // visible phase.
            usable.put("usableDuration", usableTime <= 0 ? -1 : usableTime - createdTime);
            usable.put("endTime", usableTime <= 0 ? -1 : onCreatedSystemTime + (usableTime - createdTime));
            stages.put(usable);

            JSONObject interactive = new JSONObject();
            interactive.put("stageName", "interactive");
            interactive.put("beginTime", usableTime <= 0 ? -1 : onCreatedSystemTime + (usableTime - createdTime));
            interactive.put("interactiveDuration", interactiveTime <= 0 ? -1 : interactiveTime - createdTime);
            interactive.put("endTime", interactiveTime <= 0 ? -1 : onCreatedSystemTime + (interactiveTime - createdTime));
            stages.put(interactive);

            // If a put throws, the empty catch drops the error and whatever was already added is
            // still serialized.
            result.put("stages", stages);

        } catch (Exception e) {

        }
        return result.toString();
    }

}
