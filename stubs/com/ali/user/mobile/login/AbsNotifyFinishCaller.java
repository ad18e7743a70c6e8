/* Stand-in for the sign-in SDK's "business step finished" callback (outside SDK): the app's login
 * caller hands its result (any Parcelable, or null) back through notifyPacelable. */
package com.ali.user.mobile.login;

import android.os.Parcelable;

public abstract class AbsNotifyFinishCaller {

    public abstract void notifyPacelable(Parcelable bizRes);
}
