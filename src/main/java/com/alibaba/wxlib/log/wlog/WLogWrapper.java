/*
 * Sends log calls to one static LogImp backend shared by every instance and by the static methods.
 * The constructor loads native libraries only when SysUtil.sAPPID is 1, and on success opens a
 * file appender under the app's files directory and installs a WLog backend. Otherwise the backend
 * stays whatever setLogImp last set, which may be null. The instance methods i, d, w and e join a
 * sub-module onto the tag, and the static overloads format printf-style messages. Each path
 * returns without logging when no backend is set.
 */
package com.alibaba.wxlib.log.wlog;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wxlib.log.ILog;
import com.alibaba.wxlib.util.SysUtil;

/**
 * WLog 封装
 */
public class WLogWrapper implements ILog {

    private static final String TAG = "wlog";
	
	/**
	 * Shared by all wrapper instances and static methods and null until setLogImp runs; each
	 * logging call checks it first, so calls made before then are dropped silently.
	 */
	private static LogImp logImp;
	
	public static interface LogImp {
		public void logV(String tag, String fullFileName, String func, int line, int pid, long tid, long maintid, String log);

		public void logI(String tag, String fullFileName, String func, int line, int pid, long tid, long maintid, String log);

		public void logD(String tag, String fullFileName, String func, int line, int pid, long tid, long maintid, String log);

		public void logW(String tag, String fullFileName, String func, int line, int pid, long tid, long maintid, String log);

		public void logE(String tag, String fullFileName, String func, int line, int pid, long tid, long maintid, String log);

		public void logF(String tag, String fullFileName, String func, int line, int pid, long tid, long maintid, String log);

		public int getLogLevel();

		public void appenderClose();

		public void appenderFlush(boolean isSync);
	}
	
	/**
	 * Levels rise with severity, and debugLog lets a message through when the static level is at
	 * or below the message's level, so VERBOSE passes everything and NONE blocks everything.
	 */
	public final static int LEVEL_VERBOSE = 0;
	public final static int LEVEL_DEBUG = 1;
	public final static int LEVEL_INFO = 2;
	public final static int LEVEL_WARNING = 3;
	public final static int LEVEL_ERROR = 4;
	public final static int LEVEL_FATAL = 5;
	public final static int LEVEL_NONE = 6;

	/**
	 * Starts at NONE, so debugLog prints nothing until setLevel lowers it; for example, level 3
	 * (WARNING) lets logW, logE and logF through but drops V, D and I.
	 */
	public static int level = LEVEL_NONE;
	
	/**
	 * Logcat backend that ignores the file, function, line and id arguments and gates each call on
	 * the static level; its flush and close do nothing.
	 */
	private static LogImp debugLog = new LogImp() {
		
		@Override
		public void logW(String tag, String fullFileName, String func, int line, int pid, long tid, long maintid, String log) {
			if (level <= LEVEL_WARNING) {
				Log.w(tag, log);
			}
		}
		
		@Override
		public void logV(String tag, String fullFileName, String func, int line, int pid, long tid, long maintid, String log) {
			if(level <= LEVEL_VERBOSE)
				Log.v(tag, log);
		}
		
		@Override
		public void logI(String tag, String fullFileName, String func, int line, int pid, long tid, long maintid, String log) {
			if (level <= LEVEL_INFO) {
				Log.i(tag, log);
			}
		}
		
		@Override
		public void logF(String tag, String fullFileName, String func, int line, int pid, long tid, long maintid, String log) {
			// FATAL is the highest real level, so only NONE (6) suppresses it; logcat has no fatal
			// call, so the message is written at error priority.
			if (level > LEVEL_FATAL) {
				return;
			}

			Log.e(tag, log);
		}
		
		@Override
		public void logE(String tag, String fullFileName, String func, int line, int pid, long tid, long maintid, String log) {
			if (level <= LEVEL_ERROR) {
				Log.e(tag, log);
			}
		}
		
		@Override
		public void logD(String tag, String fullFileName, String func, int line, int pid, long tid, long maintid, String log) {
			if (level <= LEVEL_DEBUG) {
				Log.d(tag, log);
			}
		}
		
		@Override
		public void appenderFlush(boolean isSync) {
			
		}

		@Override
		public void appenderClose() {
			
		}

		@Override
		public int getLogLevel() {
			// Returns the shared static level, so it follows setLevel.
			return level;
		}
	};
	
	public WLogWrapper(){
		boolean isLoadSuc = false;
		// Any Throwable from loadLibrary, including UnsatisfiedLinkError, leaves isLoadSuc false,
		// so the appender is not opened and the backend is not replaced.
		if (SysUtil.sAPPID == 1) {
			try {
				System.loadLibrary("stlport_shared");
				System.loadLibrary("marsxlog");
				isLoadSuc = true;
			} catch (Throwable e) {
				isLoadSuc = false;
			}
		}
		if (isLoadSuc) {
			String process = SysUtil.getCurProcessName(SysUtil.sApp);
            // Every colon in the combined path and process name becomes an underscore, so a
            // process named "app:push" yields a name ending in "app_push"; the directory argument
            // below still uses the raw process name.
            String logName = (SysUtil.getLogPath() + process).replaceAll(":", "_");
            WLog.appenderOpen(1, 0,SysUtil.getApplication().getFilesDir()+ "/wlog/" +process, logName, "wLog",
                    "a0a3e50254ff04eb1af86620258359349b615e8fd013b676dba73c6e7b461be16df575c8cb4c13d0b4a5ad6c4e0af5312c3832698157c1dcdba3c010cae54dda");
            WLog.setConsoleLogOpen(false);
		    // Replaces the backend for all instances at once, because logImp is static.
		    setLogImp(new WLog());
		}
	}

	@Override
	public void i(String tag, String subModule,String text) {
        // Null text becomes an empty string, and a non-empty subModule is put in front of the tag
        // with "&", so tag "net" with subModule "im" is logged under "im&net".
        if(logImp != null) {
            if(text == null) {
                text = "";
            }
            if(!TextUtils.isEmpty(subModule)){
                // The process id, the current thread id and the main-looper thread id are read
                // fresh on every call.
                logImp.logI(subModule + "&" + tag, "", "", 0, android.os.Process.myPid(), Thread.currentThread().getId(), Looper.getMainLooper().getThread().getId(), text);
            } else {
                logImp.logI(tag, "", "", 0, android.os.Process.myPid(), Thread.currentThread().getId(), Looper.getMainLooper().getThread().getId(), text);
            }
        }
    }
	
	@Override
	public void d(String tag, String subModule,String text) {
        if(logImp != null) {
            if(text == null) {
                text = "";
            }
            if(!TextUtils.isEmpty(subModule)){
                logImp.logD(subModule + "&" + tag, "", "", 0, android.os.Process.myPid(), Thread.currentThread().getId(), Looper.getMainLooper().getThread().getId(), text);
            } else {
                logImp.logD(tag, "", "", 0, android.os.Process.myPid(), Thread.currentThread().getId(), Looper.getMainLooper().getThread().getId(), text);
            }
        }
    }
	
	@Override
	public void w(String tag, String subModule,String text) {
        if(logImp != null) {
            if(text == null) {
                text = "";
            }
            if(!TextUtils.isEmpty(subModule)){
                logImp.logW(subModule + "&" + tag, "", "", 0, android.os.Process.myPid(), Thread.currentThread().getId(), Looper.getMainLooper().getThread().getId(), text);
            } else {
                logImp.logW(tag, "", "", 0, android.os.Process.myPid(), Thread.currentThread().getId(), Looper.getMainLooper().getThread().getId(), text);
            }
        }
    }
	
	@Override
	public void e(String tag, String subModule,String text) {
        if(logImp != null) {
            if(text == null) {
                text = "";
            }
            if(!TextUtils.isEmpty(subModule)){
                logImp.logE(subModule + "&" + tag, "", "", 0, android.os.Process.myPid(), Thread.currentThread().getId(), Looper.getMainLooper().getThread().getId(), text);
            } else {
                logImp.logE(tag, "", "", 0, android.os.Process.myPid(), Thread.currentThread().getId(), Looper.getMainLooper().getThread().getId(), text);
            }
        }
    }
	
	@Override
	public void log(int level, String tag, String subModule,String text){
	    // Acts only when SysUtil.sEnableLogToFile is true. The level parameter hides the static
	    // field and takes Android Log priorities, not the LEVEL_ constants: DEBUG, INFO, WARN and
	    // ERROR go to d, i, w and e, while VERBOSE, ASSERT and any other value are dropped.
	    if(!SysUtil.sEnableLogToFile){
	        return;
	    }
	    switch (level) {
        case Log.DEBUG:
            d(tag, subModule, text);
            break;
            
        case Log.INFO:
            i(tag, subModule, text);
            break;
            
        case Log.WARN:
            w(tag, subModule, text);
            break;
            
        case Log.ERROR:
            e(tag, subModule, text);
            break;

        default:
            break;
        }
	}
	
	@Override
	public void flush() {
		if (logImp != null) {
			// Always passes isSync false; the static appenderFlush lets the caller choose.
			logImp.appenderFlush(false);
		}
	}

	public static void setLogImp(LogImp imp) {
		logImp = imp;
	}
	
	public static LogImp getImpl() {
		return logImp;
	}
	
	public static void appenderClose() {
		if (logImp != null) {
			logImp.appenderClose();
		}
	}

	/**
	 * flush到log
	 */
	public static void appenderFlush(boolean isSync) {
		if (logImp != null) {
			logImp.appenderFlush(isSync);
		}
	}

	/**
	 * Returns NONE when no backend is set, not the static level field.
	 */
	public static int getLogLevel() {
		if (logImp != null) {
			return logImp.getLogLevel();
		}
		return LEVEL_NONE;
	}
	
	/**
	 * Always updates the static level that debugLog checks and writes the change to logcat under
	 * "wlog"; the native WLog level changes only when setLogImp is true, whatever backend is
	 * installed.
	 */
	public static void setLevel(int newLevel, boolean setLogImp) {
		level = newLevel;
		Log.w(TAG, "new log level: " + level);
		if (setLogImp) {
			WLog.setLogLevel(newLevel);
		}
	}

	public static void f(String tag, String format) {
		// The Object[] cast selects the varargs overload with a null array, so the format string
		// is logged as-is and never goes through String.format, which leaves any percent signs
		// literal.
		f(tag, format, (Object[])null);
	}

	public static void e(String tag, String format) {
		e(tag, format, (Object[])null);
	}

	public static void w(String tag, String format) {
		w(tag, format, (Object[])null);
	}

	public static void i(String tag, String format) {
		i(tag, format, (Object[])null);
	}

	public static void d(String tag, String format) {
		d(tag, format, (Object[])null);
	}

	public static void v(String tag, String format) {
		v(tag, format, (Object[])null);
	}

	/**
	 * Unlike the other static overloads, a null message is passed to logF unchanged and not
	 * replaced by an empty string.
	 */
	public static void f(String tag, String format, Object... args) {
		if (logImp != null) {
			String message = format;
			if (args != null) {
				message = String.format(message, args);
			}
			logImp.logF(tag, "", "", 0, android.os.Process.myPid(), Thread.currentThread().getId(), Looper.getMainLooper().getThread().getId(), message);
		}
	}

	public static void e(String tag, String format, Object... args) {
		if (logImp != null) {
			String message = format;
			if (args != null) {
				// Formatting runs only when args is non-null: format "uid=%d" with args {42} gives
				// "uid=42", while a format that does not match its args throws to the caller.
				message = String.format(message, args);
			}
			if (message == null) {
				message = "";
			}
			logImp.logE(tag, "", "", 0, android.os.Process.myPid(), Thread.currentThread().getId(), Looper.getMainLooper().getThread().getId(), message);
		}
	}

	public static void w(String tag, String format, Object... args) {
		if (logImp != null) {
			String message = format;
			if (args != null) {
				message = String.format(message, args);
			}
			if (message == null) {
				message = "";
			}
			logImp.logW(tag, "", "", 0, android.os.Process.myPid(), Thread.currentThread().getId(), Looper.getMainLooper().getThread().getId(), message);
		}
	}

	public static void i(String tag, String format, Object... args) {
		if (logImp != null) {
			String message = format;
			if (args != null) {
				message = String.format(message, args);
			}
			if (message == null) {
				message = "";
			}
			logImp.logI(tag, "", "", 0, android.os.Process.myPid(), Thread.currentThread().getId(), Looper.getMainLooper().getThread().getId(), message);
		}
	}

	public static void d(String tag, String format, Object... args) {
		if (logImp != null) {
			String message = format;
			if (args != null) {
				message = String.format(message, args);
			}
			if (message == null) {
				message = "";
			}
			logImp.logD(tag, "", "", 0, android.os.Process.myPid(), Thread.currentThread().getId(), Looper.getMainLooper().getThread().getId(), message);
		}
	}

	public static void v(String tag, String format, Object... args) {
		if (logImp != null) {
			String message = format;
			if (args != null) {
				message = String.format(message, args);
			}
			if (message == null) {
				message = "";
			}
			logImp.logV(tag, "", "", 0, android.os.Process.myPid(), Thread.currentThread().getId(), Looper.getMainLooper().getThread().getId(), message);
		}
	}

}
