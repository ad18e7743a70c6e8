/* Stand-in for the template engine's download notification (outside SDK): the templates finished, failed or to update. */
package com.taobao.android.dinamicx.notification;

import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.ArrayList;
import java.util.List;

public class DXNotificationResult {
    public List<DXTemplateItem> finishedTemplateItems = new ArrayList<DXTemplateItem>();
    public List<DXTemplateItem> failedTemplateItems = new ArrayList<DXTemplateItem>();
    public List<DXTemplateUpdateRequest> templateUpdateRequestList = new ArrayList<DXTemplateUpdateRequest>();
}
