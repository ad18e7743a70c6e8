/*
 * Pairs the presenter and view roles of the half-screen live room: HalfScreenFrame implements
 * INoticePresent and drives an INoticeView, which supplies the stubs its child frames inflate into
 * and shows the live count and end screen.
 */
package com.taobao.taolive.room.ui.halfscreenframe.halfscreenlive;

import android.view.View;
import android.view.ViewStub;

import com.taobao.gardelix.aliliveframework.frame.BaseFrame;

public class HalfScreenLiveContact {

    public interface INoticeView {
        void onDestory();
        boolean onAddFrameView(BaseFrame frame, int position);
        void onShowLive(long liveCount);
        void onShowEnd();
        void onShowTag();
        View findViewById(int id);
        ViewStub getShowcaseStub();
        ViewStub getLogoStub();
        ViewStub getInputStub();
        ViewStub getFavorAnimStub();
        ViewStub getChatBarStub();
        ViewStub getNoticeWeexStub();
    }

    public interface  INoticePresent {
        void showShareFrame();
    }

}
