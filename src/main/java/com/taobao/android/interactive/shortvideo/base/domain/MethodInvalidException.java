/*
 * Unchecked exception whose factory builds a message that names one method as invalid and lists
 * the methods of the same class to call instead.
 */
package com.taobao.android.interactive.shortvideo.base.domain;

/**
 * 方法非法运行异常
 */
public class MethodInvalidException extends RuntimeException {

    public static MethodInvalidException getInstance(String className, String currentMethod,
                                               String... nextPossibleMethods) {
        // For example, ("Player", "stop", "pause") gives "The method Player.stop is invalid,
        // please use Player.pause ", with a trailing space. With no alternatives, the message ends
        // after "please use ".
        String reason = "The method " + className + '.' + currentMethod + " is invalid, please use ";
        for (String nextPossibleMethod : nextPossibleMethods) {
            reason += className + '.' + nextPossibleMethod + ' ';
        }
        return new MethodInvalidException(reason);
    }


    public MethodInvalidException(String detailMessage) {
        super(detailMessage);
    }
}
