/* Stand-in for the UI kit's dialog button kinds (outside SDK): a normal button, or one that warns (a destructive
 * choice), as the material dialog's builder takes them. */
package com.taobao.uikit.extend.component.unify;

public enum TBButtonType {
    NORMAL,
    ALERT
}
