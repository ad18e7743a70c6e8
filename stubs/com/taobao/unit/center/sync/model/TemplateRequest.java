/* Stand-in for the unit center's template sync request (outside the first commit): the page size of a sync, and
 * the one template asked for (null for all changed since the last sync). */
package com.taobao.unit.center.sync.model;

public class TemplateRequest {
    public final int pageSize;
    public final String templateId;

    public TemplateRequest(int pageSize) {
        this(pageSize, null);
    }

    public TemplateRequest(int pageSize, String templateId) {
        this.pageSize = pageSize;
        this.templateId = templateId;
    }
}
