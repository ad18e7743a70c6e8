/* Stand-in for the mini-app common abilities' system-info FieldGroup (outside SDK): one group of the fields that
 * getSystemInfo answers, created and released with the ability. */
package com.alibaba.ariver.commonability.device.jsapi.system.field.base;

import android.content.Context;

import com.alibaba.ariver.app.api.App;

import java.util.List;
import java.util.Map;

public interface FieldGroup {
    /** The names of the fields this group puts. */
    List<String> getFieldNames();

    void onCreate(Context context);

    void onRelease(Context context);

    /** Puts the group's current values into values. */
    void putFieldValues(Context context, App app, Map<String, Object> values);
}
