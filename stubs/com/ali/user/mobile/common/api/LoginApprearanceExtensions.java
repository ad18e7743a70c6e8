/* Stand-in for the sign-in SDK's page customisation (outside SDK): the app overrides what it wants changed on
   the sign-in page; the defaults leave the page as it is. */
package com.ali.user.mobile.common.api;

public class LoginApprearanceExtensions {
    public String getLoginPageTitle() {
        return null;
    }

    public boolean needLoginBackButton() {
        return true;
    }

    /** A fragment class that replaces the sign-in page's own, or null to keep it. */
    public Class<?> getFullyCustomizeLoginFragment() {
        return null;
    }
}
