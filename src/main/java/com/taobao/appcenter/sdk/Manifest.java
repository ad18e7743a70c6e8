/*
 * Holds custom permission names as string constants under a nested permission class, mirroring
 * Android's generated Manifest.permission layout. Code can then write Manifest.permission.X
 * instead of repeating the literal strings.
 */
package com.taobao.appcenter.sdk;

/**
 * 定义AndroidManifest.xml中的权限名称
 */
public final class Manifest {
	/**
	 * Each value is the full permission string and must match the manifest declaration exactly, or
	 * checks that use it will not match; the Javadoc above each constant repeats the value, so a
	 * change must update both.
	 */
	public static final class permission {
		/**
		 * com.setaobao.bbox.permission.APP_STATE
		 */
		public static final String APP_STATE                           = "com.setaobao.bbox.permission.APP_STATE";
		/**
		 * com.taobao.appcenter.permission.DELETE_DOWNLOAD
		 */
		public static final String DELETE_DOWNLOAD                     = "com.taobao.appcenter.permission.DELETE_DOWNLOAD";
		/**
		 * com.ut.permission.DEVICE_STATE
		 */
		public static final String DEVICE_STATE                        = "com.ut.permission.DEVICE_STATE";
		/**
		 * com.taobao.appcenter.permission.DOWNLOAD_STATUS_CHANGE
		 */
		public static final String DOWNLOAD_STATUS_CHANGE              = "com.taobao.appcenter.permission.DOWNLOAD_STATUS_CHANGE";
		/**
		 * org.agoo.android.permission.MESSAGE
		 */
		public static final String MESSAGE                             = "org.agoo.android.permission.MESSAGE";
		/**
		 * com.taobao.appcenter.permission.SECURITY
		 */
		public static final String SECURITY                            = "com.taobao.appcenter.permission.SECURITY";
		/**
		 * com.taobao.appcenter.permission.SUPERMAN
		 */
		public static final String SUPERMAN                            = "com.taobao.appcenter.permission.SUPERMAN";
		/**
		 * com.taobao.appcenter.permission.TAOAPP
		 */
		public static final String TAOAPP                              = "com.taobao.appcenter.permission.TAOAPP";
	}
}
