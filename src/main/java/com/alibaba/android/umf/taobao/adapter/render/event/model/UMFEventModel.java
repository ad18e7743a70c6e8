/*
 * Holds what an event callback needs to run one event. It always carries the event id, the runtime
 * context, the render component the event came from and the raw argument array. Callers may attach
 * the other fields afterwards: event fields, extra params, the DXEvent and an event handler. The
 * constructor fills the four required values and passes the arguments through setArgs, which
 * derives the event flag from the first argument. When an IpChange is installed, every accessor
 * hands its call to ipc$dispatch and returns that result without touching the fields.
 */
package com.alibaba.android.umf.taobao.adapter.render.event.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

import com.alibaba.android.ultron.event.base.UltronEventHandler;
import com.alibaba.android.umf.datamodel.UMFRuntimeContext;
import com.alibaba.android.umf.datamodel.service.render.UMFRenderComponent;
import com.alibaba.android.umf.logger.UMFLogger;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.Map;

/**
 * event回调模块执行event所需要的数据
 */
public class UMFEventModel {
    /**
     * Shared by all instances; while it is null, every accessor reads and writes this instance's
     * own fields directly.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Starts at 0 and changes only through setEventOption; the constructor leaves it alone.
     */
    private int eventOption = 0;
    @NonNull
    private String eventId;
    @NonNull
    private String eventType;
    /**
     * Filled from args[0] by setArgs. It stays null if the arguments never carried a String first
     * element and setEventFlag is never called.
     */
    @NonNull
    private String eventFlag;
    @Nullable
    private JSONObject eventFields;
    @NonNull
    private UMFRuntimeContext runtimeContext;
    @NonNull
    private UMFRenderComponent renderComponent;
    /**
     * Raw callback arguments; only index 0 is read here, as the event flag.
     */
    @NonNull
    private Object[] args;
    @Nullable
    private Map<String, Object> extraParams;
    @Nullable
    private DXEvent dxEvent;
    @Nullable
    private UltronEventHandler mEventHandler;

    /**
     * Stores the three references first, then routes args through setArgs so the flag is derived
     * just as a later setArgs call would derive it. eventType, eventFields and the other optional
     * values start unset.
     */
    public UMFEventModel(@NonNull String eventId,
                         @NonNull UMFRuntimeContext runtimeContext,
                         @NonNull UMFRenderComponent renderComponent,
                         @NonNull Object[] args) {
        this.eventId = eventId;
        this.runtimeContext = runtimeContext;
        this.renderComponent = renderComponent;
        setArgs(args);
    }

    @NonNull
    public String getEventId() {
        // Every accessor uses this guard: the string names the method and its JVM descriptor, and
        // the array passes this instance first, then the call's arguments.
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("getEventId.()Ljava/lang/String;", new Object[]{this});
        }
        return eventId;
    }

    public void setEventId(String eventId) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setEventId.(Ljava/lang/String;)V", new Object[]{this, eventId});
            return;
        }
        this.eventId = eventId;
    }

    @NonNull
    public String getEventFlag() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("getEventFlag.()Ljava/lang/String;", new Object[]{this});
        }
        return eventFlag;
    }

    /**
     * Overwrites the flag taken from args. A later setArgs whose first element is a String
     * replaces it again, so call order decides which value wins.
     */
    public void setEventFlag(String eventFlag) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setEventFlag.(Ljava/lang/String;)V", new Object[]{this, eventFlag});
            return;
        }
        this.eventFlag = eventFlag;
    }

    @Nullable
    public JSONObject getEventFields() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (JSONObject) $ipChange.ipc$dispatch("getEventFields.()Lcom/alibaba/fastjson/JSONObject;", new Object[]{this});
        }
        return eventFields;
    }

    public void setEventFields(@Nullable JSONObject eventFields) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setEventFields.(Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, eventFields});
            return;
        }
        this.eventFields = eventFields;
    }

    @NonNull
    public UMFRuntimeContext getRuntimeContext() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (UMFRuntimeContext) $ipChange.ipc$dispatch("getRuntimeContext.()Lcom/alibaba/android/umf/datamodel/UMFRuntimeContext;", new Object[]{this});
        }
        return runtimeContext;
    }

    public void setRuntimeContext(@NonNull UMFRuntimeContext runtimeContext) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setRuntimeContext.(Lcom/alibaba/android/umf/datamodel/UMFRuntimeContext;)V", new Object[]{this, runtimeContext});
            return;
        }
        this.runtimeContext = runtimeContext;
    }

    @NonNull
    public UMFRenderComponent getRenderComponent() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (UMFRenderComponent) $ipChange.ipc$dispatch("getRenderComponent.()Lcom/alibaba/android/umf/datamodel/service/render/UMFRenderComponent;", new Object[]{this});
        }
        return renderComponent;
    }

    public void setRenderComponent(@NonNull UMFRenderComponent renderComponent) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setRenderComponent.(Lcom/alibaba/android/umf/datamodel/service/render/UMFRenderComponent;)V", new Object[]{this, renderComponent});
            return;
        }
        this.renderComponent = renderComponent;
    }

    @NonNull
    public Object[] getArgs() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (Object[]) $ipChange.ipc$dispatch("getArgs.()[Ljava/lang/Object;", new Object[]{this});
        }
        return args;
    }

    public void setArgs(@NonNull @Size(min = 1) Object[] args) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setArgs.([Ljava/lang/Object;)V", new Object[]{this, args});
            return;
        }
        // Stored before any check, so getArgs returns this array even when the checks below reject
        // it. A null array passes this line and throws NullPointerException at the length check.
        this.args = args;
        //event flag不可能为空
        if (args.length < 1) {
            UMFLogger.get().e("UMFEventModel", "setArgs#eventFlag is empty");
            return;
        }
        // Example: {5, "tap"} is rejected, since only the first element is read; a null first
        // element also fails instanceof.
        if (!(args[0] instanceof String)) {
            UMFLogger.get().e("UMFEventModel", "setArgs#eventFlag is empty");
            return;
        }
        // Example: {"tap", 5} sets eventFlag to "tap"; the remaining elements stay reachable only
        // through args.
        this.eventFlag = (String) args[0];
    }

    @Nullable
    public Map<String, Object> getExtraParams() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (Map<String, Object>) $ipChange.ipc$dispatch("getExtraParams.()Ljava/util/Map;", new Object[]{this});
        }
        return extraParams;
    }

    public void setExtraParams(@Nullable Map<String, Object> extraParams) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setExtraParams.(Ljava/util/Map;)V", new Object[]{this, extraParams});
            return;
        }
        this.extraParams = extraParams;
    }

    @Nullable
    public DXEvent getDxEvent() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (DXEvent) $ipChange.ipc$dispatch("getDxEvent.()Lcom/taobao/android/dinamicx/expression/event/DXEvent;", new Object[]{this});
        }
        return dxEvent;
    }

    public void setDxEvent(@Nullable DXEvent dxEvent) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setDxEvent.(Lcom/taobao/android/dinamicx/expression/event/DXEvent;)V", new Object[]{this, dxEvent});
            return;
        }
        this.dxEvent = dxEvent;
    }

    /**
     * When dispatching, the result is unboxed from whatever Number the dispatcher returns.
     */
    public int getEventOption() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getEventOption.()I", new Object[]{this})).intValue();
        }
        return eventOption;
    }

    public void setEventOption(int eventOption) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setEventOption.(I)V", new Object[]{this, eventOption});
            return;
        }
        this.eventOption = eventOption;
    }

    @Nullable
    public UltronEventHandler getEventHandler() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (UltronEventHandler) $ipChange.ipc$dispatch("getEventHandler.()Lcom/alibaba/android/ultron/event/base/UltronEventHandler;", new Object[]{this});
        }
        return mEventHandler;
    }

    /**
     * Optional; nothing in this class calls the handler, it is only carried along with the rest of
     * the event data.
     */
    public void setEventHandler(@Nullable UltronEventHandler mEventHandler) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setEventHandler.(Lcom/alibaba/android/ultron/event/base/UltronEventHandler;)V", new Object[]{this, mEventHandler});
            return;
        }
        this.mEventHandler = mEventHandler;
    }

    /**
     * The constructor never sets this, so it returns null until setEventType is called.
     */
    @NonNull
    public String getEventType() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("getEventType.()Ljava/lang/String;", new Object[]{this});
        }
        return eventType;
    }

    public void setEventType(@NonNull String eventType) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setEventType.(Ljava/lang/String;)V", new Object[]{this, eventType});
            return;
        }
        this.eventType = eventType;
    }
}
