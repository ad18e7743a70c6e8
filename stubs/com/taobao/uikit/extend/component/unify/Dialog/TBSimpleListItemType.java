/* Stand-in for the UI kit's dialog list item kinds (outside SDK). */
package com.taobao.uikit.extend.component.unify.Dialog;

public enum TBSimpleListItemType {
    NORMAL, ALERT, DISABLE
}
