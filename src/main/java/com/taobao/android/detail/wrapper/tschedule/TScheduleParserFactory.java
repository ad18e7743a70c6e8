/*
 * Registers one detail-page parser with TSchedule's ExprParser for each key in INIT_KEYS.
 * registerExtParser walks the list in order and asks getParser for a fresh instance per key. Each
 * registration has its own try, so a failure on one key is logged and the remaining keys are still
 * registered. To add a key, it needs a constant, an entry in INIT_KEYS and a matching case in
 * getParser.
 */
package com.taobao.android.detail.wrapper.tschedule;

import com.taobao.android.detail.wrapper.tschedule.parser.DetailNewMtopPrefetchSwitchParser;
import com.taobao.android.detail.wrapper.tschedule.parser.DeviceLevelExtParser;
import com.taobao.android.detail.wrapper.tschedule.parser.FinalUltronExtParser;
import com.taobao.android.detail.wrapper.tschedule.parser.NavTimeParser;
import com.taobao.android.detail.wrapper.tschedule.parser.NewDetailPrefetchSwitchParser;
import com.taobao.android.detail.wrapper.tschedule.parser.PrefetchSwitchParser;
import com.taobao.android.detail.wrapper.tschedule.parser.TemplateKeysParser;
import com.taobao.android.tschedule.parser.ExprParser;
import com.taobao.tao.log.TLog;

import java.util.ArrayList;
import java.util.List;

/**
 * TSchedule的Parser工厂
 */

public class TScheduleParserFactory {

    /**
     * These strings are also the values the parsers return from getKey, which labels their
     * performance tracking.
     */
    public static final String PARSER_KEY_TEMPLATE_KEY = "clientCachedTemplateKeys";
    public static final String PARSER_KEY_NEW_MTOP_PREFETCH_SWITCH = "detailNewMtopPrefetchEnable";

    public static final String PARSER_KEY_NEW_DETAIL_PREFETCH_SWITCH = "newDetailPrefetchEnable";
    public static final String PARSER_KEY_NAV_TIME = "detailNavTime";
    public static final String PARSER_KEY_PREFETCH_SWITCH = "detailPrefetchEnable";
    public static final String PARSER_KEY_FINAL_ULTRON = "finalUltron";
    public static final String PARSER_KEY_DEVICE_LEVEL = "deviceLevel";

    private static final String TAG = "TScheduleParserFactory";

    /**
     * This holds seven keys, within the initial capacity of eight. The list order is the
     * registration order.
     */
    static final List<String> INIT_KEYS = new ArrayList<>(8);

    static {
        INIT_KEYS.add(PARSER_KEY_NEW_MTOP_PREFETCH_SWITCH);
        INIT_KEYS.add(PARSER_KEY_TEMPLATE_KEY);
        INIT_KEYS.add(PARSER_KEY_PREFETCH_SWITCH);
        INIT_KEYS.add(PARSER_KEY_NAV_TIME);
        INIT_KEYS.add(PARSER_KEY_NEW_DETAIL_PREFETCH_SWITCH);
        INIT_KEYS.add(PARSER_KEY_FINAL_ULTRON);
        INIT_KEYS.add(PARSER_KEY_DEVICE_LEVEL);
    }

    /**
     * Call this once before expressions that use these keys are evaluated. Calling it again
     * registers new parser instances under the same keys.
     */
    public static void registerExtParser() {
        for (String initKey : INIT_KEYS) {
            try {
                // Every key in INIT_KEYS has a case in getParser, so none of them reaches the null
                // default.
                ExprParser.registerExtParser(initKey, getParser(initKey));
            } catch (Throwable e) {
                TLog.loge(TAG, "register TSchedule parser error", e);
            }
        }
    }

    /**
     * Matching uses String switch semantics, so the key must equal a constant exactly, including
     * case. Every call builds a new parser object.
     */
    private static ExprParser.ExtParser getParser(String key) {
        switch (key) {
            case PARSER_KEY_NEW_MTOP_PREFETCH_SWITCH:
                return new DetailNewMtopPrefetchSwitchParser();
            case PARSER_KEY_TEMPLATE_KEY:
                return new TemplateKeysParser();
            case PARSER_KEY_PREFETCH_SWITCH:
                return new PrefetchSwitchParser();
            case PARSER_KEY_NAV_TIME:
                return new NavTimeParser();
            case PARSER_KEY_NEW_DETAIL_PREFETCH_SWITCH:
                return new NewDetailPrefetchSwitchParser();
            case PARSER_KEY_FINAL_ULTRON:
                return new FinalUltronExtParser();
            case PARSER_KEY_DEVICE_LEVEL:
                return new DeviceLevelExtParser();
            default:
                return null;
        }
    }
}
