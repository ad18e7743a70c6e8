/* Stand-in for the on-device compute SDK (outside SDK, a script/model engine): models can be registered and looked
   up, but there is no engine to run them: the native base library never loads and no computation starts. */
package com.tmall.android.dai;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DAI {

    /** Result code of registerModel for a model description without a name. */
    public static final int ERROR_INVALID_MODEL = 1;

    private static final Map<String, String> MODELS = new ConcurrentHashMap<>();

    /** 1 when the native base library is loaded; it never is here. */
    public static int loadBaseLib() {
        return 0;
    }

    /** Registers a model from its JSON description (its name, "n"); 0 on success. */
    public static int registerModel(com.alibaba.fastjson.JSONObject modelJson) {
        String name = modelJson == null ? null : modelJson.getString("n");
        if (name == null || name.length() == 0) {
            return ERROR_INVALID_MODEL;
        }
        MODELS.put(name, modelJson.toJSONString());
        return 0;
    }

    public static void unregisterModel(String name) {
        if (name != null) {
            MODELS.remove(name);
        }
    }

    /** The JSON description of a registered model, or null. */
    public static String getRegisteredModel(String name) {
        return name == null ? null : MODELS.get(name);
    }

    /** No engine runs the model: nothing is computed, the callback is not called and false is returned. */
    public static boolean runCompute(String modelName, Map<String, Object> inputs, DAICallback callback) {
        return false;
    }
}
