/* Stand-in for the sign-in SDK's risk-data collector (outside SDK, monitoring): observes nothing and
 * reports nothing. */
package com.ali.user.mobile.login.data;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import java.util.List;

public class RDSWraper {

    public static void initObserveViews(List<EditText> accountInputs, List<EditText> passwordInputs,
                                        List<View> clickViews, List<View> screenViews) {
    }

    public static void initPage(Activity activity, String account, String accountType, String pageName) {
    }
}
