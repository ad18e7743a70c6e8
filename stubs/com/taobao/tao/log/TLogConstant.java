/* Stand-in for the log SDK's TLogConstant (outside SDK): the four bytes that open every log file this build writes. */
package com.taobao.tao.log;

public class TLogConstant {
    public static final byte[] MAGIC_NUMBER = {'T', 'L', 'O', 'G'};
}
