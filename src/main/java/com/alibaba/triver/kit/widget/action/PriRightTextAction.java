/*
 * Exposes TextAction's inherited mTextView to callers through a public getter.
 */
package com.alibaba.triver.kit.widget.action;

import android.view.View;

public class PriRightTextAction extends TextAction {
    public View getTextView() {
        return mTextView;
    }
}
