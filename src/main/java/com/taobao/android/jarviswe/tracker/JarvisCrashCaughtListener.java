/*
 * Attaches the current beta list to crash reports. setBetaList stores the list and at once writes
 * it as a native crash header, and onCrashCaught returns it as extra info for each caught crash.
 * Both paths use getBetaInfoString, which joins the entries with "&", or yields "no_beta" when
 * nothing is joined. setBetaList must therefore run before a native crash for the header to carry
 * the list.
 */
package com.taobao.android.jarviswe.tracker;

import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;
import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 监听crash的抓取，将beta信息附加到崩溃信息中
 */
public class JarvisCrashCaughtListener implements IUTCrashCaughtListener {

    public static transient volatile IpChange $ipChange;

    private static final String JARVIS_BETA = "jarvis_beta";
    private static final String NO_BETA = "no_beta";

    /**
     * Starts empty, so a crash caught before any setBetaList call reports "no_beta"; setBetaList
     * replaces this reference with the caller's list.
     */
    private List<String> mBetaList = new ArrayList<String>();


    public void setBetaList(List<String> betaList) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setBetaList.(Ljava/util/List;)V", new Object[]{this, betaList});
            return;
        }
        this.mBetaList = betaList;
        addHeaderInfo();
    }

    /*
     * (non-Javadoc)
     * @see com.alibaba.motu.crashreporter.IUTCrashCaughtListener#onCrashCaught(java.lang.Thread, java.lang.Throwable)
     */
    @Override
    public Map<String, Object> onCrashCaught(Thread thread, Throwable exception) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Map) ipChange.ipc$dispatch("onCrashCaught.(Ljava/lang/Thread;Ljava/lang/Throwable;)Ljava/util/Map;", new Object[]{this, thread, exception});
        }
        // extra crash info carrying the beta list
        Map<String, Object> info = new HashMap<String, Object>();
        try {
            // If mBetaList was set to null, getBetaInfoString throws, the exception is ignored and
            // an empty map is returned.
            info.put(JARVIS_BETA, getBetaInfoString());
        } catch (Exception e) {

        }
        return info;
    }

    private void addHeaderInfo() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("addHeaderInfo.()V", new Object[]{this});
            return;
        }
        // add beta info to log header for native crash
        try {
            MotuCrashReporter.getInstance().addNativeHeaderInfo(JARVIS_BETA, getBetaInfoString());
        } catch (Throwable e2) {
        }
    }

    private String getBetaInfoString() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getBetaInfoString.()Ljava/lang/String;", new Object[]{this});
        }

        StringBuilder sb = new StringBuilder();
        // For ["a", "b"] this gives "a&b"; no separator follows the last entry.
        for (int i = 0; i < mBetaList.size(); i++) {
            sb.append(mBetaList.get(i));
            if (i != mBetaList.size() - 1) {
                sb.append("&");
            }
        }

        // An empty list, or one holding only empty strings, yields no characters and is reported
        // as "no_beta".
        if (sb.length() == 0) {
            sb.append(NO_BETA);
        }
        return sb.toString();
    }
}
