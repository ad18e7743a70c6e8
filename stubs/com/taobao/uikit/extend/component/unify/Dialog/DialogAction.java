/* Stand-in for the UI kit's dialog button kinds (outside SDK). */
package com.taobao.uikit.extend.component.unify.Dialog;

public enum DialogAction {
    POSITIVE, NEUTRAL, NEGATIVE
}
