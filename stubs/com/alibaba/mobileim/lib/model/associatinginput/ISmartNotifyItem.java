/* Stand-in for the IM SDK's smart notice entry (outside SDK): the text of one suggested entry. */
package com.alibaba.mobileim.lib.model.associatinginput;

public interface ISmartNotifyItem {
    String getContent();
}
