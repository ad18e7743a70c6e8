/* Stand-in for the template engine's template update request (outside SDK): a template to re-render and why. */
package com.taobao.android.dinamicx.notification;

import com.taobao.android.dinamicx.template.download.DXTemplateItem;

public class DXTemplateUpdateRequest {
    public DXTemplateItem item;
    public int reason;
}
