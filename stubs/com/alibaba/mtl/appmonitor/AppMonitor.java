/* Stand-in for the app-monitor SDK's AppMonitor (outside SDK): monitoring upload is not done; registrations, alarms, counters and stats are only written to the debug log. */
package com.alibaba.mtl.appmonitor;

import android.util.Log;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

public class AppMonitor {
    private static final String TAG = "AppMonitor";

    public static void register(String module, String monitorPoint, MeasureSet measures) {
        register(module, monitorPoint, measures, null, false);
    }

    public static void register(String module, String monitorPoint, MeasureSet measures, DimensionSet dimensions) {
        register(module, monitorPoint, measures, dimensions, false);
    }

    /**
     * The isCommitDetail flag is dropped and the registration is only logged, not kept, whereas
     * the real AppMonitor registers the monitor point with the SDK.
     */
    public static void register(String module, String monitorPoint, MeasureSet measures, DimensionSet dimensions, boolean isCommitDetail) {
        Log.d(TAG, "register " + module + "/" + monitorPoint + " measures=" + measures + " dimensions=" + dimensions);
    }

    public static void register(String module, String monitorPoint, String[] measures, String[] dimensions, boolean isCommitDetail) {
        register(module, monitorPoint, MeasureSet.create(measures), DimensionSet.create(dimensions), isCommitDetail);
    }

    public static class Alarm {

        public static void commitSuccess(String module, String monitorPoint) {
            commitSuccess(module, monitorPoint, null);
        }

        public static void commitSuccess(String module, String monitorPoint, String arg) {
            Log.d(TAG, "alarm success " + module + "/" + monitorPoint + " arg=" + arg);
        }

        public static void commitFail(String module, String monitorPoint, String errorCode, String errorMsg) {
            commitFail(module, monitorPoint, null, errorCode, errorMsg);
        }

        public static void commitFail(String module, String monitorPoint, String arg, String errorCode, String errorMsg) {
            Log.d(TAG, "alarm fail " + module + "/" + monitorPoint + " arg=" + arg + " code=" + errorCode + " msg=" + errorMsg);
        }
    }

    public static class Counter {

        public static void commit(String module, String monitorPoint, double value) {
            commit(module, monitorPoint, null, value);
        }

        public static void commit(String module, String monitorPoint, String arg, double value) {
            Log.d(TAG, "counter " + module + "/" + monitorPoint + " arg=" + arg + " value=" + value);
        }
    }

    public static class Stat {

        /**
         * begin and end only write a log line here and measure no time between them, unlike the
         * real SDK, which times the measure between the two calls.
         */
        public static void begin(String module, String monitorPoint, String measureName) {
            Log.d(TAG, "stat begin " + module + "/" + monitorPoint + " " + measureName);
        }

        public static void end(String module, String monitorPoint, String measureName) {
            Log.d(TAG, "stat end " + module + "/" + monitorPoint + " " + measureName);
        }

        public static void commit(String module, String monitorPoint, double value) {
            commit(module, monitorPoint, (DimensionValueSet) null, value);
        }

        public static void commit(String module, String monitorPoint, DimensionValueSet dimensionValues, double value) {
            Log.d(TAG, "stat " + module + "/" + monitorPoint + " dimensions=" + dimensionValues + " value=" + value);
        }

        public static void commit(String module, String monitorPoint, DimensionValueSet dimensionValues, MeasureValueSet measureValues) {
            Log.d(TAG, "stat " + module + "/" + monitorPoint + " dimensions=" + dimensionValues + " measures=" + measureValues);
        }
    }
}
