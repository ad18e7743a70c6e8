/*
 * Keeps an ordered, duplicate-free queue of chat messages for audio playback. It admits only audio
 * messages that are unread and have headType 1. AudioPlayList passes every call to a private
 * LinkedDeque and overrides that deque's filter. LinkedDeque is a hand-built doubly linked list
 * that pairs its nodes with a HashSet, so a value already present is ignored on insert. Callers
 * add messages at either end, singly or as lists, and walk the queue with getFirst and next.
 */
package com.taobao.message.chat.message.audio;

import androidx.annotation.NonNull;

import com.taobao.message.chat.component.messageflow.data.MessageVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class AudioPlayList {
    /**
     * Anonymous subclass supplies the admission rule; without this override the base filter
     * rejects every node and the deque stays empty.
     */
    private LinkedDeque<MessageVO> linkedDeque = new LinkedDeque<MessageVO>(){
        @Override
        public boolean filter(MessageVO node) {
            if(node.content instanceof Audio){
                //只保留未读且headType为1的语音消息
                if(node.readStatus == 0 && node.headType == 1){
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * 将消息插入到队首
     */
    public void addFirst(@NonNull MessageVO node){
        linkedDeque.addFirst(node);
    }

    /**
     * 将消息插入到队尾(列表底部)
     */
    public void addLast(@NonNull MessageVO node){
        linkedDeque.addLast(node);
    }

    public void addFirst(@NonNull List<MessageVO> list){
        linkedDeque.addFirst(list);
    }

    public void addLast(@NonNull List<MessageVO> list){
        linkedDeque.addLast(list);
    }

    public void remove(@NonNull MessageVO node){
        linkedDeque.remove(node);
    }

    /**
     * Returns the message after the given one, or null when the given one is last or absent, so a
     * caller can chain next calls to reach the following unread audio.
     */
    public MessageVO next(MessageVO node){
        return linkedDeque.next(node);
    }

    public MessageVO getFirst(){
        return linkedDeque.getFirst();
    }

    public MessageVO getLast(){
        return linkedDeque.getLast();
    }

    /**
     * Every add and remove updates the public fields first, last and uniqueSet together, so the
     * links and the set describe the same elements.
     */
    public static class LinkedDeque<T> {
       public HashSet<T> uniqueSet = new HashSet<>();
       public Node<T> last = null;
       public Node<T> first = null;

        /**
         * 将节点插入到队首，被过滤或已存在时忽略
         */
        public void addFirst(@NonNull T data) {
            if(!filter(data)){
                return;
            }
            // Duplicates are judged by the element's equals and hashCode through the set, so an
            // equal but distinct object is treated as already present.
            if(uniqueSet.contains(data)){
                return;
            }
            uniqueSet.add(data);
            Node<T> node = new Node<T>(data);
            if (first == null) {
                first = node;
                node.prior = null;
                node.next = last;
                if (last != null) {
                    last.prior = node;
                } else {
                    /** 首尾为同一个node节点*/
                    last = node;
                }
            } else {
                first.prior = node;
                node.next = first;
                first = node;
            }
        }

        /**
         * 将节点插入到队尾，被过滤或已存在时忽略
         */
        public void addLast(@NonNull T data) {
            if(!filter(data)){
                return;
            }
            if(uniqueSet.contains(data)){
                return;
            }
            uniqueSet.add(data);
            Node<T> node = new Node<T>(data);
            // When last is empty but first is not, the new node is linked directly after first; in
            // both branches the new node becomes last.
            if (last == null) {
                if(first != null){
                    node.prior = first;
                    node.next = first.next;
                    if(first.next != null){
                        first.next.prior = node;
                    }
                    first.next = node;
                }else{
                    /** 首尾为同一个node节点*/
                    node.prior = null;
                    node.next = null;
                    first = node;
                }
                last = node;
            } else {
                last.next = node;
                node.prior = last;
                last = node;
            }
        }

        public void addFirst(@NonNull List<? extends T> data){
            // The list is copied and reversed because each addFirst pushes onto the head: for [a,
            // b] it adds b, then a, leaving a, b at the front in their original order.
            List<T> temp = new ArrayList<>(data);
            Collections.reverse(temp);
            for (T node : temp) {
                addFirst(node);
            }
        }

        public  void addLast(@NonNull List<? extends T> data) {
            // Appends in list order; filtered or duplicate items are skipped individually without
            // stopping the loop.
            for (T node : data) {
                addLast(node);
            }
        }

        public void remove(@NonNull T data) {
            Node<T> temp = first;
            // Scans the whole list rather than stopping at the first match, unlinking every node
            // equal to data; the removed node keeps its own next pointer, so the loop continues
            // from it.
            while (temp != null) {
                if (temp.node.equals(data)) {
                    /**       A           B          C
                     *     null B     A    C     B    null
                     */
                    if (temp.prior != null) {
                        temp.prior.next = temp.next;
                    }else{
                        first = temp.next;
                    }
                    if(temp.next != null){
                        temp.next.prior = temp.prior;
                    }else{
                        if (temp.prior != null) {
                            temp.prior.next = temp.next;
                        }
                        last = temp.prior;
                    }
                    uniqueSet.remove(data);
                }
                temp = temp.next;
            }
        }

        /**
         * A match on the tail node keeps the scan going until it ends with null; a match anywhere
         * else returns its successor's value.
         */
        public T next(T data){
            Node<T> temp = first;
            while (temp != null) {
                if (temp.node.equals(data)) {
                    if(temp.next != null) {
                        return temp.next.node;
                    }
                }
                temp = temp.next;
            }
            return null;
        }

        public T getFirst(){
            if(first == null){
                return null;
            }
            return first.node;
        }

        public T getLast(){
            if(last == null){
                return null;
            }
            return last.node;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            Node<T> temp = first;
            while (temp != null) {
                builder.append(temp.node.toString());
                temp = temp.next;
            }
            return builder.toString();
        }

        /**
         * 过滤不能放进列表的节点
         */
        public boolean filter(T node){
            // Each add method returns early when this is false, so a plain LinkedDeque accepts
            // nothing until a subclass overrides it.
            return false;
        }

        public static class Node<T> {
            public T node;
            public Node<T> next;
            public Node<T> prior;

            public Node(T node) {
                this.node = node;
            }
        }
    }

}
