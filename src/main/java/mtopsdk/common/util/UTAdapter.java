/*
 * Forwards statistics events to a class loaded by name at runtime and calls its commitEvent
 * methods through reflection, so nothing here links to that class when compiled. Each commit
 * overload builds an argument array and invokes one of four lazily found methods; the two simplest
 * overloads share one lookup. Each lookup runs at most once, because its flag is set even when the
 * class or method is missing, and after a failure that overload quietly does nothing. All lookups
 * write the shared static cls. Exceptions from lookup and invocation are caught and logged instead
 * of reaching the caller.
 */
package mtopsdk.common.util;

import java.lang.reflect.Method;

/**
 * UT统计相关适配器
 *
 */
public class UTAdapter {
    /**
     * 缓存统计事件
     */
    public static final int  MTOPSDK_EVENT_CACHE             = 64302;

    /**
     * 接口发起成功率事件
     */
    public static final int  MTOPSDK_EVENT_ERROR             = 64391;

    /**
     * 接口返回错误统计事件
     */
    public static final int  MTOPSDK_EVENT_ERROR_COMMON      = 64390;

    /**
     * 文件上传统计事件
     */
    public static final int  MTOPSDK_EVENT_FILE_UPLOAD       = 64303;

    /**
     * 请求链路复用率统计事件
     */
    public static final int  MTOPSDK_EVENT_LINK_MULTIPLEXING = 64350;

    /**
     * 网络性能数据统计事件
     */
    public static final int  MTOPSDK_EVENT_PERFORMANCE       = 64301;

    /**
     * 网络性能数据统计事件V2版本
     */
    public static final int  MTOPSDK_EVENT_PERFORMANCE_STATISTICS       = 64351;

    /**
     * mtop sdk ut log tag
     */
    private static final String MTOPSDK_UT_TAG        = "MTOPSDK";

    /**
     * Joined with the module name in the three-argument commit, e.g. module "upload" gives tag
     * "MTOPSDK.upload".
     */
    private static final String MTOPSDK_UT_TAG_PREFIX = "MTOPSDK.";

    private static final String TAG                          = "mtopsdk.UTAdapter";




    /**
     * Shared by every lookup method; each assigns the class it loads by the same name, and the
     * commit overloads pass it as the receiver of a static invoke, where the receiver is ignored.
     */
    private static Class<?> cls ;

    private static Method commitMethod = null;
    /**
     * True means a lookup was attempted, not that it succeeded, so commitMethod may still be null.
     */
    private static boolean getMethod = false;

    /**
     * There is one cached Method per lookup, not per signature. The first paramType passed in
     * decides which method getNetPerfMethod returns.
     */
    private static Method netPerfCommitMethod = null;
    private static boolean netPerfGetMethod = false;

    private static Method netPerfShortCommitMethod = null;
    /**
     * Same attempt-once flag for the five-argument lookup.
     */
    private static boolean netPerfShortGetMethod = false;

    private static Method netExcepCommitMethod = null;
    /**
     * Same attempt-once flag for the four-argument lookup.
     */
    private static boolean netExcepGetMethod = false;



    /**
     * ut事件上报
     */
    public static void commit(final int event, final String message) {
        try {
            // The event is boxed to Integer here and unboxed by invoke to match the int parameter;
            // message fills the Object slot of the found signature.
            Object[] param = new Object[] { MTOPSDK_UT_TAG, event, message };
            // getMethod must run before commitMethod is read, because it fills that field and cls
            // on first use.
            if (getMethod() != null && cls != null) {
                commitMethod.invoke(cls, param);
            }
        } catch (Exception e) {
            // Unlike the other overloads, a failure here is logged at info level.
            TBSdkLog.i(TAG,
                    StackTraceUtil.getCustomStackTrace(e, "UTAdapter commit(int eventId, String msg) failed ---"));
        }
    }

    /**
     * ut事件上报
     */
    public static void commit(final String module, final int event, final String message) {
        try {
            Object[] param = new Object[] { MTOPSDK_UT_TAG_PREFIX + module, event, message };
            if (getMethod() != null && cls != null) {
                commitMethod.invoke(cls, param);
            }
        } catch (Exception e) {
            TBSdkLog.e(TAG,
                    StackTraceUtil.getCustomStackTrace(e, "UTAdapter commit(String pageName,int eventId, String msg) failed ---"));
        }
    }

    /**
     *MTOP网络性能统计数据上报绑定到页面
     *
     * @param module page 页面名
     *               module：接口名+接口版本号
     * @param event 事件id
     * @param arg1 wireless network，网络类型
     * @param arg2  cachedShow，
     *              1:展示本地缓存数据给用户而不是发起对应的请求
     *              0:展示真正网络返回的数据给用户
     * @param arg3  Api调用结果状态 SUCCESS FAIL TIMEOUT
     * @param paramArray extralist[0]=fullurl的sha1值，仅用于判断详情页的链接是否重复
     *                   extralist[1]=fullurl
     */
    public static void commit(String module,  int event ,Object arg1,Object arg2,Object arg3,String ... paramArray) {
        try {
            // paramArray is placed as a single element so invoke passes it as the String[]
            // parameter; with no extra arguments it is an empty array.
            Object[] param = new Object[] { module, event, arg1,arg2,arg3,paramArray };
            // getDeclaredMethod matches these types exactly, so this array has to equal the
            // target's declared parameter list.
            Class<?>[] paramType = new Class<?>[]{String.class ,int.class,Object.class,Object.class,Object.class,String[].class};
            if (getNetPerfMethod(paramType) != null && cls != null) {
                netPerfCommitMethod.invoke(cls, param);
            }
        } catch (Exception e) {
            TBSdkLog.e(TAG,
                    StackTraceUtil.getCustomStackTrace(e, "UTAdapter commit(String pageName,int eventId, Object arg1,Object arg2,Object arg3,String ... kvs) failed ---"));
        }
    }

    /**
     *
     MTOP网络性能统计数据上报
     * @param event 事件id
     * @param arg1 wireless network，网络类型
     * @param arg2  cachedShow，
     *              1:展示本地缓存数据给用户而不是发起对应的请求
     *              0:展示真正网络返回的数据给用户
     * @param arg3  Api调用结果状态 SUCCESS FAIL TIMEOUT
     * @param paramArray extralist[0]=fullurl的sha1值，仅用于判断详情页的链接是否重复
     *                   extralist[1]=fullurl
     */
    public static void commit(int event ,String arg1,String arg2,String arg3,String ... paramArray) {
        try {
            Object[] param = new Object[] { event, arg1,arg2,arg3,paramArray };
            Class<?>[] paramType = new Class<?>[]{int.class,String.class,String.class,String.class,String[].class};
            // This uses its own cache, separate from the six-argument overload.
            if (getNetPerfShortMethod(paramType) != null && cls != null) {
                netPerfShortCommitMethod.invoke(cls, param);
            }
        } catch (Exception e) {
            TBSdkLog.e(TAG,
                    StackTraceUtil.getCustomStackTrace(e, "UTAdapter commit(int eventId, Object arg1,Object arg2,Object arg3,String ... kvs) failed ---"));
        }
    }




    public static void commit(int event,Object arg1,Object arg2,Object arg3) {
        try {
            Object[] param = new Object[] { event, arg1,arg2,arg3};
            // Signature looked up for this overload: int followed by three Object parameters.
            Class<?>[] paramType = new Class<?>[]{int.class,Object.class,Object.class,Object.class};
            if (getNetExcepMethod(paramType) != null && cls != null) {
                // netExcepCommitMethod is filled by the getNetExcepMethod call just before, on
                // first use.
                netExcepCommitMethod.invoke(cls, param);
            }
        } catch (Exception e) {
            TBSdkLog.e(TAG,
                    StackTraceUtil.getCustomStackTrace(e, "UTAdapter commit(int eventId, Object arg1,Object arg2,Object arg3) failed---"));
        }
    }





    /**
     * Loads the class through this class's own loader and finds commitEvent(String, int, Object);
     * the result, or null, is cached for every later call.
     */
    public static Method getMethod() {
        if (getMethod) {
            return commitMethod;
        }
        try {
            String methodName = "commitEvent";
            Class<?>[] paramType = new Class<?>[] { String.class, int.class, Object.class }; //参数类型
            String className =  "com.taobao.statistic.TBS$Ext" ;
            ClassLoader classLoader = UTAdapter.class.getClassLoader();
            cls = classLoader.loadClass(className);
            if (cls != null) {
                commitMethod = cls.getDeclaredMethod(methodName, paramType);
            }
        } catch (Exception e) {
            TBSdkLog.e(TAG,
                    StackTraceUtil.getCustomStackTrace(e, "Connot Found \"TBS.Ext.commitEvent(String, int, Object)\" Method ---"));
        }
        // Set after the try, so a missing class or method is not retried.
        getMethod = true;
        return commitMethod;
    }

    /**
     * Same attempt-once lookup as getMethod, but for the signature passed in; a null return means
     * the lookup failed on its first try.
     */
    public static Method getNetPerfMethod(Class<?>[] paramType) {
        if (netPerfGetMethod) {
            return netPerfCommitMethod;
        }
        try {
            String methodName = "commitEvent";
            String className =  "com.taobao.statistic.TBS$Ext" ;
            ClassLoader classLoader = UTAdapter.class.getClassLoader();
            cls = classLoader.loadClass(className);
            if (cls != null) {
                netPerfCommitMethod = cls.getDeclaredMethod(methodName, paramType);
            }
        } catch (Exception e) {
            TBSdkLog.e(TAG,
                    StackTraceUtil.getCustomStackTrace(e, "Connot Found \"TBS.Ext.commitEvent(String, int, Object, Object, Object, String...)\" Method ---"));
        }
        netPerfGetMethod = true;
        return netPerfCommitMethod;
    }

    /**
     * Same attempt-once pattern, kept private; the flag is set outside the try, so failure is
     * cached too.
     */
    private static Method getNetPerfShortMethod(Class<?>[] paramType) {
        if (!netPerfShortGetMethod) {
            try {
                cls = UTAdapter.class.getClassLoader().loadClass("com.taobao.statistic.TBS$Ext");
                netPerfShortCommitMethod = cls.getDeclaredMethod("commitEvent", paramType);
            } catch (Exception e) {
                TBSdkLog.e(TAG,
                        StackTraceUtil.getCustomStackTrace(e, "Connot Found \"TBS.Ext.commitEvent(int, String, String, String, String...)\" Method ---"));
            }
            netPerfShortGetMethod = true;
        }
        return netPerfShortCommitMethod;
    }

    /**
     * Attempt-once lookup for the four-argument commit; the paramType of the first call decides
     * which method is cached.
     */
    public static Method getNetExcepMethod(Class<?>[] paramType) {
        if (netExcepGetMethod) {
            return netExcepCommitMethod;
        }
        try {
            String methodName = "commitEvent";
            String className =  "com.taobao.statistic.TBS$Ext" ;
            ClassLoader classLoader = UTAdapter.class.getClassLoader();
            // Reassigns the shared cls used by every commit overload.
            cls = classLoader.loadClass(className);
            if (cls != null) {
                netExcepCommitMethod = cls.getDeclaredMethod(methodName, paramType);
            }
        } catch (Exception e) {
            TBSdkLog.e(TAG,
                    StackTraceUtil.getCustomStackTrace(e, "Connot Found \"TBS.Ext.commitEvent(int, Object, Object, Object)\" Method ---"));
        }
        netExcepGetMethod = true;
        return netExcepCommitMethod;
    }
}
