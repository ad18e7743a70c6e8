/* Stand-in for the live SDK's app-background strategy (outside SDK): the app tells the SDK when it goes to and
   comes back from the background through the listener the SDK hands it. */
package com.taobao.taolive.sdk.core.interfaces;

public interface IAppBackgroundStrategy {

    void setAppBackgroundListener(IAppBackgroundListener listener);

    interface IAppBackgroundListener {
        void onAppInForeground();

        void onAppInBackgroud();
    }
}
