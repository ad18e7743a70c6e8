/*
 * Routes log text by level either to a log adapter taken from ConfigManager or, when none is set,
 * to android.util.Log, and offers helpers that build message text, render stack traces, report
 * runtime errors and print pipe-delimited structured records. The level-named methods all end in
 * log(): the Object... overloads join their parts and an optional Throwable's stack trace into one
 * string, then fall through to the two-String forms. reportRTError packs an error code, trace id
 * and extra parameters into a MsgRTExceptionInfo, logs it as JSON and passes it to
 * MessageMonitor.submitRTError. FormatLog records are made through FormatLog.Builder and written
 * by ftl(). Every method first checks the static $ipChange field, and when it holds an IpChange,
 * the call goes to its ipc$dispatch with a signature string and the arguments, skipping the
 * method's own body.
 */
package com.taobao.message.kit.util;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.model.exception.MsgErrorCode;
import com.taobao.message.kit.model.exception.MsgRTExceptionInfo;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

public class MessageLog {

    /**
     * A null value fails every instanceof test below, so the normal bodies run; when set, each
     * method returns whatever ipc$dispatch returns, cast to its own return type.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Levels passed to log() and on to the log adapter; without an adapter log() maps each to the
     * matching android.util.Log call, and any other int is written at debug level.
     */
    public static final int LOG_LEVEL_VERBOSE = 0;
    public static final int LOG_LEVEL_INFO = 1;
    public static final int LOG_LEVEL_DEBUG = 2;
    public static final int LOG_LEVEL_WARNING = 3;
    public static final int LOG_LEVEL_ERROR = 4;

    /**
     * verbose log.
     *
     * @param tag String
     * @param msg string
     */
    public static void v(String tag, String msg) {
        if ($ipChange instanceof IpChange) {
            ((IpChange) $ipChange).ipc$dispatch("v.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{tag,msg});
        } else {
            // The two-String overloads are where the Object... forms end up; a call such as v(tag,
            // "text") binds here rather than to v(String, Object...), because fixed-arity matches
            // win over varargs.
            MessageLog.log(LOG_LEVEL_VERBOSE, tag, msg);
        }
    }

    /**
     * i log.
     *
     * @param tag String
     * @param msg string
     */
    public static void i(String tag, String msg) {
        if ($ipChange instanceof IpChange) {
            ((IpChange) $ipChange).ipc$dispatch("i.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{tag,msg});
        } else {
            MessageLog.log(LOG_LEVEL_INFO, tag, msg);
        }
    }


    /**
     * d log.
     *
     * @param tag String
     * @param msg string
     */
    public static void d(String tag, String msg) {
        if ($ipChange instanceof IpChange) {
            ((IpChange) $ipChange).ipc$dispatch("d.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{tag,msg});
        } else {
            MessageLog.log(LOG_LEVEL_DEBUG, tag, msg);
        }
    }

    /**
     * w log.
     *
     * @param tag String
     * @param msg string
     */
    public static void w(String tag, String msg) {
        if ($ipChange instanceof IpChange) {
            ((IpChange) $ipChange).ipc$dispatch("w.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{tag,msg});
        } else {
            MessageLog.log(LOG_LEVEL_WARNING, tag, msg);
        }
    }

    /**
     * e log.
     *
     * @param tag String
     * @param msg string
     */
    public static void e(String tag, String msg) {
        if ($ipChange instanceof IpChange) {
            ((IpChange) $ipChange).ipc$dispatch("e.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{tag,msg});
        } else {
            MessageLog.log(LOG_LEVEL_ERROR, tag, msg);
        }
    }

    /**
     * 类似三元组异常合并日志打印
     *
     * @param tag
     * @param msg
     * @param errMsg
     */
    public static void e(String tag,String msg, String errMsg) {
        if ($ipChange instanceof IpChange) {
            ((IpChange) $ipChange).ipc$dispatch("e.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{tag,msg,errMsg});
        } else {
            // Joins with an underscore, e.g. msg "load" and errMsg "timeout" give "load_timeout";
            // a null part becomes the text "null" through string concatenation. Any call to e with
            // exactly three String arguments binds to this overload, not to e(String, Object...)
            // or e(String, Throwable, Object...).
            e(tag,msg + "_" + errMsg);
        }

    }


    public static void log(int logLevel, String tag, String msg) {
        if ($ipChange instanceof IpChange) {
            ((IpChange) $ipChange).ipc$dispatch("log.(ILjava/lang/String;Ljava/lang/String;)V", new Object[]{new Integer(logLevel),tag,msg});
            return;
        }
        // A null msg becomes an empty string first, so neither the adapter nor android.util.Log
        // ever receives null text.
        if (msg == null) {
            msg = "";
        }
        // An adapter set on ConfigManager takes all output at every level; android.util.Log is
        // used only when getLogAdapter() returns null.
        if (ConfigManager.getInstance().getLogAdapter() != null) {
            ConfigManager.getInstance().getLogAdapter().log(logLevel, tag, msg);
        } else {
            if (logLevel == LOG_LEVEL_VERBOSE) {
                Log.v(tag, msg);
            } else if (logLevel == LOG_LEVEL_DEBUG) {
                Log.d(tag, msg);
            } else if (logLevel == LOG_LEVEL_INFO) {
                Log.i(tag, msg);
            } else if (logLevel == LOG_LEVEL_WARNING) {
                Log.w(tag, msg);
            } else if (logLevel == LOG_LEVEL_ERROR) {
                Log.e(tag, msg);
            } else {
                // Levels outside 0..4, e.g. 7 or -1, are written at debug level.
                Log.d(tag, msg);
            }
        }
    }

    public static void v(String tag, Object... msgs) {
        if ($ipChange instanceof IpChange) {
            ((IpChange) $ipChange).ipc$dispatch("v.(Ljava/lang/String;[Ljava/lang/Object;)V", new Object[]{tag,msgs});
            return;
        }
        // With three arguments only v(String, Throwable, Object...) matches, so this passes a null
        // throwable and the same msgs array on; the d, i, w and e varargs forms below work the
        // same way.
        v(tag, null, msgs);
    }

    public static void v(String tag, Throwable t, Object... msgs) {
        if ($ipChange instanceof IpChange) {
            ((IpChange) $ipChange).ipc$dispatch("v.(Ljava/lang/String;Ljava/lang/Throwable;[Ljava/lang/Object;)V", new Object[]{tag,t,msgs});
            return;
        }
        // Logs text such as "id=5\n" followed by the stack trace when t is non-null, at verbose
        // level through v(String, String).
        v(tag, assembleThrowableMessage(t, msgs));
    }

    public static void d(String tag, Object... msgs) {
        if ($ipChange instanceof IpChange) {
            ((IpChange) $ipChange).ipc$dispatch("d.(Ljava/lang/String;[Ljava/lang/Object;)V", new Object[]{tag,msgs});
            return;
        }
        d(tag, null, msgs);
    }

    public static void d(String tag, Throwable t, Object... msgs) {
        if ($ipChange instanceof IpChange) {
            ((IpChange) $ipChange).ipc$dispatch("d.(Ljava/lang/String;Ljava/lang/Throwable;[Ljava/lang/Object;)V", new Object[]{tag,t,msgs});
            return;
        }
        d(tag, assembleThrowableMessage(t, msgs));
    }

    public static void i(String tag, Object... msgs) {
        if ($ipChange instanceof IpChange) {
            ((IpChange) $ipChange).ipc$dispatch("i.(Ljava/lang/String;[Ljava/lang/Object;)V", new Object[]{tag,msgs});
            return;
        }
        i(tag, null, msgs);
    }

    public static void i(String tag, Throwable t, Object... msgs) {
        if ($ipChange instanceof IpChange) {
            ((IpChange) $ipChange).ipc$dispatch("i.(Ljava/lang/String;Ljava/lang/Throwable;[Ljava/lang/Object;)V", new Object[]{tag,t,msgs});
            return;
        }
        i(tag, assembleThrowableMessage(t, msgs));
    }

    public static void w(String tag, Object... msgs) {
        if ($ipChange instanceof IpChange) {
            ((IpChange) $ipChange).ipc$dispatch("w.(Ljava/lang/String;[Ljava/lang/Object;)V", new Object[]{tag,msgs});
            return;
        }
        w(tag, null, msgs);
    }

    public static void w(String tag, Throwable t, Object... msgs) {
        if ($ipChange instanceof IpChange) {
            ((IpChange) $ipChange).ipc$dispatch("w.(Ljava/lang/String;Ljava/lang/Throwable;[Ljava/lang/Object;)V", new Object[]{tag,t,msgs});
            return;
        }
        w(tag, assembleThrowableMessage(t, msgs));
    }

    public static void e(String tag, Object... msgs) {
        if ($ipChange instanceof IpChange) {
            ((IpChange) $ipChange).ipc$dispatch("e.(Ljava/lang/String;[Ljava/lang/Object;)V", new Object[]{tag,msgs});
            return;
        }
        e(tag, null, msgs);
    }

    public static void e(String tag, Throwable t, Object... msgs) {
        if ($ipChange instanceof IpChange) {
            ((IpChange) $ipChange).ipc$dispatch("e.(Ljava/lang/String;Ljava/lang/Throwable;[Ljava/lang/Object;)V", new Object[]{tag,t,msgs});
            return;
        }
        // The assembled text is one String, so this reaches e(String, String) and log() at error
        // level, not the three-String overload.
        e(tag, assembleThrowableMessage(t, msgs));
    }

    /**
     * Concatenates the string forms of all given objects.
     */
    public static String buildString(Object... objs) {
        if ($ipChange instanceof IpChange) {
            return (String) ((IpChange) $ipChange).ipc$dispatch("buildString.([Ljava/lang/Object;)Ljava/lang/String;", new Object[]{objs});
        }
        StringBuilder stringBuilder = new StringBuilder();
        if (objs != null) {
            for (Object part : objs) {
                // Each part goes through StringBuilder.append(Object), so a null element prints as
                // "null", e.g. ("count=", 3, null) gives "count=3null"; a null array yields an
                // empty string.
                stringBuilder.append(part);
            }
        }
        return stringBuilder.toString();
    }

    private static String assembleThrowableMessage(Throwable t, Object... msgs) {
        if ($ipChange instanceof IpChange) {
            return (String) ((IpChange) $ipChange).ipc$dispatch("assembleThrowableMessage.(Ljava/lang/Throwable;[Ljava/lang/Object;)Ljava/lang/String;", new Object[]{t,msgs});
        }
        StringBuilder sbMessage = new StringBuilder();
        // Message parts come first, then a newline that is appended even when t is null, then the
        // full printed trace; e.g. parts ("id=", 5) with no throwable give "id=5\n".
        sbMessage.append(buildString(msgs)).append("\n");
        if (t != null) {
            sbMessage.append(getStackTrace(t));
        }
        return sbMessage.toString();
    }

    public static boolean isDebug() {
        if ($ipChange instanceof IpChange) {
            return (boolean) ((IpChange) $ipChange).ipc$dispatch("isDebug.()Z", new Object[0]);
        }
        return Env.isDebug();
    }

    /**
     * 统一异常上报 & 日志打印
     */
    public static void reportRTError(@NonNull MsgErrorCode msgErrorCode, @Nullable Throwable t, @Nullable Map ext, @Nullable String traceId) {
        if ($ipChange instanceof IpChange) {
            ((IpChange) $ipChange).ipc$dispatch("reportRTError.(Lcom/taobao/message/kit/model/exception/MsgErrorCode;Ljava/lang/Throwable;Ljava/util/Map;Ljava/lang/String;)V", new Object[]{msgErrorCode,t,ext,traceId});
            return;
        }
        // msgErrorCode is dereferenced at once, so a null value throws NullPointerException before
        // anything is logged or submitted.
        MsgRTExceptionInfo exceptionInfo = new MsgRTExceptionInfo();
        // Code, message and caller traceId are joined with no separator, e.g. code 1001, message
        // "timeout" and traceId "abc" give "1001timeoutabc"; a null traceId adds the text "null".
        exceptionInfo.setTraceId(msgErrorCode.getErrorCode() + msgErrorCode.getErrorMsg() + traceId);
        exceptionInfo.setmErrCode(msgErrorCode);

        // Filled by an instance initializer of an anonymous HashMap subclass that captures t and
        // ext; the stack trace goes under "exception" first, so an "exception" key in ext replaces
        // it, and a null or empty ext adds nothing.
        exceptionInfo.setmExtParams(new HashMap<String, String>() {
            {
                if (t != null) {
                    put("exception", getStackTrace(t));
                }
                if (ext != null && !ext.isEmpty()) {
                    putAll(ext);
                }
            }
        });

        // The whole record is logged as fastjson JSON at error level before submission, so it
        // appears in the log even when submitRTError finds no handler.
        e(">>>>>>>>reportRTError <<<<<<<< \n", ">>>>>>>>>>>>exceptionInfo detail<<<<<<<<<<<<< \n" + JSON.toJSONString(exceptionInfo));

        MessageMonitor.submitRTError(exceptionInfo);
    }


    /**
     * 输出异常堆栈
     */
    public static String getStackTrace(@Nullable Throwable t) {
        if ($ipChange instanceof IpChange) {
            return (String) ((IpChange) $ipChange).ipc$dispatch("getStackTrace.(Ljava/lang/Throwable;)Ljava/lang/String;", new Object[]{t});
        }
        // A null throwable yields empty text rather than "null", which keeps
        // assembleThrowableMessage output free of stray words.
        if (t == null) {
            return "";
        }
        StringWriter sw = null;
        PrintWriter pw = null;
        try {
            sw = new StringWriter();
            pw = new PrintWriter(sw);
            // printStackTrace writes the throwable, its causes and suppressed exceptions into the
            // in-memory writer; the flushes move any buffered text from pw into sw before it is
            // read.
            t.printStackTrace(pw);
            pw.flush();
            sw.flush();
        } finally {
            // Closing a StringWriter keeps its buffer, so sw.toString() after this block still
            // returns the printed trace.
            if (sw != null) {
                try {
                    sw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (pw != null) {
                pw.close();
            }
        }
        return sw.toString();
    }


    private static final String PRE_TAG = "MSGFTL";

    /**
     * Writes a FormatLog at error level under the MSGFTL tag whatever its type; a null formatLog
     * throws NullPointerException from toString().
     */
    public static void ftl(FormatLog formatLog) {
        if ($ipChange instanceof IpChange) {
            ((IpChange) $ipChange).ipc$dispatch("ftl.(Lcom/taobao/message/kit/util/MessageLog$FormatLog;)V", new Object[]{formatLog});
            return;
        }
        e(PRE_TAG, formatLog.toString());
    }


    /**
     * FTL日志类
     */
    public static class FormatLog {
        public static transient volatile IpChange $ipChange;
        /**
         * Written after every field, including the last, so each line ends with "|".
         */
        private static final String DI = "|";
        /**
         * Builder fills unset ints with -1 and unset Strings with null, which toString prints as
         * "-"; a FormatLog made with new has 0 in every int field, and that prints as 0.
         */
        public int module;
        public int point;
        public int type;
        //标识符
        public int traceId;
        public String errorMsg;
        public String errorCode;
        public String ext;


        /**
         * SOURCE retention drops the annotation at compile time, so it only documents the allowed
         * type values and nothing checks them at run time.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface LogType {
            /**
             * Equal to Builder's default type, so records built without calling type() carry this
             * value.
             */
            int TYPE_STEP = 0;
            int TYPE_ERROR = 1;
            int TYPE_SP = 2;
        }

        @NonNull
        @Override
        public String toString() {
            if ($ipChange instanceof IpChange) {
                return (String) ((IpChange) $ipChange).ipc$dispatch("toString.()Ljava/lang/String;", new Object[]{this});
            }
            StringBuilder sb = new StringBuilder();
            // Seven fields in fixed order, each followed by "|"; e.g. module 3, point -1, type 0,
            // traceId -1, errorMsg null, errorCode "E1", ext "a=1;" give "3|-|0|-|-|E1|a=1;|". An
            // int explicitly set to -1 also prints "-".
            sb.append(module == -1 ? "-" : module).append(DI)
                    .append(point == -1 ? "-" : point).append(DI)
                    .append(type == -1 ? "-" : type).append(DI)
                    .append(traceId == -1 ? "-" : traceId).append(DI)
                    .append(errorMsg == null ? "-" : errorMsg).append(DI)
                    .append(errorCode == null ? "-" : errorCode).append(DI)
                    .append(ext == null ? "-" : ext).append(DI);

            return sb.toString();
        }

        /**
         * Setters each return this for chaining; build() copies the current values into a new
         * FormatLog, so one Builder can yield several records and later setter calls leave earlier
         * records unchanged.
         */
        public static class Builder {
            public static transient volatile IpChange $ipChange;

            private int module = -1;
            private int point = -1;
            /**
             * Starts at 0 rather than -1, so the type column shows "-" only when type(-1) is
             * called.
             */
            private int type = 0;

            private int traceId = -1;
            private String errorMsg;
            private String errorCode;
            private String ext;

            public Builder module(int module) {
                if ($ipChange instanceof IpChange) {
                    return (Builder) ((IpChange) $ipChange).ipc$dispatch("module.(I)Lcom/taobao/message/kit/util/MessageLog$FormatLog$Builder;", new Object[]{this,new Integer(module)});
                }
                this.module = module;
                return this;
            }

            public Builder point(int point) {
                if ($ipChange instanceof IpChange) {
                    return (Builder) ((IpChange) $ipChange).ipc$dispatch("point.(I)Lcom/taobao/message/kit/util/MessageLog$FormatLog$Builder;", new Object[]{this,new Integer(point)});
                }
                this.point = point;
                return this;
            }

            public Builder type(int type) {
                if ($ipChange instanceof IpChange) {
                    return (Builder) ((IpChange) $ipChange).ipc$dispatch("type.(I)Lcom/taobao/message/kit/util/MessageLog$FormatLog$Builder;", new Object[]{this,new Integer(type)});
                }
                this.type = type;
                return this;
            }

            public Builder traceId(int traceId) {
                if ($ipChange instanceof IpChange) {
                    return (Builder) ((IpChange) $ipChange).ipc$dispatch("traceId.(I)Lcom/taobao/message/kit/util/MessageLog$FormatLog$Builder;", new Object[]{this,new Integer(traceId)});
                }
                this.traceId = traceId;
                return this;
            }

            public Builder errMsg(String errorMsg) {
                if ($ipChange instanceof IpChange) {
                    return (Builder) ((IpChange) $ipChange).ipc$dispatch("errMsg.(Ljava/lang/String;)Lcom/taobao/message/kit/util/MessageLog$FormatLog$Builder;", new Object[]{this,errorMsg});
                }
                this.errorMsg = errorMsg;
                return this;
            }

            public Builder errCode(String code) {
                if ($ipChange instanceof IpChange) {
                    return (Builder) ((IpChange) $ipChange).ipc$dispatch("errCode.(Ljava/lang/String;)Lcom/taobao/message/kit/util/MessageLog$FormatLog$Builder;", new Object[]{this,code});
                }
                this.errorCode = code;
                return this;
            }

            public Builder ext(String... extString) {
                if ($ipChange instanceof IpChange) {
                    return (Builder) ((IpChange) $ipChange).ipc$dispatch("ext.([Ljava/lang/String;)Lcom/taobao/message/kit/util/MessageLog$FormatLog$Builder;", new Object[]{this,extString});
                }
                StringBuilder extb = new StringBuilder();
                if (extString != null && extString.length > 0) {
                    // Reads the arguments as consecutive key, value pairs, stepping two at a time:
                    // ("uid", "7", "page", "chat") gives "uid=7;page=chat;". Every call, even with
                    // no arguments, replaces ext, and an empty result is "", which toString prints
                    // as an empty column rather than "-".
                    for (int i = 0; i < extString.length; i++) {
                        extb.append(extString[i]).append("=").append(extString[i + 1]).append(";");
                        i++;
                    }
                }
                this.ext = extb.toString();
                return this;
            }

            public FormatLog build() {
                if ($ipChange instanceof IpChange) {
                    return (FormatLog) ((IpChange) $ipChange).ipc$dispatch("build.()Lcom/taobao/message/kit/util/MessageLog$FormatLog;", new Object[]{this});
                }
                FormatLog formatLog = new FormatLog();
                formatLog.module = this.module;
                formatLog.point = this.point;
                formatLog.type = this.type;
                formatLog.traceId = this.traceId;
                formatLog.errorMsg = this.errorMsg;
                formatLog.errorCode = this.errorCode;
                formatLog.ext = this.ext;
                return formatLog;
            }
        }
    }


}
