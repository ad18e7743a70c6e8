package com.taobao.statistic.utils;

public class FileUtils {

	/**
	 * A plain file name: no folder separator and none of the characters file systems refuse.
	 */
	public static boolean isFileValid(String filename) {
		return filename.matches("[^/\\\\:*?\"<>|]+") && !filename.equals(".") && !filename.equals("..");
	}
}
