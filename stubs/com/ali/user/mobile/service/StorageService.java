/* Stand-in for the sign-in SDK's storage service (outside SDK): the app keys the sign-in flow is configured with. */
package com.ali.user.mobile.service;

public interface StorageService {

    /** The app key at index (0 is the app's own key). */
    String getAppKey(int index);
}
