package com.taobao.android;

/**
 * 可放回对象池复用的对象: clean 清空, fill 以参数重新填充.
 */
public interface AliMonitorReusable {
    void clean();

    void fill(Object... args);
}
