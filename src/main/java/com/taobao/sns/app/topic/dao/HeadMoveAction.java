package com.taobao.sns.app.topic.dao;

/**
 * A page head (topic or user head) that follows the drags of the list under it: it stretches on
 * a pull down and asks for a refresh when released far enough.
 */
public interface HeadMoveAction {
    /**
     * True while the head is pulled down past its rest position.
     */
    boolean isScrollMode();

    void notifyDeletaY(int deltaY, int curY);

    void notifyUp(int curY);

    void updateHeight(float deltaY, float totalDeltaY);
}
