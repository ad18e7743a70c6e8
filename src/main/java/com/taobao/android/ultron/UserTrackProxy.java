/*
 * Holds one process-wide IUserTrack sink and forwards tracking commits to it, dropping them while
 * no sink is set. getInstance returns one shared proxy, but the sink sits in a static field, so
 * setUserTrack on any instance changes it for all callers. Each method first checks the static
 * $ipChange hook and, when it is set, hands its call to ipc$dispatch instead of running its own
 * body.
 */
package com.taobao.android.ultron;

import com.android.alibaba.ip.runtime.IpChange;

public class UserTrackProxy {

    public static transient volatile IpChange $ipChange;
    private static IUserTrack sUserTack;

    public static UserTrackProxy getInstance(){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (UserTrackProxy)ipChange.ipc$dispatch("getInstance.()Lcom/taobao/android/ultron/UserTrackProxy;", new Object[0]);
        }
        return HOLDER.INSTANCE;
    }

    public void commit(String monitorPoint, String logKey, String arg0, String arg1, String arg2, String[] args) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("commit.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;)V", new Object[]{this, monitorPoint, logKey, arg0, arg1, arg2, args});
            return;
        }
        // Read once into a local so the null check and the call use the same reference even if
        // setUserTrack replaces the sink in between.
        IUserTrack userTack = sUserTack;
        if (userTack != null) {
            userTack.commit(monitorPoint, logKey, arg0, arg1, arg2, args);
        }
    }

    public void setUserTrack(IUserTrack userTack) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setUserTrack.(Lcom/taobao/android/ultron/IUserTrack;)V", new Object[]{this, userTack});
        } else {
            sUserTack = userTack;
        }
    }

    public static class HOLDER {

        public static transient volatile IpChange $ipChange;
        public static final UserTrackProxy INSTANCE = new UserTrackProxy();

        private HOLDER() {}
    }
}
