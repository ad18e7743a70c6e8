/*
 * Sets the contract for one guide overlay. isValid decides whether to show it and may record the
 * showing, getView supplies the view to attach, and startAnim, stopAnim, hide and destroy drive it
 * afterwards.
 */
package com.taobao.android.interactive.shortvideo.guide;

import android.view.View;

public interface IGuideController {

    class ValidModel{
        /**
         * Read only by the pull-to-next guide's check.
         */
        public boolean hasRecommend;
        public boolean isEndFiveSecondFlag = false;//是否播放到最后5秒
    }

    /**
     * 获取引导视图负责展示
     */
    View getView();

    /**
     * 开始动画
     */
    void startAnim();

    /**
     * 停止动画
     */
    void stopAnim();

    /**
     * 隐藏引导，不可恢复
     */
    void hide();

    /**
     * 释放资源
     */
    void destroy();

    /**
     * 是否符合条件展示
     */
    boolean isValid(ValidModel model);
}
