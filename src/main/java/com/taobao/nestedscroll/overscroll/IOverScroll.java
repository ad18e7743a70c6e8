package com.taobao.nestedscroll.overscroll;

/**
 * A scrolling view told of scroll it could not take: the direction it cannot scroll in any more and the
 * distance past its edge.
 */
public interface IOverScroll {

    /** dy's sign is the direction the view cannot scroll in (0: it can scroll both ways). */
    void onDisabledDirection(int dy);

    /** The view reached its edge with dy (and dx) left over. */
    void onReachedEdge(int dy, int dx);
}
