/*
 * Forwards user-tracking calls to statistics classes that may be absent from the classpath by
 * finding them by name and calling them through reflection. getInstance loads the TBS class first
 * and, only if it was found, its Page and Network nested classes and the public field values of
 * CT. Declared methods are stored under "name/argumentCount" keys. Each public tracking method
 * takes its own name from the stack, packs its arguments into an array and hands them to
 * invokeMethod, which calls the same-named method with that many parameters on one loaded class.
 * Control-type strings are first swapped for the matching CT field value, and when a class is
 * absent a call only logs.
 */
package com.taobao.mtop.components.util;

import android.taobao.util.TaoLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

public class TBUserTrackProxy {
    public static final String BUTTON = "Button";
    public static final String TEXT = "Text";
    public static final String TEXTAREA = "Textarea";
    public static final String LIST = "List";
    public static final String LISTITEM = "ListItem";
    public static final String IMAGE = "Image";
    public static final String BROWSER = "Browser";
    public static final String CHECK = "Check";
    public static final String COMBO = "Combo";
    public static final String TAB = "Tab";
    public static final String MENU = "Menu";
    public static final String MENUITEM = "MenuItem";
    public static final String OPTION = "Option";
    public static final String SLIDEBAR = "SlideBar";
    public static final String DIALOG = "Dialog";
    public static final String FRAME = "Frame";
    public static final String HYPELINK = "HypeLink";
    public static final String MAP = "Map";
    public static final String BAR = "Bar";
    public static final String NAVIGATIONBAR = "NavigationBar";

    /**
     * Each class stays null until its load finds it, and the matching map is built right after.
     * Method maps are keyed by "name/parameterCount", and ctFields is keyed by field name.
     */
    static Class pageClass;
    static Class ctClass;
    static Class tbsClass;
    static HashMap pageMethods = null;
    static HashMap ctFields = null;
    private static Class networkClass;
    private static HashMap tbsMethods;
    private static HashMap networkMethods;

    /**
     * Created once by getInstance after the loads; later calls reuse it and never retry a class
     * that was missing the first time.
     */
    private static TBUserTrackProxy instance;

    /**
     * Index 0 of a fresh exception's stack is this method itself, so index 1 is the public
     * tracking method that called it, and that name becomes the method looked up on the target
     * class. Renaming a tracking method, or reaching this through an extra helper, changes which
     * target method gets called.
     */
    private String getCallerMethodName() {
        StackTraceElement[] stackTraceElements = new Exception().getStackTrace();
        return stackTraceElements[1].getMethodName();
    }

    /**
     * Only the three loaded classes have method tables, so any other class, or null, gives null.
     * Lookup is by name and argument count ("name/count"), so overloads with different counts
     * each keep their own entry.
     */
    private Method findMethod(Class pageClass, String methodName) {
        Method ret = null;
        if (pageClass != null) {
            HashMap methods = null;
            if (pageClass == networkClass) {
                methods = networkMethods;
            } else if (pageClass == TBUserTrackProxy.pageClass) {
                methods = pageMethods;
            } else if (pageClass == tbsClass) {
                methods = tbsMethods;
            }

            if (methods != null) {
                ret = (Method) methods.get(methodName);
            }
        }
        return ret;
    }

    /**
     * The receiver passed to invoke is ignored for static methods. A call with no method of that
     * name and argument count does nothing. Failures are printed and swallowed, never thrown to
     * the caller. args.toString() logs the array's identity, not its contents.
     */
    private void invokeMethod(Class clz, String methodName, Object[] args) {
        TaoLog.Logv("TBUserTrackUtil", "invokeMethod|methodName:" + methodName + " args:" + args.toString());
        // e.g. create passes two strings, so the lookup key is "create/2".
        Method method = findMethod(clz, methodName + "/" + args.length);
        try {
            if (method != null) {
                method.invoke(pageClass, args);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Indexes every method declared on TBS, private ones included, by "name/parameterCount"; when
     * two declared methods share both, whichever comes later in the array replaces the earlier.
     */
    private static void loadTbsMethods() {
        if (tbsClass == null) {
            try {
                tbsClass = Class.forName("com.taobao.statistic.TBS");
                Method[] methods = tbsClass.getDeclaredMethods();
                tbsMethods = new HashMap();
                for (Method method : methods) {
                    tbsMethods.put(method.getName() + "/" + method.getParameterTypes().length, method);
                }

            } catch (ClassNotFoundException e) {
                // Only printed: tbsClass stays null, and getInstance then skips the other three
                // loads.
                e.printStackTrace();
            }
        }
    }

    /**
     * Same indexing as loadTbsMethods, for the Network class; searchKeyword is the only call
     * routed to it.
     */
    private static void loadNetworkMethods() {
        if (networkClass == null) {
            try {
                networkClass = Class.forName("com.taobao.statistic.TBS$Network");
                Method[] networkMethodsArray = networkClass.getDeclaredMethods();
                networkMethods = new HashMap();
                for (Method method : networkMethodsArray) {
                    networkMethods.put(method.getName() + "/" + method.getParameterTypes().length, method);
                }

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same indexing for the Page class, which the page, click, long-click and selection methods
     * all target.
     */
    private static void loadPageMethods() {
        if (pageClass == null) {
            try {
                pageClass = Class.forName("com.taobao.statistic.TBS$Page");
                Method[] methods = pageClass.getDeclaredMethods();
                pageMethods = new HashMap();
                for (Method method : methods) {
                    pageMethods.put(method.getName() + "/" + method.getParameterTypes().length, method);
                }

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads each public field of CT into ctFields, keyed by field name, so that getCTField can
     * turn a control-type string into the value passed on to Page methods. getFields also returns
     * inherited public fields. Passing the Class object as the receiver reads only static fields,
     * so an instance field, or any other field that fails to read, is printed and left out of the
     * map.
     */
    private static void loadCTFields() {
        if (ctClass == null) {
            try {
                ctClass = Class.forName("com.taobao.statistic.CT");
                ctFields = new HashMap();
                Field[] fields = ctClass.getFields();

                for (Field field : fields) {
                    try {
                        ctFields.put(field.getName(), field.get(ctClass));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Synchronized so that concurrent first calls load the classes once; Page, CT and Network are
     * loaded only after TBS was found.
     */
    public synchronized static TBUserTrackProxy getInstance() {
        if (instance == null) {
            loadTbsMethods();
            if (tbsClass != null) {
                loadPageMethods();
                loadCTFields();
                loadNetworkMethods();
            }
            instance = new TBUserTrackProxy();
        }
        return instance;
    }

    /**
     * Calls Page's two-parameter create with the page class name and the page object string.
     */
    public void create(String pageClassName, String pageObj) {
        TaoLog.Logv("TBUserTrackUtil", "create|className:" + pageClassName + " page:" + pageObj);
        String methodName = getCallerMethodName();
        String[] param = {pageClassName, pageObj};
        invokeMethod(pageClass, methodName, param);
    }

    /**
     * An unknown control type gives null from getCTField, and that null is passed on as the first
     * argument rather than stopping the call.
     */
    public void ctrlClicked(String ct, String controlName) {
        TaoLog.Logv("TBUserTrackUtil", "ctrlClicked|controlType:" + ct + " controlName:" + controlName);
        String methodName = getCallerMethodName();
        // Both ctrlClicked overloads dispatch the same name. Each finds the target method with
        // its own argument count.
        Object[] param = {getCTField(ct), controlName};
        invokeMethod(pageClass, methodName, param);
    }

    /**
     * This overload reaches the Page method ctrlClicked with three parameters, key
     * "ctrlClicked/3".
     */
    public void ctrlClicked(String pageName, String ct, String controlName) {
        TaoLog.Logv("TBUserTrackUtil",
                     "ctrlClicked| pageName" + pageName + " controlType:" + ct + " controlName:"
                                                                                           + controlName);
        String methodName = getCallerMethodName();
        Object[] param = {pageName, getCTField(ct), controlName};
        invokeMethod(pageClass, methodName, param);
    }

    /**
     * Same argument layout as the three-argument ctrlClicked, but dispatched to the Page method
     * named ctrlClickedOnPage.
     */
    public void ctrlClickedOnPage(String pageName, String ct, String controlName) {
        TaoLog.Logv("TBUserTrackUtil",
                     "ctrlClickedOnPage| className" + pageName + " controlType:" + ct + " controlName:"
                                                                                              + controlName);
        String methodName = getCallerMethodName();
        Object[] param = {pageName, getCTField(ct), controlName};
        invokeMethod(pageClass, methodName, param);
    }

    /**
     * The long-click methods mirror the click methods one for one and differ only in the target
     * method name.
     */
    public void ctrlLongClicked(String ct, String controlName) {
        TaoLog.Logv("TBUserTrackUtil", "ctrlLongClicked| controlType:" + ct + " controlName:"
                                                                               + controlName);
        String methodName = getCallerMethodName();
        Object[] param = {getCTField(ct), controlName};
        invokeMethod(pageClass, methodName, param);
    }

    public void ctrlLongClicked(String pageName, String ct, String controlName) {
        TaoLog.Logv("TBUserTrackUtil",
                     "ctrlLongClicked| className" + pageName + " controlType:" + ct + " controlName:"
                                                                                           + controlName);
        String methodName = getCallerMethodName();
        Object[] param = {pageName, getCTField(ct), controlName};
        invokeMethod(pageClass, methodName, param);
    }

    public void ctrlLongClickedOnPage(String pageName, String ct, String controlName) {
        TaoLog.Logv("TBUserTrackUtil",
                     "ctrlLongClickedOnPage| className" + pageName + " controlType:" + ct
                                                                                              + " controlName:"
                                                                                              + controlName);
        String methodName = getCallerMethodName();
        Object[] param = {pageName, getCTField(ct), controlName};
        invokeMethod(pageClass, methodName, param);
    }

    public void destroy(String pageName) {
        TaoLog.Logv("TBUserTrackUtil", "destroy|className:" + pageName);
        String methodName = getCallerMethodName();
        String[] param = {pageName};
        invokeMethod(pageClass, methodName, param);
    }

    /**
     * enter, leave and destroy each send one page name to the one-parameter Page method of the
     * same name.
     */
    public void enter(String pageName) {
        TaoLog.Logv("TBUserTrackUtil", "enter|className:" + pageName);
        String methodName = getCallerMethodName();
        String[] param = {pageName};
        invokeMethod(pageClass, methodName, param);
    }

    /**
     * Returns null when CT was not loaded, when it has no public field of that name, and when that
     * field's value could not be read.
     */
    public Object getCTField(String ctFieldName) {
        if (ctClass != null && ctFields != null) {
            return ctFields.get(ctFieldName);
        }
        return null;
    }

    /**
     * selectedIndex is autoboxed to Integer in the argument array, and Method.invoke unboxes it
     * again when the target parameter is int.
     */
    public void itemSelected(String ct, String controlName, int selectedIndex) {
        TaoLog.Logv("TBUserTrackUtil", "itemSelected| ct:" + ct + " controlName:" + controlName
                                                                    + " selectedIndex:" + selectedIndex);
        String methodName = getCallerMethodName();
        Object[] param = {getCTField(ct), controlName, selectedIndex};
        invokeMethod(pageClass, methodName, param);
    }

    public void itemSelected(String pageName, String ct, String controlName, int selectedIndex) {
        TaoLog.Logv("TBUserTrackUtil", "itemSelected| pageName" + pageName + " ct:" + ct
                                                                    + " controlName:" + controlName + " selectedIndex:"
                                                                    + selectedIndex);
        String methodName = getCallerMethodName();
        Object[] param = {pageName, getCTField(ct), controlName, selectedIndex};
        invokeMethod(pageClass, methodName, param);
    }

    public void itemSelectedOnPage(String pageName, String ct, String controlName, int selectedIndex) {
        TaoLog.Logv("TBUserTrackUtil",
                     "itemSelectedOnPage| className" + pageName + " ct:" + ct + " controlName:"
                                                                                      + controlName + " selectedIndex:" + selectedIndex);
        String methodName = getCallerMethodName();
        Object[] param = {pageName, getCTField(ct), controlName, selectedIndex};
        invokeMethod(pageClass, methodName, param);
    }

    public void leave(String pageName) {
        TaoLog.Logv("TBUserTrackUtil", "leave|className:" + pageName);
        String methodName = getCallerMethodName();
        String[] param = {pageName};
        invokeMethod(pageClass, methodName, param);
    }

    /**
     * The only call routed to the Network class, looked up as "searchKeyword/2".
     */
    public void searchKeyword(String category, String keyword) {
        TaoLog.Logv("TBUserTrackUtil", "searchKeyword|keywordCategory:" + category + " keyword:"
                                                                           + keyword);
        String methodName = getCallerMethodName();
        String[] param = {category, keyword};
        invokeMethod(networkClass, methodName, param);
    }


    /**
     * Routed to TBS itself, looked up as "updateUserAccount/1".
     */
    public void updateUserAccount(String nick) {
        TaoLog.Logv("TBUserTrackUtil", "create|userNick:" + nick);
        String methodName = getCallerMethodName();
        String[] param = {nick};
        invokeMethod(tbsClass, methodName, param);
    }

}
