/*
 * Holds permission name strings as compile-time constants in a nested permission class, so code
 * can refer to them by field name.
 */
package in.srain.cube;

public final class Manifest {
    public final static class permission {
        public static final String DELETE_DOWNLOAD = "com.taobao.appcenter.permission.DELETE_DOWNLOAD";
        public static final String DOWNLOAD_STATUS_CHANGE = "com.taobao.appcenter.permission.DOWNLOAD_STATUS_CHANGE";
        public static final String agoo = "com.taobao.etao.permission.agoo";
    }
}
