/* Stand-in for the UI kit's public action-bar menu (outside SDK): pages that answer none use null. */
package com.taobao.uikit.actionbar;

public class TBPublicMenu {
}
