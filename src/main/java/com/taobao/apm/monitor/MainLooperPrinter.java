/*
 * Times each main-looper message from the dispatch and finish lines that Looper writes to its
 * message logger, and sums the durations per handler while monitoring is on. start() resets the
 * totals and installs this printer on the main looper, unless setExtraPrint(true) was called, in
 * which case println must be fed from elsewhere. messageStart records the begin time; messageEnd
 * adds the elapsed milliseconds to totalTime and, for messages of at least MIN_TIME ms, charges
 * them to a handler key parsed from the finish line. stop() detaches the printer, writes each
 * key's sum to the warning log and clears the state.
 */
package com.taobao.apm.monitor;

import android.os.Looper;
import android.util.Log;
import android.util.Printer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MainLooperPrinter implements Printer {
    public static String TAG = "MainLooperPrinter";
    public static int MIN_TIME = 5;//>=5ms

    public HashMap<String, Integer> detailInfo = new HashMap<String,Integer>();
    public long startTime;
    public long endTime;
    public int msgTime;
    public int totalTime;

    public String key = null;
    public boolean isMonitor = false;
    public boolean isOtherEntry = false;

    public void println(String x) {
        if (x.startsWith(">>>>> Dispatching to")) {
            messageStart(System.currentTimeMillis());
        } else if (x.startsWith("<<<<< Finished to")) {
            messageEnd(System.currentTimeMillis(),x);
        }
    }

    public int indexStart, indexEnd;
    public void messageStart(long time) {
        if (isMonitor) {
            startTime = time;
        }
    }

    /**
     *
     *  <<<<< Finished to Handler (android.view.ViewRootImpl$ViewRootHandler) {228dfaf9} null with what=8
     *  to get details of handler
     */
    public void messageEnd(long time, String x) {
        if (isMonitor) {
            endTime = time;
            // Both timestamps come from System.currentTimeMillis, so a finish line with no
            // matching start (for example right after start()) measures from whatever startTime
            // last held.
            msgTime = (int) (endTime - startTime);
            totalTime = totalTime + msgTime;

            if (msgTime >= MIN_TIME) {
                // With the finish line shown above, there is no '@', so the parenthesis branch
                // gives the key "android.view.ViewRootImpl$ViewRootHandler"; with text like "}
                // com.Foo$1@ab", the key is "com.Foo$1", starting two characters after '}'.
                indexStart = x.indexOf('}');
                indexEnd = x.indexOf('@');
                if(indexStart >= 0){
                    if(indexEnd > 0 && indexStart + 2 <= indexEnd){
                        key = x.substring(indexStart + 2, indexEnd);
                    }else{
                        indexStart = x.indexOf('(');
                        indexEnd = x.indexOf(')');
                        if(indexStart > 0 && indexStart + 1 < indexEnd){
                            key = x.substring(indexStart + 1, indexEnd);
                        }
                    }
                }
                // key is never cleared, so a slow message whose line cannot be parsed is added to
                // the last parsed key.
                if(key != null){
                    if(!detailInfo.containsKey(key)){
                        detailInfo.put(key,msgTime);
                    }else{
                        detailInfo.put(key,detailInfo.get(key) + msgTime);
                    }
                }
            }
        }
    }

    public void start() {
        isMonitor = true;
        totalTime = 0;
        detailInfo.clear();
        if(isOtherEntry == false){
            Looper.getMainLooper().setMessageLogging(this);
        }
    }

    public void stop() {
        isMonitor = false;
        if(isOtherEntry == false){
            Looper.getMainLooper().setMessageLogging(null);
        }
        Iterator iter = detailInfo.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Log.w(TAG,entry.getKey() + " = " + entry.getValue());
        }
        detailInfo.clear();
        totalTime = 0;
    }
    public void setExtraPrint(boolean extraPrint){
        isOtherEntry = extraPrint;
    }
}
