package com.taobao.unit.center.data;

/**
 * A message type's unit-center template as the template sync stores it (JSON): the layout it is
 * drawn with (nameSpace and layoutId) and the template's own id.
 */
public class UnitCenterTemplateData {
    public String nameSpace;
    public String layoutId;
    public String templateId;
}
