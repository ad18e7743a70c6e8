/*
 * Small static helpers for string building, one-entry JSON and map construction, list access, a
 * database read and error logging. None of them checks its arguments, so a null builder, list,
 * database or throwable throws NullPointerException. Null strings are appended as the text null,
 * following the usual concatenation and StringBuilder rules. The helpers that take a StringBuilder
 * change the builder they are given as well as returning or storing its text.
 */
package telnenor.com.unweventparse;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.ILSDB;

import android.net.Uri;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.protodb.Key;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class UNWEventImplHelper {
    public static Uri concatToUri(String baseUrl, String field) {
        // No separator is added; the field is joined to the base url as it is, so it must start
        // with whatever delimiter the url needs.
        return Uri.parse(baseUrl + field);
    }

    public static JSONArray singletonArray(String item) {
        JSONArray array = new JSONArray();
        array.add(item);
        return array;
    }

    public static JSONObject singleEntryJson(String key, String value) {
        JSONObject json = new JSONObject();
        json.put(key, value);
        return json;
    }

    /**
     * The first and third arguments are keys and the second and fourth their values, giving {name:
     * source, context: ultronName}; equal keys leave only the second value.
     */
    public static JSONObject pairJson(String name, String source, String context, String ultronName) {
        JSONObject json = new JSONObject();
        json.put(name, source);
        json.put(context, ultronName);
        return json;
    }

    /**
     * Counts from the end starting at 1. With five items, 1 returns index 4 and 5 returns index 0;
     * 0 or more than the size throws IndexOutOfBoundsException.
     */
    public static Object fromEnd(ArrayList events, int event) {
        return events.get(events.size() - event);
    }

    public static String joinWithChar(String id, char c, String ext) {
        // The char is added as a character, not as its numeric code, because the string on its
        // left makes this a string concatenation.
        return id + c + ext;
    }

    public static String getStringFromDb(String fieldName, ILSDB db) {
        // Wraps the field name in a protodb Key before reading; what a missing key yields depends
        // on the ILSDB implementation.
        return db.getString(new Key(fieldName));
    }

    public static String concat(String action, String value) {
        return action + value;
    }

    public static String concat3(String methodName, String params, String subscriberId) {
        return methodName + params + subscriberId;
    }

    public static String concat4(String key, String value1, String value2, String value3) {
        return key + value1 + value2 + value3;
    }

    public static String concat5(String name, String threadName, String value, String fullName, String eventName) {
        return name + threadName + value + fullName + eventName;
    }

    /**
     * The number is appended as decimal text, and the returned string covers the whole builder,
     * including anything it held before.
     */
    public static String appendLongChar(StringBuilder sb, long num, char postfix) {
        sb.append(num);
        sb.append(postfix);
        return sb.toString();
    }

    public static String appendLongString(StringBuilder sb, long num, String key) {
        sb.append(num);
        sb.append(key);
        return sb.toString();
    }

    public static String appendStringChars(StringBuilder sb, String label, char text, char left) {
        sb.append(label);
        sb.append(text);
        sb.append(left);
        return sb.toString();
    }

    public static String appendStrings(StringBuilder sb, String item1, String item2) {
        sb.append(item1);
        sb.append(item2);
        return sb.toString();
    }

    public static String appendFour(StringBuilder sb, String key, String value, String separator, String subject) {
        sb.append(key);
        sb.append(value);
        sb.append(separator);
        sb.append(subject);
        return sb.toString();
    }

    public static String appendMessage(Throwable tryLock, StringBuilder sb) {
        // For a throwable with no message, getMessage() returns null, which is appended as the
        // text null.
        sb.append(tryLock.getMessage());
        return sb.toString();
    }

    public static StringBuilder newBuilderFromChar(char colon) {
        return new StringBuilder().append(colon);
    }

    public static StringBuilder newBuilderFromString(String source) {
        return new StringBuilder().append(source);
    }

    public static StringBuilder newBuilderFromTwo(String key, String value) {
        return new StringBuilder().append(key).append(value);
    }

    public static StringBuilder newBuilderFromThree(String text, String location, String origin) {
        return new StringBuilder().append(text).append(location).append(origin);
    }

    public static HashMap singleEntryMap(String eventName, String mIDMEventFlow) {
        HashMap map = new HashMap();
        map.put(eventName, mIDMEventFlow);
        return map;
    }

    public static List newSyncList() {
        // Each call wraps a new ArrayList; callers must still synchronize on the list while
        // iterating it.
        return Collections.synchronizedList(new ArrayList());
    }

    public static void logError(String mainThreadHandler, String s, String s2) {
        UNWManager.getInstance().getLogger().error(mainThreadHandler, s, s2);
    }

    public static void appendWithChar(StringBuilder sb, String string, char separator, String paramDescription) {
        sb.append(string);
        sb.append(separator);
        sb.append(paramDescription);
    }

    public static void appendAll(StringBuilder sb, String Ref, String s, String resourceName, String s2) {
        sb.append(Ref);
        sb.append(s);
        sb.append(resourceName);
        sb.append(s2);
    }

    public static void appendAndPut(StringBuilder sb, String DEBUG, String mIDMContext, HashMap map, String name) {
        sb.append(DEBUG);
        sb.append(mIDMContext);
        // The stored value is the builder's full text after both appends, not just the two new
        // strings.
        map.put(name, sb.toString());
    }

    public static int linearIndex(int mTextPaddingLeft, int mTextPaddingTop, int mMeasuredWidth, int mTextPaddingRight) {
        // Computes (first minus second) times third plus fourth; for 5, 2, 10 and 3 that is 3 * 10
        // + 3 = 33, and overflow wraps as int arithmetic.
        return (mTextPaddingLeft - mTextPaddingTop) * mMeasuredWidth + mTextPaddingRight;
    }
}
