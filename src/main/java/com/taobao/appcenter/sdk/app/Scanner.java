/*
 * Builds an ApkFileInfo from an installed package's PackageInfo, holding its system or user type,
 * package name, MD5 hex strings of its signing certificates, and version code. The bCertMd5 and
 * bLoadCert parameters are never read. When info.signatures is null, the MD5 list is left empty.
 */
package com.taobao.appcenter.sdk.app;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.taobao.util.DigestUtils;
import android.text.TextUtils;

import com.taobao.taoapp.api.ApkFileInfo;
import com.taobao.taoapp.api.ApkFileInfo.APP_TYPE;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * app扫描业务
 * */
public class Scanner {

	private static final String TAG = "Scanner";

	/**
	 * 分析apk
	 */
	public static ApkFileInfo getApkFileInfo(PackageInfo info,
			boolean bCertMd5, boolean bLoadCert) {

		ApkFileInfo apkFileInfo = new ApkFileInfo();

		// 设置apk属于系统还是用户级别
		boolean bSystemApp = (info.applicationInfo.flags
				& ApplicationInfo.FLAG_SYSTEM) != 0
				&& (info.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0;

		if (bSystemApp) {
			apkFileInfo.setAppType(APP_TYPE.APP_TYPE_SYSTEM);
		} else {
			apkFileInfo.setAppType(APP_TYPE.APP_TYPE_USER);
		}

		apkFileInfo.setPackageName(info.packageName);

		List<String> pubkeyMd5ListList = new ArrayList<String>();

		Signature[] signatures = info.signatures;
		if (signatures != null) {

			for (int j = 0; j < signatures.length; ++j) {
				// 公钥md5值
				String pubKeyMd5 = null;

				// If hashing throws, pubKeyMd5 stays null and that signature is skipped.
				try {
					pubKeyMd5 = DigestUtils.md5ToHex(new ByteArrayInputStream(
							signatures[j].toByteArray()));
				} catch (Exception e) {
				}

				if (!TextUtils.isEmpty(pubKeyMd5)) {// 如果公钥md5值不空

					// Only index 0 sets the primary hash, so if the first signature fails to hash,
					// no primary is set even when later ones succeed.
					if (j == 0) {// 只记录第一个
						apkFileInfo.setPubKeyMd5(pubKeyMd5);
					}

					pubkeyMd5ListList.add(pubKeyMd5);
				}
			}
		}

		// Always set, even when the list is empty.
		apkFileInfo.setPubkeyMd5ListList(pubkeyMd5ListList);
		apkFileInfo.setVersionCode(info.versionCode);
		return apkFileInfo;
	}

}
