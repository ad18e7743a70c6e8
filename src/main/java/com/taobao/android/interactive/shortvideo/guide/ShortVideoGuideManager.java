/*
 * Picks at most one guide per call from a fixed priority list: pull-to-next, then video-end
 * pull-to-next, then double-click. Each class is built through GuideControllerFactory and asked
 * isValid in order. The first one that passes is dropped from the list, so this manager never
 * offers it again. Its view is then added to the container, and it is returned. Null comes back
 * when none passes.
 */
package com.taobao.android.interactive.shortvideo.guide;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import java.util.ArrayList;

/**
 * 引导控制类
 */
public class ShortVideoGuideManager {
    private ViewGroup mContainer;
    private ArrayList<Class<? extends IGuideController>> queue;

    public ShortVideoGuideManager(ViewGroup container) {
        this.mContainer = container;

        if (queue == null) {
            queue = new ArrayList<>();
        }
        queue.add(PullToNextGuideController.class);
        queue.add(VideoEndPullToNextGuideController.class);
        queue.add(DoubleClickGuideController.class);
    }

    @Nullable
    public IGuideController getGuideController(Context context, IGuideController.ValidModel validModel){

        if(queue.size() > 0){
            for (Class<?extends IGuideController> controllerClass : queue) {
                // Every candidate ahead of the winner is built, which inflates its layout, and
                // then checked.
                IGuideController controller = GuideControllerFactory.newInstance(controllerClass, context);
                if (controller != null) {
                    if (controller.isValid(validModel)) {
                        // Removing from the list during the for-each is safe here only because the
                        // method returns right away and the iterator is never advanced again.
                        queue.remove(controllerClass);
                        if (mContainer != null) {
                            mContainer.addView(controller.getView());
                        }
                        return controller;
                    }
                }
            }
        }
        return null;
    }

    public void onDestroy(){
        // After this, later calls still return a controller but no longer attach its view
        // anywhere.
        mContainer = null;
    }

}
