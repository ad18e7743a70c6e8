package com.taobao.unit.center.templatesync.unitcenter.model;

/**
 * Parameters of the old template sync call, which no longer does anything.
 */
public class UnitCenterTemplateParams {
}
