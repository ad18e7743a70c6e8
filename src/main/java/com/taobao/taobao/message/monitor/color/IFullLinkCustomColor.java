package com.taobao.taobao.message.monitor.color;

import com.taobao.taobao.message.monitor.model.FullLinkLog;

/**
 * Decides for one trace type whether a full link log is colored.
 */
public interface IFullLinkCustomColor {
    boolean isColored(FullLinkLog param);
}
