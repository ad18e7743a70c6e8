/*
 * Checked exception reporting insufficient storage space, carrying only a message.
 */
package com.taobao.persistentstore;

/**
 * 表明空间不足。
 */
public class NotEnoughSpace extends Exception{
    public NotEnoughSpace(String error) {
        super(error);
    }
}
