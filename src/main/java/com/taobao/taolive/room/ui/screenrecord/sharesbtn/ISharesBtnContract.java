/*
 * Defines the presenter and view halves of the share-button panel: the view's clicks call the
 * presenter's start actions, and the presenter drives the view's visibility calls.
 */
package com.taobao.taolive.room.ui.screenrecord.sharesbtn;

public class ISharesBtnContract {
    public interface ISharesBtnPresent {

        void startReport();
        /**
         * 开始连麦
         */
        void startLinkLive();
    }

    public interface ISharesBtnView {

        /**
         * 是否可以连麦
         * @param enable
         */
        void enableLinkLive(boolean enable);
        /**
         * 关闭按钮
         */
        void onCloseSharesBtn();
        /**
         * destroy
         */
        void onDestroy();
    }
}
