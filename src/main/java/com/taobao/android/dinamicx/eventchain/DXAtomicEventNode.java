/*
 * Represents one step of an event chain and runs it through the ability engine. A node keeps its
 * raw JSON description in atomEventContent. On execute it lazily pulls the "callback" map and
 * "params" object out of that JSON and copies the params. It then replaces each leaf that looks
 * like an expression with its evaluated value and hands the rebuilt content to an ability looked
 * up by the node's numeric type. When the ability reports back, the reported key is mapped through
 * callbacks to a next-step name and delivered to the chain callback on the main thread.
 */
package com.taobao.android.dinamicx.eventchain;

import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.abilitykit.AKAbilityEngine;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.dinamicx.log.DXLog;
import com.taobao.android.dinamicx.thread.DXRunnableManager;

import java.util.Map;

public class DXAtomicEventNode {
    /**
     * When this static holds an IpChange, every method except the constructor forwards its call
     * through ipc$dispatch with its method signature string and returns that result instead of
     * running its own body.
     */
    public static transient volatile IpChange $ipChange;
    public String name;
    /**
     * Maps an ability's reported result key to the name of the next node. parseEventInfo fills it
     * lazily from the "callback" object of atomEventContent; while it stays null, ability results
     * are discarded.
     */
    public Map<String, String> callbacks;
    private static final String TAG = "DXAtomicEventNode";
    private final String PARAMS = "params";
    private final String CALLBACK = "callback";
    private final String EXPR_START_TAG = "@";
    private final String EXPR_START_END = "}";
    private Long type;
    private String next;
    /**
     * Template params read from atomEventContent; execute works on a copy, so the expression
     * strings kept here are never overwritten by evaluated values.
     */
    private JSONObject params;
    private String extension;
    /**
     * No setter writes this field and deepClone does not copy it, so every node reports this same
     * value.
     */
    private String version = "1.0";
    private String nextList;

    public String getName() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getName.()Ljava/lang/String;", new Object[]{this});
        }
        return name;
    }

    public void setName(String name) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setName.(Ljava/lang/String;)V", new Object[]{this, name});
        } else {
            this.name = name;
        }
    }

    public Long getType() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Long) ipChange.ipc$dispatch("getType.()Ljava/lang/Long;", new Object[]{this});
        }
        return type;
    }

    public void setType(Long type) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setType.(Ljava/lang/Long;)V", new Object[]{this, type});
        } else {
            this.type = type;
        }
    }

    public String getAtomEventContent() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getAtomEventContent.()Ljava/lang/String;", new Object[]{this});
        }
        return atomEventContent;
    }

    public void setAtomEventContent(String atomEventContent) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setAtomEventContent.(Ljava/lang/String;)V", new Object[]{this, atomEventContent});
        } else {
            this.atomEventContent = atomEventContent;
        }
    }

    public String getNext() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getNext.()Ljava/lang/String;", new Object[]{this});
        }
        return next;
    }

    public void setNext(String next) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setNext.(Ljava/lang/String;)V", new Object[]{this, next});
        } else {
            this.next = next;
        }
    }

    public String getExtension() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getExtension.()Ljava/lang/String;", new Object[]{this});
        }
        return extension;
    }

    public void setExtension(String extension) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setExtension.(Ljava/lang/String;)V", new Object[]{this, extension});
        } else {
            this.extension = extension;
        }
    }

    public String getVersion() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getVersion.()Ljava/lang/String;", new Object[]{this});
        }
        return version;
    }

    public JSONObject getParams() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (JSONObject) ipChange.ipc$dispatch("getParams.()Lcom/alibaba/fastjson/JSONObject;", new Object[]{this});
        }
        return params;
    }

    public Map<String, String> getCallbacks() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Map) ipChange.ipc$dispatch("getCallbacks.()Ljava/util/Map;", new Object[]{this});
        }
        return callbacks;
    }

    public String getNextList() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getNextList.()Ljava/lang/String;", new Object[]{this});
        }
        return nextList;
    }

    public void setNextList(String nextList) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setNextList.(Ljava/lang/String;)V", new Object[]{this, nextList});
        } else {
            this.nextList = nextList;
        }
    }

    /**
     * Raw JSON text of the node and the only source for callbacks, params and the payload sent to
     * the ability.
     */
    private String atomEventContent;
    /**
     * Resolved from the engine on the first execute that finds it, then reused on later calls even
     * if a later context carries a different engine.
     */
    private AKBaseAbility ability;

    /**
     * Starts next, extension and nextList as empty strings; the -1 written to type is replaced at
     * once by the argument, so a null type stays null.
     */
    public DXAtomicEventNode(String name, Long type) {
        this.type = -1L;
        this.next = "";
        this.extension = "";
        this.nextList = "";
        this.name = name;
        this.type = type;
    }

    /**
     * Returns an error result without running anything when the context, its ability engine or the
     * ability for this type is missing. Otherwise it returns the wrapped synchronous result of
     * executeWithData, while the later outcome arrives through chainCallback.
     */
    public DXEventChainResult execute(final DXEventChainContext eventChainContext, final DXEventChainCallback chainCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (DXEventChainResult) ipChange.ipc$dispatch("execute.(Lcom/taobao/android/dinamicx/eventchain/DXEventChainContext;Lcom/taobao/android/dinamicx/eventchain/DXEventChainCallback;)Lcom/taobao/android/dinamicx/eventchain/DXEventChainResult;", new Object[]{this, eventChainContext, chainCallback});
        }
        if (eventChainContext == null) {
            return DXEventChainResult.createErrorResult(DXEventChainErrorInfo.EVENT_CHAIN_ERROR_ATOMIC_EXECUTE_CONTEXT_IS_NULL);
        }
        AKAbilityEngine abilityEngine = eventChainContext.getAbilityEngine();
        if (abilityEngine == null) {
            return DXEventChainResult.createErrorResult(DXEventChainErrorInfo.EVENT_CHAIN_ERROR_ATOMIC_EXECUTE_ABILITY_IS_NULL);
        }
        // Must run before params is read on the next line, because it fills params and callbacks
        // from atomEventContent on first use.
        parseEventInfo();
        // Round-tripping through JSON text gives a deep copy, so analysisJsonObject can rewrite
        // values in place without changing the cached template used by the next execute.
        final JSONObject param = params == null ? new JSONObject() : JSONObject.parseObject(params.toJSONString());
        analysisJsonObject(param, eventChainContext);
        // Parsed fresh on each call, so the evaluated params replace the raw "params" entry only
        // in this call's payload.
        JSONObject eventContent = JSONObject.parseObject(atomEventContent);
        if (eventContent == null) {
            eventContent = new JSONObject();
        }
        eventContent.put(PARAMS, param);
        if (this.ability == null) {
            // The engine is keyed by the decimal text of type; for example, type 1001L looks up
            // "1001".
            this.ability = abilityEngine.getAbility(String.valueOf(type));
            if (this.ability == null) {
                return DXEventChainResult.createErrorResult(DXEventChainErrorInfo.EVENT_CHAIN_ERROR_ABILITY_IS_NULL);
            }
        }
        AKIAbilityCallback abilityCallback = new AKIAbilityCallback() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void callback(final String nextAbilityType, final AKAbilityExecuteResult abilityExecuteResult) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("callback.(Ljava/lang/String;Lcom/taobao/android/abilitykit/AKAbilityExecuteResult;)V", new Object[]{this, nextAbilityType, abilityExecuteResult});
                } else if (chainCallback == null || abilityExecuteResult == null) {
                    DXLog.e(DXAtomicEventNode.TAG, "eventchain callback is null or abilityExecuteResult is null [ " + DXAtomicEventNode.this.name);
                } else if (DXAtomicEventNode.this.callbacks != null) {
                    // A cancelled chain drops the result after logging it.
                    if (eventChainContext.isCancel()) {
                        DXLog.d(DXAtomicEventNode.TAG, "eventchain callback: event cancle");
                    } else if (Looper.getMainLooper() == Looper.myLooper()) {
                        chainCallback.callback(DXAtomicEventNode.this.callbacks.get(nextAbilityType), DXEventChainResult.createResult(abilityExecuteResult));
                    } else {
                        DXRunnableManager.runOnUIThread(new Runnable() {
                            public static transient volatile IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (ipChange instanceof IpChange) {
                                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                                    return;
                                }
                                chainCallback.callback(DXAtomicEventNode.this.callbacks.get(nextAbilityType), DXEventChainResult.createResult(abilityExecuteResult));
                            }
                        });
                    }
                }
            }
        };

        return DXEventChainResult.createResult(this.ability.executeWithData(eventContent, eventChainContext.getAbilityRuntimeContext(), abilityCallback));
    }

    /**
     * Copies only the raw content and link fields. callbacks, params and the cached ability stay
     * null, so the copy re-parses atomEventContent and resolves its own ability on its first
     * execute.
     */
    public DXAtomicEventNode deepClone() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (DXAtomicEventNode) ipChange.ipc$dispatch("deepClone.()Lcom/taobao/android/dinamicx/eventchain/DXAtomicEventNode;", new Object[]{this});
        }
        DXAtomicEventNode newEventNode = new DXAtomicEventNode(this.name, this.type);
        newEventNode.atomEventContent = this.atomEventContent;
        newEventNode.next = this.next;
        newEventNode.extension = this.extension;
        newEventNode.nextList = this.nextList;
        return newEventNode;
    }

    /**
     * Parses only while both callbacks and params are null, so content holding neither key is
     * re-parsed on every execute. Once either field is set, a later setAtomEventContent is not
     * picked up here.
     */
    private void parseEventInfo() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("parseEventInfo.()V", new Object[]{this});
            return;
        }
        if (this.callbacks == null && this.params == null) {
            if (TextUtils.isEmpty(atomEventContent)) {
                DXLog.e(TAG, "eventchain parse event info : atom event content is null");
                return;
            }
            JSONObject eventContent = JSONObject.parseObject(this.atomEventContent);
            if (eventContent.containsKey("callback")) {
                // Serializing the "callback" object and reading it back as Map<String, String>
                // turns every value into its string form.
                this.callbacks = JSONObject.parseObject(eventContent.getJSONObject("callback").toJSONString(), new TypeReference<Map<String, String>>() {
                });
            }
            if (eventContent.containsKey(PARAMS)) {
                this.params = eventContent.getJSONObject(PARAMS);
            }
        }
    }

    /**
     * Rewrites the array in place, recursing into nested objects and arrays. Every other non-null
     * item is replaced by calculateParam of its string form, so the number 3 becomes the string
     * "3"; null items are left as they are.
     */
    private void analysisJsonArray(JSONArray array, DXEventChainContext context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("analysisJsonArray.(Lcom/alibaba/fastjson/JSONArray;Lcom/taobao/android/dinamicx/eventchain/DXEventChainContext;)V", new Object[]{this, array, context});
            return;
        }
        int i = 0;
        while (i < array.size()) {
            Object item = array.get(i);
            if (item instanceof JSONObject) {
                analysisJsonObject((JSONObject) item, context);
            } else if (item instanceof JSONArray) {
                analysisJsonArray((JSONArray) item, context);
            } else if (item != null) {
                array.set(i, calculateParam(item.toString(), context));
            }
            i++;
        }
    }

    /**
     * Performs the same in-place walk for objects. A leaf is replaced by its evaluated value, and
     * an expression that evaluates to null is stored as an empty string; a plain value {"a": 1}
     * becomes {"a": "1"}.
     */
    private void analysisJsonObject(JSONObject json, DXEventChainContext context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("analysisJsonObject.(Lcom/alibaba/fastjson/JSONObject;Lcom/taobao/android/dinamicx/eventchain/DXEventChainContext;)V", new Object[]{this, json, context});
            return;
        }
        for (Map.Entry<String, Object> jsonMap : json.entrySet()) {
            String k = jsonMap.getKey();
            Object v = jsonMap.getValue();
            if (v instanceof JSONObject) {
                analysisJsonObject((JSONObject) v, context);
            } else if (v instanceof JSONArray) {
                analysisJsonArray((JSONArray) v, context);
            } else {
                Object o = calculateParam(v.toString(), context);
                if (o == null) {
                    json.put(k, "");
                } else {
                    json.put(k, o);
                }
            }
        }
    }

    /**
     * A string that starts with "@" and ends with "}" is treated as an expression. Its code is
     * looked up in the chain list's code map by the whole string and evaluated against the DX
     * runtime context. Any other string comes back unchanged, so "hello" stays "hello".
     */
    private Object calculateParam(String param, DXEventChainContext context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ipChange.ipc$dispatch("calculateParam.(Ljava/lang/String;Lcom/taobao/android/dinamicx/eventchain/DXEventChainContext;)Ljava/lang/Object;", new Object[]{this, param, context});
        }
        if (param.startsWith("@") && param.endsWith("}")) {
            return context.getEventChainList().getCodeMap(param).evaluate(null, context.getDxRuntimeContext());
        }
        return param;
    }
}
