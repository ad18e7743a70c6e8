/*
 * Collects five custom permission names as string constants in the nested permission class, so
 * code can refer to them instead of repeating the literals.
 */
package com.taobao.etao;

public final class Manifest {
    public final static class permission {
        public final static String PUSH_PROVIDER = "com.taobao.etao.permission.PUSH_PROVIDER";//push_provider
        public final static String PUSH_WRITE_PROVIDER = "com.taobao.etao.permission.PUSH_WRITE_PROVIDER";//push_write_provider
        public final static String agoo = "com.taobao.etao.permission.agoo";//agoo
        public final static String PROCESS_PUSH_MSG = "com.taobao.etao.permission.PROCESS_PUSH_MSG";//process_push_msg
        public final static String MIPUSH_RECEIVE = "com.taobao.etao.permission.MIPUSH_RECEIVE";//mipush_receive
    }
}
