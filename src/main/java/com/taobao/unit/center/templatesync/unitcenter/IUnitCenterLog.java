package com.taobao.unit.center.templatesync.unitcenter;

/**
 * Where the unit center writes its errors: a message or a throwable under a tag.
 */
public interface IUnitCenterLog {
    void e(String tag, String msg);

    void e(String tag, Throwable throwable);
}
