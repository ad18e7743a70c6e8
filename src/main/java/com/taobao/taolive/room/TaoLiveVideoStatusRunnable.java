/*
 * Runs on the UI thread after a time-shift playback error and shows a short toast with a fixed
 * message, using the Activity context reached through the listener's controller; when $ipChange is
 * set, run forwards to it instead.
 */
package com.taobao.taolive.room;

import android.widget.Toast;

import com.android.alibaba.ip.runtime.IpChange;

public class TaoLiveVideoStatusRunnable implements Runnable {
    public static transient volatile IpChange $ipChange;
    public final TaoLiveVideoStatusListener listener;

    public TaoLiveVideoStatusRunnable(TaoLiveVideoStatusListener taoLiveVideoStatusListener) {
        this.listener = taoLiveVideoStatusListener;
    }

    @Override
    public void run() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Toast.makeText(this.listener.liveController.mContext, "时移播放出错，返回直播中！", Toast.LENGTH_SHORT).show();
        } else {
            ipChange.ipc$dispatch("run.()V", new Object[]{this});
        }
    }
}
