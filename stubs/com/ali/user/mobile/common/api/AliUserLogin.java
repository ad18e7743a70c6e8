/* Stand-in for the sign-in SDK's settings entry (outside SDK): keeps the app's sign-in page customisation. */
package com.ali.user.mobile.common.api;

public class AliUserLogin {
    private static LoginApprearanceExtensions sAppreanceExtentions;

    public static void setLoginAppreanceExtions(LoginApprearanceExtensions extensions) {
        sAppreanceExtentions = extensions;
    }

    public static LoginApprearanceExtensions getAppreanceExtentions() {
        return sAppreanceExtentions;
    }
}
