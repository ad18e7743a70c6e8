/*
 * Looks up installed-package data through the PackageManager of TaoApplication.context.
 * getAppInfoByPackageName returns null for an empty name or an unknown package, and
 * hasInstalledApp builds on it to compare version codes. The two list methods return null if the
 * query throws, so callers must null-check every result.
 */
package com.cyrarex.mobile.jfbtaskcenter.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.taobao.tao.TaoApplication;

import java.util.List;

public class AppInstalledUtil {

	public static PackageInfo getAppInfoByPackageName(String packageName) {
		PackageInfo packageInfo = null;
		if (!TextUtils.isEmpty(packageName)) {
			PackageManager pManager = TaoApplication.context.getPackageManager();
			try {
				// GET_UNINSTALLED_PACKAGES also matches packages that were uninstalled but kept
				// their data, so those do not yield null here.
				packageInfo = pManager.getPackageInfo(packageName,PackageManager.GET_UNINSTALLED_PACKAGES);
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		return packageInfo;
	}

	public static boolean hasInstalledApp(String packageName,int p_appversion) {
		PackageInfo packageInfo = getAppInfoByPackageName(packageName);
		// The comparison is strict: an installed versionCode of 5 with p_appversion 5 returns
		// false, while versionCode 6 returns true.
		if (null!= packageInfo 	 && packageInfo.versionCode>p_appversion) {
			return true;
		} else {
			return false;
		}
	}

	public static List<ApplicationInfo> getIntalledAppInfo(){
		List<ApplicationInfo> apps = null;
		try {
		PackageManager pm = TaoApplication.context.getPackageManager();
		// 获取到安装包列表
	    apps = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
		}catch(Exception e){
		}
		return apps;
	}
	
	public static List<PackageInfo> getIntalledPackageInfo(){
		// 获取到安装包列表
		List<PackageInfo> apps = null;
		try {
		PackageManager pm = TaoApplication.context.getPackageManager();
	    // Flag 0 requests only the basic PackageInfo fields.
	    apps = pm.getInstalledPackages(0);
		}catch(Exception e){
			e.printStackTrace();
		}
		return apps;
	}
	
	
    /**
     * A non-static inner class, so each instance needs an enclosing AppInstalledUtil object; every
     * field is a String, versionCode included.
     */
    class  APPInfo{
    	
    	String name;
	    	
	    String version;
	    
	    String versionCode;
	    
	    String  packageName;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getVersion() {
			return version;
		}

		public void setVersion(String version) {
			this.version = version;
		}

		public String getVersionCode() {
			return versionCode;
		}

		public void setVersionCode(String versionCode) {
			this.versionCode = versionCode;
		}

		public String getPackageName() {
			return packageName;
		}

		public void setPackageName(String packageName) {
			this.packageName = packageName;
		}
    }
}
