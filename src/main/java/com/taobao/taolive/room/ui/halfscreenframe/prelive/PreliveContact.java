/*
 * Declares the pre-live view contract that PreliveView implements and PreliveFrame drives.
 */
package com.taobao.taolive.room.ui.halfscreenframe.prelive;

import com.android.alibaba.ip.runtime.IpChange;

public class PreliveContact {
    public static transient volatile IpChange $ipChange;

    public interface IPreliveView {
        void hide();

        void onDestory();

        void onShowCoverImg(int contentHigh, String coverImg);

        void onShowFullScreen(boolean hasFocus);

        void show();
    }
}
