/*
 * Pairs two StateInfo counts, read and unread, each a single int in its own serializable holder.
 * Both stay null until set, so a reader must check for null before calling getCount.
 */
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import java.io.Serializable;

/**
 * How many receivers of a message have read it and how many have not.
 */
public class MessageReceiverState implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The receivers in one state.
     */
    public static class StateInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * There is no range check, so a negative count is stored as given.
         */
        private int count;

        public StateInfo() {
        }

        public StateInfo(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    private StateInfo read;

    private StateInfo unread;

    public StateInfo getRead() {
        return read;
    }

    public void setRead(StateInfo read) {
        this.read = read;
    }

    public StateInfo getUnread() {
        return unread;
    }

    public void setUnread(StateInfo unread) {
        this.unread = unread;
    }
}
