/* Stand-in for the mini-app common abilities' DynamicFieldGroup (outside SDK): fields read anew on every call;
 * the group holds nothing between calls. */
package com.alibaba.ariver.commonability.device.jsapi.system.field.base;

import android.content.Context;

public abstract class DynamicFieldGroup implements FieldGroup {

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onRelease(Context context) {
    }
}
