/*
 * Mutable rectangle holding four integer edges, bottom, left, right and top, each with a getter
 * and a setter. Every accessor first reads the static $ipChange hook. When the hook is set, the
 * call goes to its ipc$dispatch with a descriptor key and an argument array headed by the
 * instance, and the field is left untouched. Otherwise the field is read or written directly.
 */
package com.alibaba.ariver.tracedebug.bean;

import com.android.alibaba.ip.runtime.IpChange;

public class ClientRect {

    public static transient volatile IpChange $ipChange;

    /**
     * Edges default to 0 and are set independently; nothing keeps left at or below right, or top
     * at or below bottom.
     */
    private int bottom;
    private int left;
    private int right;
    private int top;

    public int getBottom() {
        IpChange change = $ipChange;
        if (change != null) {
            // The result is read through Number.intValue, so any numeric box is accepted.
            return ((Number) change.ipc$dispatch("getBottom.()I", new Object[]{this})).intValue();
        }
        return bottom;
    }

    public void setBottom(int bottom) {
        IpChange change = $ipChange;
        if (change != null) {
            // The int is boxed to fit the Object argument array.
            change.ipc$dispatch("setBottom.(I)V", new Object[]{this, Integer.valueOf(bottom)});
            return;
        }
        this.bottom = bottom;
    }

    public int getLeft() {
        IpChange change = $ipChange;
        if (change != null) {
            return ((Number) change.ipc$dispatch("getLeft.()I", new Object[]{this})).intValue();
        }
        return left;
    }

    public void setLeft(int left) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setLeft.(I)V", new Object[]{this, Integer.valueOf(left)});
            return;
        }
        this.left = left;
    }

    public int getRight() {
        IpChange change = $ipChange;
        if (change != null) {
            return ((Number) change.ipc$dispatch("getRight.()I", new Object[]{this})).intValue();
        }
        return right;
    }

    public void setRight(int right) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setRight.(I)V", new Object[]{this, Integer.valueOf(right)});
            return;
        }
        this.right = right;
    }

    public int getTop() {
        IpChange change = $ipChange;
        if (change != null) {
            return ((Number) change.ipc$dispatch("getTop.()I", new Object[]{this})).intValue();
        }
        return top;
    }

    public void setTop(int top) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setTop.(I)V", new Object[]{this, Integer.valueOf(top)});
            return;
        }
        this.top = top;
    }
}
