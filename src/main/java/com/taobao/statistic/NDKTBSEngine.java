/*
 * Loads the native tracing library and declares its native entry points. The library is loaded
 * either by name from the system library path or from the app's files directory, and in the second
 * case the CPU-specific copy is first copied out of assets if it is missing. java_side_init must
 * succeed before any native method is called, because the natives are bound only once the library
 * is loaded. It also sets the paths that loadFile relies on.
 */
package com.taobao.statistic;

import android.content.Context;
import android.os.Build;

import com.taobao.statistic.utils.FileManager;
import com.taobao.statistic.utils.StringUtils;

import java.io.File;
import java.lang.reflect.Field;

public class NDKTBSEngine {

	private static final String SO_LIBRARY_NAME = "libndk-tbsengine-3.0.so";

	private static String FILES_PATH = null, FILES_TBSENGINE_PATH = null;

	/**
	 * When true, java_side_init loads the library by name and skips the files-directory path and
	 * the asset copy entirely.
	 */
	public static boolean loadLibraryFromSystem = false;

	private static final String ARMEABI = "armeabi";
	private static final String MIPS = "mips";
	private static final String X86 = "x86";
	private static final String ARMEABI_PATH = "so" + "/" + ARMEABI + "/" + "libndk-tbsengine-3.0.so";
	private static final String MIPS_PATH = "so" + "/" + MIPS + "/" + "libndk-tbsengine-3.0.so";
	private static final String X86_PATH = "so" + "/" + X86 + "/" + "libndk-tbsengine-3.0.so";

	// 用来记录之前的旧版本.so的名称。
	// 当需要拷贝so文件的时候，本Java文件会检索下列的数组，删除存在的文件。
	// 如果要删除历史遗留的so，增加到里面
	private static final String[] VERSION_HISTORY_LIST = new String[] {
			"libndk-tbsengine.so",
			"libndk-tbsengine-2.0.so" };

	static boolean java_side_init(Context ctx) {

		if (loadLibraryFromSystem) {

			// System.loadLibrary 需要去掉 "lib" 前缀和 ".so" 后缀的库名
			try {
				System.loadLibrary("ndk-tbsengine-3.0");
			} catch (Throwable t) {
				ECLog.v("java_side_init", "Load Library Error");
				return false;
			}

		} else {
			if (ctx == null)
				return false;

			// The paths are kept in static fields so that loadFile can later clear old library
			// names and write the new copy beside them. A null context returns false before these
			// fields are set.
			FILES_PATH = "/data/data/" + ctx.getPackageName() + "/files";
			FILES_TBSENGINE_PATH = FILES_PATH + "/" + SO_LIBRARY_NAME;

			ECLog.i("FILES_PATH", FILES_PATH);
			ECLog.i("FILES_TBSENGINE_PATH", FILES_TBSENGINE_PATH);

			// A library that is already in the files directory is loaded directly. Only a missing
			// file triggers the copy from assets, and any load failure makes the method return
			// false.
			File f = new File(FILES_TBSENGINE_PATH);
			if (f.exists()) {
				try {
					System.load(FILES_TBSENGINE_PATH);
				} catch (Throwable e) {
					ECLog.v("java_side_init", "Load Library Error");
					return false;
				}
			} else {
				// 将so文件copy到应用文件夹下
				if (loadFile(ctx)) {
					try {
						System.load(FILES_TBSENGINE_PATH);
					} catch (Throwable e) {
						ECLog.v("java_side_init", "Load Library Error");
						return false;
					}
				} else {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Reads a public static Build field by name through reflection. It returns "Unknown" when the
	 * field does not exist, when its value is null (toString then throws) or when access fails.
	 */
	private static String getFieldReflectively(Build build, String fieldName) {
		String result = "Unknown";
		try {
			Class buildClass = Build.class;
			Field field = buildClass.getField(fieldName);
			Object value = field.get(build);
			result = value.toString();
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 将assets中的so文件copy到应用文件目录
	 */
	private static boolean loadFile(Context c) {
		int index = 0;

		// 把旧版本SO文件都删除
		while (index < VERSION_HISTORY_LIST.length) {

			if (!StringUtils.isEmpty(VERSION_HISTORY_LIST[index])) {
				File oldLibraryFile = new File(FILES_PATH + "/" + VERSION_HISTORY_LIST[index]);
				ECLog.i("OLD_LIBRARY", oldLibraryFile.getAbsolutePath());
				// 如果旧版本存在，那么就删除吧
				if (oldLibraryFile.exists()) {
					oldLibraryFile.delete();
				}
			}
			index++;
		}

		byte[] soData = null;
		// After lowercasing, any CPU_ABI other than exactly mips or x86, such as armeabi-v7a,
		// falls through to the armeabi copy. An empty or unreadable value is also mapped to
		// armeabi.
		String cpuAbi = getFieldReflectively(new Build(), "CPU_ABI");
		if (StringUtils.isEmpty(cpuAbi) || cpuAbi.equals("Unknown")) {
			cpuAbi = ARMEABI;
		}
		cpuAbi = cpuAbi.toLowerCase();
		if (cpuAbi.equals(MIPS)) {
			ECLog.i("NDKTBSEngine-LoadFile", "mips");
			soData = FileManager.getAssetsFileData(c, MIPS_PATH);
		} else if (cpuAbi.equals(X86)) {
			ECLog.i("NDKTBSEngine-LoadFile", "x86");
			soData = FileManager.getAssetsFileData(c, X86_PATH);
		} else {
			ECLog.i("NDKTBSEngine-LoadFile", "armeabi");
			soData = FileManager.getAssetsFileData(c, ARMEABI_PATH);
		};

		boolean isCopySucc = false;
		if (soData != null) {
			// The copy succeeds only if the asset was found and writeFileData returned true.
			// Otherwise false is returned, and java_side_init gives up without loading.
			isCopySucc = FileManager.writeFileData(c, SO_LIBRARY_NAME, soData);
		} else {
			ECLog.i("NDKTBSEngine-LoadFile", "sodata is null");
		}
		return isCopySucc;
	}

	static native long Init(long writeSessionBufferSize, long writeTracesBufferSize, String filename);

	static native long Uninit();

	static native byte[] GetTracePackage();

	static native long GetTracePackageSize();

	static native long WriteData(byte[] event, byte[] traces);

	static native long ReleaseTracePackage();
}
