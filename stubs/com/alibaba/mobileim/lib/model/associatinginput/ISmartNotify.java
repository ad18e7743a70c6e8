/* Stand-in for the IM SDK's smart notice (outside SDK): the suggested entries shown together in
 * one menu. */
package com.alibaba.mobileim.lib.model.associatinginput;

import java.util.List;

public interface ISmartNotify {
    List<ISmartNotifyItem> getSmartNotifyList();
}
