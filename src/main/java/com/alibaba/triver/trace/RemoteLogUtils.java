/*
 * Builds JSON trace records for event, error and point logs and sends each one to three places:
 * RVLogger.e under the TR_REMOTE_LOG tag, AdapterForTraceLog.event, and an in-memory buffer that
 * getLog reads back. The public eventLog, errorLog and pointLog overloads resolve appId and pageId
 * from whatever App, Page or strings they receive, substituting empty strings for missing ones.
 * They then call doTraceLog or doErrorTraceLog with a fixed level and type key. Exceptions raised
 * while building or sending a record are caught and dropped, so they do not reach the caller. The
 * static traceLog buffer is shared across threads, and reBuildLog replaces it with an empty one.
 */
package com.alibaba.triver.trace;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tlog.adapter.AdapterForTraceLog;

import java.text.SimpleDateFormat;

public class RemoteLogUtils {

    public static transient volatile IpChange $ipChange;

    public static final String TAG = "TR_REMOTE_LOG";
    /**
     * Holds one JSON record per line in emission order and grows until reBuildLog swaps in a fresh
     * builder.
     */
    private static StringBuilder traceLog = new StringBuilder();

    public static void appendLog(String logStr) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("appendLog.(Ljava/lang/String;)V", new Object[] { logStr });
        } else {
            // The field is read once into a local, so the lock and the append use the same builder
            // even if reBuildLog replaces traceLog in between. Such a late append lands in the
            // replaced builder.
            StringBuilder builder = traceLog;
            if (builder != null) {
                synchronized (builder) {
                    // Each entry ends with a newline, so getLog output splits into one record per
                    // line.
                    builder.append(logStr).append("\n");
                }
            }
        }
    }

    public static void reBuildLog() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("reBuildLog.()V", new Object[0]);
        } else if (traceLog != null) {
            // A new builder is swapped in rather than clearing the old one. A thread still
            // appending under the old builder's lock is not blocked, and its text goes away with
            // that builder.
            traceLog = new StringBuilder();
        }
    }

    public static String getLog() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("getLog.()Ljava/lang/String;", new Object[0]);
        } else {
            StringBuilder builder = traceLog;
            // Returns an empty string instead of null when no buffer exists.
            return builder != null ? builder.toString() : "";
        }
    }

    /**
     * Builds an error-style record. Unlike doTraceLog, it adds errorCode and errorMessage at the
     * top level and puts appId and pageId inside ext, writing them into the caller's extMap when
     * one is passed. AdapterForTraceLog.event also receives errCode and errMsg here.
     */
    private static void doErrorTraceLog(IRemoteLogProxy.LogLevel logLevel, String moduleName, String type, String name, String pid, String appId, String pageId, String errCode, String errMsg, JSONObject extMap) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("doErrorTraceLog.(Lcom/alibaba/triver/trace/IRemoteLogProxy$LogLevel;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;)V", new Object[] { logLevel, moduleName, type, name, pid, appId, pageId, errCode, errMsg, extMap });
        } else {
            try {
                JSONObject logObject = new JSONObject();
                logObject.put("moduleName", (Object) moduleName);

                try {
                    long currentTimeMillis = System.currentTimeMillis();
                    // A new SimpleDateFormat per call keeps threads from sharing one, since that
                    // class is not thread-safe. The text uses the default time zone.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    logObject.put("time", (Object) dateFormat.format(currentTimeMillis));
                } catch (Throwable e) {
                    ;
                }

                // The key is the type argument itself, so type "error" with name "E01" gives
                // "error":"E01".
                logObject.put(type, (Object) name);
                // ID joins pid and module: pid "p1" with module "launch" gives "p1_launch". A null
                // pid gives "null_launch" through string concatenation.
                logObject.put("ID", (Object) (pid + "_" + moduleName));
                logObject.put("PID", (Object) pid);
                logObject.put("errorCode", (Object) errCode);
                logObject.put("errorMessage", (Object) errMsg);
                if (extMap == null) {
                    extMap = new JSONObject();
                }

                // extMap is changed in place, so a caller that reuses one map finds appId and
                // pageId left in it.
                extMap.put("appId", (Object) appId);
                extMap.put("pageId", (Object) pageId);
                logObject.put("ext", extMap);
                // Every listed level falls through to the same output, written with RVLogger.e
                // whatever the level. Only a value outside this list reaches default and is not
                // emitted.
                switch (logLevel) {
                    case Verbose:
                    case Info:
                    case Debug:
                    case Warn:
                    case Error:
                        RVLogger.e("TR_REMOTE_LOG", logObject.toJSONString());
                        // The time is read again here, so this timestamp can differ by a few
                        // milliseconds from the formatted time field.
                        AdapterForTraceLog.event(pid, pageId, moduleName, System.currentTimeMillis(), name, errCode, errMsg, logObject.toJSONString());
                        appendLog(logObject.toJSONString());
                    default:
                        break;
                }
            } catch (Throwable e) {
                ;
            }

        }
    }

    /**
     * Follows the same flow as doErrorTraceLog, with three differences. appId and pageId sit at
     * the top level. ext holds the caller's map unchanged, or an empty object.
     * AdapterForTraceLog.event gets empty strings for the error code and message.
     */
    private static void doTraceLog(IRemoteLogProxy.LogLevel logLevel, String moduleName, String type, String name, String pid, String appId, String pageId, JSONObject extMap) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("doTraceLog.(Lcom/alibaba/triver/trace/IRemoteLogProxy$LogLevel;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;)V", new Object[] { logLevel, moduleName, type, name, pid, appId, pageId, extMap });
        } else {
            try {
                JSONObject logObject = new JSONObject();
                logObject.put("moduleName", (Object) moduleName);

                try {
                    long currentTimeMillis = System.currentTimeMillis();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    logObject.put("time", (Object) dateFormat.format(currentTimeMillis));
                } catch (Throwable e) {
                    ;
                }

                logObject.put(type, (Object) name);
                logObject.put("ID", (Object) (pid + "_" + moduleName));
                logObject.put("PID", (Object) pid);
                logObject.put("appId", (Object) appId);
                logObject.put("pageId", (Object) pageId);
                if (extMap == null) {
                    extMap = new JSONObject();
                }

                logObject.put("ext", extMap);
                switch (logLevel) {
                    case Verbose:
                    case Info:
                    case Debug:
                    case Warn:
                    case Error:
                        RVLogger.e("TR_REMOTE_LOG", logObject.toJSONString());
                        // The record's JSON text is rebuilt for each of the three sinks, so all
                        // three carry identical content.
                        AdapterForTraceLog.event(pid, pageId, moduleName, System.currentTimeMillis(), name, "", "", logObject.toJSONString());
                        appendLog(logObject.toJSONString());
                    default:
                        break;
                }
            } catch (Throwable e) {
                ;
            }

        }
    }

    /**
     * For events with no app or page context, appId and pageId go out as empty strings at Debug
     * level.
     */
    public static void eventLog(String logType, String eventCode, String pid, JSONObject extMap) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("eventLog.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;)V", new Object[] { logType, eventCode, pid, extMap });
        } else {
            try {
                doTraceLog(IRemoteLogProxy.LogLevel.Debug, logType, "event", eventCode, pid, "", "", extMap);
            } catch (Throwable e) {
                ;
            }

        }
    }

    public static void eventLog(String logType, String eventCode, String pid, App app, Page page, JSONObject extMap) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("eventLog.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/ariver/app/api/App;Lcom/alibaba/ariver/app/api/Page;Lcom/alibaba/fastjson/JSONObject;)V", new Object[] { logType, eventCode, pid, app, page, extMap });
        } else {
            try {
                // A null App or Page becomes an empty string, and the numeric page id is turned
                // into text with String.valueOf.
                String appId = app == null ? "" : app.getAppId();
                String pageId = page == null ? "" : String.valueOf(page.getPageId());
                doTraceLog(IRemoteLogProxy.LogLevel.Debug, logType, "event", eventCode, pid, appId, pageId, extMap);
            } catch (Throwable e) {
                ;
            }

        }
    }

    public static void eventLog(String logType, String eventCode, String pid, Page page, JSONObject extMap) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("eventLog.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/ariver/app/api/Page;Lcom/alibaba/fastjson/JSONObject;)V", new Object[] { logType, eventCode, pid, page, extMap });
        } else {
            try {
                // appId comes from the page's app and is empty when the page or its app is null.
                String appId = page == null || page.getApp() == null ? "" : page.getApp().getAppId();
                String pageId = page == null ? "" : String.valueOf(page.getPageId());
                doTraceLog(IRemoteLogProxy.LogLevel.Debug, logType, "event", eventCode, pid, appId, pageId, extMap);
            } catch (Throwable e) {
                ;
            }

        }
    }

    /**
     * Only the App is known here, so pageId is always empty.
     */
    public static void eventLog(String logType, String eventCode, String pid, App app, JSONObject extMap) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("eventLog.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/ariver/app/api/App;Lcom/alibaba/fastjson/JSONObject;)V", new Object[] { logType, eventCode, pid, app, extMap });
        } else {
            try {
                String appId = app == null ? "" : app.getAppId();
                doTraceLog(IRemoteLogProxy.LogLevel.Debug, logType, "event", eventCode, pid, appId, "", extMap);
            } catch (Throwable e) {
                ;
            }

        }
    }

    public static void eventLog(String logType, String eventCode, String pid, String appId, JSONObject extMap) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("eventLog.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;)V", new Object[] { logType, eventCode, pid, appId, extMap });
        } else {
            try {
                doTraceLog(IRemoteLogProxy.LogLevel.Debug, logType, "event", eventCode, pid, appId, "", extMap);
            } catch (Throwable e) {
                ;
            }

        }
    }

    /**
     * Passes appId and pageId through exactly as given, nulls included.
     */
    public static void eventLog(String logType, String eventCode, String pid, String appId, String pageId, JSONObject extMap) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("eventLog.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;)V", new Object[] { logType, eventCode, pid, appId, pageId, extMap });
        } else {
            try {
                doTraceLog(IRemoteLogProxy.LogLevel.Debug, logType, "event", eventCode, pid, appId, pageId, extMap);
            } catch (Throwable e) {
                ;
            }

        }
    }

    /**
     * errorCode is stored under the "error" key, while errCode and errMsg fill errorCode and
     * errorMessage. appId and pageId are sent as empty strings.
     */
    public static void errorLog(String logType, String errorCode, String pid, String errCode, String errMsg, JSONObject extMap) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("errorLog.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;)V", new Object[] { logType, errorCode, pid, errCode, errMsg, extMap });
        } else {
            try {
                doErrorTraceLog(IRemoteLogProxy.LogLevel.Error, logType, "error", errorCode, pid, "", "", errCode, errMsg, extMap);
            } catch (Throwable e) {
                ;
            }

        }
    }

    public static void errorLog(String logType, String errorCode, String pid, Page page, String errCode, String errMsg, JSONObject extMap) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("errorLog.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/ariver/app/api/Page;Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;)V", new Object[] { logType, errorCode, pid, page, errCode, errMsg, extMap });
        } else {
            try {
                // appId and pageId are resolved from the Page the same way eventLog does, with
                // empty strings for null parts.
                String appId = page == null || page.getApp() == null ? "" : page.getApp().getAppId();
                String pageId = page == null ? "" : String.valueOf(page.getPageId());
                doErrorTraceLog(IRemoteLogProxy.LogLevel.Error, logType, "error", errorCode, pid, appId, pageId, errCode, errMsg, extMap);
            } catch (Throwable e) {
                ;
            }

        }
    }

    /**
     * Only the App is known here, so pageId inside ext is always empty.
     */
    public static void errorLog(String logType, String errorCode, String pid, App app, String errCode, String errMsg, JSONObject extMap) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("errorLog.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/ariver/app/api/App;Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;)V", new Object[] { logType, errorCode, pid, app, errCode, errMsg, extMap });
        } else {
            try {
                String appId = app == null ? "" : app.getAppId();
                doErrorTraceLog(IRemoteLogProxy.LogLevel.Error, logType, "error", errorCode, pid, appId, "", errCode, errMsg, extMap);
            } catch (Throwable e) {
                ;
            }

        }
    }

    /**
     * The caller's appId is used as given, and pageId is left empty.
     */
    public static void errorLog(String logType, String errorCode, String pid, String appId, String errCode, String errMsg, JSONObject extMap) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("errorLog.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;)V", new Object[] { logType, errorCode, pid, appId, errCode, errMsg, extMap });
        } else {
            try {
                doErrorTraceLog(IRemoteLogProxy.LogLevel.Error, logType, "error", errorCode, pid, appId, "", errCode, errMsg, extMap);
            } catch (Throwable e) {
                ;
            }

        }
    }

    /**
     * Point records reuse the error layout at Debug level, with type key "point", errorCode "0"
     * and an empty errorMessage, so they carry the same fields as errors.
     */
    public static void pointLog(String logType, String pointCode, String pid, Page page, JSONObject extMap) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("pointLog.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/ariver/app/api/Page;Lcom/alibaba/fastjson/JSONObject;)V", new Object[] { logType, pointCode, pid, page, extMap });
        } else {
            try {
                String appId = page == null || page.getApp() == null ? "" : page.getApp().getAppId();
                String pageId = page == null ? "" : String.valueOf(page.getPageId());
                doErrorTraceLog(IRemoteLogProxy.LogLevel.Debug, logType, "point", pointCode, pid, appId, pageId, "0", "", extMap);
            } catch (Throwable e) {
                ;
            }

        }
    }
}
