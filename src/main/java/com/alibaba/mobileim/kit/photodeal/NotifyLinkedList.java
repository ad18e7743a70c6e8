package com.alibaba.mobileim.kit.photodeal;

import java.util.LinkedList;

/**
 * The editor's list of actions (strokes, mosaics, texts): tells its listener when one is added or
 * taken back, so the undo button can show whether there is anything to undo.
 */
public class NotifyLinkedList<E> extends LinkedList<E> {

    public interface LinkedListOperateListner {
        void notifyAdd();

        void notifyremove();
    }

    private LinkedListOperateListner mListener;

    public void setLinkedListOperateListner(LinkedListOperateListner listener) {
        mListener = listener;
    }

    @Override
    public boolean add(E e) {
        boolean added = super.add(e);
        if (mListener != null) {
            mListener.notifyAdd();
        }
        return added;
    }

    @Override
    public E removeLast() {
        E last = super.removeLast();
        if (mListener != null) {
            mListener.notifyremove();
        }
        return last;
    }
}
