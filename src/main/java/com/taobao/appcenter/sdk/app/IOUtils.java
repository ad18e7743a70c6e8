package com.taobao.appcenter.sdk.app;

import java.io.File;

/**
 * 文件工具。
 */
public class IOUtils {

	/**
	 * 保存用的文件名：文件不存在时原样返回；已存在时在扩展名前加 (1)、(2)…，直到找到不存在的名字。
	 */
	public static String getSaveFileName(String filePath) {
		if (filePath == null || !new File(filePath).exists()) {
			return filePath;
		}
		int dot = filePath.lastIndexOf('.');
		int slash = filePath.lastIndexOf('/');
		String base = dot > slash ? filePath.substring(0, dot) : filePath;
		String ext = dot > slash ? filePath.substring(dot) : "";
		for (int i = 1; ; i++) {
			String candidate = base + "(" + i + ")" + ext;
			if (!new File(candidate).exists()) {
				return candidate;
			}
		}
	}

	/**
	 * 同步删除文件（不提示用户），文件不存在时什么也不做。
	 */
	public static void deleteFileNoToastSync(String filePath) {
		if (filePath == null) {
			return;
		}
		File file = new File(filePath);
		if (file.exists()) {
			file.delete();
		}
	}
}
