/* Stand-in for the address SDK's settings (outside SDK): holds the app's navigation hook. */
package com.taobao.android.address.wrapper;

public class AddressSettings {
    private static NavigateProvider sNavigateProvider;

    public static void setNavigateProvider(NavigateProvider provider) {
        sNavigateProvider = provider;
    }

    public static NavigateProvider getNavigateProvider() {
        return sNavigateProvider;
    }
}
