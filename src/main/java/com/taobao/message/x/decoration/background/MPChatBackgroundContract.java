/*
 * Shared contract for the chat background component. It holds the component's registered name and
 * the setBackground call, which GroupBackgroundFeature makes with two URLs and a null local path.
 * It also holds two size key names.
 */
package com.taobao.message.x.decoration.background;

import com.android.alibaba.ip.runtime.IpChange;

public class MPChatBackgroundContract {
    public static volatile transient /* synthetic */ IpChange $ipChange;

    public static final String NAME = "MPChatBackgroundComponent";

    public interface Interface {
        public void setBackground(String bgUrl, String rbgUrl, String bgLocalPath);
    }

    public interface Constants {
        public static final String MP_CHAT_WIDTH = "mpChatWidth";
        public static final String MP_CHAT_HEIGHT = "mpChatHeight";
    }

}
