/* Stand-in for the verify-identity kit's input formatter (outside SDK): rewrites a form row's text as it is typed
 * (spaces in a card number, say). */
package com.alipay.mobile.verifyidentity.ui.inputfomatter;

import android.text.Editable;

public interface APFormatter {

    void format(Editable text);
}
