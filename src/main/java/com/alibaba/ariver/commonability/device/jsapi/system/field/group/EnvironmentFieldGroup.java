/*
 * Fills four environment fields. The app alias, language and font size come from the
 * common-ability proxy, and the product version comes from the environment service. getFieldNames
 * lists the keys and putStaticValues writes them into the given map, replacing a font size of 0
 * with a default of 16. Each method first forwards to $ipChange when it is set.
 */
package com.alibaba.ariver.commonability.device.jsapi.system.field.group;

import android.content.Context;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.commonability.device.jsapi.system.field.base.StaticFieldGroup;
import com.alibaba.ariver.commonability.device.proxy.RVCommonAbilityProxy;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EnvironmentFieldGroup extends StaticFieldGroup {
    public static transient volatile IpChange $ipChange;

    private static final String APP = "app";

    private static final String LANGUAGE = "language";

    private static final String VERSION = "version";

    private static final String FONT_SIZE_SETTING = "fontSizeSetting";

    /**
     * Fallback font size, used only when the proxy reports exactly 0.
     */
    private static final float DEFAULT_TEXT_SIZE = 16;

    @Override
    public List<String> getFieldNames() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (List) ipChange.ipc$dispatch("getFieldNames.()Ljava/util/List;", new Object[]{this});
        }
        List<String> list = new ArrayList<>();
        list.add(APP);
        list.add(LANGUAGE);
        list.add(VERSION);
        list.add(FONT_SIZE_SETTING);
        return list;
    }

    @Override
    public void putStaticValues(Context context, App app, Map<String, Object> values) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("putStaticValues.(Landroid/content/Context;Lcom/alibaba/ariver/app/api/App;Ljava/util/Map;)V", new Object[]{this, context, app, values});
            return;
        }
        RVCommonAbilityProxy commonAbilityProxy = RVProxy.get(RVCommonAbilityProxy.class);
        values.put(APP, commonAbilityProxy.getAppAlias());
        values.put(LANGUAGE, commonAbilityProxy.getLocalLanguage());
        float fontSize = commonAbilityProxy.getFontSizeSetting();
        // Only 0 is replaced: 0 is stored as 16.0 and 18 as 18.0. Both branches are float, so the
        // map always gets a Float.
        values.put(FONT_SIZE_SETTING, fontSize == 0 ? DEFAULT_TEXT_SIZE : fontSize);
        // The version comes from a separate service, fetched after the three proxy values are
        // written.
        RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class);
        values.put(VERSION, environmentService.getProductVersion());
    }

    // Hot-reload hook for super calls; no super method is dispatched here
    public static Object ipc$super(EnvironmentFieldGroup group, String methodName, Object... args) {
        try {
            methodName.hashCode();
            // Every call throws; no name is matched, and the hash code only appears in the
            // message.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/alibaba/ariver/commonability/device/jsapi/system/field/group/EnvironmentFieldGroup"));
        } catch (Throwable undeclared) {
            // The helper rethrows the same exception rather than wrapping it.
            throw rethrow$(undeclared);
        }
    }

    // Throws any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T lets a checked exception escape without a throws clause.
        throw (T) thrown;
    }
}
