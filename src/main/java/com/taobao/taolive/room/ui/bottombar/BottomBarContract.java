/*
 * Groups the two interfaces that split the bottom bar between a presenter, which carries out
 * actions such as share, report, product list and input, and a view, which shows, hides, animates
 * and updates its controls.
 */
package com.taobao.taolive.room.ui.bottombar;

import android.view.View;
import android.view.ViewStub;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

public class BottomBarContract {
    public static transient volatile IpChange $ipChange;

    public interface IChatBottomBarPresent {
        void closeShares();

        void showInputMethod();

        void showProductList();

        void showReport();

        void showShare();

        void showShares();
    }

    /**
     * BaseBottomBar implements checkTimePlayMode, show and hide from this interface and leaves the
     * rest to its subclasses.
     */
    public interface IChatBottomBarView {
        void checkTimePlayMode();

        ViewStub getFavorCountStub();

        View getViewByName(String name);

        void hide();

        void onHideCaseAnim(View view);

        void onResetShares();

        void onShowCaseAnim(View view);

        void onShowEnd();

        void onShowReplay();

        void onShowShares();

        void onUpdateProductNum(int i);

        void setUpSkin(HashMap<String, String> hashMap);

        void show();
    }
}
