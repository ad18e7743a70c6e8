/*
 * Builds log entries step by step and writes them to Android's Log when the entry's level passes a
 * global threshold. build opens a Builder for a level and module; event, error and append fill it;
 * done checks the level, formats one line and writes it. log is a shortcut for an Info entry with
 * event "log". The threshold sLevel is shared by every builder and is volatile, so a setLevel on
 * one thread is seen by entries finished on others.
 */
package com.taobao.android.riverlogger;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Structured log of the containers: an entry has a level, a module, an event with its id, an error and extra
 * fields; done() writes it to the system log (logging upload stand-in: entries go nowhere else).
 */
public class RVLLog {
    /**
     * Starts at Info, so Debug and Verbose entries are dropped until setLevel moves the threshold
     * to one of them.
     */
    private static volatile RVLLevel sLevel = RVLLevel.Info;

    public static void setLevel(RVLLevel level) {
        sLevel = level;
    }

    public static Builder build(RVLLevel level, String module) {
        return new Builder(level, module);
    }

    /**
     * Writes a page's raw log text under the page's session.
     */
    public static void log(String module, String sessionId, String content) {
        build(RVLLevel.Info, module).event("log", sessionId).append("content", content).done();
    }

    public static class Builder {
        private final RVLLevel level;
        private final String module;
        private String event;
        private String id;
        private int errorCode;
        private String errorMsg;
        private final JSONObject ext = new JSONObject();

        Builder(RVLLevel level, String module) {
            this.level = level;
            this.module = module;
        }

        public Builder event(String event, String id) {
            this.event = event;
            this.id = id;
            return this;
        }

        public Builder error(int code, String msg) {
            this.errorCode = code;
            this.errorMsg = msg;
            return this;
        }

        public Builder append(String key, Object value) {
            try {
                // When JSONObject rejects the pair (a null key or a non-finite number), the field
                // is left out and the chain goes on.
                ext.put(key, value);
            } catch (JSONException ignore) {
            }
            return this;
        }

        public void done() {
            // A larger value is less severe. With the threshold at Info (3), a Debug entry (4) is
            // dropped and a Warn entry (2) is written. A threshold of Off drops everything, and an
            // entry built at Off is never written.
            if (level.value > sLevel.value || level == RVLLevel.Off) {
                return;
            }
            StringBuilder sb = new StringBuilder();
            // For example event "log", id "s1" and one field give log[s1] {"content":"hi"}; an
            // event or id that was never set prints as "null".
            sb.append(event).append('[').append(id).append(']');
            // The error part is added when either the code is non-zero or a message is set.
            if (errorCode != 0 || errorMsg != null) {
                sb.append(" error ").append(errorCode).append(": ").append(errorMsg);
            }
            if (ext.length() > 0) {
                sb.append(' ').append(ext);
            }
            String tag = "RVL/" + module;
            switch (level) {
                case Error:
                    Log.e(tag, sb.toString());
                    break;
                case Warn:
                    Log.w(tag, sb.toString());
                    break;
                case Info:
                    Log.i(tag, sb.toString());
                    break;
                // Debug and Verbose both go to Log.d.
                default:
                    Log.d(tag, sb.toString());
                    break;
            }
        }
    }
}
