/*
 * Builds one string from an optional prefix followed by a throwable's full printed stack trace.
 */
package mtopsdk.common.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 把异常的堆栈拼成一段日志文本，前面加上调用方的说明。
 */
public class StackTraceUtil {

    public static String getCustomStackTrace(Throwable t, String prefix) {
        StringBuilder sb = new StringBuilder();
        if (prefix != null) {
            // No separator is added: the prefix runs straight into the trace's first line.
            sb.append(prefix);
        }
        if (t != null) {
            StringWriter writer = new StringWriter();
            t.printStackTrace(new PrintWriter(writer));
            sb.append(writer.toString());
        }
        return sb.toString();
    }
}
